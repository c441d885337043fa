/*
 * Routes GeckoLib's model, texture and animation lookups to the GeoCharacter being drawn, so each
 * character names its own resources. Each GeoModel override casts its GeoAnimatable argument to
 * GeoCharacter and hands it to a matching overridable method. Passing any other animatable throws
 * ClassCastException.
 */
package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public class EntityGeoModel extends GeoModel<GeoCharacter> {
    public ResourceLocation modelLocation(GeoCharacter object) {
        return object.getModelLocation();
    }

    public ResourceLocation textureLocation(GeoCharacter object) {
        return object.getTextureLocation();
    }

    public ResourceLocation animationLocation(GeoCharacter object) {
        return object.getAnimationLocation();
    }

    /**
     * An empty hook. applyMolangQueries calls only this and not the superclass version, so a
     * subclass sets its queries here.
     */
    public void applyQueries(GeoCharacter animatable, double animTime) {

    }

    @Override
    public void applyMolangQueries(GeoAnimatable animatable, double animTime) {
        this.applyQueries((GeoCharacter) animatable, animTime);
    }

    @Override
    public ResourceLocation getAnimationResource(GeoAnimatable animatable) {
        return this.animationLocation((GeoCharacter) animatable);
    }

    @Override
    public ResourceLocation getTextureResource(GeoAnimatable animatable) {
        return this.textureLocation((GeoCharacter) animatable);
    }

    @Override
    public ResourceLocation getModelResource(GeoAnimatable animatable) {
        return this.modelLocation((GeoCharacter) animatable);
    }
}
