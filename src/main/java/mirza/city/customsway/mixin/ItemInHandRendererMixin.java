/*
 * Injects into the game's renderHandsWithItems at the point just after its second mulPose call on
 * the pose stack, and lets CustomViewmodelMotion rewrite that pose for the current frame. All hand
 * and item drawing later in the method inherits the changed pose. The injected method receives the
 * target's own arguments, so the player and partial tick are those of the frame being drawn.
 */
package mirza.city.customsway.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import mirza.city.customsway.client.CustomViewmodelMotion;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemInHandRenderer.class)
public abstract class ItemInHandRendererMixin {
    // Right after the vanilla view sway's two turns: cancel them, then apply the mod's own motion
    @Inject(method = "renderHandsWithItems", at = @At(value = "INVOKE",
            target = "Lcom/mojang/blaze3d/vertex/PoseStack;mulPose(Lorg/joml/Quaternionf;)V",
            ordinal = 1, shift = At.Shift.AFTER))
    private void customViewmodel$applyMotion(float partialTick, PoseStack poseStack,
                                             MultiBufferSource.BufferSource bufferSource, LocalPlayer player,
                                             int packedLight, CallbackInfo ci) {
        CustomViewmodelMotion.undoVanillaViewSway(player, poseStack, partialTick);
        CustomViewmodelMotion.apply(player, poseStack, partialTick);
    }
}
