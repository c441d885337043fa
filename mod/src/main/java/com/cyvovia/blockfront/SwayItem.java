/*
 * Held-item pose that raises both arms forward to follow the head, with a slow wobble added to
 * pitch and roll over time. Each sleeve is given the same angles as its arm.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;

import org.jetbrains.annotations.NotNull;

public class SwayItem extends RegisteredToolItem implements HeldItemRenderer, ArmSwayable {
    public SwayItem(@NotNull String id, Item.Properties properties) {
        super(id, properties);
    }

    @Override
    public void renderHeldItem(@NotNull final Minecraft client, final boolean firstPerson, @NotNull final PlayerModel<?> model, @NotNull final PlayerClassData playerClassData, @NotNull final AbstractClientPlayer player, final float tick, final float partialTicks) {
        // The product of two sines with divisors 15 and 12 gives an irregular sway within ±1/6
        // radian; at tick 0 it is 0.
        final float anim = Mth.sin(tick / 15.0F) * Mth.sin(tick / 12.0F) / 6.0F;

        model.rightArm.xRot = model.rightSleeve.xRot = -1.6F + model.head.xRot + anim;
        model.rightArm.yRot = model.rightSleeve.yRot = -0.2F + model.head.yRot;
        model.rightArm.zRot = model.rightSleeve.zRot = model.head.zRot + anim;

        model.leftArm.xRot = model.leftSleeve.xRot = -1.6F + model.head.xRot + anim;
        // The yaw offsets differ, -0.2 for the right arm and 0.8 for the left, so the arms are not
        // mirror images.
        model.leftArm.yRot = model.leftSleeve.yRot = 0.8F + model.head.yRot;
        model.leftArm.zRot = model.leftSleeve.zRot = model.head.zRot + anim;
    }
}
