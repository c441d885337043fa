package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.Entity;

public class ArmorDecorationLayerB extends EntityRenderLayer {

    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(BfResources.location("infected"), "eyes_layer");
    public final HumanoidModel<HumanoidEntityC> eyesModel;

    public ArmorDecorationLayerB(HumanoidMobRendererC entityRendererIn, EntityRendererProvider.Context modelSet) {
        super(entityRendererIn);
        this.eyesModel = new HumanoidModel<>(modelSet.m_174023_(LAYER_LOCATION));
    }

    private void renderModel(PoseStack matrixStack, MultiBufferSource bufferSource, int light, EntityModel<HumanoidEntityC> model, HumanoidEntityC entity) {
        model.m_7695_(matrixStack, bufferSource.m_6299_(RenderType.m_110488_(entity.getBrightTexture())), light, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    @Override
    public void renderLayer(@Nonnull PoseStack matrixStack, @Nonnull MultiBufferSource bufferSource, int light, @Nonnull HumanoidEntityC entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        matrixStack.m_85836_();
        HumanoidModelC parentModel = (HumanoidModelC) this.m_117386_();

        parentModel.m_102872_(this.eyesModel);
        this.eyesModel.m_6839_(entity, limbSwing, limbSwingAmount, partialTicks);
        this.eyesModel.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

        HumanoidPoseCopier.copyPose(this.eyesModel, parentModel);

        this.eyesModel.f_102809_.f_104207_ = true;
        this.renderModel(matrixStack, bufferSource, 256, this.eyesModel, entity);
        matrixStack.m_85849_();
    }

    /**
     * Renders the inputted layer.
     *
     * @param matrixStack     the matrix stack to render with.
     * @param multiBufferSource the buffer source.
     * @param light           the light source to render with.
     * @param entity          the entity to render with.
     * @param limbSwing       the limb swing.
     * @param limbSwingAmount the limb swing amount.
     * @param partialTicks    the number of partial ticks.
     * @param ageInTicks      the age in ticks.
     * @param netHeadYaw      the head yaw.
     * @param headPitch       the head pitch.
     */
    @Override
    public void m_6494_(@Nonnull PoseStack matrixStack, @Nonnull MultiBufferSource multiBufferSource, int light, @Nonnull HumanoidEntityC entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        this.renderLayer(matrixStack, multiBufferSource, light, (HumanoidEntityC) entity, limbSwing, limbSwingAmount, partialTicks, ageInTicks, netHeadYaw, headPitch);
    }
}
