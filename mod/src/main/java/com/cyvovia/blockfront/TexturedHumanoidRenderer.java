/*
 * Draws VendorEntity with a HumanoidSkinModel built from the layer that CorpseRenderer uses for
 * wide skins, with a 0.5 shadow radius and a texture supplied by each entity.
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
 * The renderer responsible for rendering {@link VendorEntity}s.
 *
 */
@OnlyIn(Dist.CLIENT)
public final class TexturedHumanoidRenderer extends HumanoidMobRenderer<VendorEntity, HumanoidSkinModel> {
    public TexturedHumanoidRenderer(@Nonnull EntityRendererProvider.Context context) {
        super(context, new HumanoidSkinModel(context.m_174023_(ModelLayers.f_171162_), false), 0.5f);
    }

    @Nonnull
    @Override
    public ResourceLocation m_5478_(VendorEntity entity) {
        // Unlike the fixed-texture renderers here, each vendor supplies its own texture through
        // getTexture every frame.
        return entity.getTexture();
    }
}
