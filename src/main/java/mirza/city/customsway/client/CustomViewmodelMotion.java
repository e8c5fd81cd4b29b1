/*
 * Drives the first-person held-item motion, layering smoothed physics-like offsets onto a pose
 * stack once per rendered frame. apply measures wall-clock frame time and then calls
 * updatePlayerState, which turns the player's velocity, ground contact and jump or landing
 * transitions into targets and impulses for a set of damped springs. The apply* layers then read
 * those spring positions and add, in a fixed order, camera sway, movement sway, idle sway, air
 * sway, jump and landing offsets, walking bob and breathing. All state is held in static fields
 * shared by every call, so a second caller would disturb the frame timing and view deltas.
 * undoVanillaViewSway cancels a separate view-lag rotation and stands apart from that state.
 */
package mirza.city.customsway.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public final class CustomViewmodelMotion {
    private static final float TAU = (float)(Math.PI * 2);
    private static final float BOB_INTENSITY = 0.48f;
    private static final float BOB_SCALE = 0.72f;
    private static final float MOUSE_SWAY_INTENSITY = 0.2f;
    private static final float DELTA_SENSITIVITY = 2.0f;
    /**
     * Smooths grounded planar speed in blocks per second; its position feeds the bob, idle sway
     * and breath layers.
     */
    private static final SpringFloat speedSpring = new SpringFloat(16.0f, 1.0f);
    /**
     * Its position is the smoothed view-space velocity, and its velocity field, the rate of change
     * of that value, is read as acceleration by applyMovementSway.
     */
    private static final SpringVec3 velocitySpring = new SpringVec3(16.0f, 1.0f);
    /**
     * The speed and damping given here are replaced from config before every update, so they never
     * take effect.
     */
    private static final SpringVec3 cameraSwaySpring = new SpringVec3(22.0f, 0.5f);
    private static final SpringVec3 movementSwaySpring = new SpringVec3(20.0f, 0.35f);
    private static final SpringFloat idleSwaySpring = new SpringFloat(4.0f, 1.0f);
    private static final SpringFloat idleSwaySpeed = new SpringFloat(6.0f, 1.0f);
    /**
     * The jump and landing springs below keep a zero target, so each impulse from playJumpEffect
     * or playLandEffect rings out and settles back to rest.
     */
    private static final SpringVec3 jumpLandSpring = new SpringVec3(24.0f, 0.42f);
    private static final SpringVec3 jumpLandRotSpring = new SpringVec3(16.0f, 0.42f);
    private static final SpringFloat landSwingX = new SpringFloat(10.0f, 0.38f);
    private static final SpringFloat landSwingY = new SpringFloat(10.0f, 0.38f);
    private static final SpringFloat rollSpring = new SpringFloat(18.0f, 0.22f);
    /**
     * Zero means no frame has been timed yet.
     */
    private static long lastFrameNanos;
    private static float previousViewX;
    private static float previousViewY;
    private static boolean hasPreviousView;
    /**
     * Starts true so the first frame is never mistaken for a landing.
     */
    private static boolean wasGrounded = true;
    /**
     * The airborne tracking fields below are filled in during a jump or fall and read by
     * playLandEffect to size the landing.
     */
    private static double airborneStartY;
    private static double highestAirY;
    private static double lowestAirVerticalVelocity;
    private static double previousVerticalVelocity;
    /**
     * Blend factor from 0 to 1 that fades the ground-only layers out while in the air.
     */
    private static float groundAlpha = 1.0f;
    private static float airSwayAlpha;
    private static float landSwayAlpha;
    /**
     * Accumulated speed times time; it is the phase of the bob cycle.
     */
    private static float bobDistance;
    private static float swayT;
    private static int airborneFrames;
    private static boolean flying;

    private CustomViewmodelMotion() {
    }

    /**
     * updatePlayerState must run first, because every layer after it reads spring positions that
     * it has just advanced.
     */
    public static void apply(LocalPlayer player, PoseStack poseStack, float partialTick) {
        float dt = frameDeltaSeconds();
        updatePlayerState(player, dt, partialTick);
        Vec3 velocity = velocitySpring.position;
        float speed = speedSpring.position;
        // For example, 4.3 blocks per second at a bobSpeed of 1 with dt at 1/60 adds about 0.072
        // to the phase.
        bobDistance+=dt*speed* CustomViewmodelConfig.VALUES.bobSpeed;
        if (CustomViewmodelConfig.VALUES.swayEnabled) {
            applyCameraSway(player, poseStack, dt, partialTick);
            applyMovementSway(poseStack, dt);
            applyIdleSway(poseStack, dt, speed);
            applyAirIdleSway(poseStack);
        }
        applyJumpLand(poseStack);
        // Flying, which includes spectator mode, turns off the bob.
        if (!flying && CustomViewmodelConfig.VALUES.bobbingEnabled) {
            applyViewmodelBob(poseStack, speed, velocity);
        }
        if (CustomViewmodelConfig.VALUES.breathEnabled) {
            applyBreath(poseStack, speed);
        }
    }

    /**
     * Interpolates the lagged xBob and yBob angles and applies the inverse of a rotation equal to
     * one tenth of the gap between the view angles and those lagged angles, yaw first and then
     * pitch.
     */
    public static void undoVanillaViewSway(LocalPlayer player, PoseStack poseStack, float partialTick) {
        float xBob = Mth.lerp(partialTick, player.xBobO, player.xBob);
        float yBob = Mth.lerp(partialTick, player.yBobO, player.yBob);
        float xRot = (player.getViewXRot(partialTick) - xBob) * 0.1f;
        float yRot = (player.getViewYRot(partialTick) - yBob) * 0.1f;
        poseStack.mulPose(Axis.YP.rotationDegrees(-yRot));
        poseStack.mulPose(Axis.XP.rotationDegrees(-xRot));
    }

    /**
     * The first call only records the timestamp and returns a nominal 1/60 s. Later calls clamp
     * the delta to between 1/240 s and 0.05 s, so a 200 ms hitch counts as 0.05 s and cannot
     * launch the springs.
     */
    private static float frameDeltaSeconds() {
        long now = System.nanoTime();
        if (lastFrameNanos == 0L) {
            lastFrameNanos = now;
            return 1.0f / 60.0f;
        }
        float dt = (now - lastFrameNanos) / 1.0E9f;
        lastFrameNanos = now;
        return Mth.clamp(dt, 1.0f / 240.0f, 0.05f);
    }

    private static void updatePlayerState(LocalPlayer player, float dt, float partialTick) {
        Vec3 worldVelocity = player.getDeltaMovement();
        flying = isFlying(player);
        // Rotate the world velocity into the player's view space, in blocks per second
        float yaw = player.getViewYRot(partialTick) * ((float)Math.PI / 180);
        float sin = Mth.sin(yaw);
        float cos = Mth.cos(yaw);
        // Standard 2D rotation by yaw. Multiplying by 20 turns the per-tick motion into per-second
        // motion, since there are 20 ticks per second.
        float localX = (float)(worldVelocity.x * cos + worldVelocity.z * sin) * 20.0f;
        float localZ = (float)(worldVelocity.z * cos - worldVelocity.x * sin) * 20.0f;
        Vec3 localVelocity = new Vec3(localX, (float)worldVelocity.y * 20.0f, localZ);
        // Flight counts as grounded, so it never starts airborne tracking or a landing.
        boolean grounded = player.onGround() || flying;
        double currentY = player.getY();
        double verticalVelocity = worldVelocity.y * 20.0;
        boolean alive = !player.isSpectator() && player.isAlive();
        // Planar speed is forced to zero in the air, when dead or as a spectator, so the bob and
        // breath layers fall back toward their resting state.
        float planarSpeed = alive && grounded ? (float)Math.sqrt(localX * localX + localZ * localZ) : 0.0f;
        speedSpring.target = planarSpeed;
        velocitySpring.target = localVelocity;
        speedSpring.update(dt);
        velocitySpring.update(dt);
        // Flight clears all airborne tracking and both air sway amounts, so nothing is left over
        // when flight ends.
        if (flying) {
            airborneStartY = currentY;
            highestAirY = currentY;
            lowestAirVerticalVelocity = 0.0;
            airborneFrames = 0;
            airSwayAlpha = 0.0f;
            landSwayAlpha = 0.0f;
        }
        if (grounded) {
            // While the player stays on the ground, the reference height follows the current Y, so
            // a later fall is measured from where it began.
            if (wasGrounded) {
                airborneStartY = currentY;
                highestAirY = currentY;
                lowestAirVerticalVelocity = 0.0;
                airborneFrames = 0;
            }
            // Exponential fade of about 8 per second; at dt 1/60 the value is multiplied by about
            // 0.867 each frame and is snapped to zero below 0.001.
            landSwayAlpha*= Math.max(0.0f, 1.0f - dt * 8.0f);
            if (landSwayAlpha < 0.001f) {
                landSwayAlpha = 0.0f;
            }
        } else {
            // On the takeoff frame, this records the start height and the initial vertical
            // velocity.
            if (wasGrounded) {
                airborneStartY = currentY;
                highestAirY = currentY;
                lowestAirVerticalVelocity = verticalVelocity;
            } else {
                highestAirY = Math.max(highestAirY, currentY);
                lowestAirVerticalVelocity = Math.min(lowestAirVerticalVelocity, verticalVelocity);
            }
            ++airborneFrames;
            landSwayAlpha = 0.0f;
        }
        // Moves 4 per second toward 1 on the ground or 0 in the air, so a full fade takes 0.25 s.
        groundAlpha = Mth.clamp(groundAlpha+(grounded ? 1.0f : -1.0f) * dt * 4.0f, 0.0f, 1.0f);
        // On the ground it drops linearly at 6 per second. In the air it closes 1.8·dt of the
        // remaining gap to 1 each frame, so it eases in.
        airSwayAlpha = grounded ? Mth.clamp(airSwayAlpha-dt * 6.0f, 0.0f, 1.0f) : Mth.clamp(airSwayAlpha+(1.0f - airSwayAlpha) * dt * 1.8f, 0.0f, 1.0f);
        // The landing effect runs before the tracking reset, because it reads the peak height, the
        // takeoff height and the fastest fall recorded during the airborne phase.
        if (!wasGrounded && grounded && !flying) {
            playLandEffect(currentY, localVelocity);
            airborneStartY = currentY;
            highestAirY = currentY;
            lowestAirVerticalVelocity = 0.0;
            airborneFrames = 0;
        } else if (!flying && previousVerticalVelocity <= 4.0 && verticalVelocity > 4.0) {
            playJumpEffect(localVelocity);
        }
        wasGrounded = grounded;
        previousVerticalVelocity = verticalVelocity;
        // These springs are stepped after the effects, so an impulse given this frame already
        // moves them this frame.
        jumpLandSpring.update(dt);
        jumpLandRotSpring.update(dt);
        landSwingX.update(dt);
        landSwingY.update(dt);
        rollSpring.update(dt);
        // Starts at zero and is pulled toward 1, so the idle sway phase speeds up from rest at
        // first.
        idleSwaySpeed.target = 1.0f;
        idleSwaySpeed.update(dt);
    }

    /**
     * The first call only records the view angles. wrapDegrees makes a turn across the ±180 seam
     * count as small, so going from 179 to -179 gives a delta of 2.
     */
    private static void applyCameraSway(LocalPlayer player, PoseStack poseStack, float dt, float partialTick) {
        float viewX = player.getViewXRot(partialTick);
        float viewY = player.getViewYRot(partialTick);
        if (!hasPreviousView) {
            previousViewX = viewX;
            previousViewY = viewY;
            hasPreviousView = true;
            return;
        }
        float deltaX = Mth.wrapDegrees(viewX - previousViewX);
        float deltaY = Mth.wrapDegrees(viewY - previousViewY);
        previousViewX = viewX;
        previousViewY = viewY;
        // The target accumulates mouse movement, with the pitch delta on x and the yaw delta on y.
        // For example, a 6 degree yaw change at an intensity of 1 adds 6/60·0.2·2 = 0.04 rad.
        Vec3 target = cameraSwaySpring.target.add(new Vec3(deltaX / 60.0f * MOUSE_SWAY_INTENSITY * DELTA_SENSITIVITY, deltaY / 60.0f * MOUSE_SWAY_INTENSITY * DELTA_SENSITIVITY, 0.0).scale(CustomViewmodelConfig.VALUES.mouseSwayIntensity));
        // Frame-rate independent decay of the accumulated sway target
        float decay = (float)Math.pow(0.88f, dt / (1.0f / 240.0f));
        cameraSwaySpring.target = target.scale(decay);
        cameraSwaySpring.speed = CustomViewmodelConfig.VALUES.swaySpringSpeed;
        cameraSwaySpring.damping = CustomViewmodelConfig.VALUES.swaySpringDamping;
        cameraSwaySpring.update(dt);
        rotateAxisAngle(poseStack, CustomViewmodelConfig.VALUES.swayCurve.shapeSigned(cameraSwaySpring.position, 0.12f));
    }

    /**
     * Forward acceleration (z) tilts the pitch and sideways acceleration (x) turns the yaw. The
     * result is scaled by groundAlpha, so it fades out in the air.
     */
    private static void applyMovementSway(PoseStack poseStack, float dt) {
        Vec3 acceleration = velocitySpring.velocity;
        movementSwaySpring.target = new Vec3(acceleration.z / 8300.0, acceleration.x / 8300.0, 0.0).scale(CustomViewmodelConfig.VALUES.movementSwayIntensity);
        movementSwaySpring.update(dt);
        Vec3 movementSway = movementSwaySpring.position.scale(groundAlpha);
        rotateAxisAngle(poseStack, CustomViewmodelConfig.VALUES.swayCurve.shapeSigned(movementSway, 0.035f));
    }

    /**
     * The amplitude is the smoothed speed, so this sway vanishes when the player is still.
     */
    private static void applyIdleSway(PoseStack poseStack, float dt, float speed) {
        swayT+=dt*idleSwaySpeed.position;
        idleSwaySpring.target = speed;
        idleSwaySpring.update(dt);
        float sp = idleSwaySpring.position;
        // Goes from 1 at rest to 1 − walkIdleSuppression at 6 blocks per second or more; at 3
        // blocks per second it lies halfway between.
        float walkingSuppression = Mth.lerp(Mth.clamp(speed / 6.0f, 0.0f, 1.0f), 1.0f, 1.0f - CustomViewmodelConfig.VALUES.walkIdleSuppression);
        // The x axis runs at twice the phase rate, and z uses half the divisor's amplitude, giving
        // an uneven, figure-like drift.
        Vec3 sway = new Vec3(sp * Math.cos(2.0f * swayT+2.0f) / 2048.0, sp * Math.cos(swayT) / 2048.0, sp * Math.cos(swayT-2.0f) / 4096.0).scale(groundAlpha * walkingSuppression * CustomViewmodelConfig.VALUES.idleSwayIntensity);
        rotateAxisAngle(poseStack, CustomViewmodelConfig.VALUES.swayCurve.shapeSigned(sway, 0.02f));
    }

    /**
     * Driven by wall-clock time rather than by accumulated dt.
     */
    private static void applyAirIdleSway(PoseStack poseStack) {
        double time = System.nanoTime() / 1.0E9;
        if (airSwayAlpha > 0.001f) {
            // The boost is largest while airSwayAlpha is still low. At an alpha of 0.5 the
            // intensity is (0.026 + 0.0175)·0.5, about 0.0218 before the config scale.
            float jumpBoost = (1.0f - airSwayAlpha) * 0.035f;
            float intensity = (0.026f+jumpBoost) * airSwayAlpha * CustomViewmodelConfig.VALUES.airSwayIntensity;
            rotateAxisAngle(poseStack, new Vec3(Math.sin(time * 3.8) * intensity, Math.cos(time * 2.9) * intensity * 0.6, Math.sin(time * 2.2) * intensity * 0.4));
        }
        // landSwayAlpha is set by playLandEffect and fades out on the ground.
        if (landSwayAlpha > 0.001f) {
            float intensity = 0.008f * landSwayAlpha * CustomViewmodelConfig.VALUES.airSwayIntensity;
            rotateAxisAngle(poseStack, new Vec3(Math.sin(time * 2.1) * intensity, Math.cos(time * 1.6) * intensity * 0.6, Math.sin(time * 1.2) * intensity * 0.4));
        }
    }

    /**
     * Offsets by 7.5% of the spring position and adds the roll spring onto the z rotation. The
     * swing rotations are skipped once both are below 1e-4 rad.
     */
    private static void applyJumpLand(PoseStack poseStack) {
        Vec3 jumpLandOffset = jumpLandSpring.position.scale(0.075);
        poseStack.translate((float)jumpLandOffset.x, (float)jumpLandOffset.y, (float)jumpLandOffset.z);
        Vec3 jumpLandRot = jumpLandRotSpring.position;
        poseStack.mulPose(Axis.XP.rotation((float)jumpLandRot.x));
        poseStack.mulPose(Axis.YP.rotation((float)jumpLandRot.y));
        poseStack.mulPose(Axis.ZP.rotation((float)jumpLandRot.z+rollSpring.position));
        if (Math.abs(landSwingX.position) > 1.0E-4f || Math.abs(landSwingY.position) > 1.0E-4f) {
            poseStack.mulPose(Axis.XP.rotation(landSwingX.position));
            poseStack.mulPose(Axis.YP.rotation(landSwingY.position));
        }
    }

    private static void applyViewmodelBob(PoseStack poseStack, float speed, Vec3 velocity) {
        // Stops early when the ground blend has faded or the player is nearly still.
        if (groundAlpha <= 0.001f || speed <= 0.01f) {
            return;
        }
        float bobSpeed = speed * CustomViewmodelConfig.VALUES.bobSpeed;
        Vec3 bobVelocity = new Vec3(-velocity.x, velocity.y, -velocity.z).scale(CustomViewmodelConfig.VALUES.bobSpeed);
        // One phase feeds several sub-frequencies (d/4, d/8, d/64, d/128), so the pattern repeats
        // only slowly.
        float d = bobDistance * TAU * 3.0f / 4.0f;
        float a = BOB_INTENSITY * groundAlpha;
        float r = BOB_SCALE * groundAlpha;
        // After both negations, v is the view-space velocity scaled by bobSpeed, with y flipped.
        Vec3 v = bobVelocity.scale(-1.0);
        // The side motion runs at d/8 and the vertical at d/4, so the item dips twice per
        // side-to-side swing.
        float x = CustomViewmodelConfig.VALUES.bobCurve.shapeSigned(r * Mth.cos(d / 8.0f-1.0f) * bobSpeed / 196.0f * CustomViewmodelConfig.VALUES.bobSideIntensity, 0.06f);
        float y = CustomViewmodelConfig.VALUES.bobCurve.shapeSigned(1.25f * a * Mth.sin(d / 4.0f) * bobSpeed / 512.0f * CustomViewmodelConfig.VALUES.bobVerticalIntensity, 0.04f);
        poseStack.translate(x * CustomViewmodelConfig.VALUES.bobTranslationIntensity, y * CustomViewmodelConfig.VALUES.bobTranslationIntensity, 0.0f);
        Vec3 bobRotation = new Vec3((float)(r * Mth.sin(d / 4.0f-1.0f) / 256.0f + r * (Mth.sin(d / 64.0f) - r * v.z * CustomViewmodelConfig.VALUES.bobVelocityInfluence / 4.0) / 512.0), r * Mth.cos(d / 128.0f) / 128.0f - r * Mth.cos(d / 8.0f) / 256.0f, (float)(r * Mth.sin(d / 8.0f) / 128.0f + r * v.x * CustomViewmodelConfig.VALUES.bobVelocityInfluence / 1024.0)).scale(bobSpeed / 20.0f * TAU);
        bobRotation = CustomViewmodelConfig.VALUES.bobCurve.shapeSigned(bobRotation, 0.055f).scale(CustomViewmodelConfig.VALUES.bobRotationIntensity);
        // Applied as one true axis-angle rotation, so the three components do not depend on order.
        rotateTrueAxisAngle(poseStack, bobRotation);
    }

    private static void applyBreath(PoseStack poseStack, float speed) {
        // breathAlpha is 1 at rest and 0 at 10 blocks per second. s runs from 2.2 at rest down to
        // 0.2 at full speed, times the intensity, so breathing never fully stops.
        float breathAlpha = Mth.clamp(1.0f - speed / 10.0f, 0.0f, 1.0f);
        float d = System.nanoTime() / 1.0E9f * 6.0f;
        float s = 2.0f * (1.1f-(1.0f - breathAlpha)) * CustomViewmodelConfig.VALUES.breathIntensity;
        poseStack.translate(Mth.cos(d / 8.0f) * s / 128.0f, -Mth.sin(d / 4.0f) * s / 128.0f, Mth.sin(d / 16.0f) * s / 64.0f);
    }

    private static void playJumpEffect(Vec3 localVelocity) {
        if (!CustomViewmodelConfig.VALUES.jumpEnabled) return;
        float moveSide = Mth.clamp((float)localVelocity.x / 18.0f, -1.0f, 1.0f);
        // The clamp floor takes over for any vertical speed below about 49.4 blocks per second, so
        // a normal jump uses 1.15 times the config intensity.
        float jumpIntensity = Mth.clamp(((float)localVelocity.y-8.0f) / 36.0f, 1.15f, 1.7f) * CustomViewmodelConfig.VALUES.jumpIntensity;
        // The impulses change only velocity. Pitch kicks up, and sideways movement adds yaw and
        // roll in proportion to moveSide.
        jumpLandRotSpring.accelerate(new Vec3(0.085f * jumpIntensity, moveSide * 0.026f * jumpIntensity, moveSide * 0.052f * jumpIntensity));
        rollSpring.accelerate(-0.095f * jumpIntensity * moveSide);
        jumpLandSpring.target = jumpLandSpring.position;
        jumpLandSpring.accelerate(new Vec3(0.0, -7.2f * jumpIntensity, -2.2f * jumpIntensity));
        landSwingX.target = 0.0f;
        landSwingY.target = 0.0f;
        landSwingX.accelerate(0.28f * jumpIntensity);
        landSwingY.accelerate(-0.18f * jumpIntensity);
        jumpLandSpring.target = Vec3.ZERO;
    }

    private static boolean isFlying(LocalPlayer player) {
        return player.isSpectator() || player.getAbilities().flying;
    }

    private static void playLandEffect(double landY, Vec3 localVelocity) {
        if (!CustomViewmodelConfig.VALUES.landingEnabled) return;
        // The drop is measured from the peak or the takeoff height, whichever is larger, so both a
        // fall off a ledge and a jump back down count.
        double dropHeight = Math.max(0.0, Math.max(highestAirY - landY, airborneStartY - landY));
        double impactSpeed = Math.max(0.0, -lowestAirVerticalVelocity);
        float dropAlpha = Mth.clamp((float)(dropHeight / 10.0), 0.0f, 1.0f);
        float speedAlpha = Mth.clamp((float)(impactSpeed / 22.0), 0.0f, 1.0f);
        float airtimeAlpha = Mth.clamp(airborneFrames / 12.0f, 0.0f, 1.0f);
        float heightImpact = Math.max(dropAlpha, speedAlpha);
        // For example, a 3 block drop at 15 blocks per second with 10 airborne frames gives alphas
        // of 0.3, 0.682 and 0.833. Then intensity = 0.78 + 0.682·2.05 + 0.833·0.25, about 2.39,
        // and landSwayAlpha clamps to 1.25.
        float intensity = Mth.clamp(0.78f+heightImpact * 2.05f+airtimeAlpha * 0.25f, 0.78f, 2.85f);
        float moveSide = Mth.clamp((float)localVelocity.x / 18.0f, -1.0f, 1.0f);
        float landIntensity = Mth.clamp(intensity, 0.95f, 2.55f) * CustomViewmodelConfig.VALUES.landingIntensity;
        landSwayAlpha = Mth.clamp(intensity, 0.65f, 1.25f);
        jumpLandRotSpring.accelerate(new Vec3(-0.12f * landIntensity, moveSide * 0.016f * landIntensity, -0.06f * landIntensity + moveSide * 0.016f * landIntensity));
        rollSpring.accelerate(0.105f * landIntensity - 0.07f * landIntensity * moveSide);
        jumpLandSpring.target = jumpLandSpring.position;
        jumpLandSpring.accelerate(new Vec3(0.0, -4.8f * landIntensity, 1.05f * landIntensity));
        landSwingX.target = 0.0f;
        landSwingY.target = 0.0f;
        landSwingX.accelerate(0.3f * landIntensity);
        landSwingY.accelerate(0.24f * intensity);
        jumpLandSpring.target = Vec3.ZERO;
    }

    /**
     * Applies X, Y and Z as three separate rotations in that order, not as one axis-angle
     * rotation.
     */
    private static void rotateAxisAngle(PoseStack poseStack, Vec3 axisAngle) {
        poseStack.mulPose(Axis.XP.rotation((float)axisAngle.x));
        poseStack.mulPose(Axis.YP.rotation((float)axisAngle.y));
        poseStack.mulPose(Axis.ZP.rotation((float)axisAngle.z));
    }

    // Rotates around the vector's direction by an angle equal to its length
    private static void rotateTrueAxisAngle(PoseStack poseStack, Vec3 axisAngle) {
        double angle = axisAngle.length();
        // Skipping lengths at or below 1e-6 avoids dividing by zero when normalising the axis.
        if (angle <= 1.0E-6) {
            return;
        }
        float invLength = (float)(1.0 / angle);
        poseStack.mulPose(new Quaternionf().fromAxisAngleRad((float)axisAngle.x * invLength, (float)axisAngle.y * invLength, (float)axisAngle.z * invLength, (float)angle));
    }

    // Damped spring integrated with semi-implicit Euler steps
    private static final class SpringFloat {
        /**
         * Angular frequency: a higher value gives a faster, stiffer pull to the target.
         */
        private final float speed;
        /**
         * Damping ratio: 1 settles without overshoot, and lower values oscillate more.
         */
        private final float damping;
        private float position;
        private float velocity;
        private float target;

        private SpringFloat(float speed, float damping) {
            this.speed = speed;
            this.damping = damping;
        }

        /**
         * Velocity is updated before position, and position uses the new velocity; this keeps
         * stiff springs stable at the clamped dt.
         */
        private void update(float dt) {
            float angular = this.speed * this.speed;
            float force = (this.target - this.position) * angular;
            float damp = 2.0f * this.damping * this.speed * this.velocity;
            this.velocity+=(force - damp) * dt;
            this.position+=this.velocity * dt;
        }

        /**
         * Changes velocity at once without touching the target, so the spring swings out and
         * returns.
         */
        private void accelerate(float impulse) {
            this.velocity+=impulse;
        }
    }

    /**
     * Vector version of SpringFloat with the same maths; speed and damping are mutable so
     * applyCameraSway can retune them from config.
     */
    private static final class SpringVec3 {
        private float speed;
        private float damping;
        private Vec3 position = Vec3.ZERO;
        private Vec3 velocity = Vec3.ZERO;
        private Vec3 target = Vec3.ZERO;

        private SpringVec3(float speed, float damping) {
            this.speed = speed;
            this.damping = damping;
        }

        private void update(float dt) {
            double angular = this.speed * this.speed;
            Vec3 force = this.target.subtract(this.position).scale(angular);
            Vec3 damp = this.velocity.scale(2.0 * this.damping * this.speed);
            this.velocity = this.velocity.add(force.subtract(damp).scale(dt));
            this.position = this.position.add(this.velocity.scale(dt));
        }

        private void accelerate(Vec3 impulse) {
            this.velocity = this.velocity.add(impulse);
        }
    }
}
