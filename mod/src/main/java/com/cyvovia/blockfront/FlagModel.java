/*
 * Tells GeckoLib which model, animation and texture to use for a FlagAnimatable. Model and
 * animation are fixed. The texture is read from the animatable on every call, so the team texture
 * chosen in updateHeight shows at once. The GeoAnimatable-typed resource methods cast and delegate
 * to the typed ones.
 */
package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public final class FlagModel extends GeoModel<FlagAnimatable> {
    private static final @NotNull ResourceLocation MODEL = ModResources.id("geo/block/flag_pole_flag.geo.json");
    private static final @NotNull ResourceLocation ANIMATION = ModResources.id("animations/block/flag_pole_flag.animation.json");


    public ResourceLocation getModel(FlagAnimatable animatable) {
        return MODEL;
    }

    public ResourceLocation getAnimation(FlagAnimatable animatable) {
        return ANIMATION;
    }

    public ResourceLocation getTexture(FlagAnimatable animatable) {
        return animatable.getTexture();
    }

    public void applyMolangQueries(AnimationState<FlagAnimatable> animationState, double animTime) {
    }

    public ResourceLocation getAnimationResource(GeoAnimatable animatable) {
        // This cast, like the two below, throws ClassCastException if the model is given any other
        // animatable type.
        return this.getAnimation((FlagAnimatable) animatable);
    }

    public ResourceLocation getTextureResource(GeoAnimatable animatable) {
        return this.getTexture((FlagAnimatable) animatable);
    }

    public ResourceLocation getModelResource(GeoAnimatable animatable) {
        return this.getModel((FlagAnimatable) animatable);
    }
}
