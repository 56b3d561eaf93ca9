/*
 * Stand-in for the event bus inside the JMessage SDK (cn.jpush.im.android.eventbus.EventBus;
 * JMessage is not served by any package registry here). JMessageClient.registerEventReceiver
 * registers here; a host may post events here too.
 */
package cn.jpush.im.android.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Delivers an event to each receiver's public one-argument methods named onEvent (on the posting
 * thread) or onEventMainThread (on the main thread) whose parameter type accepts the event, higher
 * priorities first.
 */
public class EventBus {

    /**
     * Only onEvent and onEventMainThread methods are served here; the SDK's bus, a repackaged
     * greenrobot EventBus, also runs onEventBackgroundThread and onEventAsync methods.
     */
    private static final EventBus DEFAULT = new EventBus();

    private final List<Object> receivers = new ArrayList<>();
    private final List<Integer> priorities = new ArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object receiver, int priority) {
        unregister(receiver);
        int index = 0;
        while (index < priorities.size() && priorities.get(index) >= priority) {
            index++;
        }
        receivers.add(index, receiver);
        priorities.add(index, priority);
    }

    public synchronized void unregister(Object receiver) {
        int index = receivers.indexOf(receiver);
        if (index >= 0) {
            receivers.remove(index);
            priorities.remove(index);
        }
    }

    public synchronized boolean isRegistered(Object receiver) {
        return receivers.contains(receiver);
    }

    public void post(Object event) {
        List<Object> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(receivers);
        }
        for (Object receiver : snapshot) {
            for (Method method : receiver.getClass().getMethods()) {
                if (method.getParameterTypes().length != 1 || !method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                if ("onEvent".equals(method.getName())) {
                    invoke(method, receiver, event);
                } else if ("onEventMainThread".equals(method.getName())) {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        invoke(method, receiver, event);
                    } else {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (isRegistered(receiver)) {
                                invoke(method, receiver, event);
                            }
                        });
                    }
                }
            }
        }
    }

    private static void invoke(Method method, Object receiver, Object event) {
        try {
            method.invoke(receiver, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
