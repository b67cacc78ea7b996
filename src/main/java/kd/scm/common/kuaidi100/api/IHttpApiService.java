package kd.scm.common.kuaidi100.api;

import java.util.Map;

/**
 * 物流查询接口服务
 */
public interface IHttpApiService {

    /**
     * 调用接口
     * @param map 请求参数（com 快递公司编码，num 快递单号）
     * @return 解析后的响应结果
     */
    Map<String, Object> executeApi(Map<String, Object> map);
}
