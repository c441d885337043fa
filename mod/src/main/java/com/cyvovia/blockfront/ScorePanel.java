/*
 * Shows one defusal team's match score and its count of living players, split by a faint divider.
 * The first or second team is chosen by the side flag. Each number is re-rendered only when it
 * differs from the value cached from the last update, and the team style colours only the score.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * Displays two counters for one of the teams.
 */
public final class ScorePanel extends HudElement<DefusalGameState, ServerDefusalMode> {
    private static final int textureHeight = 40;
    private static final float dividerAlpha = 0.25F;
    private static final float leftLabelX = 10.0F;
    private static final float leftScoreX = 33.0F;
    private static final float rightScoreX = 24.0F;
    private static final float dividerOffset = 4.0F;
    private static final float dividerWidth = 7.0F;
    private final boolean leftSide;
    @NotNull
    private final TextElement leftScoreText;
    @NotNull
    private final TextElement rightScoreText;
    /**
     * MIN_VALUE starts force both texts to be set on the first update that finds a team.
     */
    private int lastLeftScore = Integer.MIN_VALUE;
    private int lastRightScore = Integer.MIN_VALUE;

    public ScorePanel(boolean leftSide) {
        super(textureHeight);
        this.leftSide = leftSide;
        // A 1×11 divider at x 19.5 drawn at 25% alpha.
        new FillWidget(HudStyles.alphaColor(16777215, dividerAlpha)).setX(19.5F).setY(2.0F)
                .setSize(1.0F, 11.0F)
                .addTo(this);
        // Placed by an offset from the element's end rather than a fixed x. The alive count below
        // uses offset 33 the same way.
        this.leftScoreText = HudStyles.shadowedText(Component.empty())
                .setX(Insets.offset(leftLabelX).fromEnd()).setY(4.0F)
                .addTo(this);
        new FillWidget(HudStyles.WHITE).setX(25.0F).setY(4.0F).setSize(2.0F, 2.0F).addTo(this);
        new FillWidget(HudStyles.WHITE).setX(24.0F).setY(7.0F).setSize(4.0F, 4.0F).addTo(this);
        this.rightScoreText = HudStyles.shadowedText(Component.empty())
                .setX(Insets.offset(leftScoreX).fromEnd()).setY(4.0F)
                .addTo(this);
    }

    @Override
    public void update(
            @NotNull Minecraft minecraft,
            @NotNull DefusalGameState game,
            @NotNull ServerDefusalMode state,
            @NotNull ClientGamemode<DefusalGameState, ServerDefusalMode> gamemode,
            @NotNull LocalPlayer localPlayer
    ) {
        Team team = this.leftSide ? game.getFirstTeam() : game.getSecondTeam();
        if (team == null) {
            return;
        }

        // The team's score from the game, drawn in the team's own style.
        int leftScore = game.getScore(team);
        if (leftScore != this.lastLeftScore) {
            this.lastLeftScore = leftScore;
            this.leftScoreText.setText(Component.literal(String.valueOf(leftScore)).withStyle(team.getStyle()));
        }

        // The living player count for the same team, left in plain style.
        int rightScore = game.getAliveCount(team);
        if (rightScore != this.lastRightScore) {
            this.lastRightScore = rightScore;
            this.rightScoreText.setText(Component.literal(String.valueOf(rightScore)));
        }
    }
}
