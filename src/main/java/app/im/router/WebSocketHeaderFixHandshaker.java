/*
 * Extends Netty's version 13 WebSocket client handshaker to rewrite the opening request's headers
 * with capitalised names. The superclass builds the request first; then each header found in the
 * static table is set again under its capitalised name, and a value of exactly "upgrade" becomes
 * "Upgrade". Headers that are not in the table keep their name and value.
 */
package app.im.router;

import android.text.TextUtils;

import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker13;
import io.netty.handler.codec.http.websocketx.WebSocketVersion;

import java.net.URI;
import java.util.HashMap;

public class WebSocketHeaderFixHandshaker extends WebSocketClientHandshaker13 {

    // lower-case handshake header names mapped to their capitalised forms
    private static final HashMap<String, String> headerNames;

    static {
        headerNames = new HashMap<>();
        headerNames.put(HttpHeaderNames.UPGRADE.toString(), "Upgrade");
        headerNames.put(HttpHeaderNames.CONNECTION.toString(), "Connection");
        headerNames.put(HttpHeaderNames.SEC_WEBSOCKET_KEY.toString(), "Sec-WebSocket-Key");
        headerNames.put(HttpHeaderNames.HOST.toString(), "Host");
        headerNames.put(HttpHeaderNames.SEC_WEBSOCKET_ORIGIN.toString(), "Sec-WebSocket-Origin");
        headerNames.put(HttpHeaderNames.SEC_WEBSOCKET_PROTOCOL.toString(), "Sec-WebSocket-Protocol");
        headerNames.put(HttpHeaderNames.SEC_WEBSOCKET_VERSION.toString(), "Sec-WebSocket-Version");
    }

    public WebSocketHeaderFixHandshaker(URI webSocketURL, WebSocketVersion version, String subprotocol, boolean allowExtensions, HttpHeaders customHeaders, int maxFramePayloadLength, boolean performMasking, boolean allowMaskMismatch) {
        super(webSocketURL, version, subprotocol, allowExtensions, customHeaders, maxFramePayloadLength, performMasking, allowMaskMismatch);
    }

    @Override
    protected FullHttpRequest newHandshakeRequest() {
        FullHttpRequest request = super.newHandshakeRequest();
        HttpHeaders httpHeaders = request.headers();
        // Header lookup in Netty's HttpHeaders ignores case, so setting under the capitalised name
        // replaces the existing value rather than adding a second header.
        for (String name : httpHeaders.names()) {
            String value = httpHeaders.get(name);
            // Only an exact lower-case "upgrade" value changes, such as the Connection value Netty
            // sends; other values are copied unchanged.
            if (TextUtils.equals(value, "upgrade")) {
                value = "Upgrade";
            }
            // A name missing from the table yields null and is skipped, so custom headers stay as
            // the superclass wrote them.
            name = headerNames.get(name);
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            httpHeaders.set(name, value);
        }
        return request;
    }
}
