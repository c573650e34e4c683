/*
 * Shared base for friend-circle requests, each sent as a service_message call.
 * onRequestParamsAppend lays out a fixed eight-argument envelope: the service name, a -1 service
 * guid, a hash of the role guid, the role guid as bytes, an empty md5, a hash of the subclass's
 * method name as index, the subclass's packed body, and a reliable flag. Subclasses supply only
 * the method name, the body and the read or write service.
 */
package com.netease.gameforums.lib.im.entity.request.circle;

import util.MapDataUtil;
import app.friendcircle.parser.ProcessedGuidCache;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.im.IMessage;

import java.util.List;

public abstract class BaseCircleRequest implements IMessage {
	protected static final String SERVICE_READ = "DomWeiboReadService";
	protected static final String SERVICE_WRITE = "DomWeiboWriteService";

	/**
	 * -1 means no paging. setPage(0) marks a first-page load, which preSend uses to clear the
	 * processed-guid cache for this message type.
	 */
	protected int page = -1;
	/**
	 * Captured once at construction, so a request built before a role switch keeps the old role's
	 * guid.
	 */
	protected final String guid = RoleManager.INSTANCE.getCurRoleGuid();
	@Override
	public String onGetRequestMethod() {
		return "service_message";
	}

	@Override
	public String getGroup() {
		return IMMessageType.CIRCLE.toString();
	}

	protected abstract String onGetMethod();
	protected abstract byte[] onRequestDataAppend();

	/**
	 此消息是朋友圈消息
	 entity_id: 请求玩家的 guid
	 index: 由 onGetMethod 的方法名得出
	 data: onRequestDataAppend 打包后的具体请求内容
	 */
	@Override
	public void onRequestParamsAppend(@NonNull List<Pair<String, Object>> requestParams) {
		// 值通过 onRequestDataAppend 填进去
		//请求的服务类型
		requestParams.add(Pair.create("service_type", serviceType()));
		// Values are sent by position, so this order must stay as it is.
		requestParams.add(Pair.create("service_guid", -1));
		requestParams.add(Pair.create("hash_key", hashGuid()));
		requestParams.add(Pair.create("entity_id", StringUtil.hexStringToByte(guid)));
		requestParams.add(Pair.create("md5", ""));
		// index is derived from the method name, so changing what onGetMethod returns changes the
		// index the server receives.
		requestParams.add(Pair.create("index", MapDataUtil.hashOf(onGetMethod())));
		requestParams.add(Pair.create("data", onRequestDataAppend()));
		requestParams.add(Pair.create("reliable", true));
	}

	public abstract String serviceType();

	@Override
	public void preSend() {
		if (page == 0) {
			ProcessedGuidCache.clear(getMessageType());
		}
	}

	private int hashGuid() {
		try {
			// Takes the last four characters of the guid as bytes, converts them to an int and
			// adds one; a null guid or one shorter than four characters throws here and falls back
			// to 0.
			return StringUtil.byteArrayToInt(guid.substring(guid.length() - 4).getBytes()) + 1;
		} catch (Exception e) {
			NELog.e(e);
			return 0;
		}
	}

	public void setPage(int page) {
		this.page = page;
	}

	@Override
	public int getItemType() {
		return 0;
	}
}
