/*
 * Draws soldiers on a humanoid model baked from the player layer, using each soldier's own skin as
 * its texture, with an armor layer drawn over the body.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.NotNull;

/**
 * Renders soldiers with a per-entity skin, and armor is drawn over the body by ArmorLayer.
 */
public class HumanoidSkinRenderer extends HumanoidMobRenderer<SoldierEntity, HumanoidPlayerModel> {
    public HumanoidSkinRenderer(EntityRendererProvider.Context context) {
        // The third argument, 0.5F, is the shadow radius; the layer below is added after super so
        // it can take this renderer as its parent.
        super(context, new HumanoidPlayerModel(context.bakeLayer(ModelLayers.PLAYER), false), 0.5F);
        this.addLayer(new ArmorLayer(this, context));
    }

    @NotNull
    public final ResourceLocation getSkinLocation(SoldierEntity soldierEntity) {
        return soldierEntity.getSoldierSkin();
    }

    @NotNull
    public ResourceLocation getTextureLocation(SoldierEntity entity) {
        // getSkinLocation is final, so a subclass can change the texture here but not the skin
        // lookup.
        return this.getSkinLocation(entity);
    }
}
