/*
 * Supplies the model layer definitions for the armour decoration layers and the eyes layer when
 * the client's layer-definition event fires. Each entry pairs a layer location with a supplier
 * that builds a mesh and passes it to LayerDefinition.m_171565_ with 64, 64. The humanoid and eyes
 * layers use the same HumanoidModel call with 0.01F, while the default and slim layers use
 * ArmorModelBuilder with 0.015F.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.EntityRenderersEvent;

@OnlyIn(Dist.CLIENT)
public class LayerDefinitionRegistrar {
    public static void registerLayerDefinitions(@Nonnull EntityRenderersEvent.RegisterLayerDefinitions definitions) {
        definitions.registerLayerDefinition(
                ArmorDecorationLayerA.HUMANOID_LAYER,
                () -> LayerDefinition.m_171565_(HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.01F), 64, 64)
        );
        definitions.registerLayerDefinition(
                ArmorDecorationLayerA.DEFAULT_LAYER,
                () -> LayerDefinition.m_171565_(ArmorModelBuilder.createMesh(CubeDeformation.f_171458_, false, 0.015F), 64, 64)
        );
        // SLIM_LAYER differs from DEFAULT_LAYER only in the true flag passed to
        // ArmorModelBuilder.createMesh.
        definitions.registerLayerDefinition(
                ArmorDecorationLayerA.SLIM_LAYER,
                () -> LayerDefinition.m_171565_(ArmorModelBuilder.createMesh(CubeDeformation.f_171458_, true, 0.015F), 64, 64)
        );
        // HEAD_LAYER uses HeadModelBuilder, which takes only the CubeDeformation argument.
        definitions.registerLayerDefinition(
                ArmorDecorationLayerA.HEAD_LAYER,
                () -> LayerDefinition.m_171565_(HeadModelBuilder.createMesh(CubeDeformation.f_171458_), 64, 64)
        );
        // EyesLayer repeats the mesh call of HUMANOID_LAYER under its own layer location, so
        // either one can be changed without affecting the other.
        definitions.registerLayerDefinition(
                EyesLayer.LAYER_LOCATION,
                () -> LayerDefinition.m_171565_(HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.01F), 64, 64)
        );
    }
}
