/*
 * Data service record: code, model text, target database id, creator, status, and usage and error
 * counters. It also carries the visiting SysUser and the list of DataserPower grants.
 * DataserviceDao passes whole Dataservice objects to its grant queries and visit-count update, so
 * these extra fields travel with the record rather than living in separate calls.
 */
package com.tallera.modules.share.dataexchange.entity;

import com.tallera.common.persistence.BaseEntity;
import com.tallera.common.utils.DateUtils;
import com.tallera.modules.sys.entity.SysUser;

import java.util.Date;
import java.util.List;

/**
 * @description：数据服务
 */
public class Dataservice extends BaseEntity<Dataservice> {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Values for dsStatus; isOk compares against STATUS_OK only.
	 */
	public static final int STATUS_OK = 1;
	public static final int STATUS_ERROR = -1;
	
	/**ID**/
	private int dsId;
	public SysUser getVisitUser() {
		return visitUser;
	}
	public void setVisitUser(SysUser visitUser) {
		this.visitUser = visitUser;
	}
	public List<DataserPower> getPowers() {
		return powers;
	}
	public void setPowers(List<DataserPower> powers) {
		this.powers = powers;
	}
	/**metis标识**/
	private String dsCode;
	/**描述**/
	private String dsRemork; 
	/**数据库ID**/
	private int dsDb; 
	/**metis**/
	private String dsModel; 
	/**创建时间**/
	private Date  dsCtime; 
	/**创建用户**/
	private int dsCuser; 
	/**状态**/
	private int dsStatus; 
	/**使用次数**/
	private int dsDonenumber; 
	/**异常次数**/
	private int dsErrornumber; 
	
	/**
	 * The current visitor and grant list are held on the entity alongside its stored columns.
	 */
	private SysUser visitUser;
	
	private List<DataserPower> powers;
	
	public int getDsId() {
		return dsId;
	}
	public void setDsId(int dsId) {
		this.dsId = dsId;
	}
	public String getDsCode() {
		return dsCode;
	}
	public void setDsCode(String dsCode) {
		this.dsCode = dsCode;
	}
	public String getDsRemork() {
		return dsRemork;
	}
	public void setDsRemork(String dsRemork) {
		this.dsRemork = dsRemork;
	}
	public int getDsDb() {
		return dsDb;
	}
	public void setDsDb(int dsDb) {
		this.dsDb = dsDb;
	}
	public String getDsModel() {
		return dsModel;
	}
	public void setDsModel(String dsModel) {
		this.dsModel = dsModel;
	}
	public String getDsCtime() {
		return DateUtils.toMString(dsCtime);
	}
	public void setDsCtime(Date dsCtime) {
		this.dsCtime = dsCtime;
	}
	public int getDsCuser() {
		return dsCuser;
	}
	public void setDsCuser(int dsCuser) {
		this.dsCuser = dsCuser;
	}
	public int getDsStatus() {
		return dsStatus;
	}
	public void setDsStatus(int dsStatus) {
		this.dsStatus = dsStatus;
	}
	public int getDsDonenumber() {
		return dsDonenumber;
	}
	public void setDsDonenumber(int dsDonenumber) {
		this.dsDonenumber = dsDonenumber;
	}
	public int getDsErrornumber() {
		return dsErrornumber;
	}
	public void setDsErrornumber(int dsErrornumber) {
		this.dsErrornumber = dsErrornumber;
	}
	
	/**
	 * True only for status 1. The default 0 and STATUS_ERROR both give false.
	 */
	public boolean isOk(){
		if(dsStatus==STATUS_OK){
			return true;
		}
		return false;
	}
	@Override
	public String toString() {
		// visitUser is left out; powers prints through each DataserPower's own toString.
		return "Dataservice [dsId=" + dsId + ", dsCode=" + dsCode + ", dsRemork=" + dsRemork + ", dsDb=" + dsDb
				+ ", dsModel=" + dsModel + ", dsCtime=" + dsCtime + ", dsCuser=" + dsCuser + ", dsStatus=" + dsStatus
				+ ", dsDonenumber=" + dsDonenumber + ", dsErrornumber=" + dsErrornumber + ", powers=" + powers + "]";
	}
	
	
}
