// Stand-in for Minecraft 26.1's TagKey (not the real game): a named tag.
package net.minecraft.tags;

public record TagKey<T>(String name) {
}
