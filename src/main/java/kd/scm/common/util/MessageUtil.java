/*
 * Sends notifications to users through the platform's message services: Yzj chat messages,
 * message-center notices, SMS and email. It also builds localized Yzj text for three bill types.
 * Most send methods act only when ApiConfigUtil.hasOldMsgConfig() is true and otherwise return
 * silently; sendSmsNoConfig and sendEmailNoConfig skip that check and route through the message
 * center with a notify type. buildYzjMessage gets supplier or organization names from
 * getDisplayName, which falls back to database lookups kept in two static synchronized maps shared
 * by all callers until release() clears them. Several methods take the sender id and name from the
 * current RequestContext, so those methods need a request context on the calling thread.
 */
package kd.scm.common.util;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.BizLog;
import kd.bos.message.api.EmailInfo;
import kd.bos.message.api.ShortMessageInfo;
import kd.bos.message.api.YzjMessageInfo;
import kd.bos.servicehelper.message.MessageServiceHelper;
import kd.bos.servicehelper.workflow.MessageCenterServiceHelper;
import kd.bos.workflow.engine.msg.info.MessageInfo;
import kd.scm.common.ORMUtil;

public class MessageUtil {

	/**
	 * Private constructor: the class holds only static members and is not instantiated.
	 */
	private MessageUtil() {

	}

	/**
	 * Wraps one user id in a one-element list and delegates to the list overload. A null id raises
	 * KDBizException before anything is sent, and a non-numeric id makes Long.valueOf throw
	 * NumberFormatException.
	 */
	@Deprecated
	public static void sendYzjMessage(String message, String userId) {

		List<Long> userList = new ArrayList<>();
		if (null == userId) {
			throw new KDBizException(ResManager.loadKDString("用户ID为空", "MessageUtil_0", "scm-common", new Object[0]));
		} else {
			userList.add(Long.valueOf(userId));
		}

		sendYzjMessage(message, userList);

	}

	/**
	 * Sends one Yzj message to the listed users only when the old message configuration exists;
	 * otherwise it returns without validating or sending anything.
	 */
	@Deprecated
	public static void sendYzjMessage(String message, List<Long> userList) {

		if (ApiConfigUtil.hasOldMsgConfig()) {
			YzjMessageInfo yzjMsg = new YzjMessageInfo();
			yzjMsg.setPubAcctCode("YOUR_PUB_ACCT_CODE");
			yzjMsg.setPubAccKey("YOUR_PUB_ACCT_KEY");
			List<Long> receiverList = new ArrayList<>();
			// A null list raises KDBizException. Otherwise the ids are copied into receiverList,
			// so later changes to the caller's list do not reach the message object.
			if (null == userList) {
				throw new KDBizException(
						ResManager.loadKDString("用户ID为空", "MessageUtil_0", "scm-common", new Object[0]));

			} else {
				receiverList.addAll(userList);
			}

			// A null message is replaced by a fixed localized default text, so a message is still
			// sent instead of failing.
			if (null == message) {
				yzjMsg.setContent(ResManager.loadKDString("这是一条没有灵魂的消息！", "MessageUtil_1", "scm-common", new Object[0]));
			} else {
				yzjMsg.setContent(message);
			}
			yzjMsg.setReceiverList(receiverList);
			// With toAllUser false, delivery is limited to receiverList.
			yzjMsg.setToAllUser(false);

			// 发送消息
			MessageServiceHelper.sendYzjMessage(yzjMsg);
		}

	}

	/**
	 * 组装云之家消息体
	 * 
	 * @param obj
	 * @param entityType
	 * @return
	 */
	public static String buildYzjMessage(DynamicObject obj, String entityType) {

		// Returns an empty string for any entity type other than the three handled below. Each
		// branch fills a localized MessageFormat pattern with the bill number and a supplier or
		// organization name; for example, a pur_order with org name A and billno PO-1 puts A into
		// {0} and PO-1 into {1}.
		StringBuilder yzjMessage = new StringBuilder();

		if ("scp_order".equals(entityType)) {
			String supName = MessageUtil.getDisplayName(obj, "supplier");
			yzjMessage.append(MessageFormat.format(
					ResManager.loadKDString("采购订单“{0}”，经供应商“{1}”确认通过，请注意处理。", "MessageUtil_2", "scm-common", new Object[0]),
					obj.getString("billno"), supName));
		} else if ("pur_order".equals(entityType)) {
			String orgName = MessageUtil.getDisplayName(obj, "org");
			yzjMessage.append(MessageFormat
					.format(ResManager.loadKDString("您已收到{0}的采购订单“{1}”，请您及时处理。", "MessageUtil_3", "scm-common", new Object[0]),
							orgName, obj.getString("billno")));
		} else if ("scp_saloutstock".equals(entityType)) {
			String supName = MessageUtil.getDisplayName(obj, "supplier");
			yzjMessage.append(MessageFormat.format(
					ResManager.loadKDString("销售发货单“{0}”，经供应商“{1}”审核通过，请注意处理。", "MessageUtil_4", "scm-common", new Object[0]),
					obj.getString("billno"), supName));
		}

		return yzjMessage.toString();
	}

