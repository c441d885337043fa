package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * Draws nothing of its own for any entity type. Its shouldShowName override returns false for every
 * entity.
 */
public class InvisibleEntityRenderer<T extends Entity> extends EntityRenderer<T> {

    public InvisibleEntityRenderer(@Nonnull EntityRendererProvider.Context context) {
        super(context);
        // Both values are zeroed so this renderer adds nothing beyond what the superclass does.
        shadowRadius = 0F;
        shadowStrength = 0F;
    }

    @Nonnull
    @Override
    public ResourceLocation getTextureLocation(@Nonnull T p_114482_) {
        return ResourceLocations.bfLocation("textures/entity/nothing");
    }

    @Override
    public boolean shouldShowName(@Nonnull T p_114504_) {
        return false;
    }
}
