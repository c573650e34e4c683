/*
 * Shows existing real-name details from UpdateData for confirmation. Name, ID number and type go
 * into formatted strings, an about link is shown or kept invisible, and the two buttons cancel or
 * submit. Submitting sends the stored name, ID number and token through the listener's
 * submitUpdate and turns the ResponseCallback result into onUpdateError or onUpdateDone. setData
 * swaps the data and binds everything again.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.response.StatusResponse;

public class RealnameUpdateView extends BaseView<RealnameUpdateView.UpdateData, RealnameUpdateView.UpdateListener> {

    public RealnameUpdateView(Activity activity, UpdateData data, UpdateListener listener) {

        super(activity, activity.findViewById(R.id.netease_mpay__realname_update), data, listener);
    }

    @Override
    void bindViews() {

        TextView modifyView = (TextView)view.findViewById(R.id.netease_mpay__realname_update_about);

        // When the link is hidden, INVISIBLE rather than GONE keeps the about region's space in
        // the layout.
        if (data.showAboutLink) {

            view.findViewById(R.id.netease_mpay__realname_update_about_region).setVisibility(View.VISIBLE);
            modifyView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    listener.onAbout();
                }
            });
        } else {

            view.findViewById(R.id.netease_mpay__realname_update_about_region).setVisibility(View.INVISIBLE);
        }

        TextView name = (TextView) view.findViewById(R.id.netease_mpay__realname_update_name);
        // Each detail field is filled only if the layout contains it, so a layout may leave any of
        // them out.
        if (null != name) {

            name.setText(activity.getString(R.string.netease_mpay__realname_update_name, data.name));
        }
        TextView idNumber = (TextView) view.findViewById(R.id.netease_mpay__realname_update_id);
        if (null != idNumber) {

            idNumber.setText(activity.getString(R.string.netease_mpay__realname_update_id, data.idNumber));
        }
        TextView type = (TextView) view.findViewById(R.id.netease_mpay__realname_update_type);
        if(null != type){

            type.setText(activity.getString(R.string.netease_mpay__realname_update_type, data.type));
        }
        view.findViewById(R.id.netease_mpay__realname_negative).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                listener.onCancel();
            }
        });

        view.findViewById(R.id.netease_mpay__realname_positive).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The token goes in submitUpdate's third argument. On a response, onUpdateDone
                // gets true for succeeded and response.success for passed; errors go to
                // onUpdateError unchanged.
                listener.submitUpdate(data.name, data.idNumber, data.token, new ResponseCallback<StatusResponse>() {
                    @Override
                    public void onError(ApiError error, String desc) {

                        listener.onUpdateError(error, desc);
                    }

                    @Override
                    public void onSuccess(StatusResponse response) {

                        listener.onUpdateDone(true, response.success);
                    }
                });
            }
        });
    }

    /**
     * Replaces the shown data and rebinds at once, setting new click listeners over the old ones.
     * It does not go through show(), so visibility is left as it is.
     */
    public void setData(UpdateData data) {

        this.data = data;
        bindViews();
    }

    public interface UpdateListener extends BaseCallback {

        void onCancel();
        void submitUpdate(String realname, String idNumber, String countryCode, ResponseCallback<StatusResponse> cb);
        void onUpdateError(ResponseCallback.ApiError error, String desc);
        void onUpdateDone(boolean succeeded, boolean passed);
        void onAbout();
    }

    /**
     * The constructor order is name, type, token, idNumber, which differs from the field order, so
     * callers must pass arguments in that order.
     */
    public static class UpdateData {

        private String name;
        private String type;
        private String idNumber;
        private String token;
        private boolean showAboutLink;

        public UpdateData(String name, String type, String token, String idNumber, boolean showAboutLink) {

            this.name = name;
            this.type = type;
            this.idNumber = idNumber;
            this.token = token;
            this.showAboutLink = showAboutLink;
        }
    }

}
