// Stand-in for Fabric Loader: the main entrypoint that the loader calls once at start-up.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
