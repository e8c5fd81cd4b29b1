/*
 * Keeps the viewmodel bobbing, sway, breathing, jump and landing settings in one shared mutable
 * Values instance and stores them in a properties file in the Fabric config directory. load always
 * resets to defaults first, then applies whatever keys the file holds, clamping each number to a
 * fixed range and falling back to the default when an entry is missing or cannot be parsed. save
 * writes every field back, and the first load creates the file with defaults if it does not exist.
 * Read and write errors are swallowed, so the in-memory values stay usable either way. The config
 * screen edits VALUES directly and calls save after each change.
 */
package mirza.city.customsway.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

public final class CustomViewmodelConfig {
    /**
     * Fixed file location under the loader's config directory, resolved once when the class loads.
     */
    private static final Path PATH = FabricLoader.getInstance().getConfigDir()
            .resolve("custom-viewmodel-bobbing-n-sway.properties");
    /**
     * Single shared instance that the settings screen reads and writes; its fields hold defaults,
     * not zeros and nulls, only after reset or load has run.
     */
    public static final Values VALUES = new Values();

    private CustomViewmodelConfig() {
    }

    /**
     * Rebuilds VALUES from the defaults plus the file, so any key missing from the file ends up at
     * its default rather than keeping an earlier value.
     */
    public static void load() {
        VALUES.reset();
        // On first run the freshly reset defaults are written out, so the user gets a complete
        // file to edit.
        if (!Files.exists(PATH)) {
            save();
            return;
        }

        // The file is parsed into a local Properties object first, so a read failure returns with
        // VALUES still at the defaults set above.
        Properties properties = new Properties();
        try (InputStream inputStream = Files.newInputStream(PATH)) {
            properties.load(inputStream);
        } catch (IOException ignored) {
            return;
        }

        // Each read passes the current default as the fallback, and these ranges match the slider
        // bounds in the settings screen, so change both together; for example bobbing.speed=20 is
        // clamped to 12.0, while bobbing.speed=fast keeps the default 6.4.
        VALUES.bobbingEnabled = readBoolean(properties, "bobbing.enabled", VALUES.bobbingEnabled);
        VALUES.bobSpeed = readFloat(properties, "bobbing.speed", VALUES.bobSpeed, 0.0F, 12.0F);
        VALUES.bobTranslationIntensity = readFloat(properties,
                "bobbing.translationIntensity", VALUES.bobTranslationIntensity, 0.0F, 4.0F);
        VALUES.bobRotationIntensity = readFloat(properties,
                "bobbing.rotationIntensity", VALUES.bobRotationIntensity, 0.0F, 4.0F);
        VALUES.bobVerticalIntensity = readFloat(properties,
                "bobbing.verticalIntensity", VALUES.bobVerticalIntensity, 0.0F, 4.0F);
        VALUES.bobSideIntensity = readFloat(properties,
                "bobbing.sideIntensity", VALUES.bobSideIntensity, 0.0F, 4.0F);
        VALUES.bobVelocityInfluence = readFloat(properties,
                "bobbing.velocityInfluence", VALUES.bobVelocityInfluence, 0.0F, 4.0F);
        VALUES.bobCurve = readCurve(properties, "bobbing.curve", VALUES.bobCurve);

        VALUES.swayEnabled = readBoolean(properties, "sway.enabled", VALUES.swayEnabled);
        VALUES.swayCurve = readCurve(properties, "sway.curve", VALUES.swayCurve);
        VALUES.mouseSwayIntensity = readFloat(properties, "sway.mouseIntensity", VALUES.mouseSwayIntensity, 0.0F, 2.0F);
        VALUES.movementSwayIntensity = readFloat(properties, "sway.movementIntensity", VALUES.movementSwayIntensity, 0.0F, 4.0F);
        VALUES.idleSwayIntensity = readFloat(properties, "sway.idleIntensity", VALUES.idleSwayIntensity, 0.0F, 2.0F);
        VALUES.walkIdleSuppression = readFloat(properties, "sway.walkIdleSuppression", VALUES.walkIdleSuppression, 0.0F, 1.0F);
        VALUES.airSwayIntensity = readFloat(properties, "sway.airIntensity", VALUES.airSwayIntensity, 0.0F, 3.0F);
        // Spring speed has a minimum of 1.0 and damping a minimum of 0.05, so neither can be
        // configured to zero.
        VALUES.swaySpringSpeed = readFloat(properties, "sway.springSpeed", VALUES.swaySpringSpeed, 1.0F, 60.0F);
        VALUES.swaySpringDamping = readFloat(properties, "sway.springDamping", VALUES.swaySpringDamping, 0.05F, 2.0F);

        VALUES.breathEnabled = readBoolean(properties, "breath.enabled", VALUES.breathEnabled);
        VALUES.breathIntensity = readFloat(properties, "breath.intensity", VALUES.breathIntensity, 0.0F, 3.0F);
        VALUES.jumpEnabled = readBoolean(properties, "jump.enabled", VALUES.jumpEnabled);
        VALUES.jumpIntensity = readFloat(properties, "jump.intensity", VALUES.jumpIntensity, 0.0F, 3.0F);
        VALUES.landingEnabled = readBoolean(properties, "landing.enabled", VALUES.landingEnabled);
        VALUES.landingIntensity = readFloat(properties, "landing.intensity", VALUES.landingIntensity, 0.0F, 3.0F);
    }

