// Stand-in for Fabric API's Event (not the real API): keeps listeners, and the host calls them.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /** Host side: hands every listener, in registration order, to {@code call}. */
    public void fire(Consumer<T> call) {
        listeners.forEach(call);
    }
}
