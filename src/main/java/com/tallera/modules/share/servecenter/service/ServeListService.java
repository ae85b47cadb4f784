/*
 * Manages service-list records, their call logs and their access grants by delegating to two DAOs
 * and the organ service. Paged queries count the matching rows first, then fetch one page using
 * the number and size held by the resulting Page. Grants, each keyed by an id and an organ-or-user
 * type, are replaced by delete-then-insert and read back either to mark the organ/user tree or to
 * decide a user's access.
 */
package com.tallera.modules.share.servecenter.service;

import com.tallera.common.persistence.Page;
import com.tallera.common.persistence.PageUtils;
import com.tallera.common.utils.ValidationUtils;
import com.tallera.modules.share.servecenter.dao.ServeListDao;
import com.tallera.modules.share.servecenter.dao.ServeListLogDao;
import com.tallera.modules.share.servecenter.entity.ServeList;
import com.tallera.modules.share.servecenter.entity.ServeListLog;
import com.tallera.modules.share.servecenter.entity.ServeListPower;
import com.tallera.modules.sys.entity.OrgnUserTree;
import com.tallera.modules.sys.entity.SysOrgan;
import com.tallera.modules.sys.entity.SysUser;
import com.tallera.modules.sys.service.OrganService;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 项目服务业务类
 */
@Service
public class ServeListService {
	@Autowired
	private ServeListDao slDao;
	@Autowired
	private ServeListLogDao sllDao;
	@Autowired
	private OrganService oSer;
	
	/**
	 *	根据条件获取服务列表
         * @param ds    查询条件
	 * @param pageNo	页码
	 * @param pageSize	每页条数
	 * @return 分页结果
	 */
	public Page<ServeList> findList(ServeList ds, int pageNo, int pageSize) {
		// The total must be known before the Page is built, and the row query then takes its page
		// number and size from that Page rather than from the raw arguments.
		long count = slDao.count(ds);
		Page<ServeList> pages = new Page<ServeList>(pageNo, pageSize, count);
		pages.setList(slDao.findList(ds, PageUtils.get(pages.getPageNo(), pages.getPageSize())));
		return pages;
	}
	
	public ServeList get(ServeList ds) {
		ValidationUtils.isNotAnyEmpty("缺少关键参数.", ds.getSeId(),ds.getSeCode());
		return slDao.get(ds);
	}
	
	public boolean save(ServeList ds) {
		ValidationUtils.isNotEmpty("缺少关键参数.", ds.getSeCode(),ds.getSeCuser());
		// A new record is inserted only when no existing record matches; a match makes save return
		// false without writing.
		ServeList dsc = this.get(ds);
		if(dsc == null){
			// New records always start with the OK status and the current time, overriding
			// whatever the caller set.
			ds.setSeStatus(ServeList.STATUS_OK);
			ds.setSeCtime(new Date());
			if(slDao.insert(ds)>0){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
	public boolean update(ServeList ds) {
		ValidationUtils.isNotEmpty("缺少关键参数.", ds.getSeId());
		// Returns true only when at least one row was affected, so an id that matches nothing
		// yields false.
		if(slDao.update(ds)>0){
			return true;
		}else{
			return false;
		}
	}
	public boolean delete(ServeList ds) {
		ValidationUtils.isNotEmpty("缺少关键参数.", ds.getSeId());
		if(slDao.delete(ds)>0){
			return true;
		}else{
			return false;
		}
	}
	
	public Page<ServeListLog> findLog(ServeListLog sl, int pageNo, int pageSize) {
		long count = sllDao.count(sl);
		Page<ServeListLog> pages = new Page<ServeListLog>(pageNo, pageSize, count);
		pages.setList(sllDao.findList(sl, PageUtils.get(pages.getPageNo(), pages.getPageSize())));
		return pages;
	}
	
	public boolean insertlog(ServeListLog sl){
		ValidationUtils.isNotEmpty("缺少关键参数.", sl.getSlSerid(),sl.getSlStatus());
		// The creation time is stamped here, so callers only need to fill in the service id and
		// status.
		sl.setSlCtime(new Date());
		if(sllDao.insert(sl)>0){
			return true;
		}else{
			return false;
		}
	}
	
	
	/**
	 * 获取成员权限 return orgtree
	 * 
	 * @return 已勾选有权限节点的机构用户树
	 */
	public List<OrgnUserTree> findOrgnPower(ServeList ds) {
		
		// The whole tree is loaded unfiltered, and a node is flagged only when both its id and
		// type equal those of some grant.
		List<OrgnUserTree> data = oSer.findOrganUserTree(null);
		
		List<ServeListPower> powers = slDao.findpower(ds);
		for(OrgnUserTree node:data){
			for (ServeListPower power : powers) {
				if (power.getSpOuid() == node.getId() && power.getSpOuType() == node.getType())
					node.setChecked(1);
			}
		}
		return data;
	}
	
	public boolean checkPower(ServeList ds, SysUser user){

		int usid = user.getUsId();
		boolean havePower = false;
		List<ServeListPower> powers = slDao.findpower(ds);
		// The record's grants are scanned once for each organ the user belongs to, and the loop
		// never exits early, so a single match of either type makes the result true.
		for(SysOrgan org: user.getOrgans()){
			int organ = org.getOgId();
			for (ServeListPower power : powers) {
				// 类型1为机构权限，类型2为用户权限
				if(power.getSpOuType() == ServeListPower.TYPE_ORGN && power.getSpOuid()== organ){
					havePower = true;
				}else if(power.getSpOuType() == ServeListPower.TYPE_USER && power.getSpOuid()== usid){
					havePower = true;
				}
			}
		}
		return havePower;
	}
	
	/**
	 * 添加权限
	 * @param ds
	 */
	public boolean addPower(ServeList ds){
		// Existing grants are removed first, so a null or empty list simply clears them all.
		this.delPower(ds);
		if (ds.getPowers() != null && ds.getPowers().size() > 0)
			slDao.insertpower(ds);
		return true;
	}
	
	/**
	 * 删除权限
	 * @param ds
	 */
	public boolean delPower(ServeList ds){
		ValidationUtils.isNotEmpty("缺少参数.", ds.getSeId());
		slDao.deletepower(ds);
		return true;
	}
	
	
}
