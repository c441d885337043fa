/*
 * Shows one player stat as a formatted number, optionally followed by a gray " / max". Each update
 * reads the stat under the Scoreboard's key for the local player through InteractionRules and
 * rebuilds the text every call, with no caching.
 */
package com.cyvovia.blockfront;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/** Score counter panel with an icon and score / optional max. */
public class ScoreLabel<G extends Game<G, P, ?>, P extends GameState<G>> extends AbstractIconLabel<G, P> {
    @NotNull
    private final Scoreboard globalStat;
    /**
     * Zero or negative means no cap is shown; the two-argument constructor passes 0.
     */
    private final int max;

    public ScoreLabel(@NotNull ResourceLocation texture, @NotNull Scoreboard globalStat, int max) {
        this.globalStat = globalStat;
        this.max = max;
        super.setIcon(texture);
    }

    public ScoreLabel(@NotNull ResourceLocation texture, @NotNull Scoreboard globalStat) {
        this(texture, globalStat, 0);
    }

    @Override
    public void update(@NotNull Minecraft minecraft, @NotNull G game, @NotNull P gamePlayer,
        @NotNull ClientGamemode<G, P> gamemode, @NotNull LocalPlayer player) {
        int score = InteractionRules.getStat(game, player.getUUID(), this.globalStat.getKey());

        MutableComponent component;
        // E.g. score 7 with max 10 gives "7 / 10", both numbers passing through
        // TextFormat.formatNumber; with max 0 the text is just "7".
        if (max > 0) {
            component = Component.literal(TextFormat.formatNumber(score))
                .append(Component.literal(" / ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(TextFormat.formatNumber(max)));
        } else {
            component = Component.literal(TextFormat.formatNumber(score));
        }

        this.setText(component);
    }
}
