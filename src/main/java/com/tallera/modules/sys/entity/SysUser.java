/*
 * Holds one system user's account data as a plain bean: identity, token, password, profile,
 * contact details with their status flags, registration and login details, and the organs, role
 * strings and power strings attached to the user. Almost every field has a getter and setter that
 * read or write it directly. The two dates are the exception: they are set as Date but read back
 * as strings through DateUtils.toMString. isAdmin works out administrator status from usType and
 * usCode together, and toString prints most of the fields.
 */
package com.tallera.modules.sys.entity;

import com.tallera.common.config.Global;
import com.tallera.common.persistence.BaseEntity;
import com.tallera.common.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class SysUser extends BaseEntity<Object> {

    private static final long serialVersionUID = 1L;

    private int usId;
    private String usToken;//TOKEN
    private String usCode;//账号编号
    private String usName;//昵称
    private String usAvatar;//头像
    private String usPwd;//密码
    /**
     * Besides holding a type code, a negative value here makes isAdmin return true whatever usCode
     * holds.
     */
    private int usType;
    private Date usDate;//注册时间
    private String usDevice;//注册设备号
    private String usLoginIp;//登陆IP
    private Date usLoginTime;//登陆时间
    private String usRemark;//备注
    private int usStatus;
    private int usGender;
    private String usMobile;//手机号
    private int usMobileStatus;
    private String usEmail;//邮箱
    private int usEmailStatus;
    private int usOrder;
    private String search;
    private List<SysOrgan> organs;
    private List<String> roles;
    private List<String> powers;
    /**
     * Not printed by toString, unlike search, organs, roles and powers.
     */
    private String loginType;


    public String getSearch() {
        return search;
    }

    public int getUsOrder() {
        return usOrder;
    }

    public void setUsOrder(int usOrder) {
        this.usOrder = usOrder;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public List<SysOrgan> getOrgans() {
        return organs;
    }

    /**
     * Stores the list returned by getOrgans, although this method name is singular.
     */
    public void setOrgan(List<SysOrgan> organs) {
        this.organs = organs;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public List<String> getPowers() {
        return powers;
    }

    public void setPowers(List<String> powers) {
        this.powers = powers;
    }

    public List<String> getRoles() {
        return roles;
    }

    public void setRoles(List<String> roles) {
        this.roles = roles;
    }

    /**
     * Returns false only when usType is zero or positive and usCode differs from
     * Global.getAdmin(); otherwise it returns true. Example: usType -1 gives true without
     * consulting Global; usType 0 with usCode equal to the admin code gives true; usType 0 with
     * any other code gives false.
     */
    public boolean isAdmin() {

        // The && short-circuits, so Global.getAdmin() is called only when usType is zero or
        // positive.
        if (usType >= 0 && !Global.getAdmin().equals(usCode))
            return false;
        return true;
    }

    public int getUsId() {
        return usId;
    }

    public void setUsId(int usId) {
        this.usId = usId;
    }

    public String getUsToken() {
        return usToken;
    }

    public void setUsToken(String usToken) {
        this.usToken = usToken;
    }

    public String getUsCode() {
        return usCode;
    }

    public void setUsCode(String usCode) {
        this.usCode = usCode;
    }

    public String getUsName() {
        return usName;
    }

    public void setUsName(String usName) {
        this.usName = usName;
    }

    public String getUsAvatar() {
        return usAvatar;
    }

    public void setUsAvatar(String usAvatar) {
        this.usAvatar = usAvatar;
    }

    public String getUsPwd() {
        return usPwd;
    }

    public void setUsPwd(String usPwd) {
        this.usPwd = usPwd;
    }

    public int getUsType() {
        return usType;
    }

    public void setUsType(int usType) {
        this.usType = usType;
    }

    /**
     * Returns text, not the stored Date: the value passes through DateUtils.toMString, so callers
     * get that helper's format while setUsDate still takes a Date.
     */
    public String getUsDate() {
        return DateUtils.toMString(usDate);
    }

    public void setUsDate(Date usDate) {
        this.usDate = usDate;
    }

    public String getUsDevice() {
        return usDevice;
    }

    public void setUsDevice(String usDevice) {
        this.usDevice = usDevice;
    }

    public String getUsLoginIp() {
        return usLoginIp;
    }

    public void setUsLoginIp(String usLoginIp) {
        this.usLoginIp = usLoginIp;
    }

    /**
     * Same pattern as getUsDate: the login Date is set directly but read back as the string from
     * DateUtils.toMString.
     */
    public String getUsLoginTime() {
        return DateUtils.toMString(usLoginTime);
    }

    public void setUsLoginTime(Date usLoginTime) {
        this.usLoginTime = usLoginTime;
    }

    public String getUsRemark() {
        return usRemark;
    }

    public void setUsRemark(String usRemark) {
        this.usRemark = usRemark;
    }

    public int getUsStatus() {
        return usStatus;
    }

    public void setUsStatus(int usStatus) {
        this.usStatus = usStatus;
    }

    public int getUsGender() {
        return usGender;
    }

    public void setUsGender(int usGender) {
        this.usGender = usGender;
    }

    public String getUsMobile() {
        return usMobile;
    }

    public void setUsMobile(String usMobile) {
        this.usMobile = usMobile;
    }

    public int getUsMobileStatus() {
        return usMobileStatus;
    }

    public void setUsMobileStatus(int usMobileStatus) {
        this.usMobileStatus = usMobileStatus;
    }

    public String getUsEmail() {
        return usEmail;
    }

    public void setUsEmail(String usEmail) {
        this.usEmail = usEmail;
    }

    public int getUsEmailStatus() {
        return usEmailStatus;
    }

    public void setUsEmailStatus(int usEmailStatus) {
        this.usEmailStatus = usEmailStatus;
    }

    @Override
    public String toString() {
        // Prints identity, profile, contact, status and relation fields but leaves out usToken,
        // usPwd, usOrder and loginType. The dates appear through Date's own toString, not the
        // DateUtils format the getters use.
        return "SysUser [usId=" + usId + ", usCode=" + usCode + ", usName=" + usName
                + ", usAvatar=" + usAvatar + ", usType=" + usType + ", usDate=" + usDate
                + ", usDevice=" + usDevice + ", usLoginIp=" + usLoginIp + ", usLoginTime=" + usLoginTime
                + ", usRemark=" + usRemark + ", usStatus=" + usStatus + ", usGender=" + usGender + ", usMobile="
                + usMobile + ", usMobileStatus=" + usMobileStatus + ", usEmail=" + usEmail + ", usEmailStatus="
                + usEmailStatus + ", search=" + search + ", organs=" + organs + ", roles=" + roles + ", powers="
                + powers + "]";
    }

}
