/*
 * Base presenter that an activity hands its lifecycle and UI work to: it holds the host
 * FragmentActivity, the request parsed from the launch Intent, and the title. Nearly every
 * lifecycle hook is an empty default for subclasses to override. Title and action-menu helpers
 * write into views looked up by id in the activity's layout, so they quietly do nothing when the
 * layout lacks those views. Request parsing runs parseIntent → parseBaseIntent → createRequest,
 * and the last step returns null by default. The alert widget is built on first use and then
 * reused.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.widget.AdUtils;
import com.netease.mpay.widget.AlertDialogs;

public abstract class BaseActivityPresenter<T extends BaseRequest2> {

    /**
     * Stays null until a subclass assigns it, which applyOrientation guards against.
     */
    protected T request;
    /**
     * Never null once set through the constructor or setTitle, because both store "" in place of
     * null.
     */
    protected String title;
    public FragmentActivity activity;
    /**
     * Created by the first getToastWidget call; later calls and toast reuse the same instance.
     */
    private AlertDialogs toastWidget;

    public BaseActivityPresenter(FragmentActivity activity) {
        this.activity = activity;
        this.title = "";
        this.toastWidget = null;
    }

    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult result) {

    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onCreate(Bundle savedInstanceState) {

    }

    public void onTouchEvent(MotionEvent event) {

    }

    /**
     * The title is stored even when no action bar exists, e.g. setTitle(null) on a layout without
     * one leaves title as "" and updates no view.
     */
    public void setTitle(String title) {
        if (title == null) {
            title = "";
        }
        this.title = title;
        // The title TextView is searched inside the action bar view, not the whole window.
        View actionbar = activity.findViewById(R.id.netease_mpay__actionbar);
        if (actionbar != null) {
            ((TextView) actionbar.findViewById(R.id.netease_mpay__action_title)).setText(this.title);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {

    }

    /**
     * Returns false without inflating when the layout has no action menu container; otherwise the
     * menu layout is inflated straight into that container.
     */
    protected boolean inflateActionMenu(int xmlActionMenuId) {
        ViewGroup actionMenu = (ViewGroup) activity.findViewById(R.id.netease_mpay__action_menu);
        if (actionMenu == null) {
            return false;
        }

        LayoutInflater.from(activity).inflate(xmlActionMenuId, actionMenu);
        return true;
    }

    /**
     * The request of the launch Intent. Subclasses override this, parseBaseIntent or createRequest;
     * each defaults to the next.
     */
    @SuppressWarnings("unchecked")
    protected T parseIntent(Intent intent) {
        // The cast is unchecked under erasure, so a request of the wrong subclass only throws
        // ClassCastException where the caller uses it as T.
        return (T) parseBaseIntent(intent);
    }

    protected BaseRequest2 parseBaseIntent(Intent intent) {
        return createRequest(intent);
    }

    protected BaseRequest2 createRequest(Intent intent) {
        // With this default the chain yields null, so request stays null and applyOrientation does
        // nothing.
        return null;
    }

    public void onPostCreate(Bundle savedInstanceState) {

    }

    public void onDestroy() {

    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    /**
     * Skips when either the request or its config is null, so it is safe to call before a request
     * is set.
     */
    public void applyOrientation() {
        if (request != null && request.getConfig() != null) {
            AppSupport.applyOrientation(activity, request.getConfig());
        }
    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void applyWindowStyle() {
        AppSupport.applyStatusBar(activity, activity.getWindow());
    }

    protected AlertDialogs getToastWidget() {
        if (toastWidget == null) {
            toastWidget = new AlertDialogs(activity);
        }
        return toastWidget;
    }

    public void onNewIntent() {

    }

    public void onStart() {

    }

    protected void onRestart() {

    }

    public void onResume() {

    }

    public void onPostResume() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    public void onDetach() {

    }

    public void onLowMemory() {

    }

    public boolean interceptBackPress() {
        return false;
    }

    public boolean isActivityDestroyed() {
        return AdUtils.isActivityDestroyed(activity);
    }

    public boolean shouldShowTitle() {
        return false;
    }

    public boolean isImmersive() {
        return false;
    }

    public View getActionBarView() {
        return activity.findViewById(R.id.netease_mpay__actionbar);
    }

    protected void toast(String msg) {
        getToastWidget().showAlert(msg);
    }

    /**
     * Suppresses the lint rule that would otherwise demand a super call in an override of this
     * name.
     */
    @SuppressLint("MissingSuperCall")
    public void onDetachedFromWindow() {

    }
}
