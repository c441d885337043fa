/*
 * Renders player entities with the player body model and adds an armor layer built from the inner
 * and outer player armor layers. Each entity supplies its own skin texture.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.NotNull;

public final class ArmoredPlayerRenderer extends MobRenderer<PlayerEntity, HumanoidBodyModel<PlayerEntity>> {
    public ArmoredPlayerRenderer(EntityRendererProvider.Context context) {
        super(context, new HumanoidBodyModel<>(context.bakeLayer(ModelLayers.PLAYER)), 0.5F);
        // The inner armor model is passed first and the outer one second, matching
        // HumanoidArmorLayer's parameter order.
        this.addLayer(new HumanoidArmorLayer<>(this, new HumanoidBodyModel<>(context.bakeLayer(ModelLayers.PLAYER_INNER_ARMOR)), new HumanoidBodyModel<>(context.bakeLayer(ModelLayers.PLAYER_OUTER_ARMOR)), context.getModelManager()));
    }

    @NotNull
    public ResourceLocation getSkinLocation(PlayerEntity entity) {
        // The skin is read from the entity each time, so two players can show different textures
        // with one renderer.
        return entity.getSkin();
    }

    @NotNull
    public ResourceLocation getTextureLocation(PlayerEntity entity) {
        return this.getSkinLocation(entity);
    }
}
