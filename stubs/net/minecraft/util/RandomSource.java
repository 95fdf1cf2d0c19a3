// Stand-in for Minecraft 26.1's RandomSource (not the real game): nextFloat, nextInt and nextDouble
// come from java.util.Random.
package net.minecraft.util;

public class RandomSource extends java.util.Random {
}
