// Stand-in for Android-PickerView (imported here as lib.ui.pickerview), which no registry serves.
package lib.ui.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.contrarywind.view.WheelView;

import java.util.List;

import lib.ui.pickerview.config.PickerParams;
import ui.wheel.data.WheelAdapter;

/**
 * A picker laid over a screen (the params' decor view, else the activity's content): a dimmed
 * backdrop with, at the bottom, a bar of cancel and submit buttons above a row of wheels.
 * The buttons carry the tags "cancel" and "submit" and report to onClick.
 */
public abstract class BasePickerView implements View.OnClickListener {
    protected final PickerParams params;
    protected final FrameLayout rootView;
    protected final LinearLayout wheelsLayout;

    protected BasePickerView(PickerParams params) {
        this.params = params;
        Context context = params.context;
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setOnClickListener(v -> {
            if (params.cancelable) {
                dismiss();
            }
        });
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(params.bgColor);
        content.setClickable(true);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(button(params.cancelText, android.R.string.cancel, params.cancelTextSize, "cancel"),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(button(params.submitText, android.R.string.ok, params.submitTextSize, "submit"),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(bar);
        wheelsLayout = new LinearLayout(context);
        content.addView(wheelsLayout);
        rootView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private TextView button(String text, int defaultText, int sizeSp, String tag) {
        TextView button = new TextView(params.context);
        button.setText(text != null ? text : params.context.getString(defaultText));
        if (sizeSp > 0) {
            button.setTextSize(sizeSp);
        }
        if (params.titleColor != 0) {
            button.setTextColor(params.titleColor);
        }
        int padding = Math.round(params.context.getResources().getDisplayMetrics().density * 12);
        button.setPadding(padding, padding, padding, padding);
        button.setGravity("cancel".equals(tag) ? Gravity.START : Gravity.END);
        button.setTag(tag);
        button.setOnClickListener(this);
        return button;
    }

    protected WheelView addWheel() {
        WheelView wheel = new WheelView(params.context);
        if (params.itemCount > 0) {
            wheel.setItemsVisibleCount(params.itemCount);
        }
        wheel.setLineSpacingMultiplier(params.lineSpacing);
        if (params.dividerColor != 0) {
            wheel.setDividerColor(params.dividerColor);
        }
        int outColor = params.textColorOut != 0 ? params.textColorOut : params.contentTextColor;
        if (outColor != 0) {
            wheel.setTextColorOut(outColor);
        }
        if (params.textColorCenter != 0) {
            wheel.setTextColorCenter(params.textColorCenter);
        }
        wheelsLayout.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    protected static <T> WheelAdapter<T> adapterOf(final List<T> items) {
        return new WheelAdapter<T>() {
            @Override
            public int getItemsCount() {
                return items == null ? 0 : items.size();
            }

            @Override
            public T getItem(int index) {
                return items.get(index);
            }
        };
    }

    private ViewGroup getDecorView() {
        if (params.decorView != null) {
            return params.decorView;
        }
        return ((Activity) params.context).findViewById(android.R.id.content);
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void show() {
        show(true);
    }

    public void show(boolean withAnim) {
        if (isShowing()) {
            return;
        }
        getDecorView().addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (withAnim) {
            rootView.setAlpha(0f);
            rootView.animate().alpha(1f).setDuration(200).start();
        }
    }

    public void dismiss() {
        if (isShowing()) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * Hands the current choice to the listener and closes the picker.
     */
    public abstract void submit();

    @Override
    public void onClick(View v) {
        if ("submit".equals(v.getTag())) {
            submit();
        } else {
            dismiss();
        }
    }
}
