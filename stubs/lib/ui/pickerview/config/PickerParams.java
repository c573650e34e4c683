// Stand-in for Android-PickerView (imported here as lib.ui.pickerview), which no registry serves.
package lib.ui.pickerview.config;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

import lib.ui.pickerview.listener.OnOptionsSelectListener;
import lib.ui.pickerview.listener.OnTimeSelectListener;

/**
 * Everything a picker is built from; the builders fill it. Colours of 0 and sizes of 0 keep the
 * defaults.
 */
public class PickerParams {
    public static final int TYPE_OPTIONS = 1;
    public static final int TYPE_TIME = 2;

    public final int type;
    public Context context;
    public OnOptionsSelectListener listener;
    public OnTimeSelectListener timeSelectListener;
    public View.OnClickListener buttonClickListener;
    public ViewGroup decorView;
    public int layoutRes;
    public String cancelText;
    public String submitText;
    public int cancelTextSize;
    public int submitTextSize;
    public int titleColor;
    public int dividerColor;
    public int contentTextColor;
    public int textColorCenter;
    public int textColorOut;
    public int itemCount = 7;
    public boolean cancelable = true;
    public float lineSpacing = 1.6f;
    public boolean[] timeType = {true, true, true, false, false, false};
    public Calendar startDate;
    public Calendar endDate;
    public int bgColor = Color.WHITE;

    public PickerParams(int type) {
        this.type = type;
    }
}
