// Example: plays the hosts' part for the mod. The Knot stand-in starts it as the game's main class once the mod's
// entrypoints have run; it renders frames of the held item as the game does and prints the hand pose after each
// phase, then opens the mod's settings screen as Mod Menu does and clicks through it as a user would.
package net.minecraft.client.main;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.ObjIntConsumer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class Main {
    // 240 frames a second at the game's 20 ticks a second
    private static final int FRAMES_PER_TICK = 12;
    // Each phase's length: a fall from 12 blocks lands 5 ticks before its end, a jump starts 4 ticks before it
    public static final int TICKS = 24;
    // What the player does on each tick of a phase, in the order the example plays them
    public static final Map<String, ObjIntConsumer<LocalPlayer>> PHASES = new LinkedHashMap<>();

    static {
        // Phases share one player in map order, so each starts from the state the last one left;
        // this one adds nothing and shows the hand at rest.
        PHASES.put("standing still", (player, tick) -> { });
        PHASES.put("walking", (player, tick) -> player.setDeltaMovement(new Vec3(0.0, 0.0, 0.2)));
        // Zeroes the walk's speed, turns 6 degrees a tick (144 over the phase) and swings the
        // pitch between about -10 and +10 with sin(0.3 * tick).
        PHASES.put("turning the view", (player, tick) -> {
            player.setDeltaMovement(Vec3.ZERO);
            player.yRot += 6.0F;
            player.xRot = 10.0F * (float) Math.sin(tick * 0.3);
        });
        // No input, so yaw and pitch stay where the turn left them while the player's bob angles,
        // which close half the gap each tick, catch up.
        PHASES.put("the mouse stopped", (player, tick) -> { });
        // On tick 20 alone, the player's tick moves it up to y = 0.42 and slows the rise to (0.42
        // - 0.08) * 0.98 = 0.3332 for the next tick.
        PHASES.put("jumping", (player, tick) -> {
            if (tick == TICKS - 4) {
                player.setDeltaMovement(new Vec3(0.0, 0.42, 0.0));
            }
        });
        // Tick 0 lifts the player to y = 12 and keeps the speed left from the jump; gravity then
        // pulls it down until the floor at y = 0 stops it.
        PHASES.put("landing after a fall", (player, tick) -> {
            if (tick == 0) {
                player.setPos(0.0, 12.0, 0.0);
            }
        });
        // Flying makes the player's tick skip gravity, and it stays on once set; the forward speed
        // matches the walk's 0.2 blocks a tick.
        PHASES.put("flying", (player, tick) -> {
            player.getAbilities().flying = true;
            player.setDeltaMovement(new Vec3(0.0, 0.0, 0.2));
        });
    }

    private Main() {
    }

    public static void main(String[] args) throws IOException {
        LocalPlayer player = new LocalPlayer();
        ItemInHandRenderer renderer = new ItemInHandRenderer();
        for (Map.Entry<String, ObjIntConsumer<LocalPlayer>> phase : PHASES.entrySet()) {
            List<Matrix4f> poses = render(renderer, player, TICKS, phase.getValue());
            Matrix4f pose = poses.get(poses.size() - 1);
            Vector3f translation = pose.getTranslation(new Vector3f());
            // JOML gives the angles in radians; multiplying by toDegrees(1.0), about 57.2958,
            // turns for example 0.1 rad into 5.730 degrees.
            Vector3f rotation = pose.getEulerAnglesXYZ(new Vector3f()).mul((float) Math.toDegrees(1.0));
            System.out.printf("%-21s hand translation (%+.4f, %+.4f, %+.4f) rotation (%+.3f, %+.3f, %+.3f) degrees%n",
                    phase.getKey(), translation.x, translation.y, translation.z, rotation.x, rotation.y, rotation.z);
        }

        Minecraft minecraft = new Minecraft(400, 200);
        Screen parent = new Screen(Component.literal("Mod Menu"));
        minecraft.setScreen(parent);
        // Builds the first modmenu entrypoint that fabric.mod.json names; get(0) throws if there
        // is none.
        ModMenuApi modMenu = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
        minecraft.setScreen(modMenu.getModConfigScreenFactory().create(parent));
        Screen screen = minecraft.screen;
        System.out.println("Mod Menu opened \"" + screen.getTitle().getString() + "\" in a window of 400 x 200");

        String before = label(screen, "Bobbing:");
        click(screen, "Bobbing:");
        step("click", before, label(screen, "Bobbing:"), "bobbing.enabled");
        before = label(screen, "Bob Speed:");
        AbstractWidget slider = widget(screen, "Bob Speed:");
        // A press one unit in from the slider's left edge makes the screen remember the slider as
        // the widget being dragged, which the drag below needs.
        screen.mouseClicked(slider.getX() + 1, slider.getY() + 1, 0);
        // Moves to three quarters of the width: with a 200-wide slider that is x + 150, so the
        // stub slider's value becomes 150 / 200 = 0.75.
        screen.mouseDragged(slider.getX() + slider.getWidth() * 0.75, slider.getY() + 1, 0, slider.getWidth() * 0.75, 0.0);
        step("drag", before, label(screen, "Bob Speed:"), "bobbing.speed");
        before = label(screen, "Bob Curve:");
        click(screen, "Bob Curve:");
        step("click", before, label(screen, "Bob Curve:"), "bobbing.curve");
        for (int wheel = 0; wheel < 3; wheel++) {
            // Looked up afresh each time because a widget's position is fixed once built, so a row
            // can only move by being rebuilt.
            int top = widget(screen, "Bobbing:").getY();
            screen.mouseScrolled(200, 100, 0.0, -4.0);
            System.out.printf("scroll  4 rows down: top row from y=%d to y=%d%n", top, widget(screen, "Bobbing:").getY());
        }
        click(screen, "Reset");
        step("click", "Reset", label(screen, "Bobbing:") + ", " + label(screen, "Bob Speed:") + ", "
                + label(screen, "Bob Curve:") + ", top row at y=" + widget(screen, "Bobbing:").getY(),
                "bobbing.enabled", "bobbing.speed", "bobbing.curve");
        click(screen, "Done");
        System.out.println("click   Done -> open screen: " + minecraft.screen.getTitle().getString());
    }

    // Runs ticks of the game, each followed by its frames, as the game's loop does; returns each tick's last hand pose
    public static List<Matrix4f> render(ItemInHandRenderer renderer, LocalPlayer player, int ticks,
                                        ObjIntConsumer<LocalPlayer> control) {
        List<Matrix4f> poses = new ArrayList<>();
        for (int tick = 0; tick < ticks; tick++) {
            // Input comes before the player's tick, so the tick's motion uses the speed and angles
            // just set.
            control.accept(player, tick);
            player.tick();
            PoseStack poseStack = null;
            // Partial ticks run from 0/12 to 11/12 and never reach 1, so the kept frame sits 11/12
            // of the way from the tick's old values to its new ones.
            for (int frame = 0; frame < FRAMES_PER_TICK; frame++) {
                // A fresh stack each frame, since the stack multiplies every translate and turn
                // into one matrix and would otherwise pile frames on top of each other.
                poseStack = new PoseStack();
                renderer.renderHandsWithItems(frame / (float) FRAMES_PER_TICK, poseStack, null, player, 0xF000F0);
            }
            poses.add(poseStack.last().pose());
        }
        return poses;
    }

    public static AbstractWidget widget(Screen screen, String labelStart) {
        // Takes the first child in screen order whose label begins with the prefix; if none does,
        // it throws NoSuchElementException, so a renamed label stops the example.
        return screen.children().stream().filter(widget -> widget.getMessage().getString().startsWith(labelStart))
                .findFirst().orElseThrow();
    }

    public static void click(Screen screen, String labelStart) {
        AbstractWidget widget = widget(screen, labelStart);
        screen.mouseClicked(widget.getX() + widget.getWidth() / 2.0, widget.getY() + 1, 0);
    }

    private static String label(Screen screen, String labelStart) {
        return widget(screen, labelStart).getMessage().getString();
    }

    /**
     * Rereads the settings file on every call, so the line shows what the screen wrote to disk; a
     * missing key prints as null and a missing file throws an IOException.
     */
    private static void step(String action, String before, String after, String... keys) throws IOException {
        Properties saved = new Properties();
        try (InputStream in = Files.newInputStream(
                FabricLoader.getInstance().getConfigDir().resolve("custom-viewmodel-bobbing-n-sway.properties"))) {
            saved.load(in);
        }
        StringBuilder file = new StringBuilder();
        for (String key : keys) {
            file.append(' ').append(key).append('=').append(saved.getProperty(key));
        }
        System.out.printf("%-7s %s -> %s (settings file:%s)%n", action, before, after, file);
    }
}
