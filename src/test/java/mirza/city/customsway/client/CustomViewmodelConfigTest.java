/*
 * Checks that the mod's settings survive the trip through the properties file. Defaults are
 * written when the client starts with no file, out-of-range numbers are clamped, unreadable values
 * fall back, and every field that save writes comes back from load. writeSettings and saved are
 * shared with the screen test, which reads its results from the same file.
 */
package mirza.city.customsway.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class CustomViewmodelConfigTest {
    /**
     * Resolved against the working directory, the same config folder that the loader gives the
     * mod.
     */
    static final Path FILE = Path.of("config", "custom-viewmodel-bobbing-n-sway.properties");
    private static final CustomViewmodelConfig.Values VALUES = CustomViewmodelConfig.VALUES;

    static void writeSettings(String text) throws IOException {
        Files.createDirectories(FILE.getParent());
        Files.writeString(FILE, text);
    }

    /**
     * Reads the file afresh on each call, so it shows what is on disk rather than in memory; a
     * missing key gives null.
     */
    static String saved(String key) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = Files.newInputStream(FILE)) {
            properties.load(in);
        }
        return properties.getProperty(key);
    }

    @Test
    void clientStartWritesTheDefaultsWhenThereIsNoSettingsFile() throws IOException {
        Files.deleteIfExists(FILE);
        new CustomViewmodelBobbingNSwayClient().onInitializeClient();
        assertEquals("true", saved("bobbing.enabled"));
        assertEquals("6.4", saved("bobbing.speed"));
        assertEquals("0.88", saved("sway.walkIdleSuppression"));
        assertEquals("linear", saved("sway.curve"));
        assertEquals("1.0", saved("landing.intensity"));
    }

    @Test
    void outOfRangeValuesAreClampedToTheirRange() throws IOException {
        writeSettings("bobbing.speed=99\nsway.mouseIntensity=2.5\nsway.springSpeed=0\nsway.springDamping=-1\n");
        CustomViewmodelConfig.load();
        // Each value is clamped to the nearer end of its range: 99 to 12, 2.5 to 2, 0 to 1 and -1
        // to 0.05.
        assertEquals(12.0F, VALUES.bobSpeed);
        assertEquals(2.0F, VALUES.mouseSwayIntensity);
        assertEquals(1.0F, VALUES.swaySpringSpeed);
        assertEquals(0.05F, VALUES.swaySpringDamping);
    }

    @Test
    void aBadNumberAndAnUnknownCurveFallBack() throws IOException {
        writeSettings("bobbing.speed=fast\nbobbing.curve=bouncy\nsway.curve=quad_out\n");
        CustomViewmodelConfig.load();
        // An unparseable speed falls back to 6.4 and an unknown curve id falls back to LINEAR,
        // while a known id such as quad_out is read as usual.
        assertEquals(6.4F, VALUES.bobSpeed);
        assertEquals(MotionCurve.LINEAR, VALUES.bobCurve);
        assertEquals(MotionCurve.QUAD_OUT, VALUES.swayCurve);
    }

    @Test
    void whatSaveWritesLoadReadsBack() throws IllegalAccessException {
        VALUES.reset();
        Map<String, Object> changed = new HashMap<>();
        for (Field field : CustomViewmodelConfig.Values.class.getFields()) {
            Object value = field.get(VALUES);
            // Every public field must be a Boolean, a MotionCurve or a Float, or the cast fails. A
            // speed of 6.4 becomes 6.4*0.75+0.3 = 5.1, still under the cap of 12, so the clamping
            // on load leaves it alone.
            Object other = value instanceof Boolean flag ? !flag
                    : value instanceof MotionCurve curve ? curve.next() : (Float) value * 0.75F + 0.3F;
            field.set(VALUES, other);
            changed.put(field.getName(), other);
        }
        CustomViewmodelConfig.save();
        CustomViewmodelConfig.load();
        for (Field field : CustomViewmodelConfig.Values.class.getFields()) {
            assertEquals(changed.get(field.getName()), field.get(VALUES), field.getName());
        }
    }
}
