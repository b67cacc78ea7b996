/*
 * Sends integration requests to the isc application's IscExecuteService.execute through the
 * platform dispatch service and returns the reply serialized as JSON. The two shorter doExec
 * overloads pass null for facade, and for paramMapKey, to the full overload. That overload puts
 * the data, method, facade, key, link object and the subclass's system type into one request map.
 */
package kd.scm.common.isc.util;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import kd.bos.servicehelper.DispatchServiceHelper;

/**
 * 经平台服务调用把请求交给集成云；子类给出对接的系统类型
 */
public abstract class AbstractIerpIscSend implements IIscSend {

    private final String system;

    protected AbstractIerpIscSend(String system) {
        this.system = system;
    }

    @Override
    public String doExec(Map<String, Object> map, String method, Object obj) {
        return doExec(map, method, null, null, obj);
    }

    @Override
    public String doExec(Map<String, Object> map, String method, String facade, Object obj) {
        return doExec(map, method, facade, null, obj);
    }

    @Override
    public String doExec(Map<String, Object> map, String method, String facade, String paramMapKey, Object obj) {
        Map<String, Object> request = new HashMap<>();
        request.put("system", system);
        request.put("data", map);
        request.put("method", method);
        request.put("facade", facade);
        request.put("paramMapKey", paramMapKey);
        request.put("link", obj);
        Object reply = DispatchServiceHelper.invokeBizService("isc", "iscb", "IscExecuteService", "execute", request);
        // A null reply is serialized as the text null.
        return JSON.toJSONString(reply);
    }
}
