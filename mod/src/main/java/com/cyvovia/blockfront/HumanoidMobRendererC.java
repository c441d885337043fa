/*
 * Renders InfectedEntity with a HumanoidModel2 built from ModelLayers.f_171162_ and an EyesLayer
 * added on top. The texture is read from each entity, so two infected can look different under one
 * renderer.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The renderer for the infected entity.
 *
 */
@OnlyIn(Dist.CLIENT)
public class HumanoidMobRendererC extends HumanoidMobRenderer<InfectedEntity, HumanoidModel2> {

    public HumanoidMobRendererC(EntityRendererProvider.Context pContext) {
        super(pContext, new HumanoidModel2(pContext.m_174023_(ModelLayers.f_171162_), false), 0.5F);
        this.m_115326_(new EyesLayer(this, pContext));
    }

    @Override
    @Nonnull
    public final ResourceLocation m_5478_(InfectedEntity infected) {
        return infected.getTexture();
    }
}
