/*
 * Abstract base fragment that adds a lazily built loading dialog, toast helpers, optional
 * lifecycle logging and two hooks for subclasses. Messages posted to the public handler are routed
 * to onMessage. Network-state broadcasts received between onStart and onStop reach
 * onNetworkStateChanged. onDestroy drops every pending handler message and cancels any tracked
 * background tasks.
 */
package com.netease.ccgroomsdk.activity.bindphone.fragment;

import app.ui.DialogActions;
import app.ui.NiftyDialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.cc.rx.BaseRxFragment;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;

import java.util.List;

public abstract class BaseFragment extends BaseRxFragment {

    private List<BackgroundTask<?>> runningTasks;
    /**
     * Forwards every message to onMessage; returning false lets the Handler still run its own
     * handleMessage afterwards.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            onMessage(message);
            return false;
        }
    });


    /**
     * When true, lifecycle callbacks log the concrete class name at error level; off by default.
     */
    public boolean debugLogging = false;

    /**
     * Null when no dialog is open; showLoading creates it and its dismiss listener clears it
     * again.
     */
    private NiftyDialog loadingDialog;

    public void showToast(int resId) {
        showToastRes(resId, Toast.LENGTH_SHORT);
    }

    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    protected void showLoading() {
        // Does nothing while detached or while the host activity is finishing.
        if (getActivity() == null || !(getActivity()instanceof Activity)) {
            return;
        }
        if(getActivity().isFinishing()){
            return;
        }
        // Reuses an open dialog rather than stacking a second one; after dismissal the next call
        // builds a fresh dialog.
        if (loadingDialog == null) {
            loadingDialog = new NiftyDialog(getActivity());
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    loadingDialog = null;
                }
            });
        }
        DialogActions.showMessageDialog(loadingDialog, null, true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports the loading hook as off at creation; the hook does nothing here unless a
        // subclass overrides it.
        onLoadingChanged(false);
        if (this.debugLogging) {
            Log.e("BaseFragment", "onCreate:" + this.getClass().getName());
        }
    }

    @Override
    public void onDestroy() {
        if (this.debugLogging) {
            Log.e("BaseFragment", "onDestroy:" + this.getClass().getName());
        }
        super.onDestroy();
        // Clearing the handler stops repeating messages such as a countdown from firing on a
        // destroyed fragment.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Pending tasks are cancelled with interruption allowed and the list emptied.
        if (runningTasks != null) {
            for (BackgroundTask<?> task : runningTasks) {
                task.cancel(true);
            }
            runningTasks.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.debugLogging) {
            Log.e("BaseFragment", "onDestroyView:" + this.getClass().getName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.debugLogging) {
            Log.e("BaseFragment", "onResume:" + this.getClass().getName());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.debugLogging) {
            Log.e("BaseFragment", "onSaveInstanceState:" + this.getClass().getName());
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        if (this.debugLogging) {
            Log.e("BaseFragment", "onStart:" + this.getClass().getName());
        }
        // Registration here is paired with unregistration in onStop, so network changes arrive
        // only while the fragment is started.
        LocalBroadcastManager.getInstance(CCGRoomSDKMgr.mContext).registerReceiver(networkReceiver, new IntentFilter("com.netease.ccgroomsdk.network.state.change"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(CCGRoomSDKMgr.mContext).unregisterReceiver(networkReceiver);
        if (this.debugLogging) {
            Log.e("BaseFragment", "onStop:" + this.getClass().getName());
        }
    }

    /**
     * Runs the callback's compute on a worker thread and hands its result with the stored request
     * time to onResult on the main thread; with no callback the result is null and nothing is
     * delivered.
     */
    public class BackgroundTask<T> extends AsyncTask<Void, Void, T> {

        BaseFragment owner;
        private ResultCallback2<T> callback;
        private long requestTime;

        protected T runInBackground(Void... params) {
            return this.callback != null ? this.callback.compute() : null;
        }

        @Override
        protected T doInBackground(Void... params) {
            return runInBackground(params);
        }

        @Override
        protected void onPostExecute(T result) {
            if (this.callback != null) {
                this.callback.onResult(this.requestTime, result);
                if (owner.runningTasks != null) {
                    owner.runningTasks.remove(this.callback);
                }
            }
        }
    }

    /**
     * compute runs off the main thread; onResult receives the task's request time and the computed
     * result on the main thread.
     */
    public interface ResultCallback2<T> {
        T compute();

        void onResult(long arg, T result);
    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.netease.ccgroomsdk.network.state.change")) {
                // A missing network_state extra is passed on as -1.
                int state = intent.getIntExtra("network_state", -1);
                onNetworkStateChanged(state);
            }
        }
    };


    public void showToastText(String msg) {
        // Both toast helpers skip silently when the fragment is not attached to an activity.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToastRes(int resId, int duration) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity, resId, duration).show();
        }
    }

    public abstract void onNetworkStateChanged(int state);

    public abstract void onMessage(Message msg);

    public void onLoadingChanged(boolean show) {

    }
}
