// Stand-in for Minecraft 26.1's SpriteSet (not the real game): the sprites of one particle definition.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public interface SpriteSet {
    TextureAtlasSprite get(int age, int lifetime);
}
