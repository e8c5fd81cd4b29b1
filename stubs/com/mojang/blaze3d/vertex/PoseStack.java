// Stand-in for Minecraft (the game that hosts this mod): the pose that the held item is drawn with.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Pose pose = new Pose(new Matrix4f());

    public void translate(float x, float y, float z) {
        this.pose.pose().translate(x, y, z);
    }

    public void mulPose(Quaternionf rotation) {
        this.pose.pose().rotate(rotation);
    }

    public Pose last() {
        return this.pose;
    }

    public record Pose(Matrix4f pose) {
    }
}
