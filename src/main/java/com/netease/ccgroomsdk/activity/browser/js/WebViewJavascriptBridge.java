/*
 * Connects JavaScript running in a WebView with native handlers, in both directions. The
 * constructor turns on JavaScript and exposes this object to the page, and
 * loadWebViewJavascriptBridgeJs injects the page-side script. Outgoing messages from send and
 * callHandler are turned into JSON, escaped, and run as a javascript: URL on the UI thread. A
 * callback, if given, is parked under a generated id until the page answers through
 * _handleMessageFromJs. Incoming requests go to handlers built by reflection from @JsMethod
 * methods, and their replies travel back the same way. After setDestroy(true) the maps are emptied
 * and the WebView and Activity references are dropped.
 */
package com.netease.ccgroomsdk.activity.browser.js;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.netease.cc.common.log.NativeLogWriter;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.web.client.WebViewHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SerializableLint")
public class WebViewJavascriptBridge implements Serializable {
	private static final String TAG_JS_ERROR = "JS_ERROR";
	private static final long serialVersionUID = 2683661680130950970L;
	/**
	 * Maps a handler name to its handler; the reflective registerHandler fills it with method
	 * names as keys.
	 */
	private Map<String,MessageHandler> _messageHandlers;
	/**
	 * Holds pending native callbacks under ids of the form "java_cb_N"; an entry is removed when
	 * the page replies with that id.
	 */
	private Map<String,ResponseCallback> _responseCallbacks;
	private WebView mWebView;
	private Activity mContext;
	/**
	 * Incremented before use, so the first callback id is "java_cb_1".
	 */
	private long _uniqueId;
	private boolean isDestroy = false;

	public String shareCircleFromKey;
	public long shareCallBackKey = -1;

	public interface ResponseCallback {
		public void respond(String data);
	}
	
	public interface MessageHandler {
		public void handle(String data, ResponseCallback callback);
	}

	/**
	 * Carries the page's callbackId, which is sent back as responseId so the page can match the
	 * reply to its request.
	 */
	private class JsResponseCallback implements ResponseCallback {
		private final String responseId;

		public JsResponseCallback(String responseId) {
			this.responseId = responseId;
		}

