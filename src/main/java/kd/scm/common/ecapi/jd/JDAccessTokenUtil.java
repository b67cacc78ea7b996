/*
 * Issues, caches and renews access tokens for an e-commerce mall's OAuth2 API, keyed per tenant
 * and company org. Credentials come from "pmm_ecadmit" rows: a stored refresh token, its expiry,
 * the mall account and password, and the client id and secret. A requested org is served from the
 * static map when it can be; otherwise its row is loaded, the access token is obtained by refresh
 * or by a full password login, and the result is cached. Each entry's access token is renewed once
 * its one-day local lifetime passes. An expired or undated refresh token evicts the entry and
 * raises an error. When an org has no usable row, the tenant's first registered org is tried, then
 * a default token with blank credentials. The public entry points that touch the map are
 * synchronized on the class.
 */
package kd.scm.common.ecapi.jd;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.exception.KDBizException;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.scm.common.ecapi.enums.EcPlatformEnum;
import kd.scm.common.ecapi.httpsutil.HttpClientUtil;
import kd.scm.common.ecapi.jd.entity.JDAuthorizationToken;
import kd.scm.common.ecapi.util.EcDateUtil;
import kd.scm.common.ecapi.util.JDMD5Util;
import kd.scm.common.jd.errorcode.JDAPIErrorCode;
import kd.scm.common.util.AESUtil;
import kd.scm.common.util.OrgUtil;

import net.sf.json.JSONObject;

public class JDAccessTokenUtil {
    private static Log log = LogFactory
            .getLog(JDAccessTokenUtil.class);

    /**
     * Serves as both company and enterprise id of the default token, and as the cache-key suffix
     * for it; getClient returns blank client credentials for this id.
     */
    private static final String kingdeeTokenID = "kingdeeID";

    //缓存内存AuthTokenMap, read and written only inside the synchronized methods below
    private static final Map<String, JDAuthorizationToken> AuthTokenMap = new HashMap<>();

    /**
     * 根据组织ID，获取AccessToken
     *
     * @return
     */
    public static synchronized String getAccessTokenByOrgID(String companyOrgID, String enterpriseid){
        // Cache keys are the tenant id and org id joined with no separator, so tenant "t1" and org
        // "100" give "t1100".
        JDAuthorizationToken tokenInfo = AuthTokenMap.get(RequestContext.get().getTenantId() + companyOrgID);
        if(tokenInfo ==null){
            // Rows from the database carry only a refresh token, so a new entry is refreshed at
            // once to get an access token before it is cached.
            tokenInfo = getJDAuthorizationToken(companyOrgID, enterpriseid);
            getAccessTokenByRefreshToken(tokenInfo);
            AuthTokenMap.put(RequestContext.get().getTenantId() + companyOrgID, tokenInfo);
        }
        // Runs for both new and cached entries, so a cached entry whose refresh token has since
        // expired is evicted and reported here.
        updateTokenInfo(tokenInfo, companyOrgID);
        return tokenInfo.getAccess_token();
    }

    /**
     * A null refresh-token expiry counts as expired here, even though isTokenOutOfDate alone
     * treats null as valid. The map entry is removed before throwing, so the next call reloads the
     * row from the database.
     */
    private static void updateTokenInfo(JDAuthorizationToken tokenInfo, String companyOrgID){
        if (tokenInfo.getRefresh_token_timeout() ==null || isTokenOutOfDate(tokenInfo)){
            AuthTokenMap.remove(RequestContext.get().getTenantId() + companyOrgID);
            throw new KDBizException(JDAPIErrorCode.JD_REFRESHTOKEN_EXPIRE, tokenInfo.getCompanyName());
        } else {
            // The access token is renewed only after the one-day expiry set when it was last
            // issued; the refreshed object is put back under the same key.
            if (isAccessTokenOutOfDate(tokenInfo)) {
                getAccessTokenByRefreshToken(tokenInfo);
                AuthTokenMap.put(RequestContext.get().getTenantId() + companyOrgID, tokenInfo);
            }
        }
    }

