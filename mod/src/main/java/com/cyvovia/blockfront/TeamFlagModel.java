/*
 * GeckoLib model for the capture-point flag: fixed geometry and animation files, with the texture
 * read from the flag on each render, so a team change shows as soon as TeamFlag swaps it.
 */
package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public final class TeamFlagModel extends GeoModel<TeamFlag> {
    @NotNull
    private static final ResourceLocation MODEL_LOCATION = ModResources.bfLocation("geo/block/flag_pole_flag.geo.json");
    @NotNull
    private static final ResourceLocation ANIMATION_LOCATION = ModResources.bfLocation("animations/block/flag_pole_flag.animation.json");

    @Override
    public ResourceLocation getModelResource(TeamFlag object) {
        return MODEL_LOCATION;
    }

    @Override
    public ResourceLocation getAnimationResource(TeamFlag object) {
        return ANIMATION_LOCATION;
    }

    @Override
    public ResourceLocation getTextureResource(TeamFlag object) {
        return object.getTexture();
    }

    /**
     * Empty and with no super call, so the base model's Molang query setup is skipped for this
     * flag.
     */
    @Override
    public void applyMolangQueries(AnimationState<TeamFlag> state, double animTime) {

    }
}
