// Stand-in for Minecraft 26.1's Mth (not the real game): the maths the particles call.
package net.minecraft.util;

public final class Mth {
    public static final float TWO_PI = (float) (Math.PI * 2);

    public static float sin(float value) {
        return (float) Math.sin(value);
    }

    public static float cos(float value) {
        return (float) Math.cos(value);
    }

    public static double clamp(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** start at delta 0, end at delta 1. */
    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }
}