    /**
     *  获取京东的token
     * @param companyOrgID 根据用户选择的商城信息（组织id、商城账号等）发送相应的请求
     * @param enterpriseid
     * @return
     */
    public static synchronized JDAuthorizationToken getJDAuthorizationToken(String companyOrgID, String enterpriseid) {
        JDAuthorizationToken tokenInfo = new JDAuthorizationToken();
        // Collects both ids so that a wrapped exception reports which org and enterprise failed.
        StringBuffer errorMsg = new StringBuffer();
        errorMsg.append("companyOrgID-->").append(companyOrgID);
        errorMsg.append("enterpriseID-->").append(enterpriseid);
        try{
            tokenInfo = getValidTokenInfo(companyOrgID, EcPlatformEnum.ECPLATFORM_JD.getVal());
            // Both ids are blank only when no pmm_ecadmit row with a non-blank token matched this
            // org. The tenant's first registered company org is tried next, unless it is this org,
            // and the default token is used last.
            if (StringUtils.isBlank(tokenInfo.getCompanyID()) && StringUtils.isBlank(tokenInfo.getEnterpriseID())) {
                String defaultCompanyId = getDefaultCompanyOrg(enterpriseid);
                // The fallback skips the first registered org when it is the requested org itself,
                // which would otherwise recurse on the same id; a cached entry for that org is
                // reused before any lookup.
                if (null != defaultCompanyId && !defaultCompanyId.equals(companyOrgID)) {
                    // 尝试获取， 如果存在直接返回， 如果不存在则根据上面获取的companyId 进行加入token 值
                    tokenInfo = AuthTokenMap.get(RequestContext.get().getTenantId() + defaultCompanyId) != null ?
                            AuthTokenMap.get(RequestContext.get().getTenantId() + defaultCompanyId) : getJDAuthorizationToken(defaultCompanyId, enterpriseid);
                }else {
                    tokenInfo = getDefaultAccessToken();
                }
            }
        }catch (Exception e){
            // Business errors, including those from the fallback lookups, are rethrown as a token
            // failure carrying the ids; any other exception becomes a KDException that also
            // carries its message.
            if (e instanceof KDBizException) {
                throw new KDBizException(JDAPIErrorCode.GET_JDTOKEN_FAILED, errorMsg);
            } else {
                throw new KDException(JDAPIErrorCode.GET_JDTOKEN_FAILED, "****" + errorMsg + e.getMessage());
            }
        }
        // A null refresh expiry passes this check, so an undated token is returned here and
        // rejected only later by updateTokenInfo.
        if(isTokenOutOfDate(tokenInfo))
            throw new KDBizException(JDAPIErrorCode.JD_REFRESHTOKEN_EXPIRE, tokenInfo.getCompanyName());

        return tokenInfo;
    }

    /**
     *  根据 companyID 查询 商城集成参数
     * @param companyOrgID
     * @return
     */
    private static JDAuthorizationToken getValidTokenInfo(String companyOrgID, String platform){
        // Returns an object with blank company and enterprise ids when no row matches or the row's
        // token is blank; callers test those ids to detect that case.
        JDAuthorizationToken tokenInfo = new JDAuthorizationToken();
        String tenantId = RequestContext.get().getTenantId();
        DynamicObject dynamicObject = getEcmaDynamicObject(tenantId, companyOrgID, platform);
        if (null != dynamicObject && StringUtils.isNotBlank(dynamicObject.getString("entryentity.token"))) {
            tokenInfo.setCompanyID(companyOrgID);
            tokenInfo.setEnterpriseID(tenantId);
            tokenInfo.setRefresh_token(dynamicObject.getString("entryentity.token"));
            tokenInfo.setRefresh_token_timeout(dynamicObject.getDate("entryentity.uneffectualdate"));
            tokenInfo.setCompanyName(dynamicObject.getString("entryentity.companyorg.name"));
            tokenInfo.setMallAccount(dynamicObject.getString("entryentity.mallaccount"));

            // 解密
            tokenInfo.setMallPwd(AESUtil.decryptToStringNew(dynamicObject.getString("entryentity.mallpwd")));
        }
        return tokenInfo;
    }

