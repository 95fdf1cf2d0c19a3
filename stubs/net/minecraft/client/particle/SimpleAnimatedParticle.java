// Stand-in for Minecraft 26.1's SimpleAnimatedParticle (not the real game): a quad starting on its set's first sprite.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class SimpleAnimatedParticle extends SingleQuadParticle {
    protected SimpleAnimatedParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites, float gravity) {
        super(level, x, y, z, sprites.get(0, 1));
        this.gravity = gravity;
    }
}
