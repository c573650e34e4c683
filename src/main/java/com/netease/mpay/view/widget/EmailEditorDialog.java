/*
 * A FloatEditorDialog for email input that offers one-tap domain completion. The constructor
 * normalizes the supplied domains to start with '@' and inflates one clickable entry per domain
 * into the auto-complete container. It then shows either that strip or the blank space view, and
 * hides the password eye. Tapping an entry keeps the text before the first '@', appends the
 * domain, writes the result to both the editor and the source field within maxLength, and
 * confirms. onWindowFocusChanged centers the strip or aligns it left depending on whether it fits
 * the screen width.
 */
package com.netease.mpay.view.widget;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.Logger;

import java.util.ArrayList;

public class EmailEditorDialog extends FloatEditorDialog {

    /**
     * Normalized domains, each beginning with '@'; empty entries from the input array are dropped.
     */
    private ArrayList<String> domains = new ArrayList<String>();

    EmailEditorDialog(Context context, EditText srcEdit, int maxLength, final @Nullable String[] domainList) {
        super(context, srcEdit, maxLength);
        // 有域名时显示域名自动补全区，否则显示空白区
        if (domainList != null) {
            for (String domain : domainList) {
                // The trim runs after the emptiness check, so a whitespace-only entry becomes a
                // bare '@'.
                if (!TextUtils.isEmpty(domain)) {
                    domain = domain.trim();
                    // For example, 'mail.test' becomes '@mail.test', while '@mail.test' is kept as
                    // is.
                    domains.add(domain.startsWith("@") ? domain : '@' + domain);
                }
            }
        }

        final View space = findViewById(R.id.netease_mpay__space);
        final View autoComplete = findViewById(R.id.netease_mpay__input_auto_complete);
        if (this.domains.size() > 0) {
            LinearLayout container = findViewById(R.id.netease_mpay__input_auto_complete_container);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (String domain : domains) {
                RelativeLayout rl = (RelativeLayout) inflater
                        .inflate(R.layout.netease_mpay__auto_complete_email_domain, null);
                TextView tv = rl.findViewById(R.id.netease_mpay__input_auto_complete_domain);
                tv.setText(domain);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String s = editor.getText().toString();
                        if (!TextUtils.isEmpty(s) && s.contains("@")) {
                            s = s.substring(0, s.indexOf("@"));
                        }
                        if (s != null) {
                            s += domain;
                            // Both fields go through setTextLimited, so the combined address is
                            // cut to maxLength before confirming.
                            setTextLimited(editor, s);
                            setTextLimited(sourceEdit, s);
                            onConfirm();
                        }
                    }
                });
                container.addView(rl);
            }

            autoComplete.setVisibility(View.VISIBLE);
            space.setVisibility(View.GONE);
        } else {
            autoComplete.setVisibility(View.GONE);
            space.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.netease_mpay__input_eye).setVisibility(View.GONE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // 根据屏幕宽度与补全区宽度调整补全区的对齐方式
        if (hasFocus) {
            // View widths are known only after layout, so the measurement is done when the window
            // gains focus rather than in the constructor.
            LinearLayout container = findViewById(R.id.netease_mpay__input_auto_complete_container);
            WindowManager wm = (WindowManager) getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            wm.getDefaultDisplay().getSize(point);
            // Centered when the screen is wider than the strip; otherwise aligned left and
            // centered vertically.
            boolean horizontal = point.x > container.getWidth();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
            boolean originHorizontal = (lp.gravity & Gravity.CENTER_HORIZONTAL) != 0;
            // Layout params are replaced only when the wanted alignment differs from the current
            // gravity.
            if (originHorizontal != horizontal) {
                Logger.log("change the auto complete layout gravity");
                lp.gravity = horizontal ? Gravity.CENTER : Gravity.LEFT | Gravity.CENTER_VERTICAL;
                container.setLayoutParams(lp);
            }
        }
    }
}
