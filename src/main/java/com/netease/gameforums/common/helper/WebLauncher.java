/*
 * Opens a web page activity from a fluent option object. A caller builds a WebOption with create()
 * and its setters, then calls start with an Activity, Fragment or Context. start constructs a
 * WebLauncher whose constructor validates the option, turns it into NEWebActivity.IntentData and
 * launches the target activity with that data under the INTENT_DATA extra. ExtensionWebOption
 * swaps in a different NEWebActivity subclass and can reuse a prepared IntentData.
 */
package com.netease.gameforums.common.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.ui.NEWebActivity;
import com.netease.gameforums.ui.base.IntentData;

public class WebLauncher {

    /**
     * The fields are package-private, and only url, title, autoTitle, callbackSelected and
     * enableScale have setters here, so the rest keep their defaults unless set from this package.
     */
    public static class WebOption {
        String url;

        String title;

        boolean showProgress = true;

        boolean autoTitle = true;

        boolean showShare;

        boolean backToFinish = false;

        boolean enablePullRefresh = true;

        /**
         * toIntentData copies this into the IntentData, and launch starts for a result whenever
         * that request code is not -1. The field defaults to 0 and has no setter here.
         */
        int requestCode;

        boolean callbackSelected;

        boolean enableScale;

        @Override
        public String toString() {
            return "WebOption{" +
                    "url='" + url + '\'' +
                    ", title='" + title + '\'' +
                    ", showProgress=" + showProgress +
                    ", autoTitle=" + autoTitle +
                    ", showShare=" + showShare +
                    ", backToFinish=" + backToFinish +
                    ", requestCode=" + requestCode +
                    '}';
        }

        /**
         * Builds a fresh IntentData from all ten settings on each call.
         */
        NEWebActivity.IntentData toIntentData() {
            NEWebActivity.IntentData data = new NEWebActivity.IntentData();
            data.setAutoTitle(autoTitle)
                    .setShowProgress(showProgress)
                    .setShowShare(showShare)
                    .setTitle(title)
                    .setUrl(url)
                    .setEnablePullRefresh(enablePullRefresh)
                    .setBackToFinish(backToFinish)
                    .setCallbackSelected(callbackSelected)
                    .setEnableScale(enableScale)
            ;
            data.setRequestCode(requestCode);
            return data;
        }

        /**
         * Each start only constructs a WebLauncher; the constructor does the launch, and the
         * instance is not kept.
         */
        public void start(Activity activity) {
            new WebLauncher(activity, this);
        }

        public void start(Fragment fragment) {
            new WebLauncher(fragment, this);
        }

        public void start(Context context) {
            new WebLauncher(context, this);
        }

        public WebOption setUrl(String url) {
            this.url = url;
            return this;
        }

        public WebOption setTitle(String title) {
            this.title = title;
            return this;
        }

        public WebOption setAutoTitle(boolean autoTitle) {
            this.autoTitle = autoTitle;
            return this;
        }

        public WebOption setCallbackSelected(boolean callbackSelected) {
            this.callbackSelected = callbackSelected;
            return this;
        }

        public WebOption setEnableScale(boolean enableScale) {
            this.enableScale = enableScale;
            return this;
        }
    }

    public static WebOption create() {
        return new WebOption();
    }

    /**
     * The three constructors differ only in the caller type. Each checks for ExtensionWebOption to
     * take its targetClass and otherwise uses NEWebActivity.
     */
    private WebLauncher(Activity activity, WebOption option) {
        if (validate(option)) {
            if (option instanceof ExtensionWebOption) {
                launch(activity, ((ExtensionWebOption) option).targetClass, option.toIntentData());
            } else {
                launch(activity, NEWebActivity.class, option.toIntentData());
            }
        }
    }

    private WebLauncher(Fragment fragment, WebOption option) {
        if (validate(option)) {
            if (option instanceof ExtensionWebOption) {
                launch(fragment, ((ExtensionWebOption) option).targetClass, option.toIntentData());
            } else {
                launch(fragment, NEWebActivity.class, option.toIntentData());
            }
        }
    }

