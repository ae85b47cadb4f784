/*
 * Grant linking a data service (dpDser) to either an organization or a user (dpOuid), with
 * dpOuType telling which of the two the id refers to.
 */
package com.tallera.modules.share.dataexchange.entity;

import com.tallera.common.persistence.BaseEntity;

/**
 * 数据服务授权信息
 * 
 *
 */
public class DataserPower extends BaseEntity<DataserPower> {
	/**
	 * Values for dpOuType: 1 means dpOuid is an organization id, 2 a user id.
	 */
	public static final int TYPE_ORGN=1;
	public static final int TYPE_USER=2;
	private static final long serialVersionUID = 1L;
	/**Id**/
	private int dpId;
	
	public int getDpId() {
		return dpId;
	}
	public void setDpId(int dpId) {
		this.dpId = dpId;
	}
	/**服务ID**/
	private int dpDser;
	/**机构或者用户ID**/
	private int dpOuid; 
	/**类型**/
	private int dpOuType;

	public int getDpDser() {
		return dpDser;
	}
	public void setDpDser(int dpDser) {
		this.dpDser = dpDser;
	}
	public int getDpOuid() {
		return dpOuid;
	}
	public void setDpOuid(int dpOuid) {
		this.dpOuid = dpOuid;
	}
	public int getDpOuType() {
		return dpOuType;
	}
	public void setDpOuType(int dpOuType) {
		this.dpOuType = dpOuType;
	}
	
	@Override
	public String toString() {
		return "DataserPower [dpId=" + dpId + ", dpDser=" + dpDser + ", dpOuid=" + dpOuid + ", dpOuType=" + dpOuType
				+ "]";
	}
	
}