    /**
     * Matches one row by tenant, openstatus equal to "2", platform and entry company org.
     * Long.parseLong throws NumberFormatException for a non-numeric org id, and queryOne returns
     * null when nothing matches.
     */
    public static DynamicObject getEcmaDynamicObject(String enterpriseid, String companyOrgID, String platform) {
        String selectFields = "entryentity.mallaccount,entryentity.mallpwd,entryentity.token,entryentity.uneffectualdate,entryentity.companyorg.name";
        QFilter qfilter = new QFilter("tenantid", "=", enterpriseid)
                .and(new QFilter("openstatus", "=", "2"))
                .and(new QFilter("platform", "=", platform))
                .and(new QFilter("entryentity.companyorg", "=", Long.parseLong(companyOrgID)));
        return QueryServiceHelper.queryOne("pmm_ecadmit",selectFields, new QFilter[]{qfilter});
    }

    /**
     *  获取默认（金蝶）的 token
     * @return
     */
    public static synchronized JDAuthorizationToken getDefaultAccessToken(){
        // Logs in with empty account, password, client id and secret on the default platform; the
        // response must have "success" true or a business exception carrying the raw JSON is
        // thrown.
        String json = getJDTokenJSON("","", null,"", "");
        JSONObject node = JSONObject.fromObject(json);
        if(node.optBoolean("success")){
            JSONObject value = node.getJSONObject("result");
            String refreshToken = value.optString("refresh_token");
            String accessToken = value.optString("access_token");
            // The access token's expiry is set locally to one day from now; any expiry the service
            // may send for it is not read.
            Calendar now = Calendar.getInstance();
            now.add(Calendar.DATE, 1);
            // refresh_token_expires is read as epoch milliseconds; if absent, optLong gives 0, a
            // 1970 date that isTokenOutOfDate reports as expired.
            long expires = value.optLong("refresh_token_expires");
            Date timeOutDate = new Date(expires);

            JDAuthorizationToken tokenInfo = new JDAuthorizationToken();
            tokenInfo.setCompanyID(kingdeeTokenID);
            tokenInfo.setEnterpriseID(kingdeeTokenID);
            tokenInfo.setRefresh_token(refreshToken);
            tokenInfo.setRefresh_token_timeout(timeOutDate);
            tokenInfo.setAccess_token_timeout(now.getTime());
            tokenInfo.setAccess_token(accessToken);
            // Cached under the tenant id plus the fixed default id, the same key
            // getAccessTokenByKD reads.
            AuthTokenMap.put(RequestContext.get().getTenantId() + kingdeeTokenID, tokenInfo);
            return tokenInfo;
        }else{
            throw new KDBizException(JDAPIErrorCode.GET_KDTOKEN_FAILED, json);
        }
    }

    /**
     * Returns true only when an expiry is present and already past; a null expiry yields false.
     */
    public static boolean isTokenOutOfDate(JDAuthorizationToken result){
        if (result.getRefresh_token_timeout() != null && result.getRefresh_token_timeout().before(Calendar.getInstance().getTime()))
            return true;
        else
            return false;
    }

    /**
     * Expects a non-null access-token expiry, which every path that issues an access token sets.
     */
    public static boolean isAccessTokenOutOfDate(JDAuthorizationToken result){
        if (result.getAccess_token_timeout().before(Calendar.getInstance().getTime()))
            return true;
        else
            return false;
    }

