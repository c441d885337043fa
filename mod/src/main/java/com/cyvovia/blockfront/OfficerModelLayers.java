package com.cyvovia.blockfront;

import net.minecraft.client.model.geom.ModelLayerLocation;

/**
 * Model layer of the officer mobs, registered by LayerDefinitionRegistry.
 */
public final class OfficerModelLayers {
    public static final ModelLayerLocation HUMANOID = new ModelLayerLocation(ModResources.bfLocation("officer"), "main");

    private OfficerModelLayers() {
    }
}
