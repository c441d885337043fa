/*
 * Draws one team's score as a bar: a black frame, the team's bar texture at half alpha across the
 * full width, and a scissor that reveals a second copy of that texture up to the score fraction,
 * with the score number on top. The texture path is built from the lowercased team name.
 * clipFromRight reverses the scissor and moves the number to the left inset. update stores the
 * score, and the scissor pulls computeFraction on demand, so the fill follows the latest update.
 */
package com.cyvovia.blockfront;

import java.util.Locale;
import java.util.function.DoubleSupplier;
import java.util.function.IntSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

/**
 * Team score bar: a progress bar filled by the team's score relative to a maximum, with the score as colored text.
 */
public class TeamScoreBar<G extends Game<G, P, ?>, P extends GameState<G>> extends HudElement<G, P> {

    /**
     * Shadows HudElement.PADDING (4); every PADDING in this class is 2.
     */
    private static final int PADDING = 2;
    private static final int BAR_HEIGHT = 9;
    private static final float BAR_ALPHA = 0.5F;
    private static final int BORDER = 2;

    @NotNull private final IntSupplier maxSupplier;
    @NotNull private final String teamName;
    private final int barWidth;
    @NotNull private final TextElement scoreText;

    private int score;
    private int lastScore = Integer.MIN_VALUE;

    public TeamScoreBar(@NotNull IntSupplier maxSupplier, int screenWidth, @NotNull String teamName, boolean clipFromRight) {
        super(screenWidth);
        this.maxSupplier = maxSupplier;
        this.teamName = teamName;

        ResourceLocation barTexture = ResourceLocations.bfLocation("textures/gui/game/topelement/scores/progress_" + teamName.toLowerCase(Locale.ROOT) + ".png");

        // E.g. screenWidth 100 gives barInner 96 for the frame and barWidth 94 for the textures
        // and scissor.
        int barInner = screenWidth - PADDING * 2;
        this.barWidth = barInner - BORDER;

        // Black frame behind the bar
        new OutlineWidget(HudStyles.BLACK).setX(BORDER).setY(BORDER).setSize(barInner, BAR_HEIGHT + BORDER).addTo(this);

        // Full-length bar texture at 50% alpha
        new TextureWidget(barTexture)
            .setColor(HudStyles.alphaColor(0xFFFFFF, BAR_ALPHA))
            .setX(PADDING + 1).setY(PADDING + 1)
            .setSize(barWidth, BAR_HEIGHT)
            .addTo(this);

        // Scissor reveals the filled part of the bar
        var scissor = new ScissorWidget()
            .setFraction((DoubleSupplier) this::computeFraction)
            .setX(PADDING + 1).setY(PADDING + 1)
            .setSize(barWidth, BAR_HEIGHT)
            .addTo(this);
        if (clipFromRight) scissor.setReversed();

        // The scissor's child renders only the revealed portion of the bar
        new TextureWidget(barTexture).fillParent().addTo(scissor);

        // Score text with team color
        scoreText = HudStyles.shadowedText(Component.empty()).setY(PADDING + 2).addTo(this);
        scoreText.setX(clipFromRight
            ? Insets.offset(PADDING + 2)
            : Insets.offset(PADDING + 2).fromEnd());
    }

    private float computeFraction() {
        // Max is floored at 1 so zero or negative max cannot divide by zero; the ratio is clamped
        // to 0..1 and snapped to whole units of barWidth: score 37 of 100 with barWidth 94 gives
        // 0.37, round(34.78) = 35, 35 / 94 ≈ 0.372.
        float raw = Mth.clamp((float) score / Math.max(1, this.maxSupplier.getAsInt()), 0.0F, 1.0F);
        return (float) Math.round(raw * barWidth) / barWidth;
    }

    @Override
    public void update(@NotNull Minecraft minecraft, @NotNull G game, @NotNull P gamePlayer,
                       @NotNull ClientGamemode<G, P> gamemode, @NotNull LocalPlayer player) {
        // Reset first so a missing team empties the fill; the text keeps its last value since
        // lastScore is untouched.
        this.score = 0;

        Team team = gamePlayer.getTeam(this.teamName);
        if (team == null) return;

        this.score = team.getStat(EndReason.SCORE);
        // score is still refreshed every call for the fill; only the text rebuild is skipped when
        // unchanged.
        if (this.score == this.lastScore) return;
        this.lastScore = this.score;

        // Only the exact name "Axis" selects the first color; every other team gets the second.
        int scoreColor = this.teamName.equals("Axis") ? 0xE4D5D4 : 0xE5EADC;
        this.scoreText.setText(Component.literal(Integer.toString(this.score)).withColor(scoreColor));
    }
}
