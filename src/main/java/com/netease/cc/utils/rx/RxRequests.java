/*
 * Builds Observables from JSON responses and callables, and composes every one with
 * ThreadTransformers. The async helpers also compose the caller's SchedulerProvider transformer.
 * initErrorHandler installs a global RxJava error logger. bindRequest ties an HttpRequest's
 * cancellation to disposal of an emitter.
 */
package com.netease.cc.utils.rx;

import app.core.base.common.http.request.HttpRequest;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.JsonModel;
import com.netease.cc.utils.rx.transformer.ThreadTransformers;
import com.netease.cc.utils.rx.transformer.TrueFilterTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.subjects.BehaviorSubject;

import java.io.Serializable;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public class RxRequests {

    public static <T extends Serializable> Observable<T> fromJson(final JSONObject json, final Class<T> clazz) {

        return Observable.just(json)
                .flatMap(new Function<JSONObject, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(JSONObject jsonObject) {
                        // A null response or one without "result" keeps -1, so the resulting error
                        // carries -1.
                        int result = -1;
                        if (jsonObject != null) {
                            result = jsonObject.optInt("result", -1);
                            if (result == 0) {
                                return Observable.just(JsonModel.parseObject(jsonObject.optJSONObject("data"), clazz));
                            }
                        }

                        // Any non-zero code becomes an error. For example, {"result":5} ends the
                        // stream with a ResultErrorException whose result is 5.
                        return Observable.error(new ResultErrorException(result));
                    }
                })
                .compose(ThreadTransformers.<T>getInstance());
    }

    @SuppressWarnings("unchecked")
    public static <T> Disposable runAsync(Callable<T> callable, Consumer<T> onResult, SchedulerProvider schedulerProvider) {

        // Only an onNext consumer is passed, so a failure from the callable has no onError handler
        // here and goes to the RxJava global error handler.
        return Observable.fromCallable(callable)
                .compose(ThreadTransformers.<T>getInstance())
                .compose(schedulerProvider.<T>transformer())
                .subscribe(onResult);
    }

    /**
     * Builds the same chain as runAsync but leaves subscribing, and so error handling, to the
     * caller.
     */
    public static<T> Observable<T> fromCallable(Callable<T> callable, SchedulerProvider schedulerProvider) {
        return Observable.fromCallable(callable)
                .compose(ThreadTransformers.<T>getInstance())
                .compose(schedulerProvider.<T>transformer());
    }

    @SuppressWarnings("unchecked")
    public static <T> TrueFilterTransformer<T> fromBoolean(BehaviorSubject<Boolean> boolSubject) {
        return TrueFilterTransformer.of(boolSubject);
    }

    public static void initErrorHandler() {
        // This replaces any previously installed global handler. Errors that reach RxJavaPlugins
        // are then only logged instead of getting RxJava's default treatment.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                Log.error("TAG_RX2", "ErrorHandler:" + e);
            }
        });
    }

    public static <T> void bindRequest(final ObservableEmitter<T> em, final HttpRequest task) {
        // Setting a new disposable on the emitter replaces any resource set earlier. Disposing the
        // subscription then cancels the HTTP task.
        em.setDisposable(new Disposable() {
            @Override
            public void dispose() {
                task.cancel();
                Log.debug("TAG_RX2", "cancel http:" + task.getUrl());
            }

            @Override
            public boolean isDisposed() {
                // Disposal state is read from the emitter itself, not tracked separately.
                return em.isDisposed();
            }
        });
    }

}
