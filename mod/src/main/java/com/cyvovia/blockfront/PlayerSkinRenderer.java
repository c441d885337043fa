/*
 * Draws operators on a model baked from the player layer with a 0.5F shadow, using the skin each
 * operator returns as its texture; unlike the soldier renderer, it adds no layers.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.NotNull;

/**
 * Renders operators with their own skin. No armor layer is added here.
 */
public final class PlayerSkinRenderer extends HumanoidMobRenderer<OperatorEntity, ArmoredPlayerModel> {
    public PlayerSkinRenderer(EntityRendererProvider.Context context) {
        super(context, new ArmoredPlayerModel(context.bakeLayer(ModelLayers.PLAYER), false), 0.5F);
    }

    @NotNull
    public ResourceLocation getSkinLocation(OperatorEntity entity) {
        return entity.getOperatorSkin();
    }

    @NotNull
    public ResourceLocation getTextureLocation(OperatorEntity entity) {
        // The texture is always the operator's skin, looked up afresh on each call.
        return this.getSkinLocation(entity);
    }
}
