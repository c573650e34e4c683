/*
 * Static factories for RxJava functions and predicates that unpack server JSON responses. A
 * response counts as successful only when its "result" field equals 0, and a missing field is read
 * as -1.
 */
package com.netease.cc.utils.rx;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.json.JSONArray;
import org.json.JSONObject;

public class RxHelper {

    public static Function<JSONObject, Observable<JSONObject>> parseData() {
        return new Function<JSONObject, Observable<JSONObject>>() {
            @Override
            public Observable<JSONObject> apply(JSONObject result) {
                // Failure and success without a "data" object both map to an empty Observable.
                // Downstream sees completion with no item, not an error, so a bad result is never
                // reported as one here.
                if (result.optInt("result", -1) == 0 && result.optJSONObject("data") != null) {
                    return Observable.just(result.optJSONObject("data"));
                }
                return Observable.empty();
            }
        };
    }


    static {
        new Function<Object, Completable>() {
            @Override
            public Completable apply(Object disposable) {
                return Completable.error(new CancellationException());
            }
        };
    }

    public static Function<JSONArray, List<JSONObject>> toJsonList() {
        return new Function<JSONArray, List<JSONObject>>() {
            @Override
            public List<JSONObject> apply(JSONArray jsonArray) {

                int length = jsonArray.length();
                // The list is presized to the array length and keeps element order.
                List<JSONObject> objects = new ArrayList<>(length);
                for (int i = 0; i < length; i++) {
                    // optJSONObject yields null for elements that are not objects, so the list can
                    // contain nulls at those positions.
                    objects.add(jsonArray.optJSONObject(i));
                }
                return objects;
            }
        };
    }

    /**
     * Generic filter that lets through only non-null items.
     */
    public static <T> Predicate<T> nonNull() {
        return new Predicate<T>() {
            @Override
            public boolean test(T t) {
                return t != null;
            }
        };
    }

    public static Predicate<? super JSONObject> isSuccess() {
        return new Predicate<JSONObject>() {
            @Override
            public boolean test(JSONObject jsonObject) {
                return checkResult(jsonObject);
            }

            public boolean checkResult(JSONObject json) {
                // A null response fails the check instead of throwing.
                return json != null && json.optInt("result", -1) == 0;
            }
        };
    }
}
