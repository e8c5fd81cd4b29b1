// Stand-in for Minecraft (the game that hosts this mod): the local player on a flat world whose ground is y = 0.
package net.minecraft.client.player;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer {
    public float xBob;
    public float xBobO;
    public float yBob;
    public float yBobO;
    public float xRot;
    public float xRotO;
    public float yRot;
    public float yRotO;
    private final Abilities abilities = new Abilities();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround = true;

    public float getViewXRot(float partialTick) {
        return Mth.lerp(partialTick, this.xRotO, this.xRot);
    }

    public float getViewYRot(float partialTick) {
        return Mth.lerp(partialTick, this.yRotO, this.yRot);
    }

    // Blocks per tick
    public Vec3 getDeltaMovement() {
        return this.deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
    }

    /**
     * Fixed here, as is isAlive's true; the game's player reports its real mode and health.
     */
    public boolean isSpectator() {
        return false;
    }

    public Abilities getAbilities() {
        return this.abilities;
    }

    public boolean onGround() {
        return this.onGround;
    }

    public double getY() {
        return this.position.y;
    }

    public boolean isAlive() {
        return true;
    }

    // One game tick: the view's bob lags behind the view, the player moves, and falls unless flying
    public void tick() {
        this.xRotO = this.xRot;
        this.yRotO = this.yRot;
        this.xBobO = this.xBob;
        this.yBobO = this.yBob;
        this.xBob += (this.xRot - this.xBob) * 0.5F;
        this.yBob += (this.yRot - this.yBob) * 0.5F;
        Vec3 moved = this.position.add(this.deltaMovement);
        // A floor at y = 0 replaces block collision, and horizontal speed never decays, unlike
        // with the game's friction.
        this.position = new Vec3(moved.x, Math.max(0.0, moved.y), moved.z);
        this.onGround = this.position.y == 0.0;
        double fall = this.abilities.flying || this.onGround ? 0.0 : (this.deltaMovement.y - 0.08) * 0.98;
        this.deltaMovement = new Vec3(this.deltaMovement.x, fall, this.deltaMovement.z);
    }
}
