/*
 * Data-service log entry: service id, status, organization and user ids, message text, time and
 * IP. It also carries display names for the user and organization. toString renders a
 * single-quoted, JSON-like text of the core fields, with every value written as a quoted string.
 */
package com.tallera.modules.share.dataexchange.entity;

import com.tallera.common.persistence.BaseEntity;
import com.tallera.common.utils.DateUtils;

import java.util.Date;

/**
 * 数据服务日志
 */
public class DataserLog  extends BaseEntity<DataserLog> {
	private static final long serialVersionUID = 1L;
	
	/**日志状态**/
	public static final int STATUS_OK = 1;
	/**
	 * With STATUS_OK, the values stored in slStatus.
	 */
	public static final int STATUS_ERROR = -1;
	/**Id**/
	private int slId;
	/**数据服务Id**/
	private int slSerid;
	/**日志状态 1 访问信息  -1异常信息**/
	private int slStatus;
	/**操作机构ID**/
	private int slOrgn;
	/**操作用户**/
	private int slUser; 
	/**记录信息**/
	private String slInfor; 
	/**记录时间**/
	private Date  slCtime; 
	/**操作IP**/
	private String  slIp; 
	
	/**
	 * usName and ogName sit beside the numeric slUser and slOrgn; toString leaves both out.
	 */
	private String usName;
	
	public int getSlId() {
		return slId;
	}
	
	public String getSlIp() {
		return slIp;
	}

	public void setSlIp(String slIp) {
		this.slIp = slIp;
	}

	public String getUsName() {
		return usName;
	}

	public void setUsName(String usName) {
		this.usName = usName;
	}

	public String getOgName() {
		return ogName;
	}

	public void setOgName(String ogName) {
		this.ogName = ogName;
	}

	private String ogName;
	
	public void setSlId(int slId) {
		this.slId = slId;
	}

	public int getSlSerid() {
		return slSerid;
	}

	public void setSlSerid(int slSerid) {
		this.slSerid = slSerid;
	}

	public int getSlStatus() {
		return slStatus;
	}

	public void setSlStatus(int slStatus) {
		this.slStatus = slStatus;
	}

	public int getSlOrgn() {
		return slOrgn;
	}

	public void setSlOrgn(int slOrgn) {
		this.slOrgn = slOrgn;
	}

	public int getSlUser() {
		return slUser;
	}

	public void setSlUser(int slUser) {
		this.slUser = slUser;
	}

	public String getSlInfor() {
		return slInfor;
	}

	public void setSlInfor(String slInfor) {
		this.slInfor = slInfor;
	}

	public String getSlCtime() {
		return DateUtils.toMString(slCtime);
	}

	public void setSlCtime(Date slCtime) {
		this.slCtime = slCtime;
	}

	@Override
	public String  toString() {
		// Output looks like {'slId':'5',...,'slCtime':'...'}: no comma after the last pair, and
		// slIp, usName and ogName are omitted. The time comes from getSlCtime, so it is the
		// formatted text.
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("'slId':'")
        .append(getSlId()).append("',");
		sb.append("'slSerid':'")
        .append(getSlSerid()).append("',");
		sb.append("'slStatus':'")
        .append(getSlStatus()).append("',");
		sb.append("'slOrgn':'")
        .append(getSlOrgn()).append("',");
		sb.append("'slUser':'")
        .append(getSlUser()).append("',");
		sb.append("'slInfor':'")
        .append(getSlInfor()).append("',");

		sb.append("'slCtime':'")
        .append(getSlCtime()).append("'");
		sb.append("}");
		return sb.toString();
	}
}
