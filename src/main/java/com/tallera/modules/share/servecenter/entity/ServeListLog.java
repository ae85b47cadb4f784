/*
 * Records one forwarded call: the service id, the caller's user and organ ids, the client IP, the
 * outcome and any error text. HttpProxyServlet fills it after a request has passed validation and
 * hands it to ServeListLogUtils.save. usName and ogName are carried beside the stored columns.
 */
package com.tallera.modules.share.servecenter.entity;

import com.tallera.common.persistence.BaseEntity;
import com.tallera.common.utils.DateUtils;

import java.util.Date;

/**
 * 调用日志Entity
 */
public class ServeListLog extends BaseEntity<ServeListLog> {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * STATUS_OK is set after forwarding returns normally, and an exception sets -1. When neither
	 * happens, slStatus stays 0.
	 */
	public static final int STATUS_OK = 1;
	public static final int STATUS_ERROR = -1;
	
	private int slId;		// sl_id
	private int slSerid;		// sl_serid
	private int slStatus;		// sl_status
	private int slOrgn;		// sl_orgn
	private int slUser;		// sl_user
	private String slInfor;		// sl_infor
	private Date slCtime;		// sl_ctime
	/**
	 * Client address from StringUtils.getRemoteAddr; toString leaves it out, along with usName and
	 * ogName.
	 */
	private String slIp;

	// 非数据DB列
	private String usName;
	private String ogName;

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
	
	/**
	 * Returns the time as text from DateUtils.toMString rather than as the Date.
	 */
	public String getSlCtime() {
		return DateUtils.toMString(slCtime);
	}

	public void setSlCtime(Date slCtime) {
		this.slCtime = slCtime;
	}
	
    @Override
    public String toString()
	{
        // Builds brace-wrapped text with each value single-quoted and separated by commas, for
        // example {'slId':'0',...}; values are appended as they are, so a stack trace in slInfor
        // appears verbatim.
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        sb.append("'slId':'").append(getSlId()).append("',");
        sb.append("'slSerid':'").append(getSlSerid()).append("',");
        sb.append("'slStatus':'").append(getSlStatus()).append("',");
        sb.append("'slOrgn':'").append(getSlOrgn()).append("',");
        sb.append("'slUser':'").append(getSlUser()).append("',");
        sb.append("'slInfor':'").append(getSlInfor()).append("',");
        sb.append("'slCtime':'").append(getSlCtime()).append("'");
        sb.append("}");
		return sb.toString();
	}
}
