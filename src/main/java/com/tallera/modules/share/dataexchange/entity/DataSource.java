/*
 * Database connection record: name, type code, host part of the URL, credentials, status flags,
 * and an optional gather SQL or table. A shared static table maps each type name in CONNECT_TYPE
 * to a template DataSource holding the JDBC driver class and a URL pattern containing "#URL".
 * getType turns the numeric dbType into one of those names. getUrl and getDriver use that name to
 * pick the template, then getUrl substitutes this record's dbUrl into the pattern.
 */
package com.tallera.modules.share.dataexchange.entity;

import com.google.common.collect.Maps;
import com.tallera.common.persistence.BaseEntity;

import java.util.Map;

/**
 *  数据源
 *
 */
public class DataSource extends BaseEntity<DataSource> {
	
	private static final long serialVersionUID = 26271483678500504L;
	
	/**数据库类型**/
	public static String[] CONNECT_TYPE={"oracle","sqlserver","mysql"};
	/**
	 * Filled once by the static block below, keyed by the same three names as CONNECT_TYPE; getUrl
	 * and getDriver rely on every name that getType can return being present here.
	 */
	public static Map<String,DataSource> CONNECT_CONFIG_MAP=Maps.newHashMap();
	static{
		 DataSource oracle=new DataSource();
		 oracle.setDbDriver("oracle.jdbc.OracleDriver");
		 oracle.setDbUrl("jdbc:oracle:thin:@#URL");
		 DataSource sqlserver=new DataSource();
		 sqlserver.setDbDriver("com.microsoft.sqlserver.jdbc.SQLServerDriver");
		 sqlserver.setDbUrl("jdbc:sqlserver://#URL");
		 DataSource mysql=new DataSource();
		 mysql.setDbDriver("com.mysql.cj.jdbc.Driver");
		 mysql.setDbUrl("jdbc:mysql://#URL");
		 CONNECT_CONFIG_MAP.put("oracle", oracle);
		 CONNECT_CONFIG_MAP.put("sqlserver", sqlserver);
		 CONNECT_CONFIG_MAP.put("mysql", mysql);
	}
	/**
	 * dbType 1 is the code that getType maps to index 0, "oracle".
	 */
	public boolean isOracle(){
		if(getDbType()==1){
			return true;
		}else{
			return false;
		}
	}
	/**数据库标识**/
	private int dbId ;
	
	public String getDbTable() {
		return dbTable;
	}
	public void setDbTable(String dbTable) {
		this.dbTable = dbTable;
	}
	public String getDbSql() {
		return dbSql;
	}
	public void setDbSql(String dbSql) {
		this.dbSql = dbSql;
	}
	public String getDbDriver() {
		return dbDriver;
	}
	public void setDbDriver(String dbDriver) {
		this.dbDriver = dbDriver;
	}
	/**运行状态**/
	private int dbRunstatus = 0;
	public int getDbRunstatus() {
		return dbRunstatus;
	}
	public void setDbRunstatus(int dbRunstatus) {
		this.dbRunstatus = dbRunstatus;
	}
	/**数据库名称**/
	private String dbName; 
	/**描述**/
	private String dbRemork; 
	/**数据库类型**/
	private int dbType; 
	/**连接**/
	private String dbUrl; 
	/**连接用户**/
	private String dbUsername; 
	/**连接密码**/
	private String dbPassword; 
	/**连接驱动**/
	private String dbDriver; 
	/**连接状态**/
	private int dbStatus = 0; 
	/**创建日期**/
	private String dbCtime; 
	/**创建用户**/
	private int dbCuser; 
	/**采集SQL**/
	private String dbSql;
	/**采集表**/
	private String dbTable;
	 
	public int getDbId() {
		return dbId;
	}

	public void setDbId(int dbId) {
		this.dbId = dbId;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public String getDbRemork() {
		return dbRemork;
	}

	public void setDbRemork(String dbRemork) {
		this.dbRemork = dbRemork;
	}

	public int getDbType() {
		return dbType;
	}

	public void setDbType(int dbType) {
		this.dbType = dbType;
	}

	public String getDbUrl() {
		return dbUrl;
	}

	public void setDbUrl(String dbUrl) {
		this.dbUrl = dbUrl;
	}

	public String getDbUsername() {
		return dbUsername;
	}

	public void setDbUsername(String dbUsername) {
		this.dbUsername = dbUsername;
	}

	public String getDbPassword() {
		return dbPassword;
	}

	public void setDbPassword(String dbPassword) {
		this.dbPassword = dbPassword;
	}

	public int getDbStatus() {
		return dbStatus;
	}

	public void setDbStatus(int dbStatus) {
		this.dbStatus = dbStatus;
	}

	public String getDbCtime() {
		return dbCtime;
	}

	public void setDbCtime(String dbCtime) {
		this.dbCtime = dbCtime;
	}

	public int getDbCuser() {
		return dbCuser;
	}

	public void setDbCuser(int dbCuser) {
		this.dbCuser = dbCuser;
	}
	
	/**
	 * Maps the 1-based dbType to a CONNECT_TYPE index: 1→oracle, 2→sqlserver, 3→mysql. Zero or
	 * negative falls back to index 1, sqlserver, and any value above 3 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getType(){
		int type =getDbType();
		type=type>0?(type-1):1;
		return CONNECT_TYPE[type];
	}
	
	public String getUrl(){
		String dbUrl =CONNECT_CONFIG_MAP.get(getType()).getDbUrl();
		return dbUrl.replace("#URL", getDbUrl());
	}
	
	/**
	 * Returns the template driver for the type, not this record's dbDriver field.
	 */
	public String getDriver(){
		return CONNECT_CONFIG_MAP.get(getType()).getDbDriver();
	}
	

	@Override
	public String toString() {
		// dbTable is not included in this text.
		return "DataSource [dbId=" + dbId + ", dbName=" + dbName + ", dbRemork=" + dbRemork + ", dbType=" + dbType
				+ ", dbUrl=" + dbUrl + ", dbUsername=" + dbUsername + ", dbPassword=" + dbPassword + ", dbDriver="
				+ dbDriver + ", dbStatus=" + dbStatus + ", dbRunstatus=" + dbRunstatus + ", dbCtime=" + dbCtime
				+ ", dbCuser=" + dbCuser + ", dbSql=" + dbSql + "]";
	}
	
}
