/*
 * Delivers the HTTP status and the "url" value parsed from the server's reply to the callback's
 * onSuccess on the handler thread.
 */
package app.upload;

class SuccessRunnable implements Runnable {

    final UploadThread thread;
    final int code;
    final String url;

    SuccessRunnable(UploadThread thread, int code, String url) {
        this.thread = thread;
        this.code = code;
        this.url = url;
    }

    @Override
    public void run() {
        thread.callback.onSuccess(code, url);
    }

}
