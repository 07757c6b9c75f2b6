/*
 * Process-wide event bus: post pushes any object into one shared publish subject, and toObservable
 * gives each subscriber only the events of a chosen class. A subscriber sees only events posted
 * after it subscribes.
 */
package com.alleno.zdyy_hospital.bus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {

    private final Subject subject;
    private static volatile RxBus instance;

    public RxBus() {

        // SerializedSubject orders onNext calls made from different threads, so post may be called
        // from any thread.
        subject = new SerializedSubject<>(PublishSubject.create());
    }

    public static RxBus getInstance() {
        RxBus rxBus = instance;
        if (instance == null) {
            synchronized (RxBus.class) {
                rxBus = instance;
                if (instance == null) {
                    rxBus = new RxBus();
                    instance = rxBus;
                }
            }
        }
        return rxBus;
    }

    public <T> Observable<T> toObservable(Class<T> clz) {

        // ofType drops events of other classes and casts the rest, so subclasses of clz arrive
        // too.
        return subject.ofType(clz);
    }

    public void post(Object event) {

        subject.onNext(event);
    }

}
