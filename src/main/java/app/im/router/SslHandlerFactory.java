/*
 * Builds a client-mode Netty SslHandler for each channel from one lazily created SslContext that
 * uses the default certificate checks. If the context cannot be built, the error is only logged
 * and createHandler returns null.
 */
package app.im.router;

import com.netease.gameforums.baselib.utils.log.NELog;

import io.netty.channel.Channel;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.ssl.SslHandler;

import javax.net.ssl.SSLEngine;

public class SslHandlerFactory {

    private static SslContext sslContext;

    public static SslHandler createHandler(Channel channel) {
        if(sslContext == null) {
            // 初始化 SslContext
            initContext();
        }
        // initContext runs again on every call while the context is still null, so a later call
        // can succeed after an earlier failure.
        if(sslContext == null) return null;

        SSLEngine sslEngine = sslContext.newEngine(channel.alloc());
        sslEngine.setUseClientMode(true); // ssl 客户端模式
        sslEngine.setNeedClientAuth(false); // 不要求客户端证书认证
        return new SslHandler(sslEngine);
    }


    private static void initContext() {
        try {
            // 使用系统默认的证书校验
            sslContext = SslContextBuilder.forClient()
                .build();
        } catch (Exception e) {
            NELog.e(e);
        }
    }
}
