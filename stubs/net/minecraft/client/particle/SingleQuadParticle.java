// Stand-in for Minecraft 26.1's SingleQuadParticle (not the real game): one camera-facing quad.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class SingleQuadParticle extends Particle {
    protected float quadSize = 0.1f;
    protected TextureAtlasSprite sprite;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, TextureAtlasSprite sprite) {
        super(level, x, y, z);
        this.sprite = sprite;
    }

    protected void setSprite(TextureAtlasSprite sprite) {
        this.sprite = sprite;
    }

    public float getQuadSize(float partialTick) {
        return this.quadSize;
    }

    protected Layer getLayer() {
        return Layer.TRANSLUCENT;
    }

    /** The render pass a quad goes into. */
    public enum Layer { TRANSLUCENT }
}
