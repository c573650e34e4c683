/*
 * Submits real-name identity details to the server and reports the outcome through its own
 * two-method callback instead of the ResponseCallback the base class normally uses. When the
 * request fails, the server's JSON error body is checked for which field was rejected. That result
 * is kept on the task and passed along with the error, so the caller can point at the ID number or
 * the name. The exception is still rethrown so the base class reports the failure as usual.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.login2.base.TaskResult;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.RealnameVerifyRequest;
import com.netease.mpay.server.response.StatusResponse;

import org.json.JSONObject;

public class IdentityVerifyTask extends ApiTask<StatusResponse> {
    public enum InvalidField {
        ID_NUM, REALNAME
    }

    public interface IdentityVerifyCallback {
        void onSuccess(StatusResponse status);

        void onError(ResponseCallback.ApiError error, String errMsg, InvalidField invalidField);
    }

    String realName;
    String idNumber;
    String phone;
    String email;
    String address;

    private IdentityVerifyCallback callback;
    /**
     * Stays null unless a failed request names one of the two known fields.
     */
    private InvalidField invalidField;

    public IdentityVerifyTask(Activity activity, String gameId, String sessionKey, String realName, String idNumber, String phone, String email, String address,
                              IdentityVerifyCallback callback) {
        super(activity, gameId, sessionKey, null);
        this.realName = realName;
        this.idNumber = idNumber;
        this.phone = phone;
        this.email = email;
        this.address = address;

        invalidField = null;

        this.callback = callback;
    }

    @Override
    protected StatusResponse requestData(TaskContext context) throws ServerException {
        try {
            return new ApiClient<StatusResponse>(activity, gameId, mode).send(new RealnameVerifyRequest(context.session().token, realName, idNumber, phone, email, address));
        } catch (ServerException e) {
            // A missing error body leaves null and a missing key gives an empty string from
            // optString, neither of which matches, so invalidField stays null.
            String invalidField = null;
            JSONObject jsonObject = e.getResponseJson();
            if(jsonObject != null) {
                invalidField = jsonObject.optString("invalid_field");
            }

            if(TextUtils.equals(invalidField, "id_num")) {
                this.invalidField = InvalidField.ID_NUM;
            } else if(TextUtils.equals(invalidField, "realname")) {
                this.invalidField = InvalidField.REALNAME;
            }
            // Rethrown unchanged so the base task still delivers the error to onResult.
            throw e;
        }
    }

    @Override
    protected void onResult(TaskResult info, ResponseCallback callback) {
        // The callback argument is ignored; this wrapper forwards results to the
        // IdentityVerifyCallback, adding the rejected field on errors.
        super.onResult(info, new ResponseCallback<StatusResponse>() {
            @Override
            public void onError(ApiError error, String errMsg) {
                if (IdentityVerifyTask.this.callback != null) {
                    IdentityVerifyTask.this.callback.onError(error, errMsg, invalidField);
                }
            }

            @Override
            public void onSuccess(StatusResponse info) {
                if (IdentityVerifyTask.this.callback != null) {
                    IdentityVerifyTask.this.callback.onSuccess(info);
                }
            }
        });
    }
}
