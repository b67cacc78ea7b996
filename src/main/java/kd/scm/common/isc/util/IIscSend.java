package kd.scm.common.isc.util;

import java.util.Map;

/**
 * 集成云发送接口：把数据交给集成云，返回其应答的 JSON 串
 */
public interface IIscSend {

    /**
     * @param map 传输的数据
     * @param method 方法
     * @param obj 集成云连接配置(参数 iscblink)
     */
    String doExec(Map<String, Object> map, String method, Object obj);

    String doExec(Map<String, Object> map, String method, String facade, Object obj);

    String doExec(Map<String, Object> map, String method, String facade, String paramMapKey, Object obj);
}
