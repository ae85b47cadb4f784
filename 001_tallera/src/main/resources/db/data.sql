-- sys (001/009/011)
MERGE INTO sys_menu (me_id, me_main, me_mains, me_owner, me_name, me_type, me_href, me_status, me_isopen, me_order, me_date) KEY(me_id) VALUES (100, 0, ',0,', 0, '系统管理', 1, NULL, 1, 0, 1, sysdate);
MERGE INTO sys_menu (me_id, me_main, me_mains, me_owner, me_name, me_type, me_href, me_status, me_isopen, me_order, me_date) KEY(me_id) VALUES (101, 100, ',100,', 0, '用户管理', 2, '/a/user/list', 1, 0, 1, sysdate);
MERGE INTO sys_menu (me_id, me_main, me_mains, me_owner, me_name, me_type, me_href, me_status, me_isopen, me_order, me_date) KEY(me_id) VALUES (102, 100, ',100,', 0, '角色管理', 2, '/a/role/list', 1, 0, 2, sysdate);
MERGE INTO sys_menu (me_id, me_main, me_mains, me_owner, me_name, me_type, me_href, me_status, me_isopen, me_order, me_date) KEY(me_id) VALUES (103, 100, ',100,', 0, '部门管理', 2, '/a/orgn/index', 1, 0, 3, sysdate);
MERGE INTO sys_menu (me_id, me_main, me_mains, me_owner, me_name, me_type, me_href, me_status, me_isopen, me_order, me_date) KEY(me_id) VALUES (104, 100, ',100,', 0, '菜单管理', 2, '/a/menu/list', 1, 0, 4, sysdate);
MERGE INTO sys_menu (me_id, me_main, me_mains, me_owner, me_name, me_type, me_href, me_status, me_isopen, me_order, me_date) KEY(me_id) VALUES (105, 100, ',100,', 0, '权限管理', 2, '/a/power/index', 1, 0, 5, sysdate);
MERGE INTO sys_menu (me_id, me_main, me_mains, me_owner, me_name, me_type, me_href, me_status, me_isopen, me_order, me_date) KEY(me_id) VALUES (106, 100, ',100,', 0, '数据字典', 2, '/a/dic/index', 1, 0, 6, sysdate);
MERGE INTO sys_menu (me_id, me_main, me_mains, me_owner, me_name, me_type, me_href, me_status, me_isopen, me_order, me_date) KEY(me_id) VALUES (107, 100, ',100,', 0, '系统设置', 2, '/a/setting/index', 1, 0, 7, sysdate);
MERGE INTO sys_menu (me_id, me_main, me_mains, me_owner, me_name, me_type, me_href, me_status, me_isopen, me_order, me_date) KEY(me_id) VALUES (108, 100, ',100,', 0, '操作日志', 2, '/a/log/list', 1, 0, 8, sysdate);
MERGE INTO sys_menu (me_id, me_main, me_mains, me_owner, me_name, me_type, me_href, me_status, me_isopen, me_order, me_date) KEY(me_id) VALUES (109, 100, ',100,', 0, '登录日志', 2, '/a/log/login', 1, 0, 9, sysdate);
MERGE INTO sys_menu (me_id, me_main, me_mains, me_owner, me_name, me_type, me_href, me_status, me_isopen, me_order, me_date) KEY(me_id) VALUES (110, 100, ',100,', 0, '错误日志', 2, '/a/log/error', 1, 0, 10, sysdate);
MERGE INTO sys_app (app_id, app_key, app_secret, app_name, app_status, app_date) KEY(app_id) VALUES (1, 'demo', 'demo-secret', '演示应用', 1, sysdate);

-- dataexchange (005/006): 启动时上次未结束的采集任务记为失败
update share_gather_task set gt_runstatus = -1 where gt_runstatus = 2;
