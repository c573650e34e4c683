/*
 * Collects the settings for one SDK run through Builder. When trigger is called, it writes them
 * into the static state the rest of the SDK reads: the current biz and scenes, the exit callback,
 * the registered result callback, the controller manifest, the suggestion fragment class and,
 * optionally, the response parser. Nothing takes effect until trigger runs, and build performs no
 * checks, so unset fields reach trigger as null.
 */
package com.netease.epay.sdk;

import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.core.SdkExitKeeper;
import com.netease.epay.sdk.base.model.EpayBiz;
import com.netease.epay.sdk.base.model.EpayScenes;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.IParseCallback;
import com.netease.epay.sdk.base.ui.SuggestActionFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.core.EpayCallBack;

import java.util.Map;

public class SdkInit {

    private EpayBiz biz;
    private EpayScenes scenes;
    private Class<? extends SuggestActionFragment> clazzSuggestion;
    private EpayCallBack callBack;
    private Map<String, String> ctrlManifest;
    private IParseCallback responseParser;

    private SdkInit(Builder builder) {
        this.biz = builder.biz;
        this.scenes = builder.scenes;
        this.clazzSuggestion = builder.clazzSuggestion;
        this.callBack = builder.callBack;
        this.ctrlManifest = builder.ctrlManifest;
        this.responseParser = builder.responseParser;
    }

    public void trigger() {
        // Runs first, before any of this run's settings are stored.
        LogicUtil.resetCacheData();
        CoreData.biz = biz;
        CoreData.scenes = scenes;
        SdkExitKeeper.setExitCallback(Constants.SDK_EXIT);
        // A null callback is skipped by registerCallBack, but a non-null one needs a non-null biz,
        // since its type is used as the key.
        ExitUtil.registerCallBack(biz, callBack);
        ControllerRouter.initCtrlManifest(ctrlManifest);
        // Assigned even when null, replacing any class set by an earlier trigger.
        NetCallback.clazzSuggestionFragment = clazzSuggestion;
        // Without a parser, HttpClient keeps whatever parser it already had.
        if(responseParser != null){
            HttpClient.setParseCallback(responseParser);
        }
    }

    public static class Builder {

        private EpayBiz biz;
        private EpayScenes scenes;
        private Class<? extends SuggestActionFragment> clazzSuggestion;
        private EpayCallBack callBack;
        private Map<String, String> ctrlManifest;
        private IParseCallback responseParser;

        public Builder setBiz(EpayBiz biz) {
            this.biz = biz;
            return this;
        }

        public Builder setScenes(EpayScenes scenes) {
            this.scenes = scenes;
            return this;
        }

        public Builder setClazzSuggestion(Class<? extends SuggestActionFragment> clazz) {
            this.clazzSuggestion = clazz;
            return this;
        }

        public Builder setCallBack(EpayCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public Builder setCtrlManifest(Map<String, String> ctrlManifest) {
            this.ctrlManifest = ctrlManifest;
            return this;
        }

        public Builder setResponseParser(IParseCallback parseCallback) {
            this.responseParser = parseCallback;
            return this;
        }

        public SdkInit build() {
            return new SdkInit(this);
        }
    }
}