    //根据租户ID获取金蝶的token
    public static synchronized String getAccessTokenByKD(String enterpriseID) {
        // With a tenant that has a registered company org, the first such org's token is used;
        // only without one does the default token path run.
        String companyid = null;
        if (StringUtils.isNotBlank(enterpriseID)) {
            companyid = getDefaultCompanyOrg(enterpriseID);
        }
        if (StringUtils.isNotBlank(companyid)) {
            return getAccessTokenByOrgID(companyid, enterpriseID);
        } else {
            JDAuthorizationToken tokenInfo = AuthTokenMap.get(RequestContext.get().getTenantId() + kingdeeTokenID);
            // A missing or refresh-expired default entry is replaced by a fresh login rather than
            // evicted with an error as org tokens are.
            if (tokenInfo == null || isTokenOutOfDate(tokenInfo)) {
                tokenInfo = getDefaultAccessToken();
            }

            // Renews through the refresh endpoint with the default id, for which getClient
            // supplies blank client credentials.
            if (isAccessTokenOutOfDate(tokenInfo)) {
                getAccessTokenByRefreshToken(tokenInfo);
                AuthTokenMap.put(RequestContext.get().getTenantId() + kingdeeTokenID, tokenInfo);
            }
            return tokenInfo.getAccess_token();
        }
    }

    /**
     * Takes the first id of the registered-org list, or null when the tenant has none.
     */
    private static String getDefaultCompanyOrg(String enterpriseID) {
        List<Long> idList = getRegisterCompanyOrgList(enterpriseID);
        return idList.size() > 0 ? String.valueOf(idList.get(0).longValue()) : null;
    }

    //获取京东的accessToken
    public static String getAccessTokenByRefreshToken(JDAuthorizationToken tokenInfo) {
        // Uses the default platform; the private overload updates tokenInfo in place and returns
        // the new access token.
        return getAccessTokenByRefreshToken(tokenInfo, EcPlatformEnum.ECPLATFORM_JD.getVal());
    }

    /**
     *  给值
     * @param tokenInfo  租户信息（商城信息）
     * @param platform   平台 （京东、普通京东商城）
     */
    private static void setInfoByAccessToken(JDAuthorizationToken tokenInfo, String platform){
        // A full password login that replaces the refresh token, both expiries and the access
        // token, used when a refresh attempt fails.
        String enterpriseid = tokenInfo.getEnterpriseID();
        // Client credentials come from the tenant's row for the same platform, so the login and
        // refresh requests use one pair.
        Map<String, String> jdMap = getClient(enterpriseid, platform);
        String json = getJDTokenJSONWithPlatform(tokenInfo.getMallAccount(),tokenInfo.getMallPwd(), jdMap.get("client_id"),jdMap.get("client_secret"), platform);
        JSONObject node = JSONObject.fromObject(json);
        if(node.optBoolean("success")){
            JSONObject value = node.getJSONObject("result");
            String refreshToken = value.optString("refresh_token");
            String accessToken = value.optString("access_token");
            Calendar now = Calendar.getInstance();
            now.add(Calendar.DATE, 1);
            long expires = value.optLong("refresh_token_expires");
            Date timeOutDate = new Date(expires);

            //更新tokenInfo
            tokenInfo.setRefresh_token(refreshToken);
            tokenInfo.setRefresh_token_timeout(timeOutDate);
            tokenInfo.setAccess_token_timeout(now.getTime());
            tokenInfo.setAccess_token(accessToken);
        }else{
            throw new KDBizException(JDAPIErrorCode.GET_KDTOKEN_FAILED, json);
        }
    }

    /**
     * Refreshes with the default platform's client credentials and returns only the access token;
     * no token object or cache entry is changed.
     */
    public static String getAccessTokenByRefreshToken(String refreshToken, String enterpriseid) {
        Map<String, String> jdMap = getClient(enterpriseid);

        Map<String, String> params = new HashMap<>(3);
        params.put("refresh_token", refreshToken);
        params.put("client_id", jdMap.get("client_id"));
        params.put("client_secret", jdMap.get("client_secret"));
        String json = HttpClientUtil.postForEntity("https://bizapi.jd.com/oauth2/refresh_token",params);
        // The token is taken from the top level or from "result"; a response with neither throws
        // from getString.
        return getJSONObjectByKey(json, "access_token");
    }

