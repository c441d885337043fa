package com.cyvovia.blockfront;

import net.minecraft.client.model.geom.ModelLayerLocation;

/**
 * Model layers of the soldier mobs, registered by LayerDefinitionRegistry.
 */
public final class SoldierModelLayers {
    public static final ModelLayerLocation HUMANOID = new ModelLayerLocation(ModResources.bfLocation("soldier"), "main");
    public static final ModelLayerLocation ARMOR = new ModelLayerLocation(ModResources.bfLocation("soldier"), "armor");
    public static final ModelLayerLocation ARMOR_ALTERNATE = new ModelLayerLocation(ModResources.bfLocation("soldier"), "armor_slim");
    public static final ModelLayerLocation CUSTOM_MESH = new ModelLayerLocation(ModResources.bfLocation("soldier"), "head");

    private SoldierModelLayers() {
    }
}
