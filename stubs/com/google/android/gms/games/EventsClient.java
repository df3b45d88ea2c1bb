package com.google.android.gms.games;

import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Play Games' EventsClient: the game service records no events, so a load gives an
 * empty buffer.
 */
public class EventsClient {
    /**
     * Always empty and forceReload is ignored, unlike the service's recorded events.
     */
    public Task<AnnotatedData<EventBuffer>> load(boolean forceReload) {
        return Tasks.forResult(new AnnotatedData<>(new EventBuffer()));
    }
}
