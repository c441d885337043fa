/*
 * Gives AbstractProjectileRenderer the tank shell's Geo model and texture locations, a scale of
 * 0.5 and a length of 6, through its overridable getters.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public final class TankShellRenderer extends AbstractProjectileRenderer {
    private static final @NotNull ResourceLocation MODEL = ModResources.id("geo/entity/tank_shell.geo.json");
    private static final @NotNull ResourceLocation TEXTURE = ModResources.id("textures/models/entities/rocket/tank_shell.png");
    private static final float SCALE = 0.5F;

    public TankShellRenderer(EntityRendererProvider.Context rendererProvider) {
        super(rendererProvider);
    }

    @Override
    protected @NotNull ResourceLocation getModelPath() {
        return MODEL;
    }

    @Override
    protected @NotNull ResourceLocation getTexturePath() {
        return TEXTURE;
    }

    @Override
    protected float getScale() {
        return 0.5F;
    }

    @Override
    protected float getLength() {
        // Length value read by the base projectile renderer through getLength.
        return 6.0F;
    }
}
