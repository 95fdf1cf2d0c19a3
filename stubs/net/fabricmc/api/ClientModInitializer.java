// Stand-in for Fabric Loader's ClientModInitializer (not the real loader): what AmbientParticlesClient implements.
package net.fabricmc.api;

/** A mod's `client` entrypoint, called by the loader after every `main` entrypoint. */
public interface ClientModInitializer {
    void onInitializeClient();
}
