/*
 * Turns one SuggestAction into a single-line, blue, centered text button inside a dialog fragment.
 * setSuggestAction sets the title and a click handler that records the action for tracking, then
 * branches on the action's way: open an in-app web page, open an external link, open the dialer,
 * run the caller's close listener, or exit. The handler reads isHomeUrl and closeClick at click
 * time, so setIsHomeUrl and setCloseClick take effect whenever they are called before the click.
 * Five of the six branches dismiss the dialog, and the exit branches pass code and desc to
 * BaseData.callExit.
 */
package com.netease.epay.sdk.base.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.SuggestAction;
import com.netease.epay.sdk.base.ui.WebViewActivity;
import com.netease.epay.sdk.base.util.AppUtils;
import com.netease.epay.sdk.datac.DATrackUtil;

public class SuggestButton extends TextView {
    /**
     * When true, the redirect_inner branch passes code and desc to the web page as extras keyed
     * for shutting down after that page.
     */
    private boolean isHomeUrl;
    /**
     * Caller-supplied listener run by the cus_service, route and close branches; it may be null.
     */
    private View.OnClickListener closeClick;

    public SuggestButton(Context context) {
        super(context);
        setTextColor(Color.parseColor("#007aff"));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.f);
        setGravity(Gravity.CENTER);
        // Long titles stay on one line and are cut with an ellipsis at the end.
        setSingleLine();
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setSuggestAction(@NonNull final DialogFragment dialogFragment, @NonNull final SuggestAction suggestAction, final String code, final String desc) {
        setText(suggestAction.title);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking comes before the switch, so it is recorded even for an unrecognised
                // way, which then does nothing more.
                DATrackUtil.trackSuggestActionOccur(suggestAction.way, code, desc);
                switch (suggestAction.way) {
                    case "redirect_inner":
                        // An empty content skips opening the page, but the dialog is still
                        // dismissed below.
                        if (!TextUtils.isEmpty(suggestAction.content)) {
                            Intent intent = new Intent(getContext(), WebViewActivity.class);
                            intent.putExtra("url", suggestAction.content);
                            if (isHomeUrl) {
                                intent.putExtra("epaysdk_shutdown_after_web_page_code", code);
                                intent.putExtra("epaysdk_shutdown_after_web_page_desc", desc);
                            }
                            getContext().startActivity(intent);
                        }
                        dialogFragment.dismissAllowingStateLoss();
                        break;
                    case "redirect_outer":
                        Uri uri;
                        // Prefers subContent when the named package is installed, otherwise
                        // content; when neither is set, uri stays null.
                        if (AppUtils.isPackageInstalled("com.netease.epay", getContext()) && !TextUtils.isEmpty(suggestAction.subContent)) {
                            uri = Uri.parse(suggestAction.subContent);
                        } else if (!TextUtils.isEmpty(suggestAction.content)) {
                            uri = Uri.parse(suggestAction.content);
                        } else {
                            uri = null;
                        }

                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The launch is scheduled only when some activity can handle the intent,
                        // so a missing handler cannot throw here.
                        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                            // The application context outlives the dialog dismissed and the exit
                            // called below, and the FLAG_ACTIVITY_NEW_TASK added above lets it
                            // start the activity 500 ms later.
                            Context context = getContext().getApplicationContext();
                            new Handler().postDelayed(new StartActivityRunnable(context, intent), 500);
                        }

                        dialogFragment.dismissAllowingStateLoss();

                        // Exits with the given code and desc whether or not a link was opened.
                        BaseData.callExit(code, desc);
                        break;
                    case "cus_service":
                        if (!TextUtils.isEmpty(suggestAction.content)) {
                            // ACTION_DIAL only fills the number into the dialer without placing
                            // the call.
                            Intent callPhoneIntent = new Intent(Intent.ACTION_DIAL);
                            callPhoneIntent.setData(Uri.parse("tel:" + suggestAction.content));
                            try {
                                getContext().startActivity(callPhoneIntent);
                            } catch (ActivityNotFoundException ignored) {
                                // No dialer on this device; still close below.
                            }
                        }
                        if (closeClick != null) {
                            closeClick.onClick(v);
                        }
                        dialogFragment.dismissAllowingStateLoss();
                        break;
                    case "route":
                        if (closeClick != null) {
                            closeClick.onClick(v);
                        }
                        dialogFragment.dismissAllowingStateLoss();
                        break;
                    case "close":
                        // Dismisses before running the listener, the reverse of the order used by
                        // the route and cus_service branches.
                        dialogFragment.dismiss();
                        if (closeClick != null) {
                            closeClick.onClick(v);
                        }
                        break;
                    case "quit":
                        // Exits with code and desc; this branch does not dismiss the dialog
                        // itself.
                        BaseData.callExit(code, desc);
                        break;
                }
            }
        });

    }

    public void setIsHomeUrl(boolean isHomeUrl) {
        this.isHomeUrl = isHomeUrl;
    }

    /**
     * Being a static nested class, the delayed runnable holds only the context and intent, not the
     * button.
     */
    private static class StartActivityRunnable implements Runnable {
        private Context context;
        private Intent intent;

        StartActivityRunnable(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
        }

        @Override
        public void run() {
            context.startActivity(intent);
        }
    }

    public void setCloseClick(OnClickListener closeClick) {
        this.closeClick = closeClick;
    }


}
