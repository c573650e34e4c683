/*
 * Static helpers that wrap callbacks in RxJava Observables to move work onto the io scheduler or
 * the Android main thread, or to delay it. Each helper subscribes at once and returns the
 * Disposable, which the caller can cancel with disposeQuietly. Errors go either to the callback's
 * own onError or to a Consumer, by default an ErrorLogger.
 */
package app.rx;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.interfaces.callbacks.ButterKnifeBinder;
import com.netease.gameforums.baselib.interfaces.callbacks.BackgroundTask;
import com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RxUtils {

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        // Meant for compose: work done at subscription runs on Schedulers.io(), and everything
        // downstream is delivered on the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs job.onCall(null) on the Schedulers.io() scheduler. Failures reach job.onError
     * through doOnError.
     */
    public static Disposable runInBackground(@NonNull final ResultCallback2<Void> job) {
        // The empty error consumer at the end swallows the failure after doOnError has passed it
        // to job.onError. With no observeOn, job.onError runs on the io thread.
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                job.onCall(null);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).doOnError(job::onError).subscribe(o -> { }, e -> { });
    }

    public static <T> Disposable runOnMainThread(@NonNull final ResultCallback2<T> callback) {
        // Errors thrown by the callback are logged under the tag RxRunOnUiThread rather than
        // rethrown.
        return runWithErrorHandler(callback, new ErrorLogger("RxRunOnUiThread"));
    }

    public static <T> Disposable executeInBackground(@NonNull final BackgroundTask<T> task) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                T result = task.doInBackground();
                // A null result is turned into a NullPointerException, so task.onError runs on the
                // main thread instead of onResult. The onComplete after onError is ignored by the
                // emitter.
                if (result == null) {
                    emitter.onError(new NullPointerException());
                    emitter.onComplete();
                } else {
                    emitter.onNext(result);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(task::onResult, task::onError);
    }

    public static <T> Disposable runWithErrorHandler(@NonNull final ResultCallback2<T> callback,
                                                     @NonNull Consumer<Throwable> onError) {
        // The item emitted is the callback itself, so t below is that same callback, invoked on
        // the main thread.
        return Observable.just(callback)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    // Callbacks that carry their own value are invoked with it, others with null
                    if (t instanceof ButterKnifeBinder) {
                        ButterKnifeBinder holder = (ButterKnifeBinder) t;
                        holder.onCall(holder.getValue());
                    } else {
                        t.onCall(null);
                    }
                }, onError);
    }

    public static Disposable delayCallback(long delayInMillis, @NonNull final ResultCallback2<Long> callback) {
        // Converts nothing: delayInMillis is passed on with TimeUnit.MILLISECONDS.
        return delayCallbackWithUnit(delayInMillis, TimeUnit.MILLISECONDS, callback);
    }

    public static Disposable delayCallbackWithUnit(long delay, TimeUnit unit,
                                                   @NonNull final ResultCallback2<Long> onDelay) {
        return delayCallbackWithErrorHandler(delay, unit, onDelay, new ErrorLogger());
    }

    public static Disposable delayCallbackWithErrorHandler(long delay, TimeUnit unit,
                                                           @NonNull final ResultCallback2<Long> onDelay,
                                                           @NonNull Consumer<Throwable> onError) {
        // timer emits 0L once after the delay, and onDelay receives that 0L on the main thread.
        return Observable.timer(delay, unit).observeOn(AndroidSchedulers.mainThread()).subscribe(onDelay::onCall, onError);
    }

    public static void disposeQuietly(Disposable disposable) {
        // Any exception from dispose is ignored, including the NullPointerException from a null
        // disposable, so the call is then a no-op.
        try {
            disposable.dispose();
        } catch (Exception e) {
        }
    }
}
