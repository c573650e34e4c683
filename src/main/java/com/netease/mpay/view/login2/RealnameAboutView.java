/*
 * Shows a scrollable text panel: bindViews puts the InitData string into the text view and routes
 * the close button to the listener's onClose.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.netease.mpay.R;

public class RealnameAboutView extends BaseView<String, RealnameAboutView.AboutListener> {

    public interface AboutListener extends BaseCallback {

        void onClose();
    }

    public RealnameAboutView(Activity activity, String data, AboutListener listener) {

        super(activity, activity.findViewById(R.id.netease_mpay__realname_about), data, listener);
    }

    @Override
    void bindViews() {

        TextView aboutCtnt = (TextView)view.findViewById(R.id.netease_mpay__realname_about);
        // Lets long text scroll inside the TextView itself. The close click is not debounced,
        // unlike the login screens.
        aboutCtnt.setMovementMethod(ScrollingMovementMethod.getInstance());
        aboutCtnt.setText(data);

        view.findViewById(R.id.netease_mpay__realname_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                listener.onClose();
            }
        });
    }
}