    /**
     * Sends the same refresh request as the public overload but returns the raw response for the
     * caller to parse.
     */
    private static String getAccessTokenJson(String refreshToken, String enterpriseid) {
        Map<String, String> jdMap = getClient(enterpriseid);
        Map<String, String> params = new HashMap<>(3);
        params.put("refresh_token", refreshToken);
        params.put("client_id", jdMap.get("client_id"));
        params.put("client_secret", jdMap.get("client_secret"));
        return HttpClientUtil.postForEntity("https://bizapi.jd.com/oauth2/refresh_token",params);
    }

    /**
     * 使用UserName(商家编码)、PassWord登录获取token信息
     *
     * @param userName
     * @param passWord
     * @return
     */
    public static String getJDTokenJSON(String userName, String passWord, String enterpriseid, String clientId, String secretId) {
        // Always targets the default platform host.
        return getJDTokenJSONWithPlatform(userName, passWord, clientId, secretId, EcPlatformEnum.ECPLATFORM_JD.getVal());
    }

    /**
     *  获取token
     * @param userName  账号
     * @param passWord  密码
     * @param clientId  集成参数id
     * @param secretId 集成参数加密
     * @param platform  平台（常规京东、普通京东商城）
     * @return
     */
    private static String getJDTokenJSONWithPlatform(String userName, String passWord, String clientId, String secretId, String platform) {
        // The password is sent as its MD5 hash, and that same hash is part of the signature.
        String pswd = JDMD5Util.getMD5Str(passWord);
        String grant_type = "access_token";
        String nowStr = EcDateUtil.getFormatCurrentTime();
        // Signed text is secret, timestamp, client id, user name, hashed password, grant type,
        // then secret again; its MD5 in upper case is sent as "sign", so the timestamp sent must
        // equal the one signed.
        String tempSign = secretId + nowStr + clientId + userName + pswd + grant_type + secretId;
        String sign = JDMD5Util.getMD5Str(tempSign).toUpperCase();
        Map<String, String> params = new HashMap<>(6);
        params.put("grant_type", grant_type);
        params.put("client_id", clientId);
        params.put("timestamp", nowStr);
        params.put("username", userName);
        params.put("password", pswd);
        params.put("sign", sign);
        String apiServiceUrl = "https://bizapi.jd.com";
        // Only the JDPRO platform value switches to the other host; any other value keeps the
        // default host.
        if(EcPlatformEnum.ECPLATFORM_JDPRO.getVal().equals(platform)){
            // 普通京东商城
            apiServiceUrl = "https://api-iop.jd.com";
        }
        String json = HttpClientUtil.postForEntity(apiServiceUrl + "/oauth2/access_token",params);
        return json;
    }

    /**
     * Looks the key up at the top level first, then inside "result". For "success", a top-level
     * boolean true comes back as the string "true", which callers compare with "false".
     */
    private static String getJSONObjectByKey(String json, String key) {
        JSONObject node = JSONObject.fromObject(json);
        if(!StringUtils.isEmpty(node.optString(key))){
            return node.optString(key);
        }
        JSONObject rs = node.getJSONObject("result");
        return rs.getString(key);
    }

    //根据租户ID获取下面所有注册的组织
    public static List<Long> getRegisterCompanyOrgList(String enterpriseID){
        return OrgUtil.getRegisterCompanyOrgList(enterpriseID);
    }
    /**
     * 根据商家编码获取clientId, secret
     * @param enterpriseid 商家编码
     * @return
     */
    public static Map<String, String> getClient(String enterpriseid) {
        return getClient(enterpriseid, EcPlatformEnum.ECPLATFORM_JD.getVal());
    }


