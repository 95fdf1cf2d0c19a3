// Stand-in for Fabric API's ClientTickEvents (not the real API).
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.multiplayer.ClientLevel;

public final class ClientTickEvents {
    /** Fired by the host with the level at the end of each level tick. */
    public static final Event<Consumer<ClientLevel>> END_LEVEL_TICK = new Event<>();
}
