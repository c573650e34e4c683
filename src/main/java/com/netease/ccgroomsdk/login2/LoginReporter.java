/*
 * Builds analytics events for login start, success and failure through ReportBuilder and sends
 * each one with the given Context. The start and failure events turn the numeric login type into a
 * name through LoginTypes, while the success event takes an already-formatted type and address
 * from the caller.
 */
package com.netease.ccgroomsdk.login2;

import android.content.Context;

import com.netease.cc.utils.report.ReportBuilder;
import com.netease.ccgroomsdk.tcp.TcpConnectionController;

public class LoginReporter {

    /**
     * The "ip" value is "host:port" built from TcpConnectionController's lbsIpInfo and tcpPort.
     * "relogin" is 1 when firstLogin is false and 0 when it is true.
     */
    public static void reportLoginBegin(Context context, boolean firstLogin, int loginType) {
        String ipConfig = String.format("%s:%s",
                TcpConnectionController.getInstance().lbsIpInfo,
                TcpConnectionController.getInstance().tcpPort);

        ReportBuilder report = ReportBuilder.create("login_begin");
        report.addParam("relogin", !firstLogin ? 1 : 0);
        report.addParam("ip", ipConfig);
        report.addParam("login_type", LoginTypes.toLoginTypeName(loginType));
        report.send(context);
    }

    public static void reportLoginOk(Context context, int relogin, String ipConfig, String loginType) {
        ReportBuilder report = ReportBuilder.create("login_ok");
        report.addParam("relogin", relogin);
        report.addParam("ip", ipConfig);
        report.addParam("login_type", loginType);
        report.send(context);
    }


    /**
     * Also records the username and the phase, along with the code and the reason.
     */
    public static void reportLoginFailed(Context context, String userName, int rcode, String reason, int loginType, String phase) {
        ReportBuilder report = ReportBuilder.create("login_failed");
        report.addParam("login_urs", userName);
        report.addParam("rc", rcode);
        report.addParam("reason", reason);
        report.addParam("login_type", LoginTypes.toLoginTypeName(loginType));
        report.addParam("phase", phase);

        report.send(context);
    }
}
