/*
 * Base type for turning a reward into chat text and a widget. Subclasses must supply getText, and
 * any that do not override createWidget get a plain fill in the theme red tint.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.reward.RewardType;
import com.cyvovia.bflib.common.ColorReferences;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public abstract class RewardDisplay<T extends RewardType> {

    @NotNull
    private static final ColorValue THEME_RED_TINT = ColorValue.of(ColorReferences.COLOR_THEME_RED_SOLID);

    @NotNull
    public abstract Component getText(@NotNull T rewardType);

    @NotNull
    public Widget<?> createWidget(@NotNull T rewardType) {
        // The default widget is a single fill with no text.
        return new FillWidget(THEME_RED_TINT);
    }
}
