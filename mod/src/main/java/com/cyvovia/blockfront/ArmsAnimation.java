package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;

import com.cyvovia.blockfront.common.player.PlayerState;

/**
 * An implementation of the {@link ArmRenderer} that poses both arms of the player model (and their sleeves) relative
 * to the head, with a small sway added over time.
 *
 * @see ArmRenderer
 */
public class ArmsAnimation extends NamedItem implements ArmRenderer {

    /**
     * Main constructor method for an animation that only takes a name.
     *
     * @param name Takes the item display name.
     */
    public ArmsAnimation(String name) {
        super(name);
    }

    /**
     * Method used to handle the arm rendering event. In this method, we manipulate the poses of the player arms,
     * following the head rotation and adding a small sway.
     *
     * @param minecraft The {@link Minecraft} game instance.
     * @param player The {@link LocalPlayer}.
     * @param model The {@link PlayerModel} that we're rendering.
     * @param state The {@link PlayerState} of the player.
     * @param renderedPlayer The {@link AbstractClientPlayer}.
     * @param time The time value driving the sway.
     */
    @Override
    public void renderArms(Minecraft minecraft, LocalPlayer player, PlayerModel<?> model, PlayerState state, AbstractClientPlayer renderedPlayer, float time) {
        // This is a product of two sines with periods of about 94.2 and 75.4 time units, so the
        // pattern repeats slowly. Its magnitude never exceeds 1/6, about 0.167.
        float sway = (float) Math.sin(time / 15.0F) * (float) Math.sin(time / 12.0F) / 6.0F;
        // Each line writes one value to two parts so they move as one. Every value is f_102808_'s
        // matching component plus a fixed offset.
        model.f_102811_.f_104203_ = model.f_103375_.f_104203_ = -1.6F + model.f_102808_.f_104203_ + sway;
        // The offsets differ between the two pairs (-0.2 here, 0.8 below), so the pose is not
        // mirrored. The sway is not added to this component.
        model.f_102811_.f_104204_ = model.f_103375_.f_104204_ = -0.2F + model.f_102808_.f_104204_;
        model.f_102811_.f_104205_ = model.f_103375_.f_104205_ = model.f_102808_.f_104205_ + sway;
        model.f_102812_.f_104203_ = model.f_103374_.f_104203_ = -1.6F + model.f_102808_.f_104203_ + sway;
        model.f_102812_.f_104204_ = model.f_103374_.f_104204_ = 0.8F + model.f_102808_.f_104204_;
        model.f_102812_.f_104205_ = model.f_103374_.f_104205_ = model.f_102808_.f_104205_ + sway;
    }
}
