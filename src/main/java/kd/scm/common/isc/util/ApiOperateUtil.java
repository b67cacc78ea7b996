/*
 * Routes integration-cloud data transfers to a sender chosen by the configured target system. Each
 * doExec variant reads the "iscblink" parameter of the purchase app. When that parameter is
 * missing, it logs the problem and returns a JSON array holding one map with an "error" message.
 * Otherwise it reads "database_type", asks IscSendFactory for a matching IIscSend and returns that
 * sender's string result. The variants differ only in which extra arguments they pass on. The
 * protected log helpers record request and response data when logging is enabled, keeping the
 * input log record per thread.
 */
package kd.scm.common.isc.util;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.scm.common.constant.PurMetaDataConstant;
import kd.scm.common.eip.config.EipConfigration;
import kd.scm.common.util.DataTransterLogUtil;
import kd.scm.common.util.ParamUtil;

public class ApiOperateUtil {

    /**
     * Per-thread holder for the log record created by logInputData, so concurrent requests do not
     * share one record.
     */
    private static ThreadLocal<DynamicObject> logInfo = new ThreadLocal<>();

    /**
     * 	数据传输执行方法
     */
    public static String doExec(Map<String, Object> map,String facade,String method){
        //获取集成云配置信息
        Object obj = ParamUtil.getParamObj(PurMetaDataConstant.PUR_APPID, "iscblink");
        if(null == obj){
            DataTransterLogUtil.logInputData(EipConfigration.getAPICONFIGID(), method, method, ResManager.loadKDString("请配置集成云系统参数。","ApiOperateUtil_0","scm-common"));
            List<Object> msgList = new ArrayList<>();
            Map<String,String> errMap = new HashMap<>();
            errMap.put("error", ResManager.loadKDString("请配置集成云系统参数。","ApiOperateUtil_0","scm-common"));
            msgList.add(errMap);
            // The failure reply has the shape [{"error": message}] and is the same string type the
            // sender path returns.
            return JSON.toJSONString(msgList);
        }
        // The parameter is treated as a map; String.valueOf turns a missing key into the text
        // "null" rather than a null reference.
        String type = String.valueOf(((Map)obj).get("database_type"));
        IscSendFactory factory = new IscSendFactory();
        IIscSend iscSend = factory.getIscSend(type);

        return iscSend.doExec(map, method, obj);
    }

    /**
     * 数据传输下同步云平台方法
     */
    public static String doExecEx(Map<String, Object> map,String facade,String method){
        //获取集成云配置信息
        Object obj = ParamUtil.getParamObj(PurMetaDataConstant.PUR_APPID, "iscblink");
        if(null == obj){
            DataTransterLogUtil.logInputData(EipConfigration.getAPICONFIGID(), method, method, ResManager.loadKDString("请配置集成云系统参数。","ApiOperateUtil_0","scm-common"));
            List<Object> msgList = new ArrayList<>();
            Map<String,String> errMap = new HashMap<>();
            errMap.put("error", ResManager.loadKDString("请配置集成云系统参数。","ApiOperateUtil_0","scm-common"));
            msgList.add(errMap);
            return JSON.toJSONString(msgList);
        }
        String type = String.valueOf(((Map)obj).get("database_type"));
        IscSendFactory factory = new IscSendFactory();
        IIscSend iscSend = factory.getIscSend(type);

        // Unlike doExec, this overload also passes the facade argument on to the sender.
        return iscSend.doExec(map, method,facade,obj);
    }

    /**
     * 数据传输下同步云平台方法
     */
    public static String doExecEx(Map<String, Object> map,String facade,String method,String paramMapKey){
        //获取集成云配置信息
        Object obj = ParamUtil.getParamObj(PurMetaDataConstant.PUR_APPID, "iscblink");
        if(null == obj){
            DataTransterLogUtil.logInputData(EipConfigration.getAPICONFIGID(), method, method, ResManager.loadKDString("请配置集成云系统参数。","ApiOperateUtil_0","scm-common"));
            List<Object> msgList = new ArrayList<>();
            Map<String,String> errMap = new HashMap<>();
            errMap.put("error", ResManager.loadKDString("请配置集成云系统参数。","ApiOperateUtil_0","scm-common"));
            msgList.add(errMap);
            return JSON.toJSONString(msgList);
        }
        String type = String.valueOf(((Map)obj).get("database_type"));
        IscSendFactory factory = new IscSendFactory();
        IIscSend iscSend = factory.getIscSend(type);

        // paramMapKey is passed on as given, after the facade, for the sender to use.
        return iscSend.doExec(map, method,facade,paramMapKey,obj);
    }



    /**
     * 记录出入参日志
     */
    protected DynamicObject logInputData(String data) {
        DynamicObject log = null;
        // Configuration is loaded here before the logging flag is read; logOutputData reads the
        // flag without reloading it.
        EipConfigration.initConfig();
        if (EipConfigration.isISLOG()) {
            log = DataTransterLogUtil.logInputData(EipConfigration.getAPICONFIGID(), "", "", data);
            logInfo.set(log);
        }
        return log;
    }

    /**
     * 记录出入参
     */
    protected void logOutputData(DynamicObject logInfo, String data) {
        if (EipConfigration.isISLOG()) {
            DataTransterLogUtil.logOutputData(logInfo, data);
        }
    }
}
