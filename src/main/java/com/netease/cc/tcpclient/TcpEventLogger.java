/*
 * Builds and sends named report events about the TCP connection through ReportBuilder, one method
 * per event. Each method adds its fields as parameters and sends with the given context.
 * Connection start, success and failure share the same host, port, error code and description
 * fields and differ only in event name. The sid and cid reports pass both values through
 * toUnsignedShort first.
 */
package com.netease.cc.tcpclient;

import android.content.Context;

import com.netease.cc.utils.MemoryUtil;
import com.netease.cc.utils.report.ReportBuilder;

public class TcpEventLogger {
    static void reportConnectStart(Context context, String ip, int port, int errorCode, String msg) {
        ReportBuilder builder = ReportBuilder.create("begin_connect_host");
        builder.addParam("host", ip);
        builder.addParam("port", port);
        builder.addParam("error_code", errorCode);
        builder.addParam("desc", msg);
        builder.send(context);
    }

    static void reportConnectSuccess(Context context, String ip, int port, int errorCode, String msg) {
        ReportBuilder builder = ReportBuilder.create("connect_host_success");
        builder.addParam("host", ip);
        builder.addParam("port", port);
        builder.addParam("error_code", errorCode);
        builder.addParam("desc", msg);
        builder.send(context);
    }

    public static void reportConnectFailed(Context context, String ip, int port, int errorCode, String msg) {
        ReportBuilder builder = ReportBuilder.create("connect_host_failed");
        builder.addParam("host", ip);
        builder.addParam("port", port);
        builder.addParam("error_code", errorCode);
        builder.addParam("desc", msg);
        builder.send(context);
    }

    /**
     * Disconnect carries no error code, only host, port and description.
     */
    static void reportDisconnect(Context context, String ip, int port, String msg) {
        ReportBuilder builder = ReportBuilder.create("disconnect_host");
        builder.addParam("host", ip);
        builder.addParam("port", port);
        builder.addParam("desc", msg);
        builder.send(context);
    }

    /**
     * Unlike the other methods, this one takes its event name from the caller. The report also
     * carries the device's available memory as formatted by MemoryUtil, which is an empty string
     * when context is null.
     */
    static void reportErrorEvent(Context context, String s, int sid, int cid, int Composite, String ip, int port, String stackTrace) {
        ReportBuilder builder = ReportBuilder.create(s);
        builder.addParam("sid", toUnsignedShort(sid));
        builder.addParam("cid", toUnsignedShort(cid));
        builder.addParam("tcp_ip", ip);
        builder.addParam("tcp_port", port);
        builder.addParam("composite", Composite);
        builder.addParam("stack_trace", stackTrace);
        builder.addParam("avail_memory", MemoryUtil.getAvailableMemory(context));
        builder.send(context);
    }

    static void reportTcpTimeout(Context context, int sid, int cid, String ip, int port) {
        ReportBuilder builder = ReportBuilder.create("tcp_timeout");
        builder.addParam("sid", toUnsignedShort(sid));
        builder.addParam("cid", toUnsignedShort(cid));
        builder.addParam("tcp_ip", ip);
        builder.addParam("tcp_port", port);
        builder.send(context);
    }

    static void logRequestError(Context context, int sid, int cid, String reason, int errorCode) {
        ReportBuilder builder = ReportBuilder.create("tcp_request_error");
        builder.addParam("sid", toUnsignedShort(sid));
        builder.addParam("cid", toUnsignedShort(cid));
        builder.addParam("error_code", errorCode);
        builder.addParam("desc", reason);
        builder.send(context);
    }

    /**
     * Keeps the low 16 bits, so a sign-extended -1 is reported as 65535 and 70000 as 4464. Values
     * from 0 to 65535 pass through unchanged.
     */
    private static int toUnsignedShort(int i) {
        return i & 0xffff;
    }
}
