// Stand-in for Minecraft 26.1's Minecraft client (not the real game): the player, the render distance
// and a camera at the player, set up by the start.
package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** Null while no world is joined. */
    public Player player;
    public final Options options = new Options();
    public final GameRenderer gameRenderer = new GameRenderer();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public static class Player {
        public double x, y, z;

        public Player(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public double getX() { return x; }
        public double getZ() { return z; }

        public BlockPos blockPosition() {
            return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
        }
    }

    public static class Options {
        /** In chunks. */
        public int renderDistance = 8;

        public int getEffectiveRenderDistance() {
            return renderDistance;
        }
    }

    public class GameRenderer {
        public Camera mainCamera() {
            return new Camera();
        }
    }

    public class Camera {
        public Vec3 position() {
            return new Vec3(player.x, player.y, player.z);
        }
    }
}
