/*
 * Checks MotionCurve's signed shaping against worked values, and its id lookup with its fallback.
 */
package mirza.city.customsway.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MotionCurveTest {
    @Test
    void shapeSignedEasesInsideTheRangeAddsTheOverflowLinearlyAndKeepsTheSign() {
        assertEquals(0.3F, MotionCurve.LINEAR.shapeSigned(0.3F, 0.1F));
        assertEquals(0.3F, MotionCurve.CUBIC_OUT.shapeSigned(0.3F, 0.0F));
        // 0.05 of a range of 0.1 is halfway, which SINE_OUT maps to sin(π/4) of the range.
        // QUAD_OUT maps a half to 0.75, so -0.05 gives -0.075 with the sign kept.
        assertEquals(0.1F * (float) Math.sin(Math.PI / 4), MotionCurve.SINE_OUT.shapeSigned(0.05F, 0.1F), 1.0E-6F);
        assertEquals(-0.075F, MotionCurve.QUAD_OUT.shapeSigned(-0.05F, 0.1F), 1.0E-6F);
        assertEquals(0.05F, MotionCurve.SINE_IN_OUT.shapeSigned(0.05F, 0.1F), 1.0E-6F);
        // Past the range, the curve's full 0.1 is kept and the excess is added as is: -0.25 is
        // -0.1 minus 0.15, and 0.175 is 0.1 plus 0.075.
        assertEquals(-0.25F, MotionCurve.SINE_OUT.shapeSigned(-0.25F, 0.1F), 1.0E-6F);
        assertEquals(0.175F, MotionCurve.CUBIC_OUT.shapeSigned(0.175F, 0.1F), 1.0E-6F);
    }

    @Test
    void byIdFallsBackOnAnUnknownId() {
        assertEquals(MotionCurve.CUBIC_OUT, MotionCurve.byId("cubic_out", MotionCurve.LINEAR));
        assertEquals(MotionCurve.SINE_IN_OUT, MotionCurve.byId("bouncy", MotionCurve.SINE_IN_OUT));
    }
}