		@Override
		public void respond(String data) {
			_callbackJs(responseId, data);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	public WebViewJavascriptBridge(Activity context, WebView view) {
		this.mContext = context;
		this.mWebView = view;
		_messageHandlers = new HashMap<>();
		_responseCallbacks = new HashMap<>();
		_uniqueId = 0;
		WebSettings settings = this.mWebView.getSettings();
		// setMixedContentMode exists only from Lollipop on, so older devices skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		settings.setJavaScriptEnabled(true);
		this.mWebView.addJavascriptInterface(this, "_WebViewJavascriptBridge");
	}

	/**
	 * responseData must be JSON object text: "{}" is sent, but "ok" throws JSONException, which is
	 * only printed, and the page gets no reply.
	 */
	private void _callbackJs(String responseId, String responseData) {
		try {
			Map<String,Object> messages = new HashMap<>();
			messages.put("responseId", responseId);
			messages.put("responseData", new JSONObject(responseData));
			_dispatchMessage(messages);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns early if the Activity is finishing. The && chain in the script makes the call do
	 * nothing when the page-side bridge is not defined yet.
	 */
	private void _dispatchMessage(Map<String,Object> message) {
		String messageJSON = (new JSONObject(message)).toString();
		NativeLogWriter.info("WebView",String.format("sending: %s", messageJSON));
		// javascript端代码异常不影响native端执行,否则js会抛出异常,从而
		// 会使调用js端时其他后续代码无法执行.
		final String js = String.format("javascript:window.WebViewJavascriptBridge && window.WebViewJavascriptBridge._handleMessageFromJava && window.WebViewJavascriptBridge._handleMessageFromJava('%s');", doubleEscapeString(messageJSON));
		if (mContext != null && mContext.isFinishing()) {
			return;
		}

		try{
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// isDestroy is checked again inside the runnable because destruction can
					// happen after the task is posted but before it runs.
					if (StringUtils.isNotEmpty(js) && mWebView != null && !isDestroy) {
						WebViewHelper.loadUrl(mWebView,js);
					}
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * callbackId is added only when a callback is given, and handlerName only for callHandler, so
	 * a plain send carries just data.
	 */
	private void _sendData(String data, ResponseCallback responseCallback, String handlerName) {
		Map<String,Object> message = new HashMap<>();
		message.put("data", data);
		if (responseCallback != null) {
			String callbackId = "java_cb_"+(++_uniqueId);
			_responseCallbacks.put(callbackId, responseCallback);
			message.put("callbackId", callbackId);
		}
		if (handlerName != null) {
			message.put("handlerName", handlerName);
		}
		_dispatchMessage(message);
	}

	public boolean isDestroy() {
		return isDestroy;
	}

	/**
	 * Reads the whole raw resource and runs it; this defines the page-side
	 * window.WebViewJavascriptBridge that _dispatchMessage calls.
	 */
	public void loadWebViewJavascriptBridgeJs(WebView view) {
		if (mContext == null) {
			return;
		}
		String str = convertStreamToString(mContext.getResources().openRawResource(R.raw.webviewjavascriptbridge));
		WebViewHelper.loadUrl(view,"javascript:" + str);
	}

	/**
	 * A second registration under the same name replaces the first.
	 */
	private void registerHandler(String handlerName, MessageHandler handler) {
		_messageHandlers.put(handlerName, handler);
	}

	public void send(String data) {
		send(data, null);
	}

	public void send(String data, ResponseCallback responseCallback) {
		_sendData(data, responseCallback, null);
	}

	public void callHandler(String handlerName, String data) {
		callHandler(handlerName, data, null);
	}

	public void callHandler(String handlerName, String data, ResponseCallback responseCallback) {
		_sendData(data, responseCallback, handlerName);
	}

	/**
	 * Passing false later does not restore the cleared maps or the released references.
	 */
	public void setDestroy(boolean isDestroy) {
		this.isDestroy = isDestroy;
		if(isDestroy){
			if(_messageHandlers != null){
				_messageHandlers.clear();
			}
			if(_responseCallbacks != null){
				_responseCallbacks.clear();
			}
			mWebView = null;
			mContext = null;
		}
	}

	/**
	 * A non-null _responseId marks a reply: its callback runs at most once and is then removed.
	 * Otherwise it is a request: the handler runs on the UI thread, and an unknown name is
	 * answered with the "not implement" error result.
	 */
	@JavascriptInterface
	public void _handleMessageFromJs(final String _data, String _responseId, String responseData, String _callbackId, final String _handlerName) {

		if (_responseId != null) {
			ResponseCallback cb = _responseCallbacks.get(_responseId);
			if (cb != null) {
				cb.respond(responseData);
			}
			_responseCallbacks.remove(_responseId);
		} else {
			try{
				final ResponseCallback responseCallback = new JsResponseCallback(_callbackId);
				final MessageHandler handler;
				if (_handlerName != null) {
					handler = _messageHandlers.get(_handlerName);
				} else {
					handler = null;
				}

				if (handler != null) {
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							handler.handle(_data, responseCallback);
						}
					});
				} else {
					NativeLogWriter.info("WebView",String.format("WVJB Warning: No handler for %s",_handlerName));
					NativeLogWriter.error(TAG_JS_ERROR, "handlername is not null but handler object not exists due to js invoke client api not implement:\ndata:%s\nresponseId:%s\nresponseData:%s\ncallbackId:%s\nhandlerName:%s", _data, _responseId, responseData, _callbackId, _handlerName);
					responseCallback.respond(WebHelper.getErrorResult("not implement"));
				}
			}catch (Exception e){
				NativeLogWriter.error("WebView","_handleMessageFromJs",e);
			}
		}
	}

	/**
	 * getMethods returns public methods, inherited ones included. invoke passes (data, callback),
	 * so an annotated method whose parameters do not fit throws, and the error is only logged.
	 * Overloads that share a name overwrite each other's entry.
	 */
	public void registerHandler(final Serializable target) {
		try{
			final Method[] methods = target.getClass().getMethods();
			for (int i = 0; methods != null && i < methods.length; ++i) {
				final Method method = methods[i];
				if (method != null && method.getAnnotation(JsMethod.class) != null) {
					method.setAccessible(true);
					registerHandler(method.getName(), new MessageHandler(){
						@Override
						public void handle(String data, ResponseCallback callback) {
							try{
								NativeLogWriter.debug("WebView",String.format("handle JsMethod: %s(%s)",method.getName(),data));
								method.invoke(target, data, callback);
							}catch (Exception e){
								NativeLogWriter.error("WebView",String.format("handle JsMethod: %s", method.getName()), e);
							}
						}});
				}
			}
		}catch (Exception e){
			NativeLogWriter.error("WebView","register JsMethod",e);
		}
	}


	public static String convertStreamToString(InputStream is) {
		String s = "";
		try {
			// "\A" matches only at the start of input, so next() returns the whole stream; an
			// empty stream leaves "".
			Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");
			if(scanner.hasNext()) {
				s = scanner.next();
			}
			scanner.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Escapes text for a single-quoted JS literal inside a javascript: URL. Backslashes are
	 * replaced first so that backslashes added later are not doubled again. For example, a'b
	 * becomes a\'b, and % becomes %25 so it survives URL decoding.
	 */
	private String doubleEscapeString(String javascript) {
		String result = javascript.replace("\\", "\\\\");
		result = result.replace("\"", "\\\"");
		result = result.replace("\'", "\\\'");
		result = result.replace("\n", "\\n");
		result = result.replace("\r", "\\r");
		result = result.replace("\f", "\\f");
		result = result.replace("%", "%25");
		return result;
	}
}
