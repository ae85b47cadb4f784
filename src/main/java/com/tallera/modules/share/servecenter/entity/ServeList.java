/*
 * Holds one registered service: its code, target address, status, creator and remark, plus its
 * permission rows and the user of the current call. HttpProxyServlet looks one up by code and
 * rejects it when seServe is empty or isOk fails. On success it forwards the request to seServe.
 * visitUser is filled in only after the permission check passes, and the log step reads it
 * afterwards.
 */
package com.tallera.modules.share.servecenter.entity;

import com.tallera.common.persistence.BaseEntity;
import com.tallera.common.utils.DateUtils;
import com.tallera.modules.sys.entity.SysUser;

import java.util.Date;
import java.util.List;

/**
 * 注册信息Entity
 */
public class ServeList extends BaseEntity<ServeList> {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Any stored status other than STATUS_OK makes isOk false, including the default 0 of an unset
	 * field.
	 */
	public static final int STATUS_OK = 1;
	public static final int STATUS_ERROR = -1;
	
	private int seId;		// se_id
	private String seCode;		// se_code
	private Date seCtime;		// se_ctime
	private String seRemark;		// se_remark
	private int seCuser;		// se_cuser
	private int seStatus;		// se_status
	/**
	 * Target address the request is forwarded to; when it is null or empty the service is treated
	 * as nonexistent.
	 */
	private String seServe;		// se_serve
	
	private List<ServeListPower> powers;
	private SysUser visitUser;		// 访问用户

	public SysUser getVisitUser() {
		return visitUser;
	}

	public void setVisitUser(SysUser visitUser) {
		this.visitUser = visitUser;
	}

	public List<ServeListPower> getPowers() {
		return powers;
	}

	public void setPowers(List<ServeListPower> powers) {
		this.powers = powers;
	}

	public String getSeRemark() {
		return seRemark;
	}

	public void setSeRemark(String seRemark) {
		this.seRemark = seRemark;
	}

	public ServeList() {
		super();
	}

	public int getSeId() {
		return seId;
	}

	public void setSeId(int seId) {
		this.seId = seId;
	}
	
	public String getSeCode() {
		return seCode;
	}

	public void setSeCode(String seCode) {
		this.seCode = seCode;
	}
	
	/**
	 * Returns the creation time as text from DateUtils.toMString, so this getter and its setter
	 * use different types.
	 */
	public String getSeCtime() {
		return DateUtils.toMString(seCtime);
	}

	public void setSeCtime(Date seCtime) {
		this.seCtime = seCtime;
	}
	
	public int getSeCuser() {
		return seCuser;
	}

	public void setSeCuser(int seCuser) {
		this.seCuser = seCuser;
	}
	
	public int getSeStatus() {
		return seStatus;
	}

	public void setSeStatus(int seStatus) {
		this.seStatus = seStatus;
	}
	
	public String getSeServe() {
		return seServe;
	}

	public void setSeServe(String seServe) {
		this.seServe = seServe;
	}
	
	public boolean isOk(){
		if (this.seStatus==STATUS_OK) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		// Prints the raw Date and the powers list, and leaves out visitUser.
		return "ServeList [seId=" + seId + ", seCode=" + seCode + ", seCtime="
				+ seCtime + ", seRemark=" + seRemark + ", seCuser=" + seCuser
				+ ", seStatus=" + seStatus + ", seServe=" + seServe
				+ ", powers=" + powers + "]";
	}
}
