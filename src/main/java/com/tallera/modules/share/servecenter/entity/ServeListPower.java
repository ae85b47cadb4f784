/*
 * Holds one permission row tying a service to an id in spOuid. spOuType tells which kind that id
 * is, TYPE_ORGN (1) or TYPE_USER (2). Rows are read, inserted and deleted through ServeListDao's
 * power methods, keyed by a ServeList.
 */
package com.tallera.modules.share.servecenter.entity;

import com.tallera.common.persistence.BaseEntity;

/**
 * 权限信息Entity
 */
public class ServeListPower extends BaseEntity<ServeListPower> {
	
	private static final long serialVersionUID = 1L;
	public static final int TYPE_ORGN = 1;
	public static final int TYPE_USER = 2;
	private int spId;		// sp_id
	private int spSer;		// sp_ser
	private int spOuid;		// sp_ouid
	private int spOuType;		// sp_ou_type
	
	public ServeListPower() {
		super();
	}

	public int getSpId() {
		return spId;
	}

	public void setSpId(int spId) {
		this.spId = spId;
	}
	
	public int getSpSer() {
		return spSer;
	}

	public void setSpSer(int spSer) {
		this.spSer = spSer;
	}
	
	public int getSpOuid() {
		return spOuid;
	}

	public void setSpOuid(int spOuid) {
		this.spOuid = spOuid;
	}

	public int getSpOuType() {
		return spOuType;
	}

	public void setSpOuType(int spOuType) {
		this.spOuType = spOuType;
	}

	@Override
	public String toString() {
		return "ServeListPower [spId=" + spId + ", spSer=" + spSer
				+ ", spOuid=" + spOuid + ", spOuType=" + spOuType + "]";
	}
	
}
