package com.netease.cc.utils.rx;

import io.reactivex.OooOoOO.OooO00o;

/**
 * Wraps a Boolean subject seeded with an initial value; push and complete forward to it.
 */
public class BoolSubject {

    private OooO00o<Boolean> subject;

    private BoolSubject(boolean init) {
        subject = OooO00o.OooO0o0(init);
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

    public OooO00o<Boolean> getSubject() {
        return subject;
    }
}
