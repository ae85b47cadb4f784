/*
 * Declares organ operations: lookups by ID or example, listing, save, update and delete, and an
 * organ-and-user tree query. It also covers linking users to organs, where one call deletes a
 * single link and another deletes several. Leader links are handled through the available leader
 * organs for a user, deletion by an int ID, and saving a list of organ IDs against one user ID.
 */
package com.tallera.modules.sys.service;

import com.tallera.modules.sys.entity.OrgnUserTree;
import com.tallera.modules.sys.entity.SysOrgan;
import com.tallera.modules.sys.entity.SysUser;

import java.util.List;

public interface OrganService {
	public List<OrgnUserTree> findOrganUserTree(SysOrgan organ);

	public List<SysOrgan> findList(SysOrgan organ);

	public SysOrgan getOrganById(int id);

	public SysOrgan getOrgan(SysOrgan organ);

	public boolean save(SysOrgan organ);

	public boolean delete(SysOrgan organ);

	public boolean update(SysOrgan organ);

	public boolean deleteOrganUsers(SysOrgan organ);

	public boolean deleteOrganUser(SysOrgan organ);

	public boolean saveOrganUser(SysOrgan organ);

	public List<SysOrgan> getOrganByUser(SysUser sysUser);

	public List<SysOrgan> getAvailLeaderOrgan(SysUser user);

	public boolean deleteLeaderOrgn(int id);

	/**
	 * Takes organ IDs as Integer objects and the user as a bare int ID, unlike the entity-based
	 * methods above.
	 */
	public boolean saveLeaderOrgan(List<Integer> organIds, int userId);
}
