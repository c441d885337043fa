/*
 * Deployable item that creates an ammo box entity of kind AMMO_BOX and refuses both the user and
 * other players as targets. On the client it poses both arms forward while held.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public final class AmmoBoxItem extends BombItem2 implements ArmAnimation {

    public AmmoBoxItem(@NotNull String id, Item.Properties properties) {
        super(id, properties);
    }

    @Override
    public boolean canTargetSelf() {
        return false;
    }

    @Override
    protected AmmoBoxEntity createEntity(@NotNull Level level) {
        // EntityType.create can return null when the entity cannot be built in this level, and
        // that null is passed on as is.
        return EntityTypes.AMMO_BOX.get().create(level);
    }

    @Override
    public @NotNull BombItem2.DeployableKind getEffectType() {
        return BombItem2.DeployableKind.AMMO_BOX;
    }

    @Override
    public boolean canTargetOthers() {
        return false;
    }

    @Override
    public void animateArm(@NotNull Minecraft minecraft, boolean isOffHandItem, @NotNull PlayerModel<?> playerModel, @NotNull ClientPlayerData playerData, @NotNull AbstractClientPlayer player, float ageInTicks, float partialTick) {
        // An xRot of -0.75 radians, about 43 degrees, swings the arm forward and up. Each sleeve
        // gets the same angle as its arm so the outer skin layer stays on it.
        playerModel.leftSleeve.xRot = -0.75F;
        playerModel.leftArm.xRot = -0.75F;

        playerModel.rightSleeve.xRot = -0.75F;
        playerModel.rightArm.xRot = -0.75F;

        // Yaw and roll are zeroed to override any earlier pose.
        playerModel.leftSleeve.yRot = 0.00F;
        playerModel.leftArm.yRot = 0.00F;

        playerModel.rightSleeve.yRot = 0.00F;
        playerModel.rightArm.yRot = 0.00F;

        playerModel.leftSleeve.zRot = 0.00F;
        playerModel.leftArm.zRot = 0.00F;

        playerModel.rightSleeve.zRot = 0.00F;
        playerModel.rightArm.zRot = 0.00F;
    }
}
