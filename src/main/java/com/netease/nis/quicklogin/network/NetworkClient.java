/*
 * Runs HTTP requests two ways: OkHttp for form POSTs and plain GETs, and HttpURLConnection for
 * JSON POSTs and for GETs that retry 302 redirects, optionally bound to one Network. switchNetwork
 * gets mobile data ready, through a cellular NetworkRequest on API 21+ or the HIPRI route below
 * that, and then runs the redirect-retrying GET over it, so the request can use cellular while
 * Wi-Fi is also on. Results and errors go to a ResponseCallback. The blocking methods must run off
 * the main thread, which is why getAsync and postFormAsync start a new thread per call.
 */
package com.netease.nis.quicklogin.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import androidx.annotation.RequiresApi;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Static helpers that run HTTP requests and report every outcome through ResponseCallback, either with
 * the response body or with an error code and message.
 */
public class NetworkClient implements SdkConstants {

	/**
	 * errcode is either an HTTP status code or, for local errors, an ErrorType ordinal from 0 to
	 * 7, so the two ranges never overlap.
	 */
	public interface ResponseCallback {
		void onSuccess(String result);

		void onFailure(int errcode, String errmsg);
	}

	private static long readTimeoutSeconds = 5;
	/**
	 * One shared client for postForm and getRequest, with a 5 s read timeout; the
	 * HttpURLConnection paths instead use the 10 s timeouts set in openConnection.
	 */
	private static OkHttpClient httpClient = new OkHttpClient().newBuilder()
			.readTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
			.build();

	/**
	 * Any IOException, such as a refused connection or a read timeout, becomes
	 * SDK_INTERNAL_EXCEPTION, which is ordinal 6.
	 */
	public static void getAsync(final String url, final ResponseCallback callback) {
		new Thread() {
			@Override
			public void run() {
				try {
					Log.d("QuickLogin", "get request url:" + url);
					getRequest(url, callback);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onFailure(ErrorType.SDK_INTERNAL_EXCEPTION.ordinal(), e.toString());
				}
			}
		}.start();
	}

	/**
	 * params is logged through toString before the request is built, so it must be non-null here
	 * as well as in postForm.
	 */
	public static void postFormAsync(final String url, final Map<String, String> params, final ResponseCallback callback) {
		new Thread() {
			@Override
			public void run() {
				try {
					Log.d("QuickLogin", "post request url:" + url + " post parameters :" + params.toString());
					postForm(url, params, callback);
				} catch (IOException e) {
					e.printStackTrace();
					callback.onFailure(ErrorType.SDK_INTERNAL_EXCEPTION.ordinal(), e.toString());
				}
			}
		}.start();
	}

	/**
	 * Blocks until the response arrives; each map entry becomes one url-encoded form field. OkHttp
	 * counts any 2xx as success, so a 404 reply gives onFailure(404, reason phrase).
	 */
	public static void postForm(String url, Map<String, String> params, final ResponseCallback callback) throws IOException {

		FormBody.Builder builder = new FormBody.Builder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			builder.add(entry.getKey(), entry.getValue());
		}

		RequestBody formBody = builder.build();

		Request request = new Request.Builder().url(url).post(formBody).build();

		Call call = httpClient.newCall(request);

		Response response = call.execute();

