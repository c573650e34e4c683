/*
 * Keeps one shared list of live streams with two halves. The first half holds followed users'
 * streams, fetched page by page over a TCP request. The second half holds up to a few similar
 * streams for the first-mic anchor, fetched over HTTP. A followed-list reply chains into the
 * similar-list fetch, which is skipped when the followed half already has data or no anchor is
 * known. Login, mic and follow events on the event bus restart these fetches. Each step moves a
 * per-half status, and the listener receives the list only when the followed half succeeded or
 * neither half is still pending.
 */
package com.netease.ccgroomsdk.room.favorite;

import app.core.base.common.http.callback.JsonCallback;
import app.core.base.common.http.request.HttpRequest;

import androidx.annotation.NonNull;

import app.util.callback.ResultCallback2;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.common.tcp.helper.TcpResponseHandler;
import com.netease.cc.utils.CollectionUtils;
import com.netease.cc.utils.EventBusUtils;
import com.netease.cc.utils.HttpRequestHelper;
import com.netease.cc.utils.ServerUrls;
import com.netease.ccgroomsdk.config.ProductProfile;
import com.netease.ccgroomsdk.config.SdkConfig;
import com.netease.ccgroomsdk.config.UserPrefs;
import com.netease.ccgroomsdk.constants.NetConfig;
import com.netease.ccgroomsdk.roomvideo.RoomVideoController;
import com.netease.ccgroomsdk.ui.mic.MicQueueController;
import com.netease.ccgroomsdk.activity.mic.model.SpeakerModel;
import com.netease.ccgroomsdk.controller.fans.CareOpEvent;
import com.netease.ccgroomsdk.controller.login.event.LoginEvent;
import com.netease.ccgroomsdk.controller.myfavorite.model.LiveItemModel;
import com.netease.ccgroomsdk.controller.myfavorite.model.MyFavoriteLiveList;
import com.netease.ccgroomsdk.controller.roomplugin.event.RoomPluginEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteLiveManager {

	private static final String TAG_MY_FAVORITE = "TAG_MY_FAVORITE";

	/**
	 * Built lazily by getInstance and cleared by release, so the next getInstance call builds a
	 * fresh manager with a new list and a new event-bus registration.
	 */
	private static FavoriteLiveManager instance;
	/**
	 * The pending similar-list HTTP call, kept so it can be cancelled before a newer one starts
	 * and in release.
	 */
	private HttpRequest request;
	private ResultCallback2<MyFavoriteLiveList> listener;

	/**
	 * "0" means no first-mic anchor is known yet; fetchClassifyLiveList does nothing while it
	 * holds "0".
	 */
	private String anchorCcId = "0"; // topMic主播ccId
	/**
	 * Page of the followed list last requested; parseCareLiveList reads this field to decide
	 * between replacing the list (page 1) and appending to it.
	 */
	private int page = 1;

	/**
	 * Holds both halves, their statuses and the has-more-pages flag, and is handed whole to the
	 * listener.
	 */
	private MyFavoriteLiveList liveList;

	/**
	 * Replies are matched on the same service and command ids that fetchCareLiveList sends.
	 */
	private TcpResponseHandler responseHandler = new TcpResponseHandler() {
		@Override
		public void onResponse(String tag, short serviceId, short cid, JsonData jsonData) {
			if (serviceId == 0x1800 && cid == 0x41) {
				Log.debug(TAG_MY_FAVORITE, "fetchCareLiveList() response = " + jsonData.toString());
				parseCareLiveList(jsonData);
				// Status 1 means a similar-list request is already in flight, so no second one
				// starts; fetchClassifyLiveList also returns at once if parsing left the followed
				// status at 2.
				if (liveList.getClassifyStatus() != 1) {
					//查询完我关注的人的直播列表，再查询同类型直播列表
					fetchClassifyLiveList();
				}
			}
		}

		@Override
		public void onTimeout(String tag, short serviceId, short cid) {
			super.onTimeout(tag, serviceId, cid);
			if (serviceId == 0x1800 && cid == 0x41) {
				Log.debug(TAG_MY_FAVORITE, "fetchCareLiveList() timeout");
				// Marking the followed half as failed (-1) stops notifyListener from treating it
				// as still pending.
				liveList.setFavoriteStatus((short) -1);
				notifyError("查询关注的人的直播列表超时！");
			}
		}
	};

	private FavoriteLiveManager() {
		liveList = new MyFavoriteLiveList();
		// Registering here lets the onEvent handlers run as soon as the instance exists.
		EventBusUtils.register(this);
	}

	public static FavoriteLiveManager getInstance() {
		if (instance == null) {
			synchronized (FavoriteLiveManager.class) {
				if (instance == null) {
					instance = new FavoriteLiveManager();
				}
			}
		}
		return instance;
	}

	public void setListener(@NonNull ResultCallback2<MyFavoriteLiveList> listener) {
		this.listener = listener;
	}

	/**
	 * true reloads from page 1 and replaces the items; false asks for the next page and appends.
	 * For example, with page at 2, refresh(false) requests page 3 with size 10.
	 */
	public void refresh(boolean isRefresh) {
		if (isRefresh) {
			page = 1;
			fetchCareLiveList(page, 10);
		} else {
			page++;
			fetchCareLiveList(page, 10);
		}
	}

	/**
	 * Cancels both the HTTP and the TCP requests, drops the listener and the list, and unregisters
	 * from the bus; callers get a new manager from getInstance afterwards.
	 */
	public void release() {
		if (request != null) {
			request.cancel();
			request = null;
		}
		listener = null;
		responseHandler = null;
		liveList = null;
		TcpHelper.getInstance().cancel(TAG_MY_FAVORITE);
		EventBusUtils.unregister(this);
		instance = null;
	}

	/**
	 * BACKGROUND mode runs this handler off the main thread.
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEvent(LoginEvent event) {
		if (event.type == LoginEvent.Type.LOGIN_SUCCESS) {
			Log.info(TAG_MY_FAVORITE, "login and fetchCareLiveList()");
			//登录成功后，查询关注的人的直播列表
			page = 1;
			fetchCareLiveList(page, 10);
		} else if (liveList != null) {
			Log.info(TAG_MY_FAVORITE, "login failed or logout and clear care live list");
			liveList.clearLiveList(true, true);
			short status = liveList.getClassifyStatus();
			// -1 or 0 starts a new fetch. 1 waits, because the pending response will notify. 2 or
			// 3 means the fetch has finished, so the current list is reported now.
			if (status == -1 || status == 0) {
				//登录失败或退出登录，同类型直播列表未查询或查询失败时，尝试去查询同类型直播列表
				fetchClassifyLiveList();

			} else if (status == 1) {
				Log.debug(TAG_MY_FAVORITE, "waiting for fetchClassifyLiveList()");

			} else if (status == 2 || status == 3) {
				//登录失败或退出登录，同类型直播列表已查询结束时，需要把现有的直播列表数据回调出去
				notifyListener(liveList);

			}
		}
	}

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEvent(RoomPluginEvent event) {
		// Only a change of the first speaker's ccId triggers a refetch, so repeated events for the
		// same anchor are ignored.
		if (event != null && event.eventId == 1) {
			SpeakerModel topSpeaker = MicQueueController.getInstance().getFirstSpeaker();
			if (topSpeaker != null && !topSpeaker.ccId.equals(anchorCcId)) {
				Log.info(TAG_MY_FAVORITE, "topMic change and fetchClassifyLiveList()");
				//topMic change，重新查询同类型直播列表
				anchorCcId = topSpeaker.ccId;
				fetchClassifyLiveList();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEvent(CareOpEvent event) {
		// Only a successful follow or unfollow reloads the followed list, starting again from page
		// 1.
		if (event.isSuccess()) {
			Log.info(TAG_MY_FAVORITE, (event.curFollowState ? "care " : "cancel care ") + event.uid + "and fetchCareLiveList()");
			//关注或取关成功后，重新查询关注的人的直播列表
			page = 1;
			fetchCareLiveList(page, 10);
		}
	}

	/**
	 * 拉取我关注的人的列表
	 */
	private void fetchCareLiveList(int page, int pageSize) {
		// Status 3 (no data) is set without sending anything, which lets fetchClassifyLiveList go
		// ahead for logged-out users.
		if (!UserPrefs.isLoggedInAndValid()) {
			liveList.setFavoriteStatus((short) 3);
			Log.info(TAG_MY_FAVORITE, "has not login so skip fetchCareLiveList()");
			return;
		}

		// Cancelling by tag first means only the newest page request's reply reaches the handler.
		TcpHelper.getInstance().cancel(TAG_MY_FAVORITE);
		JsonData jsonData = JsonData.obtain();
		try {
			jsonData.mJsonData.put("page", page);
			jsonData.mJsonData.put("size", pageSize);
			// Status 1 is set only after send is reached; on a JSON error the status stays
			// unchanged and only the error is reported.
			TcpHelper.getInstance().send(TAG_MY_FAVORITE, (short) 0x1800, (short) 0x41, jsonData, true, responseHandler);
			liveList.setFavoriteStatus((short) 1);
			Log.debug(TAG_MY_FAVORITE, "fetchCareLiveList()");
		} catch (JSONException e) {
			Log.warn(TAG_MY_FAVORITE, "fetchCareLiveList json error!", e, false);
			notifyError("查询关注的人的直播列表异常！" + e.getMessage());
		}
	}

	/**
	 * 解析我关注的人的列表
	 *
	 * @param jsonData 我关注的人的列表信息
	 */
	private void parseCareLiveList(JsonData jsonData) {
		// Page 1 replaces the followed items; later pages are appended to the existing ones.
		if (page == 1) {
			liveList.clearLiveList(true, false);
		}

		if (jsonData != null && jsonData.isSuccess()) {
			JSONObject data = jsonData.mJsonData.optJSONObject("data");
			// A reply without a data object returns here, leaving the status unchanged and the
			// listener uncalled.
			if (data == null) {
				return;
			}

			int pageCount = data.optInt("page_count");
			JSONArray jsonArrayLive = data.optJSONArray("follow_list");
			// For example, page 2 of a page_count of 3 gives true, and page 3 gives false; a
			// missing page_count reads as 0, which gives false.
			liveList.setFavoriteHasPage(page < pageCount);
			if (jsonArrayLive != null && jsonArrayLive.length() > 0) {
				for (int i = 0; i < jsonArrayLive.length(); i++) {
					JSONObject item = jsonArrayLive.optJSONObject(i);
					if (item != null) {
						LiveItemModel model = new LiveItemModel();
						model.ccid = item.optInt("ccid");
						model.uid = item.optInt("anchor_id");
						model.nickname = item.optString("nickname");
						model.pType = item.optInt("ptype");
						model.pUrl = item.optString("portraiturl");

						model.cover = item.optString("cover");
						model.heatScore = item.optInt("hot_score");
						// Room and channel ids are read only for entries with live_stat 1; other
						// entries keep the model's defaults.
						model.isLiving = item.optInt("live_stat") == 1;
						model.title = item.optString("title");
						if (model.isLiving) {
							JSONObject jsonObject = item.optJSONObject("live");
							if (jsonObject != null) {
								model.roomId = jsonObject.optInt("roomid");
								model.channelId = jsonObject.optInt("channelid");
							}
						}

						liveList.addLiveItem(true, model);
					}
				}

				liveList.setFavoriteStatus((short) 2);
				notifyListener(liveList);

			} else {
				// An empty page ends paging. Status 3 is set only when page 1 returned nothing and
				// no items exist; otherwise the existing data is reported with status 2.
				liveList.setFavoriteHasPage(false);
				if (page == 1 && CollectionUtils.isEmpty(liveList.getLiveList(true))) {
					//当前页查询无数据，且第一页查询无我关注的人的列表，设置我关注的人的列表查询状态为无数据
					liveList.setFavoriteStatus((short) 3);
				} else {
					//当前页查询无数据，但之前已查询到关注的人，回调现有的直播列表数据
					liveList.setFavoriteStatus((short) 2);
					notifyListener(liveList);
				}
			}

		} else {
			liveList.setFavoriteStatus((short) -1);
			notifyError("查询关注的人的直播列表失败！" + jsonData);
		}
	}

	/**
	 * 拉取同类型直播列表
	 */
	private void fetchClassifyLiveList() {
		// Either check returning early leaves the similar-list status as it was.
		if (liveList.getFavoriteStatus() == 2) {
			//已有我关注的人的列表，则不再请求同类型直播列表，直接使用我关注的人的列表
			Log.info(TAG_MY_FAVORITE, "has care live list so skip fetchClassifyLiveList()");
			return;
		}
		if ("0".equals(anchorCcId)) {
			//anchorCcId == 0时，没有topMic，不查询同类型直播列表
			Log.info(TAG_MY_FAVORITE, "has not anchor ccid so skip fetchClassifyLiveList()");
			return;
		}

		// Cancelling the previous call means only the result for the latest anchor is applied.
		if (request != null) {
			request.cancel();
		}
		String tag = ServerUrls.getApiUrl(NetConfig.sameTypeListPath);
		// Always asks for page 1 with 4 items, for the current anchor and game type.
		Map<String, String> param = new HashMap<>(6);
		param.put("page", "1");
		param.put("anchor_ccid", anchorCcId);
		param.put("size", String.valueOf(4));
		param.put("gametype", String.valueOf(RoomVideoController.getInstance().getLiveGameType()));
		param.put("source", getSource());
		param.put("version", "2");

		// Status 1 is set before sending so that the TCP reply handler and the logout branch do
		// not start a second fetch.
		liveList.setClassifyStatus((short) 1);
		Log.debug(TAG_MY_FAVORITE, "fetchClassifyLiveList() anchorCcId:" + anchorCcId);

		request = HttpRequestHelper.requestWithParams(tag, param, new JsonCallback() {
			@Override
			public void onResponse(JSONObject json, int statusCode) {
				// Success needs code "OK" and a data object; a data object without a lives array
				// still counts as a failure.
				if (json != null && "OK".equals(json.optString("code")) && json.optJSONObject("data") != null) {
					Log.debug(TAG_MY_FAVORITE, "fetchClassifyLiveList() response");
					Log.debug(TAG_MY_FAVORITE, "fetchClassifyLiveList() response = " + json.toString());
					JSONObject data = json.optJSONObject("data");
					JSONArray jsonArrayLive = data != null ? data.optJSONArray("lives") : null;

					if (jsonArrayLive != null) {
						parseClassifyLiveList(jsonArrayLive);

					} else {
						liveList.setClassifyStatus((short) -1);
						notifyError("查询同类直播列表失败！" + json);
					}

				} else {
					Log.info(TAG_MY_FAVORITE, "fetchClassifyLiveList error: " + (json == null ? "null" : json.toString()), true);
					liveList.setClassifyStatus((short) -1);
					notifyError("查询同类直播列表失败！code:" + statusCode);
				}
			}

			@Override
			public void onError(Exception e, int statusCode) {
				Log.error(TAG_MY_FAVORITE, "fetchClassifyLiveList error: " + statusCode, e, true);
				liveList.setClassifyStatus((short) -1);
				notifyError("查询同类直播列表失败！errorCode:" + statusCode + ", " + e);
			}
		});
	}

	/**
	 * 解析同类型直播列表
	 *
	 * @param jsonArrayLive 同类型直播列表数据
	 */
	private void parseClassifyLiveList(@NonNull JSONArray jsonArrayLive) {
		//先清空原有的同类型的直播列表，再重新添加
		liveList.clearLiveList(false, false);

		// With fewer than 2 entries the similar half is left empty with status 3, and the listener
		// is not called from here; for example, 1 entry adds nothing.
		if (jsonArrayLive.length() < 2) {
			//数据少于2条时，设置同类型直播列表为无数据状态
			liveList.setClassifyStatus((short) 3);

		} else {
			for (int i = 0; i < jsonArrayLive.length(); i++) {
				JSONObject item = jsonArrayLive.optJSONObject(i);
				if (item != null) {
					LiveItemModel model = new LiveItemModel();
					model.ccid = item.optInt("ccid");
					model.uid = item.optInt("uid");
					model.nickname = item.optString("nickname");
					model.pType = item.optInt("ptype");
					model.pUrl = item.optString("purl");
					model.title = item.optString("title");

					model.cover = item.optString("cover");
					model.heatScore = item.optInt("hot_score");
					model.gameName = item.optString("gamename");
					// When the living field is absent, the entry counts as living.
					model.isLiving = item.optInt("living", 1) == 1;
					model.roomId = item.optInt("room_id");
					model.channelId = item.optInt("channel_id");

					liveList.addLiveItem(false, model);
				}
			}

			liveList.setClassifyStatus((short) 2);
			notifyListener(liveList);
		}
	}

	/**
	 * Gate on reporting. Followed status 2 always passes. Otherwise a followed or similar status
	 * of 0 or 1 blocks it. For example, followed 3 with similar 1 is held back, while followed 3
	 * with similar 2 is reported.
	 */
	private void notifyListener(MyFavoriteLiveList dataResp) {
		if (listener != null && dataResp != null) {
			//关注列表未成功且仍有列表未查询或查询中时，不回调
			boolean isUpdate = !(dataResp.getFavoriteStatus() != 2
					&& (dataResp.getFavoriteStatus() == 0
					|| dataResp.getFavoriteStatus() == 1
					|| dataResp.getClassifyStatus() == 0
					|| dataResp.getClassifyStatus() == 1));

			if (isUpdate) {
				Log.debug(TAG_MY_FAVORITE, "dataResp==>" + dataResp);
				listener.onResult(dataResp);
			}
		}
	}

	/**
	 * The message is always logged; the listener call happens only while one is set.
	 */
	private void notifyError(String msg) {
		Log.warn(TAG_MY_FAVORITE, msg);
		if (listener != null) {
			listener.onError(msg);
		}
	}

	/**
	 * Two profile names map to one fixed source. Any other profile uses the platform name followed
	 * by "sdktab".
	 */
	private String getSource() {
		String source;
		if ("cbg_new".equals(ProductProfile.getProfile())
		 || "cbg_tyb".equals(ProductProfile.getProfile())) {
			source = "cbgsdktab";
		} else {
			source = String.format("%ssdktab", SdkConfig.getInstance().getPlatform());
		}
		return source;
	}

}