	/**
	 * 获取单据属性名称
	 */
	public static String getDisplayName(DynamicObject obj, String proName) {
		// Resolves a reference property's display name. A loaded DynamicObject is read directly,
		// while a bare id value is looked up through the supplier or org caches. Only the property
		// names supplier and org get a lookup; any other name with a non-object value returns an
		// empty string, as does a null property.
		Object proObj = obj.get(proName);
		String proDisplayName = "";
		if (null != proObj && proObj instanceof DynamicObject) {

			DynamicObject proDynamicObject = (DynamicObject) proObj;
			// If reading name throws, the catch reloads the referenced record by its id through
			// the cache or the database and reads name from that record.
			try {
				proDisplayName = proDynamicObject.getString("name");
			} catch (Exception e) {
				if ("supplier".equals(proName)) {
					// The id is cast straight to Long, so the referenced object's id property must
					// hold a Long value.
					proDynamicObject = getSupplier((Long) proDynamicObject.get("id"));
				} else if ("org".equals(proName)) {
					proDynamicObject = getOrg((Long) proDynamicObject.get("id"));
				}

				// The lookup returns null when no row matches, and the name then stays empty.
				if (null != proDynamicObject) {
					proDisplayName = proDynamicObject.getString("name");
				}
			}

		} else if (null != proObj) {

			DynamicObject proDynamicObject = null;
			if ("supplier".equals(proName)) {
				// A non-object value is taken as the id in text form: 12345 or "12345" both become
				// 12345L. A non-numeric value throws NumberFormatException.
				proDynamicObject = getSupplier(Long.valueOf(proObj.toString()));
			} else if ("org".equals(proName)) {
				proDynamicObject = getOrg(Long.valueOf(proObj.toString()));
			}
			if (null != proDynamicObject) {
				proDisplayName = proDynamicObject.getString("name");
			}
		}

		return proDisplayName;
	}

	/** 缓存供应商 */
	private static Map<Long, DynamicObject> supplierMap = Collections.synchronizedMap(new HashMap<>());
	/** 缓存组织 */
	private static Map<Long, DynamicObject> orgMap = Collections.synchronizedMap(new HashMap<>());

	/**
	 * 获取供应商
	 */
	private static DynamicObject getSupplier(Long supId) {

		// Read-through cache. A miss queries bd_supplier for id and name and stores the result, so
		// later calls for the same id skip the query until release() runs. A null result is stored
		// too, but it reads as a miss, so the query repeats for ids that have no row.
		DynamicObject supplier = supplierMap.get(supId);
		if (null == supplier) {
			Map<String, Object> idMap = new HashMap<>(1);
			idMap.put("id", supId);
			supplier = ORMUtil.querySingleByPro("bd_supplier", "id,name", idMap);
			supplierMap.put(supId, supplier);
		}

		return supplier;
	}

	/**
	 * 获取组织
	 */
	private static DynamicObject getOrg(Long orgId) {

		// Same read-through caching as getSupplier, but against bos_org.
		DynamicObject org = orgMap.get(orgId);
		if (null == org) {
			Map<String, Object> idMap = new HashMap<>(1);
			idMap.put("id", orgId);
			org = ORMUtil.querySingleByPro("bos_org", "id,name", idMap);
			orgMap.put(orgId, org);
		}

		return org;
	}

	/**
	 * 释放
	 */
	public static void release() {

		// Clears both name caches so that later lookups read current names from the database;
		// otherwise entries stay for the life of the class.
		orgMap.clear();
		supplierMap.clear();
	}

