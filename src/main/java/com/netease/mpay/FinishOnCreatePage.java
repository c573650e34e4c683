/*
 * Presenter that parses its intent into a plain BaseRequest2 and finishes its host activity right
 * after the base class's onCreate work, so the page never stays shown.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.intent.BaseRequest2;

public class FinishOnCreatePage extends BaseActivityPresenter<BaseRequest2>{

    public FinishOnCreatePage(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected BaseRequest2 parseIntent(Intent intent) {
        return new BaseRequest2(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity.finish();
    }
}
