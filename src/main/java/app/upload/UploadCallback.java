/*
 * Receives upload progress, failure and success on the uploader's handler thread.
 */
package app.upload;

public interface UploadCallback {

    void onProgress(long uploaded, long total);

    void onFailure(int code, String errMsg);

    void onSuccess(int code, String url);

}
