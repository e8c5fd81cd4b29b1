/*
 * Mod Menu integration: the settings screen is opened through its constructor, which receives the
 * current screen as its parent.
 */
package mirza.city.customsway.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class CustomViewmodelModMenuApi implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return CustomViewmodelConfigScreen::new;
    }
}
