/*
 * Defines easing curves that reshape signed motion values, each with a config id and a display
 * label. shapeSigned eases only the part of a magnitude inside a range and passes any excess
 * through linearly, keeping the sign. next cycles through the curves, and byId looks one up by id
 * with a fallback.
 */
package mirza.city.customsway.client;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public enum MotionCurve {
    LINEAR("linear", "Linear"),
    SINE_OUT("sine_out", "Sine Out"),
    SINE_IN_OUT("sine_in_out", "Sine In Out"),
    QUAD_OUT("quad_out", "Quad Out"),
    CUBIC_OUT("cubic_out", "Cubic Out");

    private final String id;
    private final String label;

    MotionCurve(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public String id() {
        return this.id;
    }

    public String label() {
        return this.label;
    }

    /**
     * The modulo wraps from the last curve back to the first.
     */
    public MotionCurve next() {
        MotionCurve[] values = values();
        return values[(this.ordinal() + 1) % values.length];
    }

    /**
     * With SINE_OUT and range 0.12, 0.06 normalises to 0.5, eases to about 0.707 and returns about
     * 0.085. A value of 0.2 returns 0.12 + 0.08 = 0.2, which stays continuous because every
     * ease(1) is 1.
     */
    public float shapeSigned(float value, float range) {
        if (this == LINEAR || range <= 0.0f) return value;
        float sign = Math.signum(value);
        float abs = Math.abs(value);
        float normalized = Mth.clamp(abs / range, 0.0f, 1.0f);
        float overflow = Math.max(0.0f, abs - range);
        return sign * (this.ease(normalized) * range + overflow);
    }

    public Vec3 shapeSigned(Vec3 value, float range) {
        return new Vec3(this.shapeSigned((float)value.x, range), this.shapeSigned((float)value.y, range), this.shapeSigned((float)value.z, range));
    }

    private float ease(float value) {
        return switch (this) {
            case LINEAR -> value;
            case SINE_OUT -> Mth.sin(value * ((float)Math.PI / 2.0f));
            case SINE_IN_OUT -> -(Mth.cos((float)Math.PI * value) - 1.0f) / 2.0f;
            case QUAD_OUT -> 1.0f - (1.0f - value) * (1.0f - value);
            case CUBIC_OUT -> 1.0f - (float)Math.pow(1.0f - value, 3.0);
        };
    }

    /**
     * Matching ignores case. A null or unknown id fails every equalsIgnoreCase check, so fallback
     * is returned.
     */
    public static MotionCurve byId(String id, MotionCurve fallback) {
        for (MotionCurve curve : values()) {
            if (curve.id.equalsIgnoreCase(id)) return curve;
        }
        return fallback;
    }
}
