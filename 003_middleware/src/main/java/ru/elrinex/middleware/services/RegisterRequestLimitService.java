/*
 * Fixed-window limiter held in memory. Each key owns a Window with its start time and a counter,
 * and the Window is replaced by a fresh one once the period has run out. getTimeLeft reads the
 * same window to report when it expires.
 */
package ru.elrinex.middleware.services;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;

/**
 * Limits registration attempts per key (a device's unique id): at most {@link #MAX_REQUESTS}
 * within {@link #PERIOD_SECONDS} seconds from the first one.
 */
@Service
public class RegisterRequestLimitService {

    static final int MAX_REQUESTS = 5;
    static final long PERIOD_SECONDS = 60;

    private static class Window {
        final long start;
        int count;

        Window(long start) {
            this.start = start;
        }
    }

    private final Map<String, Window> windows = new ConcurrentHashMap<>();

    /**
     * Counts the request and tells whether it is within the limit.
     */
    public boolean isRequestAllowed(String key) {
        long now = System.currentTimeMillis();
        // compute swaps the window atomically per key, so concurrent first requests share one
        // Window.
        Window window = windows.compute(key, (k, w) -> w == null || now - w.start >= PERIOD_SECONDS * 1000 ? new Window(now) : w);
        synchronized (window) {
            // Refused calls still raise the count: calls 1 to 5 pass, and the sixth and later
            // calls within the same 60 s return false until a new window starts.
            return ++window.count <= MAX_REQUESTS;
        }
    }

    /**
     * Seconds until requests with this key are allowed again.
     */
    public long getTimeLeft(String key) {
        Window window = windows.get(key);
        if (window == null) {
            return 0;
        }
        long left = window.start + PERIOD_SECONDS * 1000 - System.currentTimeMillis();
        // Rounds up to whole seconds: 1500 ms left gives 2 and 1000 ms gives 1, while an expired
        // window gives 0.
        return left > 0 ? (left + 999) / 1000 : 0;
    }
}
