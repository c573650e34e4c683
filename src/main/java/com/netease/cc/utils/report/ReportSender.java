/*
 * Posts one report as a form to the monitor server. The caller's key=value entries come after
 * fixed id, time, platform, version, app, device, user and network fields, and everything is
 * joined with ",,". Nothing is sent when there is no network or when online log reporting is off
 * in AppSettings. A failed request turns reporting off and schedules a main-looper message that
 * turns it back on ten minutes later. The static handler and that AppSettings flag are the state
 * shared between sends.
 */
package com.netease.cc.utils.report;

import app.core.base.common.http.callback.StringCallback;
import app.net.http.HttpClient2;
import app.net.http.HttpPostRequest;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.DateUtils;
import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.NetworkMonitor;
import com.netease.cc.utils.ServerUrls;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.config.AppSettings;
import com.netease.ccgroomsdk.config.UserPrefs;
import com.netease.ccgroomsdk.constants.NetConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ReportSender {

	/**
	 * Created on the first failure and reused afterwards. It is bound to the main looper of the
	 * context passed at that time.
	 */
	private static Handler resetHandler = null;

	public static class ResetHandler extends Handler {

		public ResetHandler(Context context) {
			super(context.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			// What 0 is the only message posted, by pauseReporting. It re-enables reporting.
			if (msg.what == 0) {
				Log.debug("pauseReport", "resetReport", false);
				AppSettings.setOnlineLogReportEnabled(true);
			}
			super.handleMessage(msg);
		}
	}

	private static void pauseReporting(Context context) {
		Log.debug("pauseReport", "pauseReport", false);

		AppSettings.setOnlineLogReportEnabled(false);
		if (resetHandler == null) {
			resetHandler = new ResetHandler(context);
		}
		// 10 * 60 * 1000 = 600000 ms, ten minutes. Each failure posts another delayed message.
		resetHandler.sendEmptyMessageDelayed(0, 10 * 60 * 1000);
	}

	private static SimpleDateFormat dateFormat = DateUtils.createFormat("yyyy/MM/dd HH:mm:ss.SSS");

	private static String formatDate(Date date) {
		return dateFormat.format(date);
	}

	static void sendReport(final Context context, String reportId, List<String> params) {

		Log.info("TAG_REPORT_DEBUG", "begin sendReport id: " + reportId + ", " + StringUtils.join(params,",,"), true);
		// When offline or paused, only the debug log above runs; nothing is built or sent.
		if (NetworkMonitor.isNetworkAvailable(context) && AppSettings.isOnlineLogReportEnabled()) {
			List<String> reportInfo = new ArrayList<String>();
			reportInfo.add("id=" + reportId);
			reportInfo.add("time=" + formatDate(new Date()));
			reportInfo.add("src=android");
			reportInfo.add("version=" + DeviceInfo.getVersionName(context));
			reportInfo.add("app_name=" + DeviceInfo.getSdkId(context));
			reportInfo.add("deviceid=" + AppSettings.getPrefixedUuidThree());
			reportInfo.add("urs=" + UserPrefs.getDeprecatedUserInfo());
			reportInfo.add("network=" + NetworkMonitor.getNetworkType(context));

			// A null list still sends the fixed fields. Caller entries always follow them in the
			// joined string.
			if (params != null) {
				reportInfo.addAll(params);
			}

			Log.info("ReportUtil", "sendReport info: " + StringUtils.join(reportInfo,",,"), true);
			Map<String, String> reportData = new HashMap<>();
			reportData.put("info", StringUtils.join(reportInfo, ",,"));

			reportData.put("app", "cc_room");

			HttpPostRequest postRequest = HttpClient2.newPostFormBuilder();
			postRequest.setUrl(ServerUrls.getMonitorUrl(NetConfig.errorReportPath));
			postRequest.setFormParams(reportData);
			postRequest
					.build()
					.executeSync(new StringCallback() {
						         @Override
						         public void onError(Exception e, int status) {
							         Log.error("ReportUtil", "sendReport onError", e, false);
							         // Any error pauses all later reports, whatever their id.
							         pauseReporting(context);
						         }

						         @Override
						         public void onResponse(String response, int status) {
							         Log.info("ReportUtil", "sendReport onResponse  " + response, true);
						         }
					         }
					);

		}
	}
}
