// Stand-in for Fabric Loader's API (the host that loads this mod): the client entrypoint.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
