// Stand-in for Minecraft 26.1's Particle (not the real game): position, velocity, age and tint; nothing is drawn.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    protected final ClientLevel level;
    protected final RandomSource random = new RandomSource();
    protected double x, y, z, xo, yo, zo, xd, yd, zd;
    protected int age, lifetime;
    protected float gravity;
    protected boolean hasPhysics = true;
    protected float alpha = 1f;
    /** The tint set by setColor. */
    public float rCol = 1f, gCol = 1f, bCol = 1f;
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        this.x = this.xo = x;
        this.y = this.yo = y;
        this.z = this.zo = z;
    }

    /** Ages the particle and removes it once its lifetime is reached; otherwise moves it by its velocity. */
    public void tick() {
        if (this.age++ >= this.lifetime) {
            this.remove();
        } else {
            this.move(this.xd, this.yd, this.zd);
        }
    }

    /** No world collision here: the particle goes straight by the step. */
    public void move(double dx, double dy, double dz) {
        this.x += dx;
        this.y += dy;
        this.z += dz;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void remove() {
        this.removed = true;
    }

    public boolean isAlive() {
        return !this.removed;
    }

    public void setColor(float r, float g, float b) {
        this.rCol = r;
        this.gCol = g;
        this.bCol = b;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /** Packed block and sky light the particle is drawn with; here full sky light, no block light. */
    public int getLightCoords(float partialTick) {
        return 0xF00000;
    }
}