    /**
     * 根据商家编码获取clientId, secret
     * @param enterpriseid 商家编码
     * @param platform	平台
     * @return
     */
    private static Map<String, String> getClient(String enterpriseid, String platform) {
        // A null enterprise id or the default id gets blank credentials without a query; otherwise
        // the tenant's row for the platform must exist, or a business exception is thrown.
        Map<String, String> map = new HashMap<>();
        //获取clientid,secreat
        if (enterpriseid!=null && !enterpriseid.equals(kingdeeTokenID)) {
            QFilter tenantFilter = new QFilter("tenantid", "=", enterpriseid);
            QFilter platformFilter = new QFilter("platform", "=", platform);
            String selectFields = "client_id,client_secret";
            DynamicObject dynamicObject = QueryServiceHelper.queryOne("pmm_ecadmit", selectFields, new QFilter[]{tenantFilter.and(platformFilter)});
            if (dynamicObject == null) {
                throw new KDBizException(JDAPIErrorCode.GET_JDTOKEN_FAILED, ResManager.loadKDString("jdclientid为空","JDAccessTokenUtil_0","scm-common",new Object[0]));
            }
            map.put("client_secret", dynamicObject.getString("client_secret"));
            map.put("client_id", dynamicObject.getString("client_id"));
        } else {
            map.put("client_secret", "");
            map.put("client_id", "");
        }
        return map;
    }


    /**
     * 根据上下文获取指定ACCESS_TOKEN
     * @param orgId
     * @return
     */
    public static String getJDAccessTokenWithCompany(String orgId) {
        // Returns an empty string when token retrieval throws a KDException, which includes
        // KDBizException; the failure is only logged.
        String token ="";
        String enterpriseId = RequestContext.getOrCreate().getTenantId();
        try {
            if(StringUtils.isNotBlank(orgId)) {
                token = getAccessTokenByOrgID(orgId, enterpriseId);
            } else {
                // 组织为空的时候，重新生成orgid,防止继续用空组织调接口
                Long adminOrgId = RequestContext.getOrCreate().getOrgId();
                String companyOrgId = OrgUtil.getCompanyOrgByAdminOrg(adminOrgId);
                token = getAccessTokenByOrgID(companyOrgId, enterpriseId);
            }
            log.info("租户ID:"+enterpriseId+";财务组织:"+orgId);
        } catch (KDException e) {
            log.error("@@@kd.scm.common.ecapi.jd.JDAccessTokenUtil.getJDAccessTokenWithCompany 获取Token失败，传入组织："+orgId);
        }
        return token;
    }

    /**
     * 根据上下文获取默认ACCESS_TOKEN
     * @return
     */
    public static String getAccessToken() {
        // Resolves through the tenant's first registered org when there is one, otherwise through
        // the default token.
        String enterpriseId = RequestContext.getOrCreate().getTenantId();
        return getAccessTokenByKD(enterpriseId);
    }

    // 清除授权token 缓存
    public static synchronized void clearCache(){
        // Clears this token map together with the HTTP client's own cache, so the next request for
        // any org reloads from the database.
        AuthTokenMap.clear();
        // 清除请求token 缓存
        HttpClientUtil.clearCache();
    }

    /**
     * 加载商城获取指定的token，支持普通商城
     * @param companyOrgID 财务组织id
     * @return
     */
    public static String getValidToken(String companyOrgID){
        log.info("getValidToken.companyOrgID:"+companyOrgID);
        // Defaults to the standard platform value.
        return getValidToken(companyOrgID,EcPlatformEnum.ECPLATFORM_JD.getVal());//默认京东商城方式
    }

