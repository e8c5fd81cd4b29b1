// Stand-in for Fabric Loader's API (the host that loads this mod): the main entrypoint.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
