/*
 * Singleton holding one observer per key; post delivers a value to that key's observer on the
 * caller's thread.
 */
package vip.qfq.sdk.ad.notification;

import java.util.HashMap;
import java.util.Map;

/**
 * 按key分发消息
 */
public class NotificationCenter {

    public interface Observer {
        void onNotify(String value);
    }

    private static final NotificationCenter INSTANCE = new NotificationCenter();

    private final Map<String, Observer> observers = new HashMap<>();

    public static NotificationCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void addObserver(String key, Observer observer) {
        // A second observer for the same key replaces the first.
        observers.put(key, observer);
    }

    public synchronized void removeObserver(String key) {
        observers.remove(key);
    }

    public void post(String key, String value) {
        Observer observer;
        synchronized (this) {
            observer = observers.get(key);
        }
        // The observer runs outside the lock, so it may itself add or remove observers; an unknown
        // key delivers nothing.
        if (observer != null) {
            observer.onNotify(value);
        }
    }
}
