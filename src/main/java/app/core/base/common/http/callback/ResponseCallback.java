package app.core.base.common.http.callback;

import okhttp3.Response;

/**
 * What HttpClient2 reports a call's outcome to: isSuccess judges the response, parseResponse turns
 * it into T (on the calling or OkHttp thread), then onSuccess or onError, then onFinish.
 */
public abstract class ResponseCallback<T> {

    /** Used when a caller passes no callback: accepts any response and ignores it. */
    public static final ResponseCallback DEFAULT = new ResponseCallback() {
        @Override
        public Object parseResponse(Response response, int id) {
            return null;
        }

        @Override
        public void onError(Exception e, int id) {
        }

        @Override
        public void onResponse(Object response, int id) {
        }
    };

    public boolean isSuccess(Response response) {
        return response.isSuccessful();
    }

    public abstract T parseResponse(Response response, int id) throws Exception;

    public abstract void onError(Exception e, int id);

    public abstract void onResponse(T response, int id);

    public void onSuccess(T response, int statusCode) {
        onResponse(response, statusCode);
    }

    public void onFinish(int id) {
    }
}
