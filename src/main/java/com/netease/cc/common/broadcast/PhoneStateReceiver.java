/*
 * Turns phone broadcasts into a PhoneStateEvent on the default EventBus. A call-state broadcast
 * posts one when the state is idle, ringing or off-hook. An outgoing-call broadcast posts one
 * directly.
 */
package com.netease.cc.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.greenrobot.eventbus.EventBus;

public class PhoneStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        PhoneStateEvent event = new PhoneStateEvent();
        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
            // 电话
            TelephonyManager telephonymanager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without a telephony service nothing is posted, and any call state other than the
            // three listed is also ignored.
            if (telephonymanager != null) {
                int cs = telephonymanager.getCallState();
                // All three cases post the same empty event, so subscribers cannot learn the state
                // from it.
                switch (cs) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        EventBus.getDefault().post(event);
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        EventBus.getDefault().post(event);
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        EventBus.getDefault().post(event);
                        break;
                }
            }
        } else if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
            //如果是去电
            EventBus.getDefault().post(event);
        }
    }
}
