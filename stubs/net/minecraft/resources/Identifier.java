// Stand-in for Minecraft 26.1's Identifier (not the real game): a namespace and a path.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
    /** Throws on a path other than lowercase letters, digits, '_', '-', '.' and '/'. */
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        if (!path.matches("[a-z0-9_.\\-/]+")) {
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of identifier: " + namespace + ":" + path);
        }
        return new Identifier(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
