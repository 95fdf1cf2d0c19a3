// Stand-in for Fabric Loader's FabricLoader (not the real loader): the config folder alone.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** config/ under the working directory. */
    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }
}
