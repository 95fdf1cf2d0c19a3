// Stand-in for Fabric API's ClientPlayConnectionEvents (not the real API).
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public final class ClientPlayConnectionEvents {
    /** Fired by the host when the player leaves the world; the connection handler is not modelled (null). */
    public static final Event<BiConsumer<Object, Minecraft>> DISCONNECT = new Event<>();
}
