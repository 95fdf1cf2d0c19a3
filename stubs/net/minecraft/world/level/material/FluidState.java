// Stand-in for Minecraft 26.1's FluidState (not the real game): whether a block holds a fluid.
package net.minecraft.world.level.material;

public record FluidState(boolean isEmpty) {
}
