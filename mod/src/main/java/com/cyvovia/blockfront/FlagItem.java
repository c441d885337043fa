package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;

import org.jetbrains.annotations.NotNull;

/**
 * Represents a flag item in the game.
 * Extends the functionality of {@link AnimatedItem} and also implements handling
 * of arm animations when this item is held by a player.
 */
public class FlagItem extends AnimatedItem implements ExtendedItem, ArmAnimation {

    /**
     * Constructs a new instance of FlagItem with the specified name and properties.
     *
     * @param name       The name of the flag item.
     * @param properties The properties of the item.
     */
    public FlagItem(@NotNull String name, Item.Properties properties) {
        super(name, properties);
    }

    /**
     * Animates the player's arms to create a flag-waving motion when holding the flag item.
     *
     * @param minecraft       The game instance.
     * @param isFirstPersonArm If the animation is being viewed in first-person view.
     * @param model           The player's model, used for adjusting arm positions.
     * @param playerData      The player's client data.
     * @param player          The player currently holding the flag item.
     * @param ageInTicks      The age of the entity in ticks, used to animate the movement.
     * @param partialTick     The fraction of a tick that has passed.
     */
    @Override
    public void animateArm(@NotNull Minecraft minecraft, boolean isFirstPersonArm, @NotNull PlayerModel<?> model, @NotNull ClientPlayerData playerData, @NotNull AbstractClientPlayer player, float ageInTicks, float partialTick) {

        // Calculate a waving motion for the flag-holding arms.
        float wave = Mth.sin(ageInTicks / 15.0F) * Mth.sin(ageInTicks / 12.0F) / 6.0F;

        // Adjust right arm and its sleeve based on the waving motion and head rotation.
        model.rightArm.xRot = model.rightSleeve.xRot = -1.6F + model.head.xRot + wave;
        // Both arms follow head yaw, but with different offsets (-0.2 and 0.8 rad), so the pose is
        // deliberately asymmetric. Each sleeve gets the same value as its arm so the outer layer
        // stays aligned.
        model.rightArm.yRot = model.rightSleeve.yRot = -0.2F + model.head.yRot;
        // Roll follows the head and takes the same wave. Wave is the product of two sines divided
        // by 6, so it stays within ±0.167 rad, and it is 0 at ageInTicks 0.
        model.rightArm.zRot = model.rightSleeve.zRot = model.head.zRot + wave;

        // Adjust left arm and its sleeve similarly to create a flag-waving effect.
        model.leftArm.xRot = model.leftSleeve.xRot = -1.6F + model.head.xRot + wave;
        // Pitch is -1.6 rad, about 92 degrees, added to head pitch so the arms track where the
        // player looks.
        model.leftArm.yRot = model.leftSleeve.yRot = 0.8F + model.head.yRot;
        model.leftArm.zRot = model.leftSleeve.zRot = model.head.zRot + wave;
    }
}
