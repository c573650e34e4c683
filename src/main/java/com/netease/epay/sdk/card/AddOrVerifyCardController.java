package com.netease.epay.sdk.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import com.netease.epay.sdk.base.core.BaseConstants;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.card.ui.AddCardActivity;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

/**
 * Adds a card, or signs a card again or proves who the user is by one; the type
 * (BaseConstants.AddCard) picks which. On success the result's obj holds the card's quickPayId.
 */
public class AddOrVerifyCardController extends BaseController {
    private final int type;
    private final boolean isForgetPwd;

    @Keep
    public AddOrVerifyCardController(JSONObject params, ControllerCallback callback) {
        super(params, callback);
        type = params.optInt(BaseConstants.AddCard.KET_TYPE, BaseConstants.AddCard.CTRL_TYPE_ADD_CARD);
        isForgetPwd = params.optBoolean("isForgetPwd", false);
    }

    public static JsonBuilder getRequestBuilder() {
        return new JsonBuilder().addBizType();
    }

    @Keep
    @Override
    public void start(Context context) {
        Intent intent = new Intent(context, AddCardActivity.class);
        intent.putExtra(BaseConstants.AddCard.KET_TYPE, type);
        intent.putExtra("intent_AddCard_isforgetPwd", isForgetPwd);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void deal(BaseEvent event) {
        if (event.activity != null && !event.activity.isFinishing()) {
            event.activity.finish();
        }
        exitByCallBack(new ControllerResult(event));
    }
}
