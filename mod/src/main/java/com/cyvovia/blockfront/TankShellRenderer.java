/*
 * Tank shell projectile renderer that plugs the tank shell model and its texture into the base
 * projectile renderer, at half scale and with the default flash quad size.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public final class TankShellRenderer extends AbstractProjectileRenderer {
    @NotNull
    private static final ResourceLocation MODEL_LOCATION = ModResources.bfLocation("geo/entity/tank_shell.geo.json");
    @NotNull
    private static final ResourceLocation TEXTURE_LOCATION = ModResources.bfLocation("textures/models/entities/rocket/tank_shell.png");
    /**
     * Same value as RocketRenderer, so both projectiles draw at half their model size.
     */
    private static final float SCALE = 0.5F;

    public TankShellRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected @NotNull ResourceLocation getModelLocation() {
        return MODEL_LOCATION;
    }

    @Override
    protected @NotNull ResourceLocation getTexturePath() {
        return TEXTURE_LOCATION;
    }

    @Override
    protected float getScale() {
        return SCALE;
    }

    @Override
    protected float getQuadSize() {
        // Same flash size as the rocket: a 12-unit square from DEFAULT_SIZE 6.
        return DEFAULT_SIZE;
    }
}
