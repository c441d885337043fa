package com.cyvovia.blockfront;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class CountElement<G extends Game<G, P, ?>, P extends MapProvider<G>> extends IconElement<G, P> {

    private final @NotNull Scoreboard statistic;
    /**
     * A value of 0 or less hides the " / max" suffix. The two-argument constructor passes 0.
     */
    private final int maxValue;

    public CountElement(@NotNull ResourceLocation icon, @NotNull Scoreboard statistic, int maxValue) {
        this.statistic = statistic;
        this.maxValue = maxValue;
        // The icon is fixed at construction, because update never changes it.
        super.setIcon(icon);
    }

    public CountElement(@NotNull ResourceLocation icon, @NotNull Scoreboard statistic) {
        this(icon, statistic, 0);
    }

    /**
     * Updates the value of this element, feeding values into it.
     *
     * @param minecraft The instance of {@link Minecraft} from the client.
     * @param game      The instance of the {@link Game}.
     * @param state     The client-side state of the game.
     * @param player    The instance of the {@link LocalPlayer} as maintained by the client.
     */
    @Override
    public void update(@NotNull Minecraft minecraft, @NotNull G game, @NotNull P map, @NotNull PlayerState<G, P> state, @NotNull LocalPlayer player) {

        // Get this player's value for the statistic.
        UUID uuid = player.getUUID();
        int value = InteractionRules.getPlayerStat(game, uuid, this.statistic);

        MutableComponent text;
        if (this.maxValue > 0) {
            // For example, a value of 3 with a max of 10 shows "3 / 10", with the separator in
            // grey.
            text = Component.literal(TextUtils2.formatNumber(value)).append(Component.literal(" / ").withStyle(ChatFormatting.GRAY)).append(Component.literal(TextUtils2.formatNumber(this.maxValue)));
        } else {
            text = Component.literal(TextUtils2.formatNumber(value));
        }

        this.setText(text);
    }
}
