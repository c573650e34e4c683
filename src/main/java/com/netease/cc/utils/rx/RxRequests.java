package com.netease.cc.utils.rx;

import app.base.common.utils.http.request.RequestTask;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.JsonModel;
import com.netease.cc.utils.rx.schedulers.SchedulerTransformers;
import com.netease.cc.utils.rx.schedulers.SubjectTransformer;

import io.reactivex.OooOO0;
import io.reactivex.OooOO0O;
import io.reactivex.OooOOO0;
import io.reactivex.OooOo0O.OooO0oO_2;
import io.reactivex.OooOo0O.OooO0o_2;
import io.reactivex.OooOoOO.OooO00o;

import java.io.Serializable;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public class RxRequests {

    /**
     * Emits the parsed "data" when "result" is 0; otherwise fails with ResultErrorException, using
     * -1 when the json is null.
     */
    public static <T extends Serializable> OooOO0<T> fromJson(final JSONObject json, final Class<T> clazz) {

        return OooOO0.OooO0O0(json)
                .OooO0O0(new OooO0oO_2<JSONObject, OooOOO0<T>>() {
                    @Override
                    public OooOOO0<T> apply(JSONObject jsonObject) {
                        int result = -1;
                        if (jsonObject != null) {
                            result = jsonObject.optInt("result", -1);
                            if (result == 0) {
                                return OooOO0.OooO0O0(JsonModel.parseObject(jsonObject.optJSONObject("data"), clazz));
                            }
                        }

                        // Error path also covers a present object with a non-zero result.
                        return OooOO0.OooO00o(new ResultErrorException(result));
                    }
                })
                .OooO00o(SchedulerTransformers.io());
    }

    @SuppressWarnings("unchecked")
    public static <T> io.reactivex.OooOo00.OooO0O0 runAsync(Callable<T> callable, OooO0o_2<T> onResult, SchedulerProvider schedulerProvider) {

        // Callable runs on io first, then the provider's transformer decides where results are
        // delivered.
        return OooOO0.OooO0O0(callable)
                .OooO00o(SchedulerTransformers.io())
                .OooO00o(schedulerProvider.<T>transformer())
                .OooO0OO(onResult);
    }

    public static<T> OooOO0<T> fromCallable(Callable<T> callable, SchedulerProvider schedulerProvider) {
        return OooOO0.OooO0O0(callable)
                .OooO00o(SchedulerTransformers.io())
                .OooO00o(schedulerProvider.<T>transformer());
    }

    @SuppressWarnings("unchecked")
    public static <T> SubjectTransformer<T> fromBoolean(OooO00o<Boolean> boolSubject) {
        return SubjectTransformer.fromBoolean(boolSubject);
    }

    /**
     * Global handler: errors with no subscriber to take them are only logged rather than left to
     * the default handling.
     */
    public static void initErrorHandler() {
        io.reactivex.OooOoO0.OooO00o.OooO00o(new OooO0o_2<Throwable>() {
            @Override
            public void accept(Throwable e) {
                Log.error("TAG_RX2", "ErrorHandler:" + e);
            }
        });
    }

    /**
     * Disposing the emitter cancels the HTTP task, so an unsubscribed request stops its call.
     */
    public static <T> void bindRequest(final OooOO0O<T> em, final RequestTask task) {
        em.OooO00o(new io.reactivex.OooOo00.OooO0O0() {
            @Override
            public void dispose() {
                task.cancel();
                Log.debug("TAG_RX2", "cancel http:" + task.getTag());
            }

            @Override
            public boolean isDisposed() {
                // Disposed state follows the emitter, not whether the task was cancelled.
                return em.isDisposed();
            }
        });
    }

}