	/*-
	 * 通过消息中心服务-发送消息
	 * 
	 */
	public static void sendMsgToMsgCenter() {
		// Sends a fixed message-center notice to the current user and to one fixed receiver id,
		// then logs the id the service returns. It acts only when the old configuration exists and
		// a request context is present.
		if (ApiConfigUtil.hasOldMsgConfig()) {
			MessageInfo messageInfo = new MessageInfo();
			List<Long> userIds = new ArrayList<>();
			// 支持集合人员
			userIds.add(Long.valueOf(RequestContext.get().getUserId()));
			// 消息中心消息类型
			messageInfo.setType("message");
			// 发送人名称
			messageInfo.setSenderName(ResManager.loadKDString("半人马座", "MessageUtil_5", "scm-common", new Object[0]));
			// 支持集合人员
			messageInfo.setUserIds(userIds);
			// 通知消息主题
			messageInfo.setTitle(ResManager.loadKDString("消息测试", "MessageUtil_6", "scm-common", new Object[0]));
			// 通知消息内容
			messageInfo.setContent(
					ResManager.loadKDString("客户确认了订单：00000002,请及时处理！", "MessageUtil_7", "scm-common", new Object[0]));
			// 发送时间
			messageInfo.setSendTime(new Date());
			String userId = RequestContext.get().getUserId();

			MessageInfo message = new MessageInfo();
			message.setType("message");
			message.setTitle("Message Message Message!!!");
			ArrayList<Long> receivers = new ArrayList<Long>();
			receivers.add(Long.valueOf(userId));
			receivers.add(Long.valueOf("25346500"));
			message.setUserIds(receivers);
			message.setSenderName("sender");
			message.setSenderId(Long.valueOf(userId));
			message.setSendTime(new Date(System.currentTimeMillis()));
			message.setEntityNumber("wf_tripreqbill_edit");
			message.setOperation("save");
			message.setBizDataId(Long.valueOf("477206338401754112"));

			message.setTag(ResManager.loadKDString("重要,必读", "MessageUtil_8", "scm-common", new Object[0]));
			message.setContentUrl(
					"http://localhost:8080/ierp/ierp/index.html?formId=wf_deadletterjob&pkId=531736201699273728");
			message.setContent(ResManager.loadKDString("通知消息", "MessageUtil_9", "scm-common", new Object[0]));

			// 发送关联单据消息到消息中心
			Long msgId = MessageCenterServiceHelper.sendMessage(message);

			BizLog.log(MessageFormat.format(
					ResManager.loadKDString("发送消息返回的消息ID：{0}", "MessageUtil_10", "scm-common", new Object[0]), msgId));
		}

	}

	/**
	 * 消息中心 信息服务API-发送消息
	 * 
	 * @param title
	 *            消息标题
	 * @param content
	 *            消息内容
	 * @param userIds
	 *            消息接收人id
	 */

	public static void sendMsg(String title, String content, List<Long> userIds) {

		// Sends a titled notice to the given users when the old configuration exists, then logs
		// the returned message id. userIds are passed as given, without removing duplicates.
		if (ApiConfigUtil.hasOldMsgConfig()) {
			MessageInfo messageInfo = new MessageInfo();
			messageInfo.setUserIds(userIds);
			// 通知消息主题
			messageInfo.setTitle(title);
			// 通知消息内容
			messageInfo.setContent(content);
			// 发送时间
			messageInfo.setSendTime(new Date());
			messageInfo.setType("message");
			// 发送消息到消息中心
			Long msgId = MessageCenterServiceHelper.sendMessage(messageInfo);
			BizLog.log(MessageFormat.format(
					ResManager.loadKDString("发送消息返回的消息ID：{0}", "MessageUtil_10", "scm-common", new Object[0]), msgId));
		}
	}

	/**
	 * 消息中心 信息服务API-发送消息
	 * 
	 * @param param
	 *            参数
	 * @param isUrl
	 *            是否拼接url
	 */
	public static void sendMessage(Map<String, Object> param, boolean isUrl) {

		// Reads the notice fields from param by fixed keys: receiveUserIds, pkId, entityNumber,
		// title, content, and the optional tplScene and urlParams. The casts are unchecked, so
		// each key must hold a List of Long, a Long or a String as used. receiveUserIds must be
		// present because filterRepeat iterates over it.
		if (ApiConfigUtil.hasOldMsgConfig()) {
			MessageInfo messageInfo = new MessageInfo();
			// 消息的业务类型：显示在图标与作者间的文字信息
			messageInfo.setType("message");
			messageInfo.setSenderId(Long.parseLong(RequestContext.get().getUserId()));
			messageInfo.setSenderName(RequestContext.get().getUserName());
			// 过滤重复用户
			List<Long> receiveUserIds = filterRepeat((List<Long>) param.get("receiveUserIds"));
			messageInfo.setUserIds(receiveUserIds);
			messageInfo.setBizDataId((Long) param.get("pkId"));
			messageInfo.setEntityNumber((String) param.get("entityNumber"));
			messageInfo.setTitle((String) param.get("title"));
			messageInfo.setContent((String) param.get("content"));

			Object tplScene = param.get("tplScene");
			if (null != tplScene) {
				messageInfo.setTplScene((String) tplScene);
			}
			// 跳转URL
			List<String> urlParams = (List<String>) param.get("urlParams");
			// Builds the jump URL from the client URL plus each named parameter's value from the
			// same map. For example, urlParams [formId, pkId] with formId=f1 and pkId=7 gives
			// clientUrl?formId=f1&pkId=7, and a key missing from param appends the text null.
			if (isUrl && urlParams != null && urlParams.size() > 0) {
				String url = RequestContext.get().getClientUrl();
				// A null client URL becomes empty, leaving only the query string.
				if (url == null) {
					url = "";
				}
				StringBuilder contentUrl = new StringBuilder(url);
				int urlParamIndex = 0;
				for (String urlParam : urlParams) {
					if (urlParamIndex == 0) {
						contentUrl.append('?').append(urlParam).append('=').append(param.get(urlParam));
					} else {
						contentUrl.append('&').append(urlParam).append('=').append(param.get(urlParam));
					}
					urlParamIndex++;
				}
				messageInfo.setContentUrl(contentUrl.toString());
			}

			MessageCenterServiceHelper.sendMessage(messageInfo);

		}
	}

