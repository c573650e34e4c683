/*
 * Shows a cancelable, centred dialog with a grid of amounts. Each amount carries a price-unit
 * suffix. The amounts are either the ones passed in or a fixed preset list of eight, from 10 to
 * 500. The adapter disables any amount above the given maximum. Tapping an enabled amount passes
 * its value to OnDenominationSelectedListener and then dismisses the dialog.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.mpay.widget.AdUtils;
import com.netease.mpay.widget.GridViewNoScroll;
import com.netease.mpay.widget.SafeDialog;
import com.netease.mpay.widget.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 一卡通面额选择窗口
 */
public class McardDenominationDialog {
    /**
     * Created in the constructor, so show and dismiss act on the same instance.
     */
    private SafeDialog dialog;
    /**
     * Called from the adapter's click handler with the chosen amount.
     */
    private OnDenominationSelectedListener listener;

    public McardDenominationDialog(Activity activity, String title, OnDenominationSelectedListener listener) {
        // Passes null for both the maximum and the amounts, so all eight preset amounts are shown
        // and all are enabled.
        this(activity, title, null, null, listener);
    }

    public McardDenominationDialog(Activity activity, String title, String maxAmount, ArrayList<Integer> amounts, OnDenominationSelectedListener listener) {
        dialog = new SafeDialog(activity, R.style.NeteaseMpay_AlertDialog);
        this.listener = listener;

        dialog.setContentView(R.layout.netease_mpay__selector_mcard_denomination_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        final TextView tvTitle = (TextView) dialog.findViewById(R.id.netease_mpay__selector_options_title);
        tvTitle.setText(title);
        final GridViewNoScroll gvOptions = (GridViewNoScroll) dialog.findViewById(R.id.netease_mpay__selector_options);
        // The application context is used for inflating and for resources, so the adapter holds no
        // reference to the activity.
        final DenominationAdapter adapter = new DenominationAdapter(activity.getApplicationContext(), maxAmount, amounts);
        gvOptions.setAdapter(adapter);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
            final Window window = dialog.getWindow();
            if (window != null) {
                // Gravity is set after show, once the dialog's window is in use.
                window.setGravity(Gravity.CENTER);
            }
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Inner class, so click handlers can reach the outer listener and dialog.
     */
    private class DenominationAdapter extends BaseAdapter {
        private Context context;
        private Resources resources;
        private String limitAmount;
        /**
         * Used only when the caller passes no amounts list.
         */
        private final ArrayList<Integer> presetAmounts = new ArrayList<Integer>(Arrays.asList(10, 20, 30, 50, 100, 200, 300, 500));
        /**
         * The list shown in the grid. When the caller passes a list, the adapter keeps that same
         * list rather than a copy.
         */
        private ArrayList<Integer> amounts;

        public DenominationAdapter(Context context, String maxAmount, ArrayList<Integer> amounts) {
            this.context = context;
            this.resources = context.getResources();
            this.limitAmount = maxAmount;
            this.amounts = amounts;
            if (this.amounts == null) {
                this.amounts = presetAmounts;
            }
        }

        @Override
        public int getCount() {
            return amounts.size();
        }

        @Override
        public Object getItem(int position) {
            return amounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, because the amounts carry no ids of their own.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View view;

            // A recycled view is reused as it is. Its text, listener, enabled state and colours
            // are all reset below, so no state is left over from an earlier position.
            if (convertView == null) {
                final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflate a new view hierarchy from the specified xml resource
                view = inflater.inflate(R.layout.netease_mpay__mcard_option_item, parent, false);
            } else {
                view = convertView;
            }

            final TextView option = (TextView) view;
            option.setText(String.valueOf(amounts.get(position)) + context.getString(R.string.netease_mpay__price_unit_yuan));
            // A new listener is attached on each bind, so it captures this call's position. The
            // debounced listener stops a double tap from selecting twice.
            view.setOnClickListener(new AdUtils.DebouncedClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    listener.onDenominationSelected(amounts.get(position));
                    dialog.dismiss();
                }
            });
            // An option is enabled only when its amount does not exceed limitAmount, or when
            // there is no limit. The comparison is numeric.
            boolean enabled = (limitAmount == null) || (StringUtils.compare(limitAmount, String.valueOf(amounts.get(position))) >= 0);
            view.setEnabled(enabled);
            option.setTextColor(AdUtils.getColor(resources, enabled ? R.color.netease_mpay__text_main_color : R.color.netease_mpay__font_color_gray_disabled));
            view.setBackgroundResource(enabled ? R.drawable.netease_mpay__button_white_02 : R.drawable.netease_mpay__button_red_02_state_disabled);
            return view;
        }
    }

    public interface OnDenominationSelectedListener {
        void onDenominationSelected(int denominationAmount);
    }
}