		if (response.isSuccessful()) {
			callback.onSuccess(response.body().string());
		} else {
			callback.onFailure(response.code(), response.message());
		}
	}

	private static void getRequest(String url, ResponseCallback callback) throws IOException {

		Request request = new Request.Builder().url(url).build();
		Call call = httpClient.newCall(request);
		Response response = call.execute();

		if (response.isSuccessful()) {
			callback.onSuccess(response.body().string());
		} else {
			// Unlike postForm, the failure text is the whole Response description (protocol, code,
			// message and url), not just the reason phrase.
			callback.onFailure(response.code(), response.toString());
		}
	}

	/**
	 * Returns null if the URL or request method is rejected. A given Network routes this
	 * connection over that network alone, while null uses the default route. POST is set up for a
	 * JSON body and GET for no body.
	 */
	private static HttpURLConnection openConnection(String url, String method, Network network) {
		HttpURLConnection connection;
		try {
			URL URL = new URL(url);
			if (network != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					connection = (HttpURLConnection) network.openConnection(URL);
				} else {
					connection = null;
				}
			} else {
				connection = (HttpURLConnection) URL.openConnection();
			}
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setRequestMethod(method);
			connection.setDoInput(true);
			if (method.equals("POST")) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json");
			} else if (method.equals("GET")) {
				connection.setDoOutput(false);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			}
			connection.setUseCaches(false);
			connection.setInstanceFollowRedirects(true);
			connection.setRequestProperty("connection", "Keep-Alive");
			return connection;
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Only status 200 counts as success here. HttpURLConnection follows same-protocol redirects on
	 * its own, so a 302 that reaches this code is typically one it did not follow, such as http to
	 * https, and is retried on the same network.
	 */
	private static void getFollowRedirects(final String url, final ResponseCallback callback, final Network network) {

		NetworkUtils.d("request url:" + url);
		HttpURLConnection connection = openConnection(url, "GET", network);
		if (connection != null) {
			try {
				connection.connect();
				// 读取响应
				NetworkUtils.d("response code is:" + connection.getResponseCode());
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
					String line = "";
					StringBuffer resultBuffer = new StringBuffer();
					while ((line = reader.readLine()) != null) {
						//结果转码
						line = new String(line.getBytes("UTF-8"));
						resultBuffer.append(line);
					}
					String responseR = resultBuffer.toString();
					reader.close();
					callback.onSuccess(responseR);
				} else if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
					String location = connection.getHeaderField("Location");
					if (location != null && !location.isEmpty()) {
						getFollowRedirects(location, callback, network);
					}
				} else {
					callback.onFailure(connection.getResponseCode(), "与服务端通信失败");
				}
				// Reached only when no IOException was thrown.
				connection.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
				NetworkUtils.d(e.toString());
				callback.onFailure(ErrorType.NET_REQUEST_ERROR.ordinal(), "网络请求出现异常" + e.toString());
			}
		} else {
			callback.onFailure(ErrorType.CONNECTION_ERROR.ordinal(), "与服务端网络建立连接失败");
			NetworkUtils.d("与服务端网络建立连接失败");
		}
	}

	/**
	 * The API 21+ branch asks for an internet-capable cellular network and starts a 7000 ms timer.
	 * Whichever comes first, onAvailable or the timer, wins: onAvailable cancels the timer, and
	 * the timer unregisters the callback and reports NET_SWITCH_TIMEOUT (ordinal 4).
	 */
	public static void switchNetwork(final Context context, final String url, final ResponseCallback callback) {
		final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			NetworkUtils.d("sdk ver 大于21");
			NetworkRequest.Builder builder = new NetworkRequest.Builder();
			builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
			builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
			final NetworkRequest request = builder.build();
			// Single-element arrays let the anonymous callback and the timer share mutable flags.
			final boolean[] connected = {false};
			final Timer timer = new Timer();
			final boolean[] timerCancelled = {false};
			final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
				@Override
				@TargetApi(Build.VERSION_CODES.LOLLIPOP)
				public void onAvailable(Network network) {
					super.onAvailable(network);
					NetworkUtils.d("切换网络成功");
					if (timer != null) {
						synchronized (timer) {
							timer.cancel();
							timer.purge();
							timerCancelled[0] = true;
						}
					}
					// connected stops a second onAvailable delivery from sending the request
					// twice.
					if (!connected[0]) {
						getFollowRedirects(url, callback, network);
						connected[0] = true;
					}
					connectivityManager.unregisterNetworkCallback(this);
				}
			};
			connectivityManager.requestNetwork(request, networkCallback);
			//超时
			synchronized (timer) {
				if (timerCancelled[0] == false) {
					timer.schedule(new TimerTask() {
						@Override
						@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
						public void run() {
							connectivityManager.unregisterNetworkCallback(networkCallback);
							callback.onFailure(ErrorType.NET_SWITCH_TIMEOUT.ordinal(), "当前状态为wifi和数据流量同时开启，切换到数据流量超时，请重试");
						}
					}, 7000);
				}
			}
		} else {
			NetworkUtils.d("sdk ver 小于21");
			// The pre-21 branch turns on the high-priority mobile link and polls its state up to
			// 20 times, 500 ms apart, so it waits at most about 10 s. It continues even if the
			// link never reports CONNECTED.
			connectivityManager.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableHIPRI");
			//try twenty times at most
			for (int retrytimes = 0; retrytimes < 20; retrytimes++) {
				if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI).getState().compareTo(NetworkInfo.State.CONNECTED) == 0) {
					break;
				} else {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// Routes the url's host over the HIPRI link, so the connection with no bound Network
			// still goes over mobile data; if the route is refused, the method reports
			// NET_SWITCH_TIMEOUT.
			if (connectivityManager.requestRouteToHost(ConnectivityManager.TYPE_MOBILE_HIPRI, NetworkUtils.lookupHost(NetworkUtils.extractHost(url)))) {
				getFollowRedirects(url, callback, null);
			} else { //路由表设置失败
				callback.onFailure(ErrorType.NET_SWITCH_TIMEOUT.ordinal(), "当前状态为wifi和数据流量同时开启，切换到数据流量超时," + "请重试");
				NetworkUtils.d("当前状态为wifi和数据流量同时开启，切换到数据流量失败," + "系统API<21");
			}
		}
	}

	/**
	 * Blocks the caller. The body is param encoded as UTF-8, and only status 200 counts as
	 * success, unlike the 2xx range the OkHttp methods accept.
	 */
	public static void postJson(String url, String param, ResponseCallback callback) {
		HttpURLConnection connection = null;
		Log.d("QuickLogin", "request url:" + url);
		connection = openConnection(url, "POST", null);
		if (connection != null) {
			try {
				connection.connect();
				DataOutputStream os = new DataOutputStream(connection.getOutputStream());
				byte[] paramByte = param.getBytes("UTF-8");
				os.write(paramByte, 0, paramByte.length);
				os.flush();
				os.close();
				// 读取响应
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
					String line = "";
					StringBuffer resultBuffer = new StringBuffer();
					while ((line = reader.readLine()) != null) {
						//结果转码
						line = new String(line.getBytes(), "utf-8");
						resultBuffer.append(line);
					}
					String responseR = resultBuffer.toString();
					reader.close();
					callback.onSuccess(responseR);
				} else {
					callback.onFailure(connection.getResponseCode(), "与服务端通信失败");
				}
			} catch (IOException e) {
				e.printStackTrace();
				callback.onFailure(ErrorType.NET_REQUEST_ERROR.ordinal(), "网络请求出现异常" + e.toString());
			} finally {
				try {
					connection.getInputStream().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				connection.disconnect();
			}
		}
	}

}
