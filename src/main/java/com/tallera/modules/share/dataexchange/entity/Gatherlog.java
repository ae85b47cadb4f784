/*
 * Holds one data-gathering log record: the task it belongs to, a status of STATUS_OK (1) or
 * STATUS_ERROR (-1), a message, the time the run consumed and when the record was created. It is a
 * plain bean over BaseEntity whose accessors pass values through unchanged, except the creation
 * time, which is stored as a Date but read back as a formatted string.
 */
package com.tallera.modules.share.dataexchange.entity;

import com.tallera.common.persistence.BaseEntity;
import com.tallera.common.utils.DateUtils;

import java.util.Date;

/**
 * 数据采集日志
 */
public class Gatherlog extends BaseEntity<Gatherlog> {
	
	private static final long serialVersionUID = 1L;

	/**
	 * 导入成功
	 */
	public final static int STATUS_OK = 1;
	
	/**
	 * 导入失败
	 */
	public final static int STATUS_ERROR = -1;
	
	/**
	 * 信息ID
	 */
	private int glId;
	
	/**
	 * 所属任务
	 */
	private int glTask;
	
	/**
	 * 状态
	 */
	private int glStatus;
	
	/**
	 * 注释
	 */
	private String glInfor;
	
	/**
	 * 执行消耗时间
	 */
	private Long glConsumeTime;
	
	/**
	 * 创建时间
	 */
	private Date glCtime;
	
	public int getGlId() {
		return glId;
	}

	public Long getGlConsumeTime() {
		return glConsumeTime;
	}

	public void setGlConsumeTime(Long glConsumeTime) {
		this.glConsumeTime = glConsumeTime;
	}

	/**
	 * Returns the creation time formatted by DateUtils.toMString, not the Date given to
	 * setGlCtime, so a get/set round trip does not give back the same type.
	 */
	public String getGlCtime() {
		return  DateUtils.toMString(glCtime);
	}

	public void setGlCtime(Date glCtime) {
		this.glCtime = glCtime;
	}

	public void setGlId(int glId) {
		this.glId = glId;
	}

	public int getGlTask() {
		return glTask;
	}

	public void setGlTask(int glTask) {
		this.glTask = glTask;
	}

	public int getGlStatus() {
		return glStatus;
	}

	public void setGlStatus(int glStatus) {
		this.glStatus = glStatus;
	}

	public String getGlInfor() {
		return glInfor;
	}

	public void setGlInfor(String glInfor) {
		this.glInfor = glInfor;
	}

	@Override
	public String toString() {
		// Prints glCtime as the raw Date, not through the formatter used by getGlCtime.
		return "Gatherlog [glId=" + glId + ", glTask=" + glTask + ", glStatus=" + glStatus + ", glInfor=" + glInfor
				+ ", glConsumeTime=" + glConsumeTime + ", glCtime=" + glCtime + "]";
	}
}
