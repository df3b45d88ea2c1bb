package com.google.android.gms.games.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Games' EventBuffer: the events a load gives, by index.
 */
public class EventBuffer {
    /**
     * Never filled, so it is always empty.
     */
    private final List<Object> events = new ArrayList<>();

    public int getCount() {
        return events.size();
    }

    public Object get(int index) {
        return events.get(index);
    }
}
