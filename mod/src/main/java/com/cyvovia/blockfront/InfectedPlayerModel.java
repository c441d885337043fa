package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;

/**
 * The model of the infected: a player model (wide or slim arms) posed by the infected's animations;
 * its render layers (EyesLayer) copy its pose.
 */
public class InfectedPlayerModel extends PlayerModel<InfectedEntity> {

    public InfectedPlayerModel(@Nonnull ModelPart root, boolean slim) {
        super(root, slim);
    }
}
