/*
 * Reports the bytes sent so far, together with the total length held by the upload thread, to the
 * callback's onProgress on the handler thread.
 */
package app.upload;

class ProgressRunnable implements Runnable {

    final UploadThread thread;
    final long uploaded;

    ProgressRunnable(UploadThread thread, long uploaded) {
        this.thread = thread;
        this.uploaded = uploaded;
    }

    @Override
    public void run() {
        thread.callback.onProgress(uploaded, thread.fileLength);
    }

}
