package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

import org.jetbrains.annotations.NotNull;

/**
 * The row at the top centre of the HUD that holds the current game mode's rule elements (scores,
 * timers, objectives). It takes the mode's rules when they change and updates each of them on
 * every HUD tick.
 */
final class StatusPanel extends RowLayout {
    private static final float TOP_OFFSET = 4.0F;
    private static final float SPACING = 2.0F;

    @NotNull
    private List<?> shownRules = List.of();

    StatusPanel() {
        this.setSpacing(SPACING);
        this.setX(Insets.center()).setY(TOP_OFFSET);
    }

    void update(@NotNull Minecraft minecraft, @NotNull ClientModManager mods, @NotNull ClientGamemode<?, ?> gamemode, @NotNull Game<?, ?, ?> session,
                @NotNull LocalPlayer player) {
        this.updateRules(minecraft, gamemode, player);
    }

    private <G extends Game<G, P, ?>, P extends GameState<G>> void updateRules(@NotNull Minecraft minecraft, @NotNull ClientGamemode<G, P> gamemode,
                                                                          @NotNull LocalPlayer player) {
        final List<HudElement<G, P>> rules = gamemode.getRules();
        if (rules != this.shownRules) {
            this.shownRules = rules;
            this.clearChildren();
            for (HudElement<G, P> rule : rules) {
                this.addRule(rule);
            }
        }
        for (HudElement<G, P> rule : rules) {
            rule.update(minecraft, gamemode.getGame(), gamemode.getMode(), gamemode, player);
        }
    }
}
