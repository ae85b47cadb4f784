/*
 * Service over CmsNavigationMapper for navigation entries; most methods pass straight to the
 * mapper after a key check, while save also builds the ancestor path stored in meMains.
 */
package com.tallera.modules.cms.service;

import com.tallera.common.utils.ValidationUtils;
import com.tallera.modules.cms.dao.CmsNavigationMapper;
import com.tallera.modules.cms.entity.CmsNavigation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CmsNavigationService {
	@Autowired
	private CmsNavigationMapper navDao;

	public List<CmsNavigation> findList(CmsNavigation cmsNav) {
		return navDao.findList(cmsNav);
	}

	public List<CmsNavigation> getChild(CmsNavigation cmsNav) {
		return navDao.getChild(cmsNav);
	}

	public CmsNavigation getNavById(int id) {
		CmsNavigation cmsNav = new CmsNavigation();
		cmsNav.setMeId(id);
		ValidationUtils.isNotEmpty("缺少主键参数", cmsNav.getMeId());
		cmsNav = navDao.getNavById(cmsNav);
		return cmsNav;
	}

	public void update(CmsNavigation cmsNav) {
		ValidationUtils.isNotEmpty("缺少主键参数", cmsNav.getMeId());
		navDao.update(cmsNav);
	}

	/**
	 * meMains is a comma-wrapped ancestor list: a top entry with meMain 0 gets ",0,", and a child
	 * of entry 3 whose meMains is ",0," gets ",0,3,". If the parent is not found, meMains is left
	 * as passed in.
	 */
	public void save(CmsNavigation cmsNav) {
		if (cmsNav.getMeMain() > 0) {
			CmsNavigation main = getNavById(cmsNav.getMeMain());
			if (main != null) {
				cmsNav.setMeMains(main.getMeMains() + cmsNav.getMeMain() + ",");
			}
		} else {
			cmsNav.setMeMains("," + cmsNav.getMeMain() + ",");
		}
		navDao.insert(cmsNav);
	}

	public void delete(CmsNavigation cmsNav) {
		ValidationUtils.isNotEmpty("缺少模型参数.", cmsNav.getMeId());
		navDao.delete(cmsNav);
	}

}
