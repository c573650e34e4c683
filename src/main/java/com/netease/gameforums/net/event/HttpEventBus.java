/*
 * Keeps one process-wide list of HttpEventObserver objects and hands each HttpEvent to all of them
 * in registration order, on the calling thread. Registering skips null and any observer already
 * present by equals, so the list never holds duplicates. Every method locks the same list.
 */
package com.netease.gameforums.net.event;

import com.netease.gameforums.net.entity.HttpEvent;

import java.util.ArrayList;
import java.util.List;

//event bus
public enum HttpEventBus {

    INSTANCE;

    private static final List<HttpEventObserver> observables = new ArrayList<>();


    public void registerObserver(HttpEventObserver observer) {
        if (observer == null)
            return;

        synchronized (observables) {
            if (observables.contains(observer))
                return;
            observables.add(observer);
        }
    }

    public void unregisterAll(){
        synchronized (observables){
             observables.clear();
        }
    }

    public void unregisterObserver(HttpEventObserver observer) {
        if (observer == null)
            return;
        synchronized (observables) {
            int index = observables.indexOf(observer);
            if (index == -1)
                return;
            observables.remove(index);
        }
    }

    public void send(HttpEvent event) {
        synchronized (observables) {
            // Iterating over a copy lets an observer register or unregister from inside onEvent
            // without a ConcurrentModificationException, because the lock is reentrant for the
            // same thread.
            for (HttpEventObserver observer : new ArrayList<>(observables)) {
                observer.onEvent(event);
            }
        }
    }


    public interface HttpEventObserver {
        void onEvent(HttpEvent event);
    }
}
