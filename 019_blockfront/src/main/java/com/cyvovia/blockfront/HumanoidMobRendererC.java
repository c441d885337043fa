package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * The renderer for the infected entity.
 *
 */
@OnlyIn(Dist.CLIENT)
public class HumanoidMobRendererC extends HumanoidMobRenderer<InfectedEntity, HumanoidModel2> {

    /**
     * The EyesLayer is drawn on top of the base model.
     */
    public HumanoidMobRendererC(EntityRendererProvider.Context pContext) {
        super(pContext, new HumanoidModel2(pContext.bakeLayer(ModelLayers.PLAYER), false), 0.5F);
        this.addLayer(new EyesLayer(this, pContext));
    }

    /**
     * Final, so subclasses cannot change where the texture comes from. It always comes from the
     * entity.
     */
    @Override
    @Nonnull
    public final ResourceLocation getTextureLocation(InfectedEntity infected) {
        return infected.getTexture();
    }
}
