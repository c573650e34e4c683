package com.netease.mpay.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mpay.R;

/** Asks for the account's password to confirm a sensitive step; errors show in the dialog. */
public class PasswordDialog extends Dialog {
    public interface Listener {
        void onConfirm(String password);

        void onCancel();
    }

    private final TextView title;
    private final TextView tip;
    private final EditText password;
    private final TextView error;
    private final Button confirm;
    private final Button cancel;

    public PasswordDialog(Activity activity) {
        super(activity, R.style.NeteaseMpay_AlertDialog);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        title = new TextView(activity);
        tip = new TextView(activity);
        password = new EditText(activity);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        error = new TextView(activity);
        error.setTextColor(activity.getResources().getColor(R.color.netease_mpay__color_red));
        error.setVisibility(View.GONE);
        confirm = new Button(activity);
        confirm.setText(R.string.netease_mpay__confirm);
        cancel = new Button(activity);
        cancel.setText(R.string.netease_mpay__cancel);
        content.addView(title);
        content.addView(tip);
        content.addView(password);
        content.addView(error);
        content.addView(confirm);
        content.addView(cancel);
        setContentView(content);
    }

    public void setup(String titleText, String tipText, final Listener listener) {
        title.setText(titleText);
        tip.setText(tipText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm(password.getText().toString());
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onCancel();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel();
            }
        });
        show();
    }

    public void showError(String message) {
        error.setText(message);
        error.setVisibility(View.VISIBLE);
    }

    public void showErrorResource(int resId) {
        showError(getContext().getString(resId));
    }
}
