/*
 * Gather task record: name, status, run state, schedule dates and interval, run and error
 * counters, a model text, a type, a group, an owner id and an attached Gatherlog. Dates are stored
 * as java.util.Date, but each date getter returns text formatted by DateUtils.toMString. So a
 * value read back cannot be passed straight to its setter, which takes a Date. The constants give
 * named status and task-type codes; gtStatus and gtRunstatus both start at 0, which none of the
 * status constants use.
 */
package com.tallera.modules.share.dataexchange.entity;

import com.tallera.common.persistence.BaseEntity;
import com.tallera.common.utils.DateUtils;

import java.util.Date;

/**
 * @description：数据采集任务
 *
 */
public class DataTask extends BaseEntity<DataTask> {
	private static final long serialVersionUID = 5854424681316071021L;
	
	/**
	 * Status codes: 2 gathering, 1 ok, -1 error.
	 */
	public static final int STATUS_GATHER = 2;
	public static final int STATUS_OK = 1;
	public static final int STATUS_ERROR = -1;
	
	/**
	 * Task-type codes for gtType: 1 data, 2 file.
	 */
	public static final int TYPE_DATA = 1;
	public static final int TYPE_FILE = 2;
	
	/**标识**/
	private int gtId; 
	public int getGtId() {
		return gtId;
	}
	public int getGtGroup() {
		return gtGroup;
	}
	public void setGtGroup(int gtGroup) {
		this.gtGroup = gtGroup;
	}
	public int getGtType() {
		return gtType;
	}
	public void setGtType(int gtType) {
		this.gtType = gtType;
	}
	public Gatherlog getGlog() {
		return glog;
	}
	public void setGlog(Gatherlog glog) {
		this.glog = glog;
	}
	/**名称**/
	private String gtName; 
	/**描述**/
	private String gtRemork; 
	/**状态**/
	private int gtStatus = 0; 
	/**运行状态**/
	private int gtRunstatus = 0;
	public int getGtRunstatus() {
		return gtRunstatus;
	}
	public void setGtRunstatus(int gtRunstatus) {
		this.gtRunstatus = gtRunstatus;
	}
	/**上次运行日期**/
	private Date  gtRundate; 
	/**下次运行时间**/
	private Date  gtRunNextdate; 
	
	/**
	 * Returns formatted text rather than the stored Date; the same holds for the other date
	 * getters here.
	 */
	public String getGtRunNextdate() {
		return DateUtils.toMString(gtRunNextdate);
	}
	public void setGtRunNextdate(Date gtRunNextdate) {
		this.gtRunNextdate = gtRunNextdate;
	}

	/**运行间隔**/
	private int  gtRuninterval; 
	/**执行次数**/
	private int gtDonenumber = 0; 
	/**异常次数**/
	private int gtErrornumber =  0;
	/**任务开始日期**/
	private Date gtStartdate;
	/**任务结束日期**/
	private Date gtEnddate;
	/**任务详细**/
	private String gtModel;
	/**任务类型**/
	private int gtType;
	/**任务分组ID**/
	private int gtGroup;
	/**负责人ID**/
	private int gtCuser;  
	
	public int getGtCuser() {
		return gtCuser;
	}
	public void setGtCuser(int gtCuser) {
		this.gtCuser = gtCuser;
	}
	public void setGtId(int gtId) {
		this.gtId = gtId;
	}

	public String getGtName() {
		return gtName;
	}

	public void setGtName(String gtName) {
		this.gtName = gtName;
	}

	public String getGtRemork() {
		return gtRemork;
	}
	
	/**
	 * Gather log attached to this task; only the getter and setter above touch it.
	 */
	private Gatherlog glog;

	public void setGtRemork(String gtRemork) {
		this.gtRemork = gtRemork;
	}

	public int getGtStatus() {
		return gtStatus;
	}

	public void setGtStatus(int gtStatus) {
		this.gtStatus = gtStatus;
	}

	public String getGtRundate() {
		return DateUtils.toMString(gtRundate);
	}

	public void setGtRundate(Date gtRundate) {
		this.gtRundate = gtRundate;
	}

	public int getGtRuninterval() {
		return gtRuninterval;
	}

	public void setGtRuninterval(int gtRuninterval) {
		this.gtRuninterval = gtRuninterval;
	}

	public int getGtDonenumber() {
		return gtDonenumber;
	}

	public void setGtDonenumber(int gtDonenumber) {
		this.gtDonenumber = gtDonenumber;
	}

	public int getGtErrornumber() {
		return gtErrornumber;
	}

	public void setGtErrornumber(int gtErrornumber) {
		this.gtErrornumber = gtErrornumber;
	}

	public String getGtStartdate() {
		return DateUtils.toMString(gtStartdate);
	}

	public void setGtStartdate(Date gtStartdate) {
		this.gtStartdate = gtStartdate;
	}

	public String getGtEnddate() {
		return DateUtils.toMString(gtEnddate);
	}

	public void setGtEnddate(Date gtEnddate) {
		this.gtEnddate = gtEnddate;
	}
	
	public String getGtModel() {
		return gtModel;
	}

	public void setGtModel(String gtModel) {
		this.gtModel = gtModel;
	}

	@Override
	public String toString() {
		// Prints the raw Date fields rather than the formatted getter values, and omits gtGroup.
		return "DataTask [gtId=" + gtId + ", gtName=" + gtName + ", gtRemork=" + gtRemork + ", gtStatus=" + gtStatus
				+ ", gtRunstatus=" + gtRunstatus + ", gtRundate=" + gtRundate + ", gtRunNextdate=" + gtRunNextdate
				+ ", gtRuninterval=" + gtRuninterval + ", gtDonenumber=" + gtDonenumber + ", gtErrornumber="
				+ gtErrornumber + ", gtStartdate=" + gtStartdate + ", gtEnddate=" + gtEnddate + ", gtModel=" + gtModel
				+ ", gtType=" + gtType + ", gtCuser=" + gtCuser + ", glog=" + glog + "]";
	}

}
