package com.cyvovia.blockfront;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

import org.jetbrains.annotations.NotNull;

/**
 * Builds the humanoid mesh worn under armor: wide (4 px) or slim (3 px) arms, lifted by yOffset.
 */
public final class ArmorModelBuilder {
    private ArmorModelBuilder() {
    }

    @NotNull
    public static MeshDefinition createMesh(@NotNull CubeDeformation grow, boolean slim, float yOffset) {
        MeshDefinition mesh = HumanoidModel.createMesh(grow, yOffset);
        PartDefinition root = mesh.getRoot();
        float armWidth = slim ? 3.0F : 4.0F;
        root.addOrReplaceChild("left_arm", CubeListBuilder.create().addBox(-1.0F, -2.0F, -2.0F, armWidth, 12.0F, 4.0F, grow), PartPose.offset(5.0F, 2.0F + yOffset, 0.0F));
        root.addOrReplaceChild("right_arm", CubeListBuilder.create().addBox(1.0F - armWidth, -2.0F, -2.0F, armWidth, 12.0F, 4.0F, grow), PartPose.offset(-5.0F, 2.0F + yOffset, 0.0F));
        return mesh;
    }
}
