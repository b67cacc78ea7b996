/*
 * Holds one mall account's authorization: the company and enterprise identifiers, the company
 * name, the mall login and password, and a refresh token and an access token, each with a Date
 * when it expires. It only stores and returns values and does no checking or conversion.
 */
package kd.scm.common.ecapi.jd.entity;

import java.util.Date;

/**
 * 京东授权信息：商城账号、刷新token、访问token及其失效时间
 */
public class JDAuthorizationToken {
    private String companyID;
    private String enterpriseID;
    private String companyName;
    private String mallAccount;
    private String mallPwd;
    private String refresh_token;
    /**
     * The expiry of refresh_token; it stays null until the setter is called.
     */
    private Date refresh_token_timeout;
    private String access_token;
    /**
     * The expiry of access_token; it stays null until it is set, so callers comparing it with now
     * must handle null.
     */
    private Date access_token_timeout;

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public String getEnterpriseID() {
        return enterpriseID;
    }

    public void setEnterpriseID(String enterpriseID) {
        this.enterpriseID = enterpriseID;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getMallAccount() {
        return mallAccount;
    }

    public void setMallAccount(String mallAccount) {
        this.mallAccount = mallAccount;
    }

    public String getMallPwd() {
        return mallPwd;
    }

    public void setMallPwd(String mallPwd) {
        this.mallPwd = mallPwd;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public Date getRefresh_token_timeout() {
        return refresh_token_timeout;
    }

    public void setRefresh_token_timeout(Date refresh_token_timeout) {
        this.refresh_token_timeout = refresh_token_timeout;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public Date getAccess_token_timeout() {
        return access_token_timeout;
    }

    /**
     * The Date is stored by reference and the getter returns that same object, so a caller who
     * changes it afterwards changes the stored expiry too; the same holds for
     * refresh_token_timeout.
     */
    public void setAccess_token_timeout(Date access_token_timeout) {
        this.access_token_timeout = access_token_timeout;
    }
}
