/*
 * Stand-in for the RongCloud IM SDK's event bus (io.rong.eventbus.EventBus), written from the app's
 * callers: a subscriber's public methods named onEventMainThread with one parameter receive every
 * posted event assignable to that parameter, on the main thread.
 */
package io.rong.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {

    private static final String TAG = "EventBus";
    private static final String HANDLER_NAME = "onEventMainThread";
    private static final EventBus DEFAULT = new EventBus();

    private final List<Object> subscribers = new ArrayList<Object>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        synchronized (subscribers) {
            // Registering the same subscriber a second time is quietly ignored here, unlike the
            // SDK's event bus, which throws an EventBusException for it.
            if (!subscribers.contains(subscriber)) {
                subscribers.add(subscriber);
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscribers) {
            subscribers.remove(subscriber);
        }
    }

    public void post(final Object event) {
        if (event == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private void deliver(Object event) {
        List<Object> targets;
        synchronized (subscribers) {
            targets = new ArrayList<Object>(subscribers);
        }
        for (Object subscriber : targets) {
            synchronized (subscribers) {
                if (!subscribers.contains(subscriber)) {
                    continue;
                }
            }
            for (Method method : subscriber.getClass().getMethods()) {
                Class<?>[] params = method.getParameterTypes();
                if (HANDLER_NAME.equals(method.getName()) && params.length == 1
                        && params[0].isInstance(event)) {
                    try {
                        method.setAccessible(true);
                        method.invoke(subscriber, event);
                    } catch (IllegalAccessException e) {
                        Log.e(TAG, "cannot call " + method, e);
                    } catch (InvocationTargetException e) {
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            // A subscriber's exception is rethrown here, unlike the SDK's event
                            // bus, which by default logs it and goes on delivering.
                            throw (RuntimeException) cause;
                        }
                        throw new RuntimeException(cause);
                    }
                }
            }
        }
    }
}
