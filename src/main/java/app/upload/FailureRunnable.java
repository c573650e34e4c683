/*
 * Carries a non-200 HTTP status and the server's reason phrase from the upload thread to the
 * callback's onFailure on the handler thread.
 */
package app.upload;

class FailureRunnable implements Runnable {

    final UploadThread thread;
    final int code;
    final String message;

    FailureRunnable(UploadThread thread, int code, String message) {
        this.thread = thread;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        thread.callback.onFailure(code, message);
    }

}
