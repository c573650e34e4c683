/*
 * Builds an initially hidden empty-state panel with an icon, a message and an optional reload
 * button. XML attributes give the starting icon, texts, colors and button visibility; missing
 * texts fall back to string resources. The layout is inflated after the attributes are read, and
 * every value is then pushed to the child views through the same fluent setters that callers use
 * later. A tap on the reload button goes to the OnEmptyClickListener, and taps elsewhere on the
 * panel are consumed.
 */
package com.netease.gameforums.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.core.base.ui.res.ColorIds;
import app.core.base.ui.res.DrawableIds;
import app.core.base.ui.res.LayoutIds;
import app.res.ids.ResourceStyleable;
import app.core.base.ui.res.StringIds;
import app.res.ids.ViewIds;

import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.ui.widget.textview.NETextView;

public class NEEmptyView extends FrameLayout implements View.OnClickListener {
    private TextView emptyTextView;
    private NETextView reloadButton;
    /**
     * These defaults are assigned before the constructor body runs, so each attribute read uses
     * them as its fallback.
     */
    int emptyIconRes = DrawableIds.ic_empty_common;
    int emptyTextColor = UIHelper.getColor(ColorIds.text_empty);
    String emptyText;
    boolean showReload = false;
    String reloadText;
    int reloadTextColor = Color.WHITE;
    private OnEmptyClickListener emptyClickListener;
    ImageView iconView;

    public NEEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public NEEmptyView setEmptyTextColor(int color) {
        emptyTextColor = color;
        emptyTextView.setTextColor(color);
        return this;
    }

    public NEEmptyView setReloadTextRes(@StringRes int resId) {
        return setReloadText(StringUtil.getString(resId));
    }

    public NEEmptyView setReloadTextColor(int color) {
        reloadTextColor = color;
        reloadButton.setTextColor(color);
        return this;
    }

    public OnEmptyClickListener getOnEmptyClickListener() {
        return emptyClickListener;
    }

    public void setEmptyText(@StringRes int resId) {
        setEmptyText(getResources().getString(resId));
    }

    public void setOnEmptyClickListener(OnEmptyClickListener emptyClickListener) {
        this.emptyClickListener = emptyClickListener;
    }

    public NEEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NEEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The TypedArray must be recycled after reading, which is done before the layout is
        // inflated.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceStyleable.NEEmptyView);
        emptyIconRes = typedArray.getResourceId(ResourceStyleable.NEEmptyView_empty_icon, emptyIconRes);
        emptyText = typedArray.getString(ResourceStyleable.NEEmptyView_empty_text);
        // An attribute that is absent or set to an empty string falls back to the default message.
        if (TextUtils.isEmpty(emptyText)) {
            emptyText = StringUtil.getString(StringIds.ui_empty_no_content);
        }
        emptyTextColor = typedArray.getColor(ResourceStyleable.NEEmptyView_empty_text_color, emptyTextColor);
        showReload = typedArray.getBoolean(ResourceStyleable.NEEmptyView_empty_show_reload, showReload);
        reloadText = typedArray.getString(ResourceStyleable.NEEmptyView_empty_reload_text);
        if (TextUtils.isEmpty(reloadText)) {
            reloadText = StringUtil.getString(StringIds.ui_empty_reload);
        }
        reloadTextColor = typedArray.getColor(ResourceStyleable.NEEmptyView_empty_reload_text_color, reloadTextColor);
        typedArray.recycle();
        // The setters write straight into the child views, so none of them may be called before
        // this inflation.
        initView(context);
    }


    private void initView(Context context) {
        // A default id is assigned only when none was given, so ids from XML are kept.
        if (getId() == View.NO_ID) {
            setId(ViewIds.id_empty_view);
        }
        // The panel starts hidden; callers make it visible when there is nothing to show.
        setVisibility(GONE);
        View.inflate(context, LayoutIds.widget_empty_view, this);
        emptyTextView = findViewById(ViewIds.tv_common_empty);
        reloadButton = findViewById(ViewIds.tv_reload);
        iconView = findViewById(ViewIds.iv_icon);
        setEmptyIcon(emptyIconRes);
        setEmptyTextColor(emptyTextColor);
        setEmptyText(emptyText);
        setReloadText(reloadText);
        setReloadTextColor(reloadTextColor);
        setShowReload(showReload);
        // Only the reload button reaches the listener; a missing listener makes the tap do
        // nothing.
        reloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != emptyClickListener) {
                    emptyClickListener.onClick(v);
                }
            }
        });
        // Registering a listener on the root makes it clickable, so taps on the empty area stop
        // here.
        setOnClickListener(this);


    }

    // 拦截点击，避免穿透到下层视图
    @Override
    public void onClick(View v) {
    }

    public NEEmptyView setReloadText(String reloadText) {
        this.reloadText = reloadText;
        reloadButton.setText(reloadText);
        return this;
    }

    public NEEmptyView setEmptyIcon(int emptyIconRes) {
        this.emptyIconRes = emptyIconRes;
        iconView.setImageResource(emptyIconRes);
        return this;
    }

    public NEEmptyView setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        emptyTextView.setText(emptyText);
        return this;
    }

    public NEEmptyView setShowReload(boolean showReload) {
        this.showReload = showReload;
        reloadButton.setVisibility(showReload ? VISIBLE : GONE);
        return this;
    }

    /**
     * A distinct type for the reload callback; it adds nothing to View.OnClickListener.
     */
    public static interface OnEmptyClickListener extends View.OnClickListener {
    }


}
