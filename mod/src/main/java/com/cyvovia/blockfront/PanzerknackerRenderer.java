/*
 * Draws ArmedInfected entities with a plain humanoid model and a shadow radius of 0.5. The model
 * is built from the same layer that CorpseRenderer uses for slim skins, and one fixed texture is
 * used for all of them.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Renderer class for Panzerknackers.
 */
@OnlyIn(Dist.CLIENT)
public class PanzerknackerRenderer extends HumanoidMobRenderer<ArmedInfected, HumanoidModel<ArmedInfected>> {

    private static final ResourceLocation TEXTURE = ResourceHelper.getLocation("textures/models/entities/panzerknacker/panzerknacker.png");

    public PanzerknackerRenderer(@Nonnull EntityRendererProvider.Context context) {
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171166_)), .5f);
    }

    @Nonnull
    @Override
    public final ResourceLocation m_5478_(@Nonnull ArmedInfected entity) {
        // Final, so a subclass cannot vary the texture; every ArmedInfected shares this one.
        return TEXTURE;
    }
}
