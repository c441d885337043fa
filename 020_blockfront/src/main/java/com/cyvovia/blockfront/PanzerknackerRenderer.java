/*
 * Renders the Panzerknacker mob with a humanoid model baked from the slim player layer, a 0.5
 * shadow radius and one fixed texture for every instance.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.NotNull;

public class PanzerknackerRenderer extends HumanoidMobRenderer<PanzerknackerEntity, HumanoidModel<PanzerknackerEntity>> {
    private static final ResourceLocation PANZERKNACKER_TEXTURE = ModResources.location("textures/models/entities/panzerknacker/panzerknacker.png");

    public PanzerknackerRenderer(EntityRendererProvider.Context context) {
        // PLAYER_SLIM gives the model the narrow-armed player geometry.
        super(context, new HumanoidModel<>(context.bakeLayer(ModelLayers.PLAYER_SLIM)), 0.5F);
    }

    @NotNull
    public final ResourceLocation getPanzerknackerTexture(@NotNull PanzerknackerEntity entity) {
        return PANZERKNACKER_TEXTURE;
    }

    @NotNull
    public ResourceLocation getTextureLocation(@NotNull Entity entity) {
        // The cast fails for any other entity type; the texture is the same whatever the entity's
        // state.
        return this.getPanzerknackerTexture((PanzerknackerEntity) entity);
    }
}
