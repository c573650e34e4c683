/*
 * Carries an exception from the upload thread to the main handler and reports it as failure code
 * -1 with the exception's message.
 */
package app.upload;

class ExceptionRunnable implements Runnable {

    final UploadThread thread;
    final Exception exception;

    ExceptionRunnable(UploadThread thread, Exception exception) {
        this.thread = thread;
        this.exception = exception;
    }

    @Override
    public void run() {
        thread.callback.onFailure(-1, exception.getMessage());
    }

}
