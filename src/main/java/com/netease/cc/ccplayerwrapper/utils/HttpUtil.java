/*
 * Runs HTTP requests described by a RequestConfig and reports the status and body to an
 * HttpCallback. A request goes from get or send to a RequestRunnable posted on a main-looper
 * Handler. That runnable starts an HttpTask, whose background step chooses a GET, a form POST or a
 * multipart upload by the config's method. initHandler must be called first, because send quietly
 * drops requests until the shared handler exists. A statusCode of -1 means no status was read, and
 * -2 means the connection timed out.
 */
package com.netease.cc.ccplayerwrapper.utils;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.BasicHttpContext;

import tv.danmaku.ijk.media.player.HttpCallback;

public class HttpUtil {

	/**
	 * The lock guards only the creation of mainHandler; send reads the field without it.
	 */
	private static Object lock = new Object();
	private static Handler mainHandler;

	/**
	 * Repeat calls keep the first Handler, which is bound to the main looper, so every HttpTask is
	 * created and executed on the main thread.
	 */
	public static void initHandler() {
		synchronized (lock) {
			if (mainHandler == null) {
				mainHandler = new Handler(Looper.getMainLooper());
			}
		}
	}

	/**
	 * The outcome arrives only through the callback; the returned value is always null.
	 */
	public static HttpResult get(String url, HttpCallback callback) {
		RequestConfig config = new RequestConfig();
		config.method = RequestConfig.RequestMethod.GET;
		config.url = url;
		config.params = null;
		config.callback = callback;
		send(config);
		return null;
	}

	/**
	 * Without a handler the request is dropped and its callback never fires.
	 */
	public static void send(final RequestConfig request) {
		if (mainHandler != null) {
			mainHandler.post(new RequestRunnable(request));
		}
	}

	public static class RequestConfig {
		enum RequestMethod {
			GET, POST, UPLOAD_FILE
		}

		String url;
		String[] params;
		HttpCallback callback;
		RequestMethod method = RequestMethod.GET;
		File file;
		/**
		 * authId and authKey are read only for UPLOAD_FILE, where they are sent joined by a dash,
		 * e.g. 12 and 345 give "12-345".
		 */
		int authId;
		int authKey;
	}

	public static class RequestRunnable implements Runnable {

		RequestConfig request = null;

		public RequestRunnable(RequestConfig request) {
			this.request = request;
		}

		public void run() {
			HttpTask task = new HttpTask(request);
			// execute moves process onto AsyncTask's background thread.
			task.execute(new String[0]);
		}
	}

	public static class HttpResult {
		/**
		 * -1 stays as the default when no response status is read; doGet and doPost overwrite it
		 * with -2 on a connect timeout.
		 */
		public int statusCode = -1;
		public String body = null;
	}

	public static class HttpTask extends AsyncTask {

		private RequestConfig request = null;

		public HttpTask(RequestConfig request) {
			this.request = request;
		}

		/**
		 * The callback is invoked on the background thread. For UPLOAD_FILE, doUpload's result is
		 * not returned, so the callback receives the fresh HttpResult with -1 and a null body.
		 */
		protected Integer process(String... params) {
			if (request != null) {

				HttpResult result = new HttpResult();
				if (request.method == RequestConfig.RequestMethod.GET) {
					result = doGet(request.url);
				} else if (request.method == RequestConfig.RequestMethod.POST) {
					result = doPost(request.url, request.params);
				} else if (request.method == RequestConfig.RequestMethod.UPLOAD_FILE) {
					doUpload(request.url, request.file, request.authId, request.authKey);
				}

				if (request.callback != null) {
					request.callback.callback(result.statusCode, result.body);
				}
			}
			return null;
		}

		/**
		 * No timeouts are set on this client, and every exception is caught and printed.
		 */
		void doUpload(String url, File file, int authId, int authKey) {
			try {
				HttpClient client = new DefaultHttpClient();
				BasicHttpContext localContext = new BasicHttpContext();
				HttpPost httpPost = new HttpPost(url);
				MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				StringBody authBody = new StringBody(authId + "-" + authKey, Charset.forName("utf-8"));
				reqEntity.addPart("auth", authBody);
				reqEntity.addPart("file", new FileBody(file));
				httpPost.setEntity(reqEntity);
				HttpResponse response = client.execute(httpPost, localContext);
				HttpResult result = new HttpResult();
				readResponse(response, result);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * The body is read only for status 200; other codes leave it null. A null response leaves
		 * result untouched.
		 */
		void readResponse(HttpResponse response, HttpResult result) {
			if (response == null) {
				return;
			}
			try {
				int responseCode = response.getStatusLine().getStatusCode();
				result.statusCode = responseCode;
				if (result.statusCode == 200) {
					StringBuffer buffer = new StringBuffer();
					InputStream in = response.getEntity().getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(in));
					String line = "";
					// readLine strips line terminators, so lines are joined with nothing between
					// them, e.g. "a\nb" becomes "ab".
					while ((line = reader.readLine()) != null) {
						buffer.append(line);
					}
					reader.close();
					result.body = buffer.toString();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}

		HttpResult doGet(String url) {
			HttpResult result = new HttpResult();
			HttpClient client = new DefaultHttpClient();
			// Connect and read timeouts are both 5000 ms.
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
			try {
				url = encodeUrl(url);
				HttpGet httpGet = new HttpGet(url);
				HttpResponse response = client.execute(httpGet);
				readResponse(response, result);
			} catch (ConnectTimeoutException e) {
				result.statusCode = -2;
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				result.statusCode = -1;
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		HttpResult doPost(String url, String[] params) {
			HttpResult result = new HttpResult();
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			// params holds alternating keys and values
			if (params != null && params.length > 0) {
				// An odd-length array is ignored as a whole, so the form is sent empty, e.g.
				// {"a","1","b"} posts no fields.
				if (params.length % 2 == 0) {
					for (int i = 0; i < params.length; i += 2) {
						String key = params[i];
						String value = params[i + 1];
						paramList.add(new BasicNameValuePair(key, value));
					}
				}
			}
			HttpClient client = new DefaultHttpClient();
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
			try {
				HttpPost httpPost = new HttpPost(url);
				httpPost.setEntity(new UrlEncodedFormEntity(paramList));
				HttpResponse response = client.execute(httpPost);
				readResponse(response, result);
			} catch (ConnectTimeoutException e) {
				result.statusCode = -2;
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				result.statusCode = -1;
			} catch (ClientProtocolException e) {
				result.statusCode = -1;
			} catch (IOException e) {
				result.statusCode = -1;
			}
			return result;
		}

		/**
		 * Only spaces and square brackets are escaped, e.g. " [a] b" becomes "%5Ba%5D%20b". A null
		 * url makes trim throw, which is caught, and null is returned.
		 */
		public String encodeUrl(String url) {
			String encodedUrl = null;
			try {
				encodedUrl = new String(url.trim().replace(" ", "%20").replace("[", "%5B").replace("]", "%5D"));
			} catch (Exception e) {
				e.printStackTrace();
				encodedUrl = null;
			}
			return encodedUrl;
		}

		@Override
		protected Object doInBackground(Object... params) {
			// AsyncTask is raw here, so params arrive as Object[]. The cast works because
			// RequestRunnable passes a String[] to execute.
			return process((String[]) params);
		}

	}
}
