/*
 * Draws placeable entities by borrowing the GeckoLib renderer registered for a block entity,
 * instead of using an entity model. render casts the entity and hands it to renderModel.
 * renderModel picks the deployed or the default block entity and builds the pose in a fixed order:
 * yaw, the entity's transformer, sway, centering, then the subclass transform. It then renders
 * that block entity in place. Subclasses supply applyTransform and may override getModelTexture.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public abstract class AbstractGeoEntityRenderer<V extends AbstractPlaceableEntity> extends EntityRenderer<V> {
    public AbstractGeoEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    // Renders the entity through its block entity's Geo renderer, with a slight sway
    public void renderModel(@NotNull V entity, float entityYaw, float partialTick, @NotNull PoseStack poseStack, @NotNull MultiBufferSource buffer, int packedLight) {
        BlockEntityRenderDispatcher blockEntityRenderDispatcher = Minecraft.getInstance().getBlockEntityRenderDispatcher();
        AnimatedBlockEntity mBlockEntity = entity.isDeployed() ? entity.getDeployedBlockEntity() : entity.getDefaultBlockEntity();
        // The renderer is looked up from the block entity's type. If it is not a GeoBlockRenderer,
        // nothing is drawn at all, not even the base entity render.
        BlockEntityRenderer<AnimatedBlockEntity> blockEntityRenderer = blockEntityRenderDispatcher.getRenderer(mBlockEntity);
        if (!(blockEntityRenderer instanceof GeoBlockRenderer renderer)) {
        } else {
            float time = DrawUtil.getRenderTime();
            float swayFactor = 0.7F;
            // Sway example: with a sway amount of 1 and sin(time/3) at its peak of 1, pitch is 0.7
            // × 1 × 1 = 0.7 degrees. The divisors 3 and 4 keep pitch and roll out of step with
            // each other.
            float sway = (float)Mth.sin(time / 3.0F);
            float swayZ = (float)Mth.sin(time / 4.0F);
            float swayAmplitude = entity.getSwayAmount(partialTick);
            float swayPitch = swayFactor * sway * swayAmplitude;
            float swayRoll = swayFactor * swayZ * swayAmplitude;
            float bodyYaw = entity.getViewYRot(partialTick);
            poseStack.pushPose();
            // Yaw comes first, so the later pitch and roll act in the entity's facing frame. The
            // -0.5 translate comes after the rotations, so it shifts the block model's 0..1 cell
            // onto the rotation pivot before the rotations apply.
            poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - bodyYaw));
            entity.getTransformer().apply(poseStack, partialTick);
            poseStack.mulPose(Axis.XP.rotationDegrees(swayPitch));
            poseStack.mulPose(Axis.ZP.rotationDegrees(swayRoll));
            poseStack.translate(-0.5F, 0.0F, -0.5F);
            this.applyTransform(entity, entity.getPlaceableType(), poseStack);
            // Light is sampled at the block above the one the entity stands on. packedLight is not
            // used here and goes only to the base render.
            BlockPos pos = entity.getOnPos().above();
            renderer.render(
                    mBlockEntity,
                    partialTick,
                    poseStack,
                    buffer,
                    LevelRenderer.getLightColor(entity.level(),pos),
                    OverlayTexture.NO_OVERLAY
            );
            // The pose is popped before super.render, so the base entity render sees none of the
            // rotations above.
            poseStack.popPose();
            super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
        }
    }

    public abstract void applyTransform(V instance, PlaceableType<?> entityData, PoseStack poseStack);

    public @NotNull ResourceLocation getModelTexture(@NotNull V object) {
        // Default texture id for subclasses that do not override it. The Geo block renderer above
        // is given the block entity, not this location.
        return ModResources.id("null");
    }

    public @NotNull ResourceLocation getTextureLocation(@NotNull Entity entity) {
        return this.getModelTexture((V) entity);
    }

    @Override
    public void render(@NotNull Entity entity, float entityYaw, float partialTick, @NotNull PoseStack poseStack, @NotNull MultiBufferSource buffer, int packedLight) {
        // The unchecked cast to V erases to AbstractPlaceableEntity, so using this renderer for
        // any other entity type throws ClassCastException here.
        this.renderModel((V) entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }
}
