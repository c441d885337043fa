/*
 * Serves GeckoLib's model, texture and animation lookups for AnimatableGun types by asking the gun
 * object itself for each location. Molang query setup goes to an empty overridable hook.
 */
package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public class GenericGeoModel<T extends AnimatableGun<T>> extends GeoModel<T> {
    public ResourceLocation modelLocation(T object) {
        return object.getModelLocation();
    }

    public ResourceLocation textureLocation(T object) {
        return object.getTextureLocation();
    }

    public ResourceLocation animationLocation(T object) {
        return object.getAnimationLocation();
    }

    public void applyQueries(T animatable, double animTime) {

    }

    @Override
    public void applyMolangQueries(GeoAnimatable animatable, double animTime) {
        // The cast to T is unchecked and after erasure checks only AnimatableGun. A gun of another
        // AnimatableGun subtype is not rejected here, while a non-gun animatable throws
        // ClassCastException.
        this.applyQueries((T) animatable, animTime);
    }

    @Override
    public ResourceLocation getAnimationResource(GeoAnimatable animatable) {
        return this.animationLocation((T) animatable);
    }

    @Override
    public ResourceLocation getTextureResource(GeoAnimatable animatable) {
        return this.textureLocation((T) animatable);
    }

    @Override
    public ResourceLocation getModelResource(GeoAnimatable animatable) {
        return this.modelLocation((T) animatable);
    }
}
