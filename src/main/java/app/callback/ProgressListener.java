/*
 * Callback contract for reporting a task's start, numeric progress and completion.
 */
package app.callback;

public interface ProgressListener {
    void onStart();
    void onProgress(int current);
    void onFinish(boolean all_done);
}
