/*
 * Sends the tracking reports for room entry through ReportBuilder. Each method builds a named
 * report, tags it with type game, adds its string fields and sends it with the given context.
 */
package com.netease.ccgroomsdk.roomentry;

import android.content.Context;

import com.netease.cc.utils.report.ReportBuilder;

public class EnterRoomTracker {


    /**
     * 进入房间开启数埋点，用来统计进房的各种情况
     */
    public static void reportBeginJoinRoom(Context context, String rid, String cid, String uid) {
        // EnterRoomController calls this after sending each new request, with an empty uid.
        ReportBuilder builder = ReportBuilder.create("begin_join_room");
        builder.addParam("type", "game");
        builder.addParam("rid", rid);
        builder.addParam("cid", cid);
        builder.addParam("uid", uid);
        builder.send(context);
    }

    /**
     * 进入房间结果埋点，用来统计进房成功的各种情况
     */
    public static void reportJoinRoomResult(Context context, String rc, String rid, String cid, String uid) {
        // rc holds the result code as a string; the controller passes 0 on success.
        ReportBuilder builder = ReportBuilder.create("join_room_res");
        builder.addParam("type", "game");
        builder.addParam("rc", rc);
        builder.addParam("rid", rid);
        builder.addParam("cid", cid);
        builder.addParam("uid", uid);
        builder.send(context);
    }

    /**
     * 进入房间失败埋点，记录失败原因和TCP结果码
     */
    public static void reportEnterRoomFailed(Context context, String rid, String cid, String uid, String reason, String rc) {
        // The controller calls this on request timeout with reason enter room time out and tcp_rc
        // set to -1001.
        ReportBuilder builder = ReportBuilder.create("enter_room_failed");
        builder.addParam("type", "game");
        builder.addParam("rid", rid);
        builder.addParam("cid", cid);
        builder.addParam("uid", uid);
        builder.addParam("reason", reason);
        builder.addParam("tcp_rc", rc);
        builder.send(context);
    }
}
