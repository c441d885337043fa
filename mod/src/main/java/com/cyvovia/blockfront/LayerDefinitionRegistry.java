/*
 * Supplies the model layer definitions for soldier and officer rendering when the client asks for
 * them. Each supplier builds its mesh lazily on a 64 by 64 texture.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

import org.jetbrains.annotations.NotNull;

public class LayerDefinitionRegistry {
    
    public static void registerLayerDefinitions(@NotNull EntityRenderersEvent.RegisterLayerDefinitions event) {
        // The soldier and officer humanoid layers use the same mesh, a plain humanoid with a 0.01
        // vertical offset.
        event.registerLayerDefinition(SoldierModelLayers.HUMANOID, () -> LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0.01F), 64, 64));
        event.registerLayerDefinition(SoldierModelLayers.ARMOR, () -> LayerDefinition.create(ArmorModelBuilder.createMesh(CubeDeformation.NONE, false, 0.015F), 64, 64));
        // Differs from ARMOR only in the boolean flag; both pass 0.015 as the last argument.
        event.registerLayerDefinition(SoldierModelLayers.ARMOR_ALTERNATE, () -> LayerDefinition.create(ArmorModelBuilder.createMesh(CubeDeformation.NONE, true, 0.015F), 64, 64));
        event.registerLayerDefinition(SoldierModelLayers.CUSTOM_MESH, () -> LayerDefinition.create(ModelMeshBuilder.createMesh(CubeDeformation.NONE), 64, 64));
        event.registerLayerDefinition(OfficerModelLayers.HUMANOID, () -> LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0.01F), 64, 64));
    }
}
