// Stand-in for Minecraft 26.1's Registry (not the real game): values kept under their ids, in order.
package net.minecraft.core;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;

public final class Registry<T> {
    private final Map<Identifier, T> entries = new LinkedHashMap<>();

    /** Keeps {@code value} under {@code id}; an id registered twice throws. */
    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        if (registry.entries.putIfAbsent(id, value) != null) {
            throw new IllegalStateException("Duplicate registration for " + id);
        }
        return value;
    }

    /** The registered ids and values, in registration order. */
    public Set<Map.Entry<Identifier, T>> entrySet() {
        return Collections.unmodifiableMap(entries).entrySet();
    }
}
