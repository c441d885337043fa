/*
 * Two ArmorModelBuilder instances are built once in the constructor, from ModelLayers.f_171162_
 * and f_171166_, and ArmorDecorationLayerA is added on top. m_7392_ swaps the inherited f_115290_
 * field to the second model around the super call, and m_5478_ takes the texture from the bot
 * itself.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * A renderer used to display the Bot entity. The bot entity is drawn with an alternate model while {@link Bot#isSpeakEnabled()} is true.
 *
 */
@OnlyIn(Dist.CLIENT)
public final class AlternateModelHumanoidRenderer extends HumanoidMobRenderer<Bot, ArmorModelBuilder> {

    private final ArmorModelBuilder alternateModel;

    public AlternateModelHumanoidRenderer(EntityRendererProvider.Context pContext) {
        super(pContext, new ArmorModelBuilder(pContext.m_174023_(ModelLayers.f_171162_), false), 0.5F);
        // Built once and reused for every speaking bot rather than rebuilt per frame.
        this.alternateModel = new ArmorModelBuilder(pContext.m_174023_(ModelLayers.f_171166_), true);
        this.m_115326_(new ArmorDecorationLayerA(this, pContext));
    }

    @Override
    public void m_7392_(Bot entity, float pEntityYaw, float partialTicks, @Nonnull PoseStack poseStack, @Nonnull MultiBufferSource pBuffer, int pPackedLight) {
        // The current model is saved and put back after the super call, so the swap lasts for this
        // one call; without the restore, every later bot would keep the alternate model.
        final ArmorModelBuilder model = this.f_115290_;
        if (entity.isSpeakEnabled()) {
            this.f_115290_ = this.alternateModel;
        }
        super.m_7392_(entity, pEntityYaw, partialTicks, poseStack, pBuffer, pPackedLight);
        this.f_115290_ = model;
    }
    
    @Nonnull
    @Override
    public ResourceLocation m_5478_(Bot bot) {
        return bot.getModelTexture();
    }
}
