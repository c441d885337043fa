/*
 * Shows the Axis and Allies scores side by side with a faint vertical divider between them, each
 * score being the team's value of the given Scoreboard resource. Each update reads both teams from
 * the game player and reformats a team's number only when it differs from the last shown value.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * Team score panel: both teams' scores in team colors, split by a thin divider.
 */
public class TeamScorePanel<G extends Game<G, P, ?>, P extends GameState<G>> extends HudElement<G, P> {

    /**
     * Passed to HudElement as the width, so the panel is 48 wide and ROW_HEIGHT tall.
     */
    private static final int PANEL_HEIGHT = 48;

    private static final float BACKGROUND_ALPHA = 0.25F;

    /**
     * The two text offsets lie either side of the divider, which sits at 48 / 2 - 0.5 = 23.5.
     */
    private static final float ALLIES_OFFSET = 13.0F;
    private static final float AXIS_OFFSET = 36.0F;

    @NotNull private final TextElement alliesText, axisText;
    @NotNull private final Scoreboard resource;

    private int lastAllies = Integer.MIN_VALUE, lastAxis = Integer.MIN_VALUE;

    /** Each team's score is its value of the given team resource. */
    public TeamScorePanel(@NotNull Scoreboard resource) {
        super(PANEL_HEIGHT);
        this.resource = resource;

        // One unit wide, spanning y 2 to 2 + (15 - 4) = 13.
        new FillWidget(HudStyles.alphaColor(0xFFFFFF, BACKGROUND_ALPHA)).setX(PANEL_HEIGHT / 2.0F - 0.5F).setY(2).setSize(1, HudElement.ROW_HEIGHT - 4).addTo(this);

        this.alliesText = HudStyles.shadowedText(Component.empty()).setX(Insets.offset(ALLIES_OFFSET).minus(Insets.ofWidth(0.5F))).setY(HudElement.PADDING).addTo(this);

        this.axisText = HudStyles.shadowedText(Component.empty()).setX(Insets.offset(AXIS_OFFSET).minus(Insets.ofWidth(0.5F))).setY(HudElement.PADDING).addTo(this);
    }

    @Override
    public void update(@NotNull Minecraft minecraft, @NotNull G game, @NotNull P gamePlayer, @NotNull ClientGamemode<G, P> gamemode, @NotNull LocalPlayer player) {
        final Team axis = gamePlayer.getTeam("Axis");
        // A missing team keeps its previous text; the MIN_VALUE sentinels force the first real
        // score to be drawn.
        if (axis != null) {
            int score = axis.getResource(this.resource);
            if (score != this.lastAxis) {
                this.lastAxis = score;
                axisText.setText(Component.literal(TextFormat.formatNumber(score)).withColor(ColorReferences.COLOR_TEAM_AXIS));
            }
        }

        final Team allies = gamePlayer.getTeam("Allies");
        if (allies != null) {
            int score = allies.getResource(this.resource);
            if (score != this.lastAllies) {
                this.lastAllies = score;
                alliesText.setText(Component.literal(TextFormat.formatNumber(score)).withColor(ColorReferences.COLOR_TEAM_ALLIES));
            }
        }
    }
}
