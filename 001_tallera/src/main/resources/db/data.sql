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


-- cms (002/003): 默认站点 site (模板在 002_cms/src/main/resources/template/site)
MERGE INTO cms_model (mo_id, mo_name, mo_label, mo_status) KEY(mo_id) VALUES (1, '默认站点', 'site', 1);
MERGE INTO cms_menu_tree (mt_id, mt_main, mt_mains, mt_owner, mt_name, mt_type, mt_status, mt_date, mt_user, mt_model, mt_label, mt_path) KEY(mt_id) VALUES (1, 0, ',0,', 1, '数据', 1, 0, sysdate, 0, 0, 'data', 'data');
MERGE INTO cms_menu_tree (mt_id, mt_main, mt_mains, mt_owner, mt_name, mt_type, mt_status, mt_date, mt_user, mt_model, mt_label, mt_path) KEY(mt_id) VALUES (2, 0, ',0,', 2, '页面', 1, 0, sysdate, 0, 0, 'page', 'page');
MERGE INTO cms_menu_tree (mt_id, mt_main, mt_mains, mt_owner, mt_name, mt_type, mt_status, mt_date, mt_user, mt_model, mt_label, mt_path) KEY(mt_id) VALUES (10, 0, ',0,', 1, '新闻列表', 2, 0, sysdate, 0, 1, 'news', 'news');
MERGE INTO cms_menu_tree (mt_id, mt_main, mt_mains, mt_owner, mt_name, mt_type, mt_status, mt_date, mt_user, mt_model, mt_label, mt_path) KEY(mt_id) VALUES (11, 0, ',0,', 1, '新增新闻', 2, 0, sysdate, 0, 1, 'newsAdd', 'newsAdd');
MERGE INTO cms_menu_tree (mt_id, mt_main, mt_mains, mt_owner, mt_name, mt_type, mt_status, mt_date, mt_user, mt_model, mt_label, mt_path) KEY(mt_id) VALUES (12, 0, ',0,', 1, '新闻回写', 2, 0, sysdate, 0, 1, 'newsForm', 'newsForm');
MERGE INTO cms_menu_tree (mt_id, mt_main, mt_mains, mt_owner, mt_name, mt_type, mt_status, mt_date, mt_user, mt_model, mt_label, mt_path) KEY(mt_id) VALUES (20, 0, ',0,', 2, '首页', 2, 0, sysdate, 0, 1, 'home', 'home');
MERGE INTO cms_menu_tree (mt_id, mt_main, mt_mains, mt_owner, mt_name, mt_type, mt_status, mt_date, mt_user, mt_model, mt_label, mt_path) KEY(mt_id) VALUES (21, 0, ',0,', 2, '新闻', 1, 0, sysdate, 0, 1, 'news', 'news');
MERGE INTO cms_menu_tree (mt_id, mt_main, mt_mains, mt_owner, mt_name, mt_type, mt_status, mt_date, mt_user, mt_model, mt_label, mt_path) KEY(mt_id) VALUES (22, 21, ',0,21,', 2, '新增', 2, 0, sysdate, 0, 1, 'add', 'news/add');
MERGE INTO cms_menu_tree (mt_id, mt_main, mt_mains, mt_owner, mt_name, mt_type, mt_status, mt_date, mt_user, mt_model, mt_label, mt_path) KEY(mt_id) VALUES (23, 0, ',0,', 2, '会员', 2, 0, sysdate, 0, 1, 'member', 'member');
MERGE INTO cms_data_content (mc_id, mc_menu, mc_type, mc_date, mc_content) KEY(mc_id) VALUES (10, 10, 1, sysdate, 'select id, title, created from cms_demo_news<#if kw?? && kw != ''''> where title like ''%${kw?replace("''", "''''")}%''</#if> order by created desc, id desc');
MERGE INTO cms_data_content (mc_id, mc_menu, mc_type, mc_date, mc_content) KEY(mc_id) VALUES (11, 11, 2, sysdate, 'insert into cms_demo_news (title, created) values (''${(title!'''')?replace("''", "''''")}'', sysdate)');
MERGE INTO cms_data_content (mc_id, mc_menu, mc_type, mc_date, mc_content) KEY(mc_id) VALUES (12, 12, 3, sysdate, '<model><primay name="cms_demo_news" alias="news"><id property="id" column="ID" dataType="number" defaultValue="default"/><field property="title" column="TITLE"/><field property="created" column="CREATED" dataType="date" defaultValue="sysdate"/></primay></model>');
MERGE INTO cms_page_model (pm_id, pm_menu, pm_date, pm_viewtype, pm_datatype, pm_path, pm_datas, pm_has_user) KEY(pm_id) VALUES (20, 20, sysdate, 1, 1, 'home.html', '10', 0);
MERGE INTO cms_page_model (pm_id, pm_menu, pm_date, pm_viewtype, pm_datatype, pm_path, pm_datas, pm_has_user) KEY(pm_id) VALUES (22, 22, sysdate, 1, 2, 'news/add.html', '11', 0);
MERGE INTO cms_page_model (pm_id, pm_menu, pm_date, pm_viewtype, pm_datatype, pm_path, pm_datas, pm_has_user) KEY(pm_id) VALUES (23, 23, sysdate, 0, 1, 'member.html', '', 1);
MERGE INTO cms_navigation (me_id, me_main, me_mains, me_owner, me_name, me_type, me_date, me_href, me_order, me_status) KEY(me_id) VALUES (1, 0, ',0,', 1, '首页', 1, sysdate, '/c/home.html', 1, 1);
MERGE INTO cms_demo_news (id, title, created) KEY(id) VALUES (1, '欢迎使用默认站点', TIMESTAMP '2024-01-01 09:00:00');
MERGE INTO cms_demo_news (id, title, created) KEY(id) VALUES (2, '模板与数据节点', TIMESTAMP '2024-01-02 09:00:00');
MERGE INTO cms_demo_news (id, title, created) KEY(id) VALUES (3, '导出与回写', TIMESTAMP '2024-01-03 09:00:00');
