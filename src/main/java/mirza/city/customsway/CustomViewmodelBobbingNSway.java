/*
 * Common Fabric entry point: it holds the mod id and a logger named after it, and logs a single
 * greeting line when the mod initializes.
 */
package mirza.city.customsway;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomViewmodelBobbingNSway implements ModInitializer {
	public static final String MOD_ID = "custom-viewmodel-bobbing-n-sway";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		LOGGER.info("Hello Fabric world!");
	}
}