    /**
     * Writes all fields and replaces any existing file contents. It requires reset or load to have
     * run first, because the curve fields are null until then and id() is called on them.
     */
    public static void save() {
        Properties properties = new Properties();
        properties.setProperty("bobbing.enabled", Boolean.toString(VALUES.bobbingEnabled));
        properties.setProperty("bobbing.speed", Float.toString(VALUES.bobSpeed));
        properties.setProperty("bobbing.translationIntensity", Float.toString(VALUES.bobTranslationIntensity));
        properties.setProperty("bobbing.rotationIntensity", Float.toString(VALUES.bobRotationIntensity));
        properties.setProperty("bobbing.verticalIntensity", Float.toString(VALUES.bobVerticalIntensity));
        properties.setProperty("bobbing.sideIntensity", Float.toString(VALUES.bobSideIntensity));
        properties.setProperty("bobbing.velocityInfluence", Float.toString(VALUES.bobVelocityInfluence));
        properties.setProperty("bobbing.curve", VALUES.bobCurve.id());
        properties.setProperty("sway.enabled", Boolean.toString(VALUES.swayEnabled));
        properties.setProperty("sway.curve", VALUES.swayCurve.id());
        properties.setProperty("sway.mouseIntensity", Float.toString(VALUES.mouseSwayIntensity));
        properties.setProperty("sway.movementIntensity", Float.toString(VALUES.movementSwayIntensity));
        properties.setProperty("sway.idleIntensity", Float.toString(VALUES.idleSwayIntensity));
        properties.setProperty("sway.walkIdleSuppression", Float.toString(VALUES.walkIdleSuppression));
        properties.setProperty("sway.airIntensity", Float.toString(VALUES.airSwayIntensity));
        properties.setProperty("sway.springSpeed", Float.toString(VALUES.swaySpringSpeed));
        properties.setProperty("sway.springDamping", Float.toString(VALUES.swaySpringDamping));
        properties.setProperty("breath.enabled", Boolean.toString(VALUES.breathEnabled));
        properties.setProperty("breath.intensity", Float.toString(VALUES.breathIntensity));
        properties.setProperty("jump.enabled", Boolean.toString(VALUES.jumpEnabled));
        properties.setProperty("jump.intensity", Float.toString(VALUES.jumpIntensity));
        properties.setProperty("landing.enabled", Boolean.toString(VALUES.landingEnabled));
        properties.setProperty("landing.intensity", Float.toString(VALUES.landingIntensity));

        try {
            // The config directory may not exist yet; any IO failure here is ignored and the
            // settings then live only in memory.
            Files.createDirectories(PATH.getParent());
            try (OutputStream outputStream = Files.newOutputStream(PATH)) {
                properties.store(outputStream, "Custom Viewmodel Bobbing n' Sway");
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Used by the screen's Reset button to restore the defaults and write them to the file
     * immediately.
     */
    public static void resetAndSave() {
        VALUES.reset();
        save();
    }

    /**
     * A present value goes through Boolean.parseBoolean, so anything other than a case-insensitive
     * "true", including a typo, becomes false rather than the fallback.
     */
    private static boolean readBoolean(Properties properties, String key, boolean fallback) {
        String value = properties.getProperty(key);
        return value == null ? fallback : Boolean.parseBoolean(value);
    }

    /**
     * A missing or unparsable value returns the fallback; any other number is clamped into [min,
     * max].
     */
    private static float readFloat(Properties properties, String key, float fallback, float min, float max) {
        String value = properties.getProperty(key);
        if (value == null) {
            return fallback;
        }

        try {
            // The inner min caps the value at max and the outer max raises it to min, so -3 with a
            // range of 0 to 4 becomes 0.
            return Math.max(min, Math.min(max, Float.parseFloat(value)));
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    /**
     * A missing key keeps the fallback; present text is handed to MotionCurve.byId together with
     * the same fallback.
     */
    private static MotionCurve readCurve(Properties properties, String key, MotionCurve fallback) {
        String value = properties.getProperty(key);
        return value == null ? fallback : MotionCurve.byId(value, fallback);
    }

    /**
     * Plain mutable holder with no validation of its own; range limits come only from load and
     * from the screen's sliders.
     */
    public static final class Values {
        public boolean bobbingEnabled;
        public float bobSpeed;
        public float bobTranslationIntensity;
        public float bobRotationIntensity;
        public float bobVerticalIntensity;
        public float bobSideIntensity;
        public float bobVelocityInfluence;
        public MotionCurve bobCurve;
        public boolean swayEnabled;
        public MotionCurve swayCurve;
        public float mouseSwayIntensity;
        public float movementSwayIntensity;
        public float idleSwayIntensity;
        public float walkIdleSuppression;
        public float airSwayIntensity;
        public float swaySpringSpeed;
        public float swaySpringDamping;
        public boolean breathEnabled;
        public float breathIntensity;
        public boolean jumpEnabled;
        public float jumpIntensity;
        public boolean landingEnabled;
        public float landingIntensity;

        /**
         * Sets every field to its default; load, resetAndSave and first-run file creation all rely
         * on these values.
         */
        public void reset() {
            bobbingEnabled = true;
            bobSpeed = 6.4F;
            bobTranslationIntensity = 0.78F;
            bobRotationIntensity = 0.96F;
            bobVerticalIntensity = 1.0F;
            bobSideIntensity = 1.0F;
            bobVelocityInfluence = 1.0F;
            bobCurve = MotionCurve.LINEAR;
            swayEnabled = true;
            swayCurve = MotionCurve.LINEAR;
            mouseSwayIntensity = 1.0F;
            movementSwayIntensity = 1.0F;
            idleSwayIntensity = 1.0F;
            walkIdleSuppression = 0.88F;
            airSwayIntensity = 1.0F;
            swaySpringSpeed = 22.0F;
            swaySpringDamping = 0.5F;
            breathEnabled = true;
            breathIntensity = 1.0F;
            jumpEnabled = true;
            jumpIntensity = 1.0F;
            landingEnabled = true;
            landingIntensity = 1.0F;
        }
    }
}
