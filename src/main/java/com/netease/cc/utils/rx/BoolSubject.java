/*
 * Wraps a BehaviorSubject of Boolean that starts with the given value, so each new subscriber at
 * once receives the latest pushed status. Once complete is called, later pushes are ignored.
 */
package com.netease.cc.utils.rx;

import io.reactivex.subjects.BehaviorSubject;

public class BoolSubject {

    private BehaviorSubject<Boolean> subject;

    private BoolSubject(boolean init) {
        subject = BehaviorSubject.createDefault(init);
    }

    public static BoolSubject create(boolean init) {
        return new BoolSubject(init);
    }

    public void push(boolean status) {
        subject.onNext(status);
    }

    public void complete() {
        subject.onComplete();
    }

    public BehaviorSubject<Boolean> getSubject() {
        return subject;
    }
}
