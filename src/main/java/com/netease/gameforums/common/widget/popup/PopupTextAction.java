/*
 * Shows a list of strings in a wheel picker inside a popup that fades in and slides up from the
 * bottom. Callers fill the list through addItem, addItems, addItemsRes or setItems, which set
 * dataChanged. showPopupWindow then pushes the list into the picker when dataChanged is set,
 * reapplies selectedIndex, and shows first the picker and then the popup. Picking an option
 * records its index, reports the string and index to the OnItemSelectListener, and dismisses; the
 * cancel button only dismisses.
 */
package com.netease.gameforums.common.widget.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.ArrayRes;

import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.widget.picker.PickerBuilder;
import com.netease.gameforums.common.widget.picker.PickerDialog;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;
import app.base.core.res.R;
import lib.ui.pickerview.listener.OnOptionsSelectListener;

public class PopupTextAction extends BasePopupWindow {
    /**
     * Layout host that the picker is drawn into through setDecorView, so the picker appears inside
     * this popup rather than over the whole activity.
     */
    private FrameLayout container;
    private PickerDialog<String> picker;
    private List<String> items;
    /**
     * Index of the last chosen or preset option; it is reapplied to the picker on every show, so
     * reopening starts at the previous choice.
     */
    private int selectedIndex = 0;
    /**
     * Set by any item change and read in showPopupWindow to decide whether the picker's options
     * must be replaced.
     */
    private boolean dataChanged;
    private OnItemSelectListener listener;

    public PopupTextAction(Context context) {
        super(context);
        // The content view must be set before findViewById, because container exists only in the
        // inflated popup_text_action layout.
        setContentView(onCreateContentView());
        container = (FrameLayout) findViewById(R.id.layout_container);
        items = new ArrayList<>();
        setPopupFadeEnable(true);
        PickerBuilder builder = new PickerBuilder(context, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is the first-column index and matches a position in items, since the
                // picker was given items itself; choosing the third entry gives 2 and
                // items.get(2).
                selectedIndex = options1;
                if (listener != null) {
                    listener.onItemSelected(items.get(options1), options1);
                }
                dismiss();
            }
        });
        builder.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        builder.setLayoutRes(0);
        builder.setTitleColor(0);
        builder.setDecorView(container);
        builder.setCancelText(StringUtil.getString(R.string.cancel));
        builder.setSubmitText(StringUtil.getString(R.string.common_ok));
        builder.setDividerColor(UIHelper.getColor(R.color.text_black2));
        builder.setSubmitTextSize(UIHelper.getColor(R.color.text_black2));
        builder.setContentTextColor(12);
        builder.setCancelable(false);
        builder.setItemCount(UIHelper.getColor(R.color.color_EEEEEE));
        builder.setLineSpacing(1.8f);
        builder.setTextColorCenter(UIHelper.getColor(R.color.text_black2));
        builder.setCancelTextSize(14);
        picker = builder.build();
    }

    @Override
    protected Animation onCreateShowAnimation() {
        AnimationHelper.AnimationBuilder builder = AnimationHelper.asAnimation();
        builder.withTranslation(TranslationConfig.FROM_BOTTOM);
        return builder.toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        AnimationHelper.AnimationBuilder builder = AnimationHelper.asAnimation();
        builder.withTranslation(TranslationConfig.TO_BOTTOM);
        return builder.toDismiss();
    }

    public void show() {
        showPopupWindow();
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.popup_text_action);
    }


    public PopupTextAction addItemsRes(@ArrayRes int res) {
        // 0 is never a valid resource id, so it is treated as no array and the popup is returned
        // unchanged.
        if (res == 0) {
            return this;
        }
        String[] stringArray = getContext().getResources().getStringArray(res);
        addItems(stringArray);
        return this;
    }

    public PopupTextAction addItems(String[] items) {
        // A null or empty array adds nothing and leaves dataChanged as it was.
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                addItem(items[i]);
            }
        }
        return this;
    }

    public PopupTextAction addItem(String item) {
        items.add(item);
        dataChanged = true;
        return this;
    }


    @Override
    public void showPopupWindow() {
        // The selection is applied after the options are pushed, so it refers to the current list.
        if (dataChanged) {
            picker.setOptions(items);
        }
        picker.setSelectOption(selectedIndex);
        // The picker is shown before the popup itself, so its content is already in place when the
        // show animation starts.
        picker.show(false);
        super.showPopupWindow();
    }

    public void setItems(List<String> items) {
        if (items != null) {
            // Entries are copied into the existing list, so later changes to the caller's list are
            // not seen; a null list is ignored and keeps the current items.
            this.items.clear();
            this.items.addAll(items);
            dataChanged = true;
        }
    }

    public void setSelectedIndex(int index) {
        // An index that ToolUtil.indexIn rejects is ignored, and the previous selection stays.
        if (ToolUtil.indexIn(items, index)) {
            this.selectedIndex = index;
            picker.setSelectOption(index);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the chosen string together with its position in the item list.
     */
    public interface OnItemSelectListener {

        void onItemSelected(String item, int position);
    }

}
