package com.cyvovia.blockfront;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;

/** The player-shaped model (with sleeves) the infected are drawn with. */
public class HumanoidModelC extends PlayerModel<InfectedEntity> {
    public HumanoidModelC(ModelPart root, boolean slim) {
        super(root, slim);
    }
}
