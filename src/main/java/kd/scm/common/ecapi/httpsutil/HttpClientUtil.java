/*
 * Posts URL-encoded forms over one shared Apache HttpClient and returns the response body as UTF-8
 * text. postForEntity turns the map into form pairs, gets the client from getClient and sends the
 * request. On an I/O failure it logs the stack trace and throws a business exception. The client
 * is static state, built on first use with system properties, a 10 s connect timeout and a 30 s
 * socket timeout. clearCache closes it and sets it to null so the next call builds a new one; both
 * methods synchronize on the class, so building and closing never interleave.
 */
package kd.scm.common.ecapi.httpsutil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.scm.common.jd.errorcode.JDAPIErrorCode;
import kd.scm.common.util.ExceptionUtil;

import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 电商接口 https 请求工具类
 */
public class HttpClientUtil {
    private static Log log = LogFactory.getLog(HttpClientUtil.class);

    //缓存的请求客户端（连接池）
    private static CloseableHttpClient httpClient;

    /**
     * 以表单方式 POST 参数，返回响应 Body
     * @param url 请求地址
     * @param params 表单参数
     * @return 响应 Body（UTF-8）
     */
    public static String postForEntity(String url, Map<String, String> params) {
        List<NameValuePair> parameters = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            parameters.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        HttpPost method = new HttpPost(url);
        method.setEntity(new UrlEncodedFormEntity(parameters, StandardCharsets.UTF_8));
        // Try-with-resources closes the response after the body has been read into a string, which
        // hands its connection back to the client.
        try (CloseableHttpResponse response = getClient().execute(method)) {
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (IOException e) {
            log.info(ExceptionUtil.getStackTrace(e));
            throw new KDBizException(JDAPIErrorCode.INVOKE_JD_FAILED);
        }
    }

    private static synchronized CloseableHttpClient getClient() {
        if (httpClient == null) {
            httpClient = HttpClientBuilder.create().useSystemProperties()
                    .setDefaultRequestConfig(RequestConfig.custom().setConnectTimeout(10000)
                            .setSocketTimeout(30000).build())
                    .build();
        }
        return httpClient;
    }

    // 清除缓存的请求客户端，下次请求重新建立连接
    public static synchronized void clearCache() {
        if (httpClient != null) {
            try {
                httpClient.close();
            } catch (IOException e) {
                log.info(ExceptionUtil.getStackTrace(e));
            }
            // Set to null even when close throws, so the next getClient always builds a new
            // client.
            httpClient = null;
        }
    }
}