    private WebLauncher(Context context, WebOption option) {
        if (validate(option)) {
            if (option instanceof ExtensionWebOption) {
                launch(context, ((ExtensionWebOption) option).targetClass, option.toIntentData());
            } else {
                launch(context, NEWebActivity.class, option.toIntentData());
            }
        }
    }

    private void launch(Object from, Class<? extends Activity> targetClass, IntentData data) {
        // Activity is tested before Context because every Activity is also a Context; swapping the
        // checks would send activities down the Context branch and lose startActivityForResult. An
        // androidx Fragment is not a Context, so it reaches the last branch, and any other type is
        // ignored.
        if (from instanceof Activity || from instanceof Context || from instanceof Fragment) {
            boolean fromActivity = from instanceof Activity;
            boolean needResult = data != null && data.getRequestCode() != -1;
            if (fromActivity) {
                if (needResult) {
                    Activity activity = (Activity) from;
                    activity.startActivityForResult(new Intent(activity, targetClass).putExtra("INTENT_DATA", data), data.getRequestCode());
                } else {
                    Activity activity = (Activity) from;
                    activity.startActivity(new Intent(activity, targetClass).putExtra("INTENT_DATA", data));
                }
                return;
            }
            // A plain Context never starts for a result, whatever the request code is.
            if (from instanceof Context) {
                Context context = (Context) from;
                context.startActivity(new Intent(context, targetClass).putExtra("INTENT_DATA", data));
                return;
            }
            if (needResult) {
                Fragment fragment = (Fragment) from;
                // Starting from the fragment routes the result to the fragment's own
                // onActivityResult.
                fragment.startActivityForResult(new Intent(fragment.getContext(), targetClass).putExtra("INTENT_DATA", data), data.getRequestCode());
            } else {
                Fragment fragment = (Fragment) from;
                fragment.startActivity(new Intent(fragment.getContext(), targetClass).putExtra("INTENT_DATA", data));
            }
        }
    }

    /**
     * Returns false only for a null option; an empty url is logged as an error, but the launch
     * still goes ahead.
     */
    private boolean validate(WebOption option) {
        if (option == null) {
            return false;
        }

        NELog.i("WebLauncher", option.toString());

        if (TextUtils.isEmpty(option.url)) {
            NELog.e("WebLauncher", "url为空");
        }

        return true;
    }

    /**
     * targetClass and mData are package-private and have no setters, so they are filled from
     * within this package; targetClass chooses the activity that launch starts.
     */
    public static class ExtensionWebOption extends WebOption {
        Class<? extends NEWebActivity> targetClass;
        NEWebActivity.IntentData mData;

        @Override
        NEWebActivity.IntentData toIntentData() {
            // With a prepared mData, only url, title, autoTitle, showProgress, showShare,
            // backToFinish and requestCode are written onto it, so pull refresh, callbackSelected
            // and scale keep whatever mData already holds. Without mData it falls back to the full
            // copy in WebOption.
            if (mData != null) {
                mData.setAutoTitle(autoTitle)
                        .setShowProgress(showProgress)
                        .setShowShare(showShare)
                        .setTitle(title)
                        .setUrl(url)
                        .setBackToFinish(backToFinish)
                ;
                mData.setRequestCode(requestCode);
                return mData;
            }
            return super.toIntentData();
        }

        @Override
        public String toString() {
            return "ExtensionWebOption{" +
                    "url='" + url + '\'' +
                    ", title='" + title + '\'' +
                    ", showProgress=" + showProgress +
                    ", autoTitle=" + autoTitle +
                    ", showShare=" + showShare +
                    ", backToFinish=" + backToFinish +
                    ", requestCode=" + requestCode +
                    ", targetClass=" + targetClass +
                    ", mData=" + mData +
                    '}';
        }

        /**
         * These behave the same as the inherited start methods; the constructors detect the
         * subclass with instanceof.
         */
        @Override
        public void start(Activity activity) {
            new WebLauncher(activity, this);
        }

        @Override
        public void start(Fragment fragment) {
            new WebLauncher(fragment, this);
        }

        @Override
        public void start(Context context) {
            new WebLauncher(context, this);
        }
    }
}
