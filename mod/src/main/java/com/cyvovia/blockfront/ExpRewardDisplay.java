/*
 * Shows an experience reward in two forms. One is a chat line reading "+amount EXP". The other is
 * a panel widget with the amount above a bold "EXP" label, both centred over a RewardBackground.
 * The generic createWidget and getText overrides cast the RewardType and delegate to the two
 * Exp-specific methods. RewardDisplays registers an instance of this class for ExpRewardType.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.reward.ExpRewardType;
import com.cyvovia.bflib.cloud.common.reward.RewardType;
import com.cyvovia.bflib.common.ColorReferences;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.NotNull;

public class ExpRewardDisplay extends RewardDisplay {

    /**
     * Packed ARGB integer passed to RewardBackground as the panel's base colour.
     */
    private static final int BACKGROUND_COLOR = -13421773;
    @NotNull
    private static final ColorValue WHITE_TINT = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);
    /**
     * One shared label component, reused as the text of every widget this class builds.
     */
    @NotNull
    private static final MutableComponent EXP_LABEL = Component.literal("EXP").withStyle(ChatFormatting.BOLD);
    /**
     * Vertical offsets from the centre: the amount sits 8 units up and the label 2 units down, so
     * the two lines stack around the middle.
     */
    private static final int AMOUNT_OFFSET_Y = -8;
    private static final int LABEL_OFFSET_Y = 2;

    @NotNull
    public Component getExpText(@NotNull ExpRewardType expRewardType) {
        // The amount goes through TextFormat.formatNumber and gets a leading '+' and a fixed RGB
        // colour; the white " EXP" suffix is appended as a child, so it keeps its own style.
        MutableComponent amountComponent = Component.literal("+" + TextFormat.formatNumber(expRewardType.getAmount())).withColor(9633658);
        MutableComponent suffix = Component.literal(" EXP").withStyle(ChatFormatting.WHITE);
        amountComponent.append(suffix);
        return amountComponent;
    }

    @NotNull
    public Widget<?> createExpWidget(@NotNull ExpRewardType expRewardType) {
        SpacerWidget container = new SpacerWidget();
        new RewardBackground(BACKGROUND_COLOR).fillParent().addTo(container);

        // Unlike the chat text, the widget's amount has no '+' prefix.
        MutableComponent amountComponent = Component.literal(TextFormat.formatNumber(expRewardType.getAmount())).withColor(9633658);
        new TextElement(amountComponent).setScale(1.0F).setShadow(true).setColor(WHITE_TINT).setX(Insets.center(0.0F)).setY(Insets.center(AMOUNT_OFFSET_Y)).addTo(container);

        new TextElement(EXP_LABEL).setScale(1.0F).setShadow(true).setColor(WHITE_TINT).setX(Insets.center(0.0F)).setY(Insets.center(LABEL_OFFSET_Y)).addTo(container);

        return container;
    }

    @Override
    @NotNull
    public Widget createWidget(@NotNull RewardType rewardType) {
        // Throws ClassCastException if given any RewardType that is not an ExpRewardType.
        return this.createExpWidget((ExpRewardType)rewardType);
    }

    @Override
    @NotNull
    public Component getText(@NotNull RewardType rewardType) {
        return this.getExpText((ExpRewardType)rewardType);
    }
}
