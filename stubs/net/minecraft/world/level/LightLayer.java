// Stand-in for Minecraft 26.1's LightLayer (not the real game).
package net.minecraft.world.level;

public enum LightLayer { SKY, BLOCK }
