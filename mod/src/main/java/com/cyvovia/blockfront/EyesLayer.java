/*
 * Draws a glowing eyes pass over infected entities using a second humanoid model baked from
 * LAYER_LOCATION. On each frame renderModel copies the parent model's properties into that model,
 * runs its own animation setup, calls ModelPoseHelper.copyPose with both models, forces the hat
 * part visible and renders it with the eyes render type and the entity's bright texture.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import javax.annotation.Nonnull;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.Entity;

public class EyesLayer extends AbstractEntityLayer {

    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocations.bfLocation("infected"), "eyes_layer");
    public final HumanoidModel<InfectedEntity> model;

    public EyesLayer(@Nonnull RenderLayerParent<InfectedEntity, InfectedPlayerModel> parent, EntityRendererProvider.Context ctx) {

        super(parent);
        // Baked once per layer from the renderer context, so the layer definition must be
        // registered under LAYER_LOCATION before this constructor runs.
        this.model = new HumanoidModel<>(ctx.bakeLayer(LAYER_LOCATION));
    }

    private void renderEyes(@Nonnull PoseStack poseStack, @Nonnull MultiBufferSource bufferSource, int light, @Nonnull EntityModel<InfectedEntity> model, @Nonnull InfectedEntity entity) {

        VertexConsumer consumer = bufferSource.getBuffer(RenderType.eyes(entity.getBrightTexture()));
        model.renderToBuffer(poseStack, consumer, light, OverlayTexture.NO_OVERLAY, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    @Override
    public void renderModel(@Nonnull PoseStack poseStack, @Nonnull MultiBufferSource bufferSource, int light, @Nonnull InfectedEntity entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {

        poseStack.pushPose();

        InfectedPlayerModel parentModel = this.getParentModel();
        parentModel.copyPropertiesTo(this.model);
        // prepareMobModel runs before setupAnim, the same order a living entity renderer uses for
        // its own model, so this model gets the same limb and head inputs as the parent.
        this.model.prepareMobModel(entity, limbSwing, limbSwingAmount, partialTick);
        this.model.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

        ModelPoseHelper.copyPose(this.model, parentModel);

        this.model.hat.visible = true;

        // The incoming light argument is not used here; a fixed packed-light constant is passed to
        // the eyes pass instead.
        this.renderEyes(poseStack, bufferSource, 0b100000000, this.model, entity);

        poseStack.popPose();
    }

    @Override
    public void render(@Nonnull PoseStack poseStack, @Nonnull MultiBufferSource bufferSource, int light, @Nonnull InfectedEntity entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {

        this.renderModel(poseStack, bufferSource, light, entity, limbSwing, limbSwingAmount, partialTick, ageInTicks, netHeadYaw, headPitch);
    }
}
