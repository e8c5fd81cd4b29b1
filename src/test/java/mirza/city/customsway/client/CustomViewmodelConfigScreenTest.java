/*
 * Opens the mod's settings screen the way Mod Menu would, through the factory from the mod's
 * ModMenuApi. It then clicks and scrolls the screen and checks both the labels shown and the
 * values in the properties file. Each test first deletes any settings file and reloads, so nothing
 * saved by an earlier test carries over.
 */
package mirza.city.customsway.client;

import static mirza.city.customsway.client.CustomViewmodelConfigTest.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.IOException;
import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CustomViewmodelConfigScreenTest {
    /**
     * A plain screen that the settings screen is opened from; Done must return to this same
     * instance.
     */
    private final Screen parent = new Screen(Component.literal("Mod Menu"));
    private Minecraft minecraft;

    @BeforeEach
    void startWithoutSettings() throws IOException {
        Files.deleteIfExists(CustomViewmodelConfigTest.FILE);
        CustomViewmodelConfig.load();
    }

    /**
     * The parent is set first so the settings screen opens over it; the height decides how much of
     * the content fits and so how far the rows can scroll.
     */
    private Screen open(int height) {
        this.minecraft = new Minecraft(400, height);
        this.minecraft.setScreen(this.parent);
        this.minecraft.setScreen(new CustomViewmodelModMenuApi().getModConfigScreenFactory().create(this.parent));
        return this.minecraft.screen;
    }

    private static String label(Screen screen, String labelStart) {
        return Main.widget(screen, labelStart).getMessage().getString();
    }

    @Test
    void aToggleIsSavedAndDoneGoesBackToTheParent() throws IOException {
        Screen screen = open(200);
        Main.click(screen, "Bobbing:");
        assertEquals("Bobbing: Off", label(screen, "Bobbing:"));
        assertEquals("false", saved("bobbing.enabled"));
        Main.click(screen, "Done");
        assertSame(this.parent, this.minecraft.screen);
    }

    @Test
    void aSliderMapsItsPositionToAndFromItsRange() throws IOException {
        CustomViewmodelConfigTest.writeSettings("bobbing.speed=99\nsway.springSpeed=30.5\n");
        CustomViewmodelConfig.load();
        Screen screen = open(200);
        // The file asks for 99, but load clamps the speed to 12, while 30.5 is in range and shows
        // with two decimals.
        assertEquals("Bob Speed: 12.00", label(screen, "Bob Speed:"));
        assertEquals("Sway Speed: 30.50", label(screen, "Sway Speed:"));
        AbstractWidget slider = Main.widget(screen, "Sway Damp:");
        // A click a fifth of the way along the slider must set the same value in the label, the
        // live settings and the file.
        screen.mouseClicked(slider.getX() + slider.getWidth() * 0.2, slider.getY() + 1, 0);
        assertEquals("Sway Damp: 0.44", label(screen, "Sway Damp:"));
        assertEquals(0.44F, CustomViewmodelConfig.VALUES.swaySpringDamping, 1.0E-6F);
        assertEquals(0.44F, Float.parseFloat(saved("sway.springDamping")), 1.0E-6F);
    }

    @Test
    void scrollingIsBoundedByTheContentAndTheWindow() {
        Screen screen = open(200);
        // At 200 high the rows do not all fit. At the top, scrolling up is refused and the first
        // row stays at 24, while one notch down moves it by 24 to 0.
        assertFalse(screen.mouseScrolled(200, 100, 0.0, 1.0));
        assertEquals(24, Main.widget(screen, "Bobbing:").getY());
        screen.mouseScrolled(200, 100, 0.0, -1.0);
        assertEquals(0, Main.widget(screen, "Bobbing:").getY());
        screen.mouseScrolled(200, 100, 0.0, -100.0);
        // The last row ends where the footer starts
        assertEquals(200 - 40 - 24, Main.widget(screen, "Landing FX:").getY());
        // At 400 high everything fits, so even scrolling down is refused.
        Screen tall = open(400);
        assertFalse(tall.mouseScrolled(200, 100, 0.0, -1.0));
        assertEquals(24, Main.widget(tall, "Bobbing:").getY());
    }

    @Test
    void resetBringsBackTheDefaults() throws IOException {
        Screen screen = open(200);
        Main.click(screen, "Bobbing:");
        Main.click(screen, "Sway Curve:");
        // Scrolling to the bottom first means the check that Bobbing is back at 24 also shows that
        // Reset returns the view to the top.
        screen.mouseScrolled(200, 100, 0.0, -100.0);
        Main.click(screen, "Reset");
        assertEquals("Bobbing: On", label(screen, "Bobbing:"));
        assertEquals("Sway Curve: Linear", label(screen, "Sway Curve:"));
        assertEquals(24, Main.widget(screen, "Bobbing:").getY());
        assertEquals("true", saved("bobbing.enabled"));
        assertEquals("linear", saved("sway.curve"));
    }

    @Test
    void aCurveButtonCyclesThroughEveryCurveAndBack() throws IOException {
        Screen screen = open(200);
        MotionCurve[] curves = MotionCurve.values();
        for (int click = 1; click <= curves.length; click++) {
            // The default is the first curve and each click steps one on, so click k expects
            // curves[k % n], and the n-th click wraps back to curves[0].
            MotionCurve expected = curves[click % curves.length];
            Main.click(screen, "Bob Curve:");
            assertEquals("Bob Curve: " + expected.label(), label(screen, "Bob Curve:"));
            assertEquals(expected.id(), saved("bobbing.curve"));
        }
    }
}