	public static void sendSms(List<String> phones, String content) {

		// Sends one SMS with the same content to every listed phone, only when the old message
		// configuration exists.
		if (ApiConfigUtil.hasOldMsgConfig()) {
			ShortMessageInfo shortMessageInfo = new ShortMessageInfo();
			shortMessageInfo.setMessage(content);
			shortMessageInfo.setPhone(phones);
			MessageServiceHelper.sendShortMessage(shortMessageInfo);
		}
	}

	public static void sendEmail(List<String> recEmails, String content, String title) {

		// Sends one email with this title and content to all listed receivers, only when the old
		// message configuration exists.
		if (ApiConfigUtil.hasOldMsgConfig()) {
			EmailInfo emailInfo = new EmailInfo();
			emailInfo.setContent(content);
			emailInfo.setTitle(title);
			emailInfo.setReceiver(recEmails);
			// 调用接口发送邮件
			MessageServiceHelper.sendEmail(emailInfo);
		}
	}

	/**
	 * Keeps the first occurrence of each id in original order, so [3, 1, 3, 2, 1] becomes [3, 1,
	 * 2]. contains scans the new list on each step, so the cost grows quadratically, and a null
	 * list throws NullPointerException.
	 */
	public static List<Long> filterRepeat(List<Long> list) {

		List<Long> newList = new ArrayList<>();
		for (Long id : list) {
			if (!newList.contains(id)) {
				newList.add(id);
			}
		}

		return newList;
	}

	/**
	 * 
	 * 发送短信
	 * 
	 * @param entityNumber
	 * @param phones
	 * @param content
	 * @param url
	 */
	public static void sendSmsNoConfig(String entityNumber, List<String> phones, String content, String url) {

		// Unlike sendSms, this path ignores the old configuration and sends through the message
		// center. Phones go in the params map under the key phone, the notify type is sms, and url
		// becomes the mobile content URL.
		MessageInfo messageInfo = new MessageInfo();
		messageInfo.setType("message");
		messageInfo.setSenderId(Long.parseLong(RequestContext.get().getUserId()));
		messageInfo.setSenderName(RequestContext.get().getUserName());
		messageInfo.setContent(content);
		messageInfo.setMobContentUrl(url);
		messageInfo.setEntityNumber(entityNumber);
		Map<String, Object> param = new HashMap<>(8);
		param.put("phone", phones);
		param.put("bizDescprtion", "bizUseOldImpl");
		messageInfo.setParams(param);
		messageInfo.setNotifyType("sms");
		MessageCenterServiceHelper.sendMessage(messageInfo);
	}

	public static void sendEmailNoConfig(String entityNumber, List<String> recEmails, String content, String title,
			String url) {

		// Same shape as sendSmsNoConfig, but the receivers go under the key email, a title is set,
		// and the notify type is email.
		MessageInfo messageInfo = new MessageInfo();
		messageInfo.setType("message");
		messageInfo.setSenderId(Long.parseLong(RequestContext.get().getUserId()));
		messageInfo.setSenderName(RequestContext.get().getUserName());
		messageInfo.setTitle(title);
		messageInfo.setContent(content);
		messageInfo.setMobContentUrl(url);
		messageInfo.setEntityNumber(entityNumber);
		Map<String, Object> param = new HashMap<>(8);
		param.put("email", recEmails);
		param.put("bizDescprtion", "bizUseOldImpl");
		messageInfo.setParams(param);
		messageInfo.setNotifyType("email");
		MessageCenterServiceHelper.sendMessage(messageInfo);
	}
}
