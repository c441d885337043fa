package com.cyvovia.blockfront;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;

/**
 * This class provides functionality to copy poses between humanoid models.
 * It copies the visibility and rotations of the head and limbs.
 */
public final class HumanoidPoseCopier {

    /**
     * Copies rotations from one humanoid model to another.
     *
     * @param model The model which receives the copied rotations.
     * @param from  The model which provides the source rotations.
     */
    public static void copyPose(HumanoidModel<?> model, HumanoidModel<?> from) {
        // Copy the general model state
        model.f_102817_ = from.f_102817_;
        model.f_102608_ = from.f_102608_;
        model.f_102818_ = from.f_102818_;

        // Copy the head.
        model.f_102808_.f_104207_ = from.f_102808_.f_104207_;
        // Each part gets the same four fields copied. Everything else on a part keeps the
        // receiving model's value.
        model.f_102808_.f_104203_ = from.f_102808_.f_104203_;
        model.f_102808_.f_104204_ = from.f_102808_.f_104204_;
        model.f_102808_.f_104205_ = from.f_102808_.f_104205_;

        // Copy the hat
        model.f_102809_.f_104207_ = from.f_102809_.f_104207_;
        model.f_102809_.f_104203_ = from.f_102809_.f_104203_;
        model.f_102809_.f_104204_ = from.f_102809_.f_104204_;
        model.f_102809_.f_104205_ = from.f_102809_.f_104205_;

        // Only the receiving model is checked. The source can be any humanoid model.
        if (model instanceof PlayerModel modelPlayer) {
            // Copy arms and their outer layers if player model
            model.f_102811_.f_104207_ = modelPlayer.f_103375_.f_104207_ = from.f_102811_.f_104207_;
            // Chained assignment gives each outer layer the same value as its limb. Values are
            // always read from the source's base limbs, never from its outer layers.
            model.f_102811_.f_104203_ = modelPlayer.f_103375_.f_104203_ = from.f_102811_.f_104203_;
            model.f_102811_.f_104204_ = modelPlayer.f_103375_.f_104204_ = from.f_102811_.f_104204_;
            model.f_102811_.f_104205_ = modelPlayer.f_103375_.f_104205_ = from.f_102811_.f_104205_;
            model.f_102812_.f_104207_ = modelPlayer.f_103374_.f_104207_ = from.f_102812_.f_104207_;
            model.f_102812_.f_104203_ = modelPlayer.f_103374_.f_104203_ = from.f_102812_.f_104203_;
            model.f_102812_.f_104204_ = modelPlayer.f_103374_.f_104204_ = from.f_102812_.f_104204_;
            model.f_102812_.f_104205_ = modelPlayer.f_103374_.f_104205_ = from.f_102812_.f_104205_;

            // Copy legs and their outer layers if player model
            model.f_102813_.f_104207_ = modelPlayer.f_103377_.f_104207_ = from.f_102813_.f_104207_;
            model.f_102813_.f_104203_ = modelPlayer.f_103377_.f_104203_ = from.f_102813_.f_104203_;
            model.f_102813_.f_104204_ = modelPlayer.f_103377_.f_104204_ = from.f_102813_.f_104204_;
            model.f_102813_.f_104205_ = modelPlayer.f_103377_.f_104205_ = from.f_102813_.f_104205_;
            model.f_102814_.f_104207_ = modelPlayer.f_103376_.f_104207_ = from.f_102814_.f_104207_;
            model.f_102814_.f_104203_ = modelPlayer.f_103376_.f_104203_ = from.f_102814_.f_104203_;
            model.f_102814_.f_104204_ = modelPlayer.f_103376_.f_104204_ = from.f_102814_.f_104204_;
            model.f_102814_.f_104205_ = modelPlayer.f_103376_.f_104205_ = from.f_102814_.f_104205_;
        } else {
            // Copy arms if base humanoid model
            model.f_102811_.f_104207_ = from.f_102811_.f_104207_;
            // A plain humanoid model has no outer layers, so only the limbs themselves are copied.
            model.f_102811_.f_104203_ = from.f_102811_.f_104203_;
            model.f_102811_.f_104204_ = from.f_102811_.f_104204_;
            model.f_102811_.f_104205_ = from.f_102811_.f_104205_;
            model.f_102812_.f_104207_ = from.f_102812_.f_104207_;
            model.f_102812_.f_104203_ = from.f_102812_.f_104203_;
            model.f_102812_.f_104204_ = from.f_102812_.f_104204_;
            model.f_102812_.f_104205_ = from.f_102812_.f_104205_;

            // Copy legs if base humanoid model
            model.f_102813_.f_104207_ = from.f_102813_.f_104207_;
            model.f_102813_.f_104203_ = from.f_102813_.f_104203_;
            model.f_102813_.f_104204_ = from.f_102813_.f_104204_;
            model.f_102813_.f_104205_ = from.f_102813_.f_104205_;
            model.f_102814_.f_104207_ = from.f_102814_.f_104207_;
            model.f_102814_.f_104203_ = from.f_102814_.f_104203_;
            model.f_102814_.f_104204_ = from.f_102814_.f_104204_;
            model.f_102814_.f_104205_ = from.f_102814_.f_104205_;
        }
    }
}
