package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Client-only, since these layers exist only for rendering; a dedicated server must never load
 * this class.
 */
@OnlyIn(Dist.CLIENT)
public class LayerDefinitionRegistrar {
    public static void registerLayerDefinitions(@Nonnull EntityRenderersEvent.RegisterLayerDefinitions definitions) {
        // This humanoid layer and the eyes layer below are built from the same mesh call with
        // 0.01F. Change both together if they must stay matched.
        definitions.registerLayerDefinition(
                ArmorDecorationLayerA.HUMANOID_LAYER,
                () -> LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0.01F), 64, 64)
        );
        // The default and slim layers differ only in the boolean passed to createMesh; both use
        // 0.015F.
        definitions.registerLayerDefinition(
                ArmorDecorationLayerA.DEFAULT_LAYER,
                () -> LayerDefinition.create(ArmorModelBuilder.createMesh(CubeDeformation.NONE, false, 0.015F), 64, 64)
        );
        definitions.registerLayerDefinition(
                ArmorDecorationLayerA.SLIM_LAYER,
                () -> LayerDefinition.create(ArmorModelBuilder.createMesh(CubeDeformation.NONE, true, 0.015F), 64, 64)
        );
        definitions.registerLayerDefinition(
                ArmorDecorationLayerA.HEAD_LAYER,
                () -> LayerDefinition.create(HeadModelBuilder.createMesh(CubeDeformation.NONE), 64, 64)
        );
        definitions.registerLayerDefinition(
                EyesLayer.LAYER_LOCATION,
                () -> LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0.01F), 64, 64)
        );
    }
}
