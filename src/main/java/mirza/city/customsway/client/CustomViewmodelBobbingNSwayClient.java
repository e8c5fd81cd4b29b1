/*
 * Client entry point whose only job is to load the viewmodel settings file once, when the client
 * starts.
 */
package mirza.city.customsway.client;

import net.fabricmc.api.ClientModInitializer;

public class CustomViewmodelBobbingNSwayClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        CustomViewmodelConfig.load();
    }
}
