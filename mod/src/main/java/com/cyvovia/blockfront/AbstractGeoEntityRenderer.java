/*
 * Draws a vehicle entity as one of its animated block entities, using that block's GeckoLib block
 * renderer. Each frame it picks the alternate or main block and turns the pose to the vehicle's
 * interpolated view yaw. It then adds the vehicle's shake and a slow sine sway, and shifts the
 * block into place. The subclass applies its own transform through applyBlockTransform, and the
 * block is drawn with light sampled just above the vehicle's footing.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public abstract class AbstractGeoEntityRenderer<V extends Vehicle> extends EntityRenderer<V> {
    public AbstractGeoEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void render(@NotNull V vehicle, float yaw, float tick, @NotNull PoseStack pose, @NotNull MultiBufferSource buffer, int packedLight) {
        BlockEntityRenderDispatcher instance = Minecraft.getInstance().getBlockEntityRenderDispatcher();
        AnimatedBlockEntity block = vehicle.usesAltBlock() ? vehicle.getAltBlock() : vehicle.getBlock();

        // When the chosen block's renderer is not a GeoBlockRenderer, nothing is drawn, not even
        // the base entity rendering at the end.
        if (instance.getRenderer(block) instanceof GeoBlockRenderer renderer) {
            float rotationAngleX;

            final float time = RenderUtil2.getAnimationTime();
            final float sine1 = Mth.sin(time / 3F);
            final float sine2 = Mth.sin(time / 4F);
            final float swayScale = vehicle.getSwayScale(tick);

            // Sway is in degrees. With swayScale 1, each axis swings at most 0.7 degrees, and the
            // different periods (time / 3 and time / 4) keep X and Z out of step.
            rotationAngleX = 0.7F * sine1 * swayScale;
            float rotationAngleZ = 0.7F * sine2 * swayScale;
            float viewYRot = vehicle.getViewYRot(tick);

            pose.pushPose();
            pose.mulPose(Axis.YP.rotationDegrees(180F - viewYRot));
            vehicle.getShakeEffect().applyShake(pose, tick);

            pose.mulPose(Axis.XP.rotationDegrees(rotationAngleX));
            pose.mulPose(Axis.ZP.rotationDegrees(rotationAngleZ));

            // Block renderers expect the pose at the block's corner, so stepping back half a block
            // on X and Z keeps the block centred on the rotations above.
            pose.translate(-0.5F, 0F, -0.5F);

            ModComponent<?> component = vehicle.getComponent();
            this.applyBlockTransform(vehicle, component, pose);

            BlockPos vehiclePos = vehicle.getOnPos().above();
            // Light comes from the world at the block above getOnPos, not from the packedLight
            // argument, which only goes to super.render.
            int blockLightPacked = LevelRenderer.getLightColor(vehicle.level(), vehiclePos);

            renderer.render(block, tick, pose, buffer, blockLightPacked, OverlayTexture.NO_OVERLAY);
            pose.popPose();
            super.render(vehicle, yaw, tick, pose, buffer, packedLight);
        }
    }

    public abstract void applyBlockTransform(V vehicle, ModComponent<?> component, PoseStack pose);

    public @NotNull ResourceLocation getTextureFor(@NotNull V vehicle) {
        return ModResources.bfLocation("null");
    }
    
    @Override
    public @NotNull ResourceLocation getTextureLocation(@NotNull V entity) {
        return this.getTextureFor(entity);
    }
}