    public static synchronized String getValidToken(String companyOrgID, String platform){
        log.info("getValidToken.companyOrgID:"+companyOrgID);
        String token="";
        // Counts distinct entry ids over all rows matching the platform and openstatus equal to
        // "2"; a token is produced only when that count is above one, otherwise an empty string is
        // returned.
        int count = 0;
        String cacheKey = RequestContext.get().getTenantId() + companyOrgID;
        QFilter platformFilter = new QFilter("platform", "=", platform).and(new QFilter("openstatus", "=", "2"));
        String selectFields="entryentity.id";
        try(DataSet ds= QueryServiceHelper.queryDataSet("getValidToken","pmm_ecadmit",selectFields, new QFilter[]{platformFilter},null)){
            count = ds.count("entryentity.id",true);
        }
        if(count>1){
            JDAuthorizationToken tokenInfo = AuthTokenMap.get(cacheKey);
            if (tokenInfo==null) {
                tokenInfo = getValidTokenInfo(companyOrgID, platform);
                // An org with no usable row returns an empty string, and nothing is cached, so
                // later calls query again.
                if (StringUtils.isBlank(tokenInfo.getCompanyID())||StringUtils.isBlank(tokenInfo.getEnterpriseID()))return token;
                //设置org到map
                getAccessTokenByRefreshToken(tokenInfo, platform);
                AuthTokenMap.put(cacheKey, tokenInfo);
            }

            // Same expiry rule as updateTokenInfo: an undated or past refresh token evicts the
            // entry and throws.
            if (tokenInfo.getRefresh_token_timeout() ==null ||isTokenOutOfDate(tokenInfo)){
                AuthTokenMap.remove(RequestContext.get().getTenantId() + companyOrgID);
                throw new KDBizException(JDAPIErrorCode.JD_REFRESHTOKEN_EXPIRE, tokenInfo.getCompanyName());
            } else {
                // Renewal here passes the given platform, so JDPRO entries refresh against their
                // own host.
                if (isAccessTokenOutOfDate(tokenInfo)) {
                    getAccessTokenByRefreshToken(tokenInfo, platform);
                    AuthTokenMap.put(RequestContext.get().getTenantId() + companyOrgID, tokenInfo);
                }
            }
            token= tokenInfo.getAccess_token();
        }
        return token;
    }

    /**
     *	根据刷新token获取访问token
     * @param tokenInfo
     * @param platform  平台
     * @return
     */
    private static String getAccessTokenByRefreshToken(JDAuthorizationToken tokenInfo, String platform) {
        // A blank response or a "success" value of "false" triggers a full login that replaces the
        // whole token; otherwise only the access token and its one-day expiry change and the
        // stored refresh token stays.
        String json = getAccessTokenJson(tokenInfo.getRefresh_token(), tokenInfo.getEnterpriseID(), platform);
        if (StringUtils.isBlank(json) || StringUtils.equals(getJSONObjectByKey(json, "success"), "false")) {
            //重新获取token
            setInfoByAccessToken(tokenInfo, platform);
            return tokenInfo.getAccess_token();
        } else {
            String accessToken = getJSONObjectByKey(json, "access_token");
            tokenInfo.setAccess_token(accessToken);
            Calendar calendar = Calendar.getInstance();
            // A successful refresh always sets the access token to expire one day from now.
            calendar.add(Calendar.DATE, 1);
            tokenInfo.setAccess_token_timeout(calendar.getTime());
            return accessToken;
        }
    }

    /**
     * 根据刷新token获取token
     * @param refreshToken
     * @param enterpriseid 商家编码
     * @param platform	 平台
     * @return
     */
    private static String getAccessTokenJson(String refreshToken, String enterpriseid,String platform) {
        // Client id and secret come from the tenant's row for this platform, or are blank for the
        // default id.
        Map<String, String> jdMap = getClient(enterpriseid, platform);

        Map<String, String> params = new HashMap<>(3);
        params.put("refresh_token", refreshToken);
        params.put("client_id", jdMap.get("client_id"));
        params.put("client_secret", jdMap.get("client_secret"));
        String apiServiceUrl = "https://bizapi.jd.com";
        // The JDPRO platform uses the alternate host, matching the login request's host choice.
        if(EcPlatformEnum.ECPLATFORM_JDPRO.getVal().equals(platform)){
            apiServiceUrl = "https://api-iop.jd.com";
        }
        String json = HttpClientUtil.postForEntity(apiServiceUrl + "/oauth2/refresh_token",params);
        return json;//直接返回json
    }

}
