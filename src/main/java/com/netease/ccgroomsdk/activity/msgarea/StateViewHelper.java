/*
 * Overlays status views on a list host view. The constructor builds a vertical container holding
 * the empty, error and not-logged-in views and adds it to the host's parent. setState either shows
 * the host (4) or exactly one status view (3 empty, 2 error, 1 not logged in), and it disables the
 * host while a status view shows. setText writes into the status view that matches the current
 * state. setRetryListener makes the error view clickable.
 */
package com.netease.ccgroomsdk.activity.msgarea;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.R;

import io.reactivex.annotations.NonNull;

/**
 * 直播间消息列表各种状态辅助类
 */
public class StateViewHelper {
    private final LayoutInflater inflater;
    private View.OnClickListener retryListener;
    /**
     * Guards attach so the container is built and added only once.
     */
    private boolean attached = false;
    // 1: 未登录, 2: 出错, 3: 空内容, 4: 正常显示内容
    private int state = 0;

    private View hostView;
    private LinearLayout container;
    private Context context;
    private View errorView;
    private TextView errorText;
    private View emptyView;
    private TextView emptyText;
    private View noLoginView;
    private TextView noLoginText;

    public StateViewHelper(View hostView) {
        this.hostView = hostView;
        this.context = hostView.getContext();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        attach();
    }

    private void attach(){
        if (!attached){
            container = new LinearLayout(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.setLayoutParams(params);
            container.setOrientation(LinearLayout.VERTICAL);
            inflateViews(container);

            container.addView(emptyView);
            container.addView(errorView);
            container.addView(noLoginView);
            attached = true;
            // showContainerOnly also hides the host, so the list stays hidden until the first
            // setState(4). Because state starts at 0, the first valid setState always applies.
            showContainerOnly();

            // The container is added only if the host already has a parent; otherwise the status
            // views are built but never placed on screen.
            if (hostView != null && hostView.getParent() != null){
                ((ViewGroup)hostView.getParent()).addView(container);
            }

            if (retryListener != null){
                errorView.setOnClickListener(retryListener);
            }
        }
    }

    public void inflateViews(ViewGroup container) {
        // Passing the container with attachToRoot false gives each view LinearLayout params
        // without adding it yet; attach adds them.
        emptyView = inflater.inflate(R.layout.ccgroomsdk__layout_area_state_empty, container, false);
        errorView = inflater.inflate(R.layout.ccgroomsdk__layout_area_state_error, container, false);
        noLoginView = inflater.inflate(R.layout.ccgroomsdk__layout_area_state_no_login, container, false);

        errorText = errorView.findViewById(R.id.ccgroomsdk__area_state_text);
        emptyText = emptyView.findViewById(R.id.ccgroomsdk__area_state_text);
        noLoginText = noLoginView.findViewById(R.id.ccgroomsdk__area_state_text);
    }

    /**
     * Hides the host and all three status views, leaving only the empty container. Each setState
     * case starts from this blank state.
     */
    public void showContainerOnly() {
        container.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        hostView.setVisibility(View.GONE);
        noLoginView.setVisibility(View.GONE);
    }

    /**
     * For example, setState(2) after 4 hides the host, shows the error view and disables the host;
     * a second setState(2) changes nothing. Unknown values skip the switch but are still stored,
     * so a later valid state redraws.
     */
    public void setState(int newState) {
        switch (newState) {
            case 4:
                if (state != 4) {
                    showContainerOnly();
                    hostView.setVisibility(View.VISIBLE);
                    hostView.setEnabled(true);
                }
                break;
            case 3:
                if (state != 3) {
                    showContainerOnly();
                    emptyView.setVisibility(View.VISIBLE);
                    hostView.setEnabled(false);
                }
                break;
            case 2:
                if (state != 2) {
                    showContainerOnly();
                    errorView.setVisibility(View.VISIBLE);
                    hostView.setEnabled(false);
                }
                break;
            case 1:
                if (state != 1) {
                    showContainerOnly();
                    noLoginView.setVisibility(View.VISIBLE);
                    hostView.setEnabled(false);
                }
                break;
            default:
                break;
        }
        state = newState;
    }

    /**
     * errorView exists from the constructor onward, so the listener is always applied, and it
     * replaces any earlier one.
     */
    public void setRetryListener(@NonNull View.OnClickListener listener) {
        if (errorView != null)
            errorView.setOnClickListener(listener);
    }

    public void setText(String text) {
        // Null or empty text is ignored, and the previous text stays.
        if (StringUtils.isEmptyOrNull(text)) {
            return;
        }
        // Only the view of the current state is updated, so callers must call setState first;
        // states 0 and 4 ignore the text.
        switch (state) {
            case 2:
                errorText.setText(text);
                break;
            case 3:
                emptyText.setText(text);
                break;
            case 1:
                noLoginText.setText(text);
                break;
            default:
        }
    }
}
