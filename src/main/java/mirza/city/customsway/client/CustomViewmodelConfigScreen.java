/*
 * Scrollable two-column settings screen whose buttons and sliders read and write
 * CustomViewmodelConfig.VALUES directly and save the file after every change. init lays out all
 * widgets from a top position shifted up by scrollOffset and computes maxScroll from the total
 * content height. Scrolling changes the offset and rebuilds the widgets so they move. Reset
 * restores the defaults and rebuilds, so every widget shows the new values. Closing saves once
 * more and returns to the screen that opened this one.
 */
package mirza.city.customsway.client;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CustomViewmodelConfigScreen extends Screen {
    /**
     * Vertical step between rows: a 20 px widget plus a 4 px gap; one scroll notch also moves this
     * far.
     */
    private static final int ROW_HEIGHT = 24;
    /**
     * Y position of the first row when scrollOffset is zero.
     */
    private static final int CONTENT_TOP = 24;
    /**
     * Space kept free at the bottom for the Done button; it is excluded from the scrollable area.
     */
    private static final int FOOTER_HEIGHT = 40;

    private final Screen parent;
    /**
     * Pixels the content is shifted upward; it is kept within 0 to maxScroll.
     */
    private int scrollOffset;
    /**
     * Recomputed on every init from the content height and the screen height.
     */
    private int maxScroll;

    public CustomViewmodelConfigScreen(Screen parent) {
        super(Component.literal("Custom Viewmodel"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Two 150 px columns centered on the screen, with a 10 px gap between them.
        int left = this.width / 2 - 155;
        int right = this.width / 2 + 5;
        // Every row is placed relative to the scrolled top, so a rebuild after scrolling moves all
        // of them together.
        int y = CONTENT_TOP - this.scrollOffset;

        this.addRenderableWidget(toggle(left, y, "Bobbing", () -> CustomViewmodelConfig.VALUES.bobbingEnabled,
                value -> CustomViewmodelConfig.VALUES.bobbingEnabled = value));
        this.addRenderableWidget(toggle(right, y, "Sway", () -> CustomViewmodelConfig.VALUES.swayEnabled,
                value -> CustomViewmodelConfig.VALUES.swayEnabled = value));
        y += ROW_HEIGHT;

        // Slider bounds repeat the clamp ranges used in CustomViewmodelConfig.load.
        this.addRenderableWidget(slider(left, y, "Bob Speed", 0.0F, 12.0F,
                () -> CustomViewmodelConfig.VALUES.bobSpeed, value -> CustomViewmodelConfig.VALUES.bobSpeed = value));
        this.addRenderableWidget(slider(right, y, "Bob Translation", 0.0F, 4.0F,
                () -> CustomViewmodelConfig.VALUES.bobTranslationIntensity,
                value -> CustomViewmodelConfig.VALUES.bobTranslationIntensity = value));
        y += ROW_HEIGHT;

        this.addRenderableWidget(slider(left, y, "Bob Rotation", 0.0F, 4.0F,
                () -> CustomViewmodelConfig.VALUES.bobRotationIntensity,
                value -> CustomViewmodelConfig.VALUES.bobRotationIntensity = value));
        this.addRenderableWidget(slider(right, y, "Mouse Sway", 0.0F, 2.0F,
                () -> CustomViewmodelConfig.VALUES.mouseSwayIntensity,
                value -> CustomViewmodelConfig.VALUES.mouseSwayIntensity = value));
        y += ROW_HEIGHT;

        this.addRenderableWidget(curveButton(left, y, "Bob Curve", () -> CustomViewmodelConfig.VALUES.bobCurve,
                value -> CustomViewmodelConfig.VALUES.bobCurve = value));
        this.addRenderableWidget(curveButton(right, y, "Sway Curve", () -> CustomViewmodelConfig.VALUES.swayCurve,
                value -> CustomViewmodelConfig.VALUES.swayCurve = value));
        y += ROW_HEIGHT;

        this.addRenderableWidget(slider(left, y, "Bob Vertical", 0.0F, 4.0F,
                () -> CustomViewmodelConfig.VALUES.bobVerticalIntensity,
                value -> CustomViewmodelConfig.VALUES.bobVerticalIntensity = value));
        this.addRenderableWidget(slider(right, y, "Bob Side", 0.0F, 4.0F,
                () -> CustomViewmodelConfig.VALUES.bobSideIntensity,
                value -> CustomViewmodelConfig.VALUES.bobSideIntensity = value));
        y += ROW_HEIGHT;

        this.addRenderableWidget(slider(left, y, "Bob Velocity", 0.0F, 4.0F,
                () -> CustomViewmodelConfig.VALUES.bobVelocityInfluence,
                value -> CustomViewmodelConfig.VALUES.bobVelocityInfluence = value));
        this.addRenderableWidget(slider(right, y, "Movement Sway", 0.0F, 4.0F,
                () -> CustomViewmodelConfig.VALUES.movementSwayIntensity,
                value -> CustomViewmodelConfig.VALUES.movementSwayIntensity = value));
        y += ROW_HEIGHT;

        this.addRenderableWidget(slider(left, y, "Idle Sway", 0.0F, 2.0F,
                () -> CustomViewmodelConfig.VALUES.idleSwayIntensity,
                value -> CustomViewmodelConfig.VALUES.idleSwayIntensity = value));
        this.addRenderableWidget(slider(right, y, "Walk Idle Cut", 0.0F, 1.0F,
                () -> CustomViewmodelConfig.VALUES.walkIdleSuppression,
                value -> CustomViewmodelConfig.VALUES.walkIdleSuppression = value));
        y += ROW_HEIGHT;

        this.addRenderableWidget(slider(left, y, "Air Sway", 0.0F, 3.0F,
                () -> CustomViewmodelConfig.VALUES.airSwayIntensity,
                value -> CustomViewmodelConfig.VALUES.airSwayIntensity = value));
        this.addRenderableWidget(slider(right, y, "Sway Speed", 1.0F, 60.0F,
                () -> CustomViewmodelConfig.VALUES.swaySpringSpeed,
                value -> CustomViewmodelConfig.VALUES.swaySpringSpeed = value));
        y += ROW_HEIGHT;

        this.addRenderableWidget(slider(left, y, "Sway Damp", 0.05F, 2.0F,
                () -> CustomViewmodelConfig.VALUES.swaySpringDamping,
                value -> CustomViewmodelConfig.VALUES.swaySpringDamping = value));
        this.addRenderableWidget(slider(right, y, "Breath", 0.0F, 3.0F,
                () -> CustomViewmodelConfig.VALUES.breathIntensity,
                value -> CustomViewmodelConfig.VALUES.breathIntensity = value));
        y += ROW_HEIGHT;

        this.addRenderableWidget(slider(left, y, "Jump", 0.0F, 3.0F,
                () -> CustomViewmodelConfig.VALUES.jumpIntensity,
                value -> CustomViewmodelConfig.VALUES.jumpIntensity = value));
        this.addRenderableWidget(slider(right, y, "Landing", 0.0F, 3.0F,
                () -> CustomViewmodelConfig.VALUES.landingIntensity,
                value -> CustomViewmodelConfig.VALUES.landingIntensity = value));
        // Adds an extra 8 px gap before the toggle rows.
        y += ROW_HEIGHT + 8;

        this.addRenderableWidget(toggle(left, y, "Breathing", () -> CustomViewmodelConfig.VALUES.breathEnabled,
                value -> CustomViewmodelConfig.VALUES.breathEnabled = value));
        this.addRenderableWidget(toggle(right, y, "Jump FX", () -> CustomViewmodelConfig.VALUES.jumpEnabled,
                value -> CustomViewmodelConfig.VALUES.jumpEnabled = value));
        y += ROW_HEIGHT;

        this.addRenderableWidget(toggle(left, y, "Landing FX", () -> CustomViewmodelConfig.VALUES.landingEnabled,
                value -> CustomViewmodelConfig.VALUES.landingEnabled = value));
        // A rebuild is needed because each widget captured its label or slider position when it
        // was built; the list also scrolls back to the top.
        this.addRenderableWidget(Button.builder(Component.literal("Reset"), button -> {
            CustomViewmodelConfig.resetAndSave();
            this.scrollOffset = 0;
            this.rebuildWidgets();
        }).bounds(right, y, 150, 20).build());

        // Total content height, measured without the current scroll offset
        int contentHeight = y + ROW_HEIGHT + this.scrollOffset - CONTENT_TOP;
        // Worked example: the rows add 272 px, so contentHeight is 272 + 24 = 296 at any scroll
        // position. The visible area is height - 24 - 40, so a screen 240 px tall gives maxScroll
        // 296 - 176 = 120, and any height of 360 or more gives 0.
        this.maxScroll = Math.max(0, contentHeight - (this.height - CONTENT_TOP - FOOTER_HEIGHT));
        // Pulls the offset back into range when maxScroll has shrunk, for example after the screen
        // grows taller.
        this.scrollOffset = Math.min(this.scrollOffset, this.maxScroll);

        // Added after the scroll math and placed relative to the screen bottom, so it stays in
        // place while the content scrolls.
        this.addRenderableWidget(Button.builder(Component.literal("Done"), button -> this.onClose())
                .bounds(this.width / 2 - 75, this.height - 28, 150, 20)
                .build());
    }

    /**
     * The scroll amount is scaled to one row per notch and subtracted, so a verticalAmount of -1
     * pushes the content 24 px further up. For example, offset 110 with maxScroll 120 and amount
     * -1 gives min(120, 134) = 120.
     */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (this.maxScroll <= 0) {
            return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
        }

        int previous = this.scrollOffset;
        this.scrollOffset = Math.max(0, Math.min(this.maxScroll,
                this.scrollOffset - (int) Math.round(verticalAmount * ROW_HEIGHT)));
        // Widgets are rebuilt and the event consumed only when the offset actually changed; at
        // either end the event falls through to the default handling.
        if (this.scrollOffset != previous) {
            this.rebuildWidgets();
            return true;
        }

        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /**
     * Saves again before leaving, even though each widget already saved, then shows the parent
     * screen.
     */
    @Override
    public void onClose() {
        CustomViewmodelConfig.save();
        if (this.minecraft != null) {
            this.minecraft.setScreen(this.parent);
        }
    }

    /**
     * Each click reads the current stored value rather than a captured one, flips it, updates the
     * label and writes the file.
     */
    private static Button toggle(int x, int y, String label, Supplier<Boolean> getter, Consumer<Boolean> setter) {
        return Button.builder(toggleMessage(label, getter.get()), button -> {
            boolean value = !getter.get();
            setter.accept(value);
            button.setMessage(toggleMessage(label, value));
            CustomViewmodelConfig.save();
        }).bounds(x, y, 150, 20).build();
    }

    private static Component toggleMessage(String label, boolean value) {
        return Component.literal(label + ": " + (value ? "On" : "Off"));
    }

    private static ConfigSlider slider(int x, int y, String label, float min, float max,
                                       Supplier<Float> getter, Consumer<Float> setter) {
        return new ConfigSlider(x, y, 150, 20, label, min, max, getter, setter);
    }

    private static Button curveButton(int x, int y, String label, Supplier<MotionCurve> getter,
                                      Consumer<MotionCurve> setter) {
        // Each click advances to MotionCurve.next() of the stored curve, then relabels the button
        // and saves.
        return Button.builder(curveMessage(label, getter.get()), button -> {
            MotionCurve value = getter.get().next();
            setter.accept(value);
            button.setMessage(curveMessage(label, value));
            CustomViewmodelConfig.save();
        }).bounds(x, y, 150, 20).build();
    }

    private static Component curveMessage(String label, MotionCurve curve) {
        return Component.literal(label + ": " + curve.label());
    }

    /**
     * Slider that maps the 0 to 1 position held by the base class onto a float in [min, max] and
     * pushes each change to its setter and to the file.
     */
    private static final class ConfigSlider extends AbstractSliderButton {
        private final String label;
        private final float min;
        private final float max;
        private final Consumer<Float> setter;

        private ConfigSlider(int x, int y, int width, int height, String label, float min, float max,
                             Supplier<Float> getter, Consumer<Float> setter) {
            // The base class gets an empty message and the normalized start position; for example
            // Sway Speed 22 in the range 1 to 60 becomes 21/59, about 0.356. The label is set just
            // below, once the fields are assigned.
            super(x, y, width, height, Component.empty(), normalize(getter.get(), min, max));
            this.label = label;
            this.min = min;
            this.max = max;
            this.setter = setter;
            this.updateMessage();
        }

        @Override
        protected void updateMessage() {
            // Shows the mapped value with two decimals, so 6.4 appears as 6.40.
            this.setMessage(Component.literal(this.label + ": " + String.format("%.2f", this.value())));
        }

        /**
         * Called by the base slider when its position changes, so every change rewrites the config
         * file.
         */
        @Override
        protected void applyValue() {
            this.setter.accept(this.value());
            CustomViewmodelConfig.save();
        }

        /**
         * Inverse of normalize: position 0.5 on the range 0 to 4 gives 2.0.
         */
        private float value() {
            return (float) (this.min + (this.max - this.min) * this.value);
        }

        private static double normalize(float value, float min, float max) {
            // Prevents division by zero when the range is empty.
            if (max <= min) {
                return 0.0;
            }
            return (value - min) / (max - min);
        }
    }
}
