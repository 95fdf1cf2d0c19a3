// Stand-in for Minecraft 26.1's Holder (not the real game): a value known by its tags.
package net.minecraft.core;

import java.util.Set;

import net.minecraft.tags.TagKey;

public class Holder<T> {
    private final Set<TagKey<T>> tags;

    public Holder(Set<TagKey<T>> tags) {
        this.tags = tags;
    }

    public boolean is(TagKey<T> tag) {
        return tags.contains(tag);
    }
}
