/*
 * Sends a logistics tracking query to a remote HTTP service and returns the parsed JSON reply as a
 * map. The caller's map gets empty "from" and "to" entries and is serialized to JSON. It then
 * fails fast unless an account is configured, and builds an MD5 sign from that JSON plus the
 * stored password and user. It posts the three form fields "sign", "customer" and "param", then
 * turns the response body into a map. A failure at any stage (encoding, transport, non-200 status,
 * JSON parsing) is rethrown as a KDException with a localized message from the scm-common
 * resources.
 */
package kd.scm.common.kuaidi100.impl;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.scm.common.kuaidi100.api.IHttpApiService;
import kd.scm.common.kuaidi100.util.KuaidiUtil;
import kd.scm.common.util.ExceptionUtil;
import kd.scm.common.util.JacksonJsonUtil;
import kd.scm.common.util.MD5Util;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public final class kuaidiQueryHelper implements IHttpApiService {

    private static Log log = LogFactory.getLog(kuaidiQueryHelper.class);

    /**
     * 请求url
     */
    private static final String URL = "http://poll.kuaidi100.com/poll/query.do";

    @Override
    public Map<String, Object> executeApi(Map<String, Object> map) {

        // Runs before the account check, so the caller's map already holds the added "from" and
        // "to" keys even when the call later throws.
        String param = this.addFromTo(map);

        // Stops before any network work when no account is configured, so the user and password
        // fields below are read only after this check passes.
        if (!KuaidiUtil.IsExistAccount()) {
            throw new KDException(new ErrorCode("exception", ResManager
                    .loadKDString("需要配置快递100账号才能查询物流，请联系管理员配置。",
                            "kuaidiQueryHelper_5", "scm-common",
                            new Object[0])), new Object[0]);
        }
        DynamicObject kuaidiObj = KuaidiUtil.getKuaidi100Info();
        String customer = kuaidiObj.getString("user");
        String password = kuaidiObj.getString("newpwd");

        // The sign covers the exact JSON string that is later sent as "param", concatenated as
        // param, then password, then customer; changing the JSON after this line would make the
        // sent param and the sign disagree.
        String sign = MD5Util.encode(param + password + customer);

        // 请求参数
        Map<String, String> paramMap = new HashMap<String, String>();
        // 响应结果
        HashMap<String, Object> resultMap = new HashMap<String, Object>();

        // 组装请求参数
        paramMap.put("sign", sign);
        paramMap.put("customer", customer);
        paramMap.put("param", param);

        // 响应Body
        String respBody = null;
        // 构建httppost
        HttpPost method = new HttpPost(URL);
        // useSystemProperties lets JVM system properties such as proxy settings shape the client;
        // 5000 ms is the wait for a pooled connection and 500000 ms is the connect timeout, while
        // the socket read timeout stays at the RequestConfig default.
        HttpClient httpClient = HttpClientBuilder.create().useSystemProperties()
                .setDefaultRequestConfig(
                        RequestConfig.custom().setConnectionRequestTimeout(5000)
                                .setConnectTimeout(500000).build())
                .build();

        HttpResponse response = null;

        try {
            method.setEntity(toEntity(paramMap));
        } catch (UnsupportedEncodingException e) {
            throw new KDException(new ErrorCode("exception", ResManager
                    .loadKDString("请求参数错误，访问被拒绝！", "kuaidiQueryHelper_0", "scm-common",
                            new Object[0])), new Object[] {e.getLocalizedMessage()});
        }

        // The body is read completely inside this block because the finally clause releases the
        // connection, after which the entity stream can no longer be consumed.
        try {
            //发送请求并获取响应
            response = httpClient.execute(method);
            // 获取响应实体
            HttpEntity entity = response.getEntity();
            //响应Body
            respBody = EntityUtils.toString(entity, "UTF-8");

        } catch (ClientProtocolException e) {
            // ClientProtocolException is a subclass of IOException, so it has to be caught before
            // the IOException clause. ParseException here is the HttpCore one raised by
            // EntityUtils while reading the entity.
            log.info(ExceptionUtil.getStackTrace(e));
            throw new KDException(new ErrorCode("exception", ResManager
                    .loadKDString("请求协议不合法，请求被拒绝。",
                            "kuaidiQueryHelper_1", "scm-common",
                            new Object[0])), new Object[] {e.getLocalizedMessage()});
        } catch (ParseException e) {
            log.info(ExceptionUtil.getStackTrace(e));
            throw new KDException(new ErrorCode("exception", ResManager
                    .loadKDString("数据转换失败", "kuaidiQueryHelper_2", "scm-common",
                            new Object[0])), new Object[] {e.getLocalizedMessage()});
        } catch (IOException e) {
            log.info(ExceptionUtil.getStackTrace(e));
            throw new KDException(new ErrorCode("exception", ResManager
                    .loadKDString("数据转换失败", "kuaidiQueryHelper_2", "scm-common",
                            new Object[0])), new Object[] {e.getLocalizedMessage()});
        } finally {
            method.releaseConnection();
        }
        // 获取响应状态码
        int statusCode = response.getStatusLine().getStatusCode();
        // Reaching this point means execute returned, so response is non-null; any status other
        // than 200 discards the body and passes the status code as the message argument.
        if (statusCode != 200) {
            throw new KDException(new ErrorCode("200", ResManager
                    .loadKDString("物流查询接口暂时不可用，请稍等再试。", "kuaidiQueryHelper_3", "scm-common",
                            new Object[0])), new Object[] {statusCode});
        } else {
            //将返回的json字符串转换成map集合
            try {
                // JsonParseException and JsonMappingException both extend IOException, so they
                // precede it. All three clauses raise the same message key "kuaidiQueryHelper_4".
                resultMap.putAll(JacksonJsonUtil.fromJSON(respBody, HashMap.class));
            } catch (JsonParseException e) {
                throw new KDException(new ErrorCode("exception", ResManager
                        .loadKDString("数据解析失败", "kuaidiQueryHelper_4", "scm-common",
                                new Object[0])), new Object[] {e.getLocalizedMessage()});
            } catch (JsonMappingException e) {
                throw new KDException(new ErrorCode("exception", ResManager
                        .loadKDString("数据解析失败", "kuaidiQueryHelper_4", "scm-common",
                                new Object[0])), new Object[] {e.getLocalizedMessage()});
            } catch (IOException e) {
                throw new KDException(new ErrorCode("exception", ResManager
                        .loadKDString("数据解析失败", "kuaidiQueryHelper_4", "scm-common",
                                new Object[0])), new Object[] {e.getLocalizedMessage()});
            }
        }
        log.info(this.getClass().getName() + resultMap);
        // 返回解析后的响应结果
        return resultMap;
    }

    /**
     * Overwrites any existing "from" and "to" values with empty strings and returns the JSON of
     * the whole map, e.g. {num=123} becomes an object with num, from and to.
     */
    protected String addFromTo(Map<String, Object> map) {
        map.put("from", "");
        map.put("to", "");
        return JacksonJsonUtil.toJSON(map);
    }

    /**
     * 把参数放到post中
     */
    private static UrlEncodedFormEntity toEntity(Map<String, String> paramMap)
            throws UnsupportedEncodingException {
        // A null map yields an empty form body; otherwise each entry becomes one name=value pair,
        // URL-encoded as UTF-8.
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        if (paramMap != null) {
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                parameters.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        return new UrlEncodedFormEntity(parameters, "UTF-8");
    }

}
