package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * A renderer used to display the Soldier entity.
 *
 */
@OnlyIn(Dist.CLIENT)
public final class HumanoidMobRendererB extends MobRenderer<SoldierEntity, HumanoidModelB<SoldierEntity>> {

    /**
     * The armor layer gets two separate models of its own, built from the inner and outer armor
     * layers.
     */
    public HumanoidMobRendererB(EntityRendererProvider.Context pContext) {
        super(pContext, new HumanoidModelB<>(pContext.m_174023_(ModelLayers.f_171162_)), 0.5F);
        this.m_115326_(
                new HumanoidArmorLayer<>(
                        this,
                        new HumanoidModelB<>(pContext.m_174023_(ModelLayers.f_171164_)),
                        new HumanoidModelB<>(pContext.m_174023_(ModelLayers.f_171165_)),
                        pContext.m_266367_()
                )
        );
    }

    @Nonnull
    @Override
    public ResourceLocation m_5478_(SoldierEntity entity) {
        return entity.getTexture();
    }
}
