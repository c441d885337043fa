/*
 * Medic bag deployable item: createEntity builds a medic bag from the registered EntityTypes
 * entry, and the overrides report it as a MEDICAL_BAG that is not ground-placeable and not
 * collidable. While a player holds it, animateArm sets both arms into one fixed forward pose.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public final class MedicBagItem extends BombItem2 implements ArmAnimation {

    public MedicBagItem(@NotNull String name, Item.Properties properties) {
        super(name, properties);
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected MedicBag createEntity(@NotNull Level level) {
        return EntityTypes.MEDIC_BAG.get().create(level);
    }

    @Override
    public boolean canPlaceOnGround() {
        return false;
    }

    @Override
    public @NotNull DeployableKind getCategory() {
        return DeployableKind.MEDICAL_BAG;
    }

    @Override
    public boolean isCollidable() {
        return false;
    }

    @Override
    public void animateArm(@NotNull Minecraft minecraft, boolean isFirstPersonArm, @NotNull PlayerModel<?> model, @NotNull ClientPlayerData listContext, @NotNull AbstractClientPlayer player, float ticksElapsed, float partialTick) {
        ModelPart leftArmPart = model.leftArm;
        // Each arm and its sleeve get the same value so the sleeve overlay stays on the arm; -0.75
        // radians (about 43 degrees) on x lifts both arms forward together.
        model.leftSleeve.xRot = -0.75F;
        leftArmPart.xRot = -0.75F;
        ModelPart rightArm = model.rightArm;
        model.rightSleeve.xRot = -0.75F;
        rightArm.xRot = -0.75F;

        ModelPart leftArm = model.leftArm;
        // Zeroing y and z on every call replaces whatever rotation the model set earlier in the
        // frame, so the pose does not follow head turns or walking sway.
        model.leftSleeve.yRot = 0.0F;
        leftArm.yRot = 0.0F;

        ModelPart rightArmPart = model.rightArm;
        model.rightSleeve.yRot = 0.0F;
        rightArmPart.yRot = 0.0F;

        ModelPart part = model.leftArm;
        model.leftSleeve.zRot = 0.0F;
        part.zRot = 0.0F;

        rightArmPart = model.rightArm;
        model.rightSleeve.zRot = 0.0F;
        rightArmPart.zRot = 0.0F;
    }
}
