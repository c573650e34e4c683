package com.netease.epay.sdk.base.hybrid.common;

import org.json.JSONObject;

/**
 * The answer to a call of the page: code 0 is success.
 */
public class FinanceRep {
    public int code;
    public String msg;
    public String command;
    public JSONObject result;

    public static FinanceRep createRep(int code, String command) {
        return createRep(code, "", command);
    }

    public static FinanceRep createRep(int code, String msg, String command) {
        FinanceRep rep = new FinanceRep();
        rep.code = code;
        rep.msg = msg;
        rep.command = command;
        return rep;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code).put("msg", msg).put("command", command).put("result", result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
