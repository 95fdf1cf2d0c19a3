// Stand-in for Minecraft 26.1's TextureAtlasSprite (not the real game): names its texture; nothing is drawn.
package net.minecraft.client.renderer.texture;

public record TextureAtlasSprite(String texture) {
}
