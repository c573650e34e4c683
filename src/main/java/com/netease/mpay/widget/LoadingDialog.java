package com.netease.mpay.widget;

/** The progress of a long check: its steps' messages go to the listener until it is dismissed. */
public class LoadingDialog {
    public interface LoadingListener {
        void onMessage(String message);
    }

    private LoadingListener listener;

    public void setListener(LoadingListener listener) {
        this.listener = listener;
    }

    public void onMessage(String message) {
        if (listener != null) {
            listener.onMessage(message);
        }
    }

    public void dismiss() {
        listener = null;
    }
}
