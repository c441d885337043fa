package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.cache.object.BakedGeoModel;

/**
 * Geo-model renderer for {@link ConfigurableModelBlockEntity} blocks that rotates the model around the block's
 * vertical centre axis by the block entity's render rotation.
 */
public class RotatableBlockRenderer extends GeoBlockRendererBase<ConfigurableModelBlockEntity> {
    /**
     * Creates a new renderer using {@link RotatableBlockModel}.
     *
     * @param context block-entity-renderer provider context, unused
     */
    public RotatableBlockRenderer(@NotNull BlockEntityRendererProvider.Context context) {
        super(new RotatableBlockModel());
    }

    @Override
    public long getInstanceId(@NotNull ConfigurableModelBlockEntity animatable) {
        // The packed block position gives each placed block its own instance id.
        return animatable.getBlockPos().asLong();
    }

    /**
     * Rotates the pose around the block's centre by {@link ConfigurableModelBlockEntity#getRenderRotation()} degrees
     * on the Y axis, when non-zero, before delegating to the base implementation.
     */
    @Override
    public void preRender(PoseStack poseStack, ConfigurableModelBlockEntity animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, int renderColor) {
        float rotationYRotDegrees = animatable.getRenderRotation();
        // A zero rotation skips the extra matrix work.
        if (rotationYRotDegrees != 0.0F) {
            // Moving to the block centre and back makes the Y rotation pivot on the centre, not on
            // the block's corner.
            poseStack.translate(0.5F, 0.5F, 0.5F);
            poseStack.mulPose(Axis.YP.rotationDegrees(rotationYRotDegrees));
            poseStack.translate(-0.5F, -0.5F, -0.5F);
        }
        // The rotation must come before the base preRender so everything it draws is turned.
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, renderColor);
    }
}
