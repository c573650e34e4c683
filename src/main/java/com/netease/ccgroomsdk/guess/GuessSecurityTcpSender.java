/*
 * Builds JSON requests for a security-verification feature and hands them to the shared TcpHelper.
 * Each request uses the same sid with a different cid and passes the caller's TcpResponseHandler
 * for the reply. Fetch and verify both add the prefixed device id as "sn". A JSONException while
 * building is logged and that request is not sent.
 */
package com.netease.ccgroomsdk.guess;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.common.tcp.helper.TcpResponseHandler;
import com.netease.cc.utils.rx.TcpRx;
import com.netease.ccgroomsdk.config.AppSettings;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class GuessSecurityTcpSender {

    /**
     * 主播开启安全验证功能，获取必要信息
     * @param rid 来源（from_where）
     */
    public void fetchSecurityInfo(int rid, TcpResponseHandler tcpResponseHandler){
        JsonData jsonData = JsonData.obtain();
        try{
            // The tag joins sid, cid and rid with underscores, so fetches for different sources
            // get distinct tags.
            String tag = String.format("%s_%s_%s", (short) -24289, (short) 1, rid);

            jsonData.mJsonData.put("new_version", 2);
            jsonData.mJsonData.put("from_where", rid);
            jsonData.mJsonData.put("sn", AppSettings.getPrefixedUuidThree());
            TcpHelper.getInstance().send(tag, (short) -24289, (short) 1, jsonData
                    , false, tcpResponseHandler);
        }catch (JSONException e){
            Log.warnWithException("TAG_GUESS", String.format(Locale.getDefault(), "fetchGuessSecurityInfo(%s)", rid), e, true);
        }
    }

    /**
     * 主播开启安全验证功能，发起安全校验
     * @param msg 短信验证码或密码
     * @param type 消息操作类型，3为短信验证
     * @param sns 序列号列表
     */
    public void sendSecurityVerify(String msg, int type, List<String> sns, TcpResponseHandler tcpResponseHandler){
        // This tag comes from TcpRx.tagOf rather than the formatted string used by the fetch
        // request.
        String longTag = TcpRx.tagOf((short) -24289, (short) 3);
        JsonData jsonData = JsonData.obtain();
        try{
            // Type 3 sends the code under the "sms" key; any other type sends it under "pwd".
            jsonData.mJsonData.put(type == 3? "sms": "pwd", msg);
            jsonData.mJsonData.put("type", type);
            jsonData.mJsonData.put("sn", AppSettings.getPrefixedUuidThree());
            // The "sec" array is left out entirely when sns is null or empty.
            if(sns!=null&&sns.size()>0){
                JSONArray arr = new JSONArray();
                for(int i = 0; i < sns.size(); i++){
                    arr.put(sns.get(i));
                }
                jsonData.mJsonData.put("sec", arr);
            }
            TcpHelper.getInstance().send(longTag, (short) -24289, (short) 3, jsonData
                    , false, tcpResponseHandler);
        }catch (JSONException e){
            Log.warnWithException("TAG_GUESS", "sendGuessSecurityVerify() exception!", e, true);
        }
    }

    /**
     * 用户查询是否有安全锁
     */
    public void sendSecurityQuery(TcpResponseHandler tcpResponseHandler){
        String longTag = TcpRx.tagOf((short) -24289, (short) 3);
        // No body fields are added, so the query sends an empty JsonData.
        JsonData obtain = JsonData.obtain();
        TcpHelper.getInstance().send(longTag, (short) -24289, (short) 5,
                obtain, false, tcpResponseHandler);
    }
}
