// Stand-in for Fabric Loader's ModInitializer (not the real loader): what AmbientParticles implements.
package net.fabricmc.api;

/** A mod's `main` entrypoint, created and called once by the loader. */
public interface ModInitializer {
    void onInitialize();
}
