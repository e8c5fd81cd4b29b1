/*
 * Runs the mod's client start and the game's hand-render call through named motion phases and
 * measures the held item's poses: how far the hand moves, how low it dips and how much it turns.
 * Each render writes a settings file and creates Game in a new class loader. The helpers below
 * reduce the returned matrices to single numbers, which the tests compare against small
 * thresholds.
 */
package mirza.city.customsway.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.fabricmc.loader.impl.launch.knot.Knot;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class CustomViewmodelMotionTest {
    // Plays the example's phases through the game's render call, inside a fresh class loader of the Knot stand-in,
    // so the mod's mixin is applied and its motion starts from rest with the settings file given
    private static List<Matrix4f> render(String settings, String... phases) throws Exception {
        CustomViewmodelConfigTest.writeSettings(settings);
        ClassLoader loader = Knot.createClassLoader();
        @SuppressWarnings("unchecked")
        Function<String[], List<Matrix4f>> game = (Function<String[], List<Matrix4f>>) loader
                .loadClass(Game.class.getName()).getDeclaredConstructor().newInstance();
        return game.apply(phases);
    }

    public static final class Game implements Function<String[], List<Matrix4f>> {
        static {
            // Runs when Game is initialised inside the new loader. The lambda ignores the tick and
            // sets the same yaw and motion on every frame.
            Main.PHASES.put("walking while facing along X", (player, tick) -> {
                player.yRot = -90.0F;
                player.setDeltaMovement(new Vec3(0.2, 0.0, 0.0));
            });
        }

        @Override
        public List<Matrix4f> apply(String[] phases) {
            // Starts the mod in this loader before any frame is rendered.
            new CustomViewmodelBobbingNSwayClient().onInitializeClient();
            LocalPlayer player = new LocalPlayer();
            ItemInHandRenderer renderer = new ItemInHandRenderer();
            List<Matrix4f> poses = new ArrayList<>();
            for (String phase : phases) {
                // Each phase appends its frames in order, so a test picks out a phase by multiples
                // of Main.TICKS.
                poses.addAll(Main.render(renderer, player, Main.TICKS, Main.PHASES.get(phase)));
            }
            return poses;
        }
    }

    // How far the hand's position moves over the poses
    private static float travel(List<Matrix4f> poses) {
        // Starting min and max at the float extremes lets the first translation set both. The
        // result is the diagonal of the box around every position: (0,0,0) and (0,-0.03,0.04) give
        // 0.05, and one repeated position gives 0.
        Vector3f min = new Vector3f(Float.MAX_VALUE);
        Vector3f max = new Vector3f(-Float.MAX_VALUE);
        for (Matrix4f pose : poses) {
            Vector3f translation = pose.getTranslation(new Vector3f());
            min.min(translation);
            max.max(translation);
        }
        return max.sub(min).length();
    }

    private static float lowest(List<Matrix4f> poses) {
        // In JOML m31 is the translation's y, so this is the lowest the hand went; an empty list
        // throws.
        return (float) poses.stream().mapToDouble(pose -> pose.m31()).min().orElseThrow();
    }

    private static float turn(Matrix4f pose) {
        // The rotation angle in radians, taken from the normalized rotation so that scale is
        // ignored; 0 means no turn.
        return pose.getNormalizedRotation(new Quaternionf()).angle();
    }

    @Test
    void theRenderHookCancelsTheVanillaSwayAndAWalkingPlayersItemBobs() throws Exception {
        List<Matrix4f> poses = render("breath.enabled=false\nsway.enabled=false\n", "standing still",
                "turning the view", "walking");
        // The game's renderer turns the pose by a tenth of the gap between the view and bob
        // angles, so any pose other than the identity here means that sway was not cancelled.
        for (Matrix4f pose : poses.subList(0, 2 * Main.TICKS)) {
            assertTrue(pose.equals(new Matrix4f(), 1.0E-5F), "standing or turning the view with sway off moved the item");
        }
        assertTrue(travel(poses.subList(2 * Main.TICKS, poses.size())) > 0.01F);
    }

    @Test
    void walkingForwardTiltsTheItemTheSameWayWhicheverWayThePlayerFaces() throws Exception {
        String settings = "breath.enabled=false\nbobbing.enabled=false\nsway.idleIntensity=0\n";
        float facingZ = render(settings, "walking").get(0).getEulerAnglesXYZ(new Vector3f()).x;
        float facingX = render(settings, "walking while facing along X").get(0).getEulerAnglesXYZ(new Vector3f()).x;
        assertTrue(facingZ > 0.001F);
        // The first check stops a zero tilt from passing; the two facings must then agree to
        // within a quarter of the tilt.
        assertEquals(facingZ, facingX, facingZ / 4.0F);
    }

    @Test
    void flyingOrBobbingOffGivesNoBob() throws Exception {
        assertEquals(0.0F, travel(render("breath.enabled=false\n", "flying")), 1.0E-6F);
        assertEquals(0.0F, travel(render("breath.enabled=false\nbobbing.enabled=false\n", "walking")), 1.0E-6F);
    }

    @Test
    void aJumpAndALandingEachKickTheItem() throws Exception {
        // A dip of more than 0.005 counts as a kick. With the matching setting off, the hand must
        // not move at all.
        assertTrue(lowest(render("breath.enabled=false\n", "jumping")) < -0.005F);
        assertEquals(0.0F, travel(render("breath.enabled=false\njump.enabled=false\n", "jumping")), 1.0E-6F);
        assertTrue(lowest(render("breath.enabled=false\n", "landing after a fall")) < -0.005F);
        assertEquals(0.0F, travel(render("breath.enabled=false\nlanding.enabled=false\n", "landing after a fall")),
                1.0E-6F);
    }

    @Test
    void theMouseSwaySettlesAtTheTopOfItsRange() throws Exception {
        List<Matrix4f> poses = render("breath.enabled=false\nsway.mouseIntensity=2.0\n", "turning the view",
                "the mouse stopped");
        // The last frame of turning must still be turned, and the last frame after the mouse stops
        // must be back near no turn, even at an intensity of 2.0.
        assertTrue(turn(poses.get(Main.TICKS - 1)) > 0.005F);
        assertEquals(0.0F, turn(poses.get(poses.size() - 1)), 1.0E-4F);
    }
}
