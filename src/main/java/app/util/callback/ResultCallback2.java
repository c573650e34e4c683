/*
 * Callback that receives either an error message or a typed result.
 */
package app.util.callback;

public interface ResultCallback2<T> {

    void onError(String msg);

    void onResult(T t);
}
