/*
 * Collects picker settings into a single PickerParams object and builds a PickerDialog from it.
 * Each setter writes one field and returns the builder, so calls chain; build() hands over the
 * collected settings.
 */
package com.netease.gameforums.common.widget.picker;

import lib.ui.pickerview.listener.OnOptionsSelectListener;
import lib.ui.pickerview.config.PickerParams;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 扩展项目实际需要的属性
 */
public class PickerBuilder {

    /**
     * Created in the constructor and filled in place by every setter.
     */
    private PickerParams params;

    public PickerBuilder(Context context, OnOptionsSelectListener listener) {
        // The context and listener passed here are required by the dialog that build() creates.
        params = new PickerParams(1);
        params.context = context;
        params.listener = listener;
    }

    /**
     * 设置左侧按钮的文字
     * @param content
     * @return
     */
    public PickerBuilder setCancelText(String content){
        params.cancelText = content;
        return this;
    }

    /**
     * 设置右侧按钮的文字
     * @param content
     * @return
     */
    public PickerBuilder setSubmitText(String content){
        params.submitText = content;
        return this;
    }

    /**
     * 设置左侧按钮的文字大小
     * @param size
     * @return
     */
    public PickerBuilder setCancelTextSize(int size){
        params.cancelTextSize = size;
        return this;
    }

    /**
     * 设置标题的颜色
     * @param titleColor
     * @return
     */
    public PickerBuilder setTitleColor(int titleColor){
        params.titleColor = titleColor;
        return this;
    }



    /**
     * 设置分割线的颜色
     * @param dividerColor
     * @return
     */
    public PickerBuilder setDividerColor(int dividerColor){
        params.dividerColor = dividerColor;
        return this;
    }

    /**
     * 设置滚轮本体的文字颜色
     * @param contentTextColor
     * @return
     */
    public PickerBuilder setContentTextColor(int contentTextColor){
        params.contentTextColor = contentTextColor;
        return this;
    }

    /**
     * 设置选中项的文字颜色
     * @param textColorCenter
     * @return
     */
    public PickerBuilder setTextColorCenter(int textColorCenter){
        params.textColorCenter = textColorCenter;
        return this;
    }

    /**
     * Stores the item count in params.itemCount for the dialog to read.
     */
    public PickerBuilder setItemCount(int count) {
        params.itemCount = count;
        return this;
    }

    /**
     * Read by PickerDialog.onClick and run only for the view tagged "cancel".
     */
    public PickerBuilder setButtonClickListener(View.OnClickListener listener){
        params.buttonClickListener = listener;
        return this;
    }


    /**
     * 设置确认按钮文字大小
     * @param size
     * @return
     */
    public PickerBuilder setSubmitTextSize(int size) {
        params.submitTextSize = size;
        return this;
    }

    /**
     * Stored in params.decorView.
     */
    public PickerBuilder setDecorView(ViewGroup decorView) {
        params.decorView = decorView;
        return this;
    }

    /**
     * Stored in params.layoutRes.
     */
    public PickerBuilder setLayoutRes(int res) {
        params.layoutRes = res;
        return this;
    }

    /**
     * 是否可取消
     *
     * @param cancelable
     */
    public PickerBuilder setCancelable(boolean cancelable) {
        params.cancelable = cancelable;
        return this;
    }

    /**
     * 行间距
     *
     * @param lineSpacing
     */
    public PickerBuilder setLineSpacing(float lineSpacing) {
        params.lineSpacing = lineSpacing;
        return this;
    }

    /**
     * Every dialog built by this builder receives this same params instance, so setters called
     * after build() change settings that earlier dialogs also hold.
     */
    public <T> PickerDialog<T> build() {
        return new PickerDialog<T>(params);
    }

}
