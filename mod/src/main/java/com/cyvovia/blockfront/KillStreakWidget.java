package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The kill streak card.
 */
public final class KillStreakWidget extends HudElement {

    // Text layout.
    private static final float textScale = 2.0F;
    private static final int titleY = 8;
    private static final int countY = 26;
    private static final int playerY = 36;

    // Avatar
    private static final int avatarWidth = 32;
    private static final int avatarHeight = 64;
    private static final int avatarSize = 64;
    private static final int avatarOffsetX = 125;
    private static final float avatarFloatRange = 57.0F;

    // Avatar animation values.
    private static final float swayAmplitude = 30.0F;
    private static final float swayPeriod = 40.0F;

    // Chrome strings (title and unknown-player fallback).
    @NotNull
    private static final Component streakTitle = Component.translatable("bf.message.match.streak.title");

    @NotNull
    private static final Component unknownPlayerLabel = Component.literal("???");

    // Owning game.
    @NotNull
    private final Game<?, ?, ?> match;

    // Title line.
    @NotNull
    private final TextLabel titleLabel;

    // Match-wide streak line.
    @NotNull
    private final TextLabel streakCountLabel;

    // Current streak holder name (or "???" when no streak is active).
    @NotNull
    private final TextLabel playerNameLabel;

    // Avatar widget showing the current streak holder.
    @NotNull
    private final PlayerPreview avatar;

    // Last-tracked holder UUID for avatar-change detection.
    @Nullable
    private UUID trackedPlayerId;

    // Last displayed values for the streak count and player count.
    private int lastStreak = Integer.MIN_VALUE;
    private int lastPlayerCount = Integer.MIN_VALUE;

    // Current spin progress, used to drive the avatar's position/angle.
    private float spinProgress;

    /**
     * Constructor.
     *
     * @param game the Game used for streak/leader lookups.
     */
    public KillStreakWidget(@NotNull Game<?, ?, ?> game) {
        this.match = game;

        // Streak/Player/Streak Count text lines.
        this.titleLabel = HudStyles.plainText(streakTitle)
                .setTextScale(textScale)
                .setX(58.0F)
                .setY(titleY)
                .attachTo(this);

        this.streakCountLabel = HudStyles.plainText(Component.empty())
                .setX(58.0F)
                .setY(countY)
                .attachTo(this);

        this.playerNameLabel = HudStyles.plainText(unknownPlayerLabel)
                .setX(58.0F)
                .setY(playerY)
                .attachTo(this);

        // Avatar of the streak holder; swings and slides in with the progress.
        this.avatar = new PlayerPreview(Minecraft.getInstance().getGameProfile())
                .setSizeOverride(avatarSize)
                .setIgnoreVisibility()
                .setMouseSuppliers(() -> 0.0D, () -> swayAmplitude * Mth.sin(Minecraft.getInstance().gui.getGuiTicks() / swayPeriod) * this.spinProgress)
                .addEffect(new TranslateEffect(() -> 0.0D, () -> (double) (avatarFloatRange * (1.0F - this.spinProgress))))
                .setX(10.0F).setY(61.0F)
                .setSize(avatarWidth, avatarHeight)
                .setVisible(false)
                .attachTo(this);
    }

    /**
     * Refreshes the streak info and avatar.
     */
    @Override
    public void tick() {
        ClientModManager manager = ClientModManager.getInstance();
        // Without a manager nothing is refreshed, including the streak count.
        if (manager == null) {
            return;
        }

        // Pull the running streak count.
        LeaderTracker playerData = this.match.getPlayerManager().getStreakTracker();
        // getEpoch is shown as the match-wide streak number.
        int streak = playerData.getEpoch();

        if (streak != this.lastStreak) {
            this.lastStreak = streak;
            MutableComponent streakText = Component
                    .literal(TextFormat.formatNumber(streak))
                    .withColor(ColorReferences.COLOR_THEME_YELLOW_SOLID);

            this.streakCountLabel.setText(Component.translatable("bf.message.match.streak.match", streakText));
        }

        // Pull (or fail to pull) the leader for the current streak.
        UUID topLeader = playerData.getLeader();

        this.avatar.setVisible(topLeader != null);

        if (topLeader == null) {
            // Clearing trackedPlayerId means the next leader, even the same one, counts as a
            // change and gets its profile and text set again.
            if (this.trackedPlayerId != null) {
                this.trackedPlayerId = null;
                this.playerNameLabel.setText(unknownPlayerLabel);
            }

            return;
        }

        int leaderCount = playerData.getCount(topLeader);

        // Skip re-formatting if neither the leader nor their count changed.
        if (topLeader.equals(this.trackedPlayerId) && leaderCount == this.lastPlayerCount) {
            return;
        }

        this.lastPlayerCount = leaderCount;

        // Swap the avatar's profile when the holder changes.
        PlayerProfile profile = ((ClientProvider) manager.getProvider()).getPlayerProfile(topLeader);

        if (!topLeader.equals(this.trackedPlayerId)) {
            this.trackedPlayerId = topLeader;
            this.avatar.setProfile(profile.getGameProfile());
        }

        // Counts of 0 and 1 use the singular key. Counts of 2 or more use the plural key.
        String countKey = leaderCount <= 1 ? "bf.message.match.streak.player.count" : "bf.message.match.streak.player.count.plural";

        MutableComponent streakPlayerText = Component.literal(profile.getUsername()).withColor(ColorReferences.COLOR_THEME_YELLOW_SOLID);
        MutableComponent streakCountText = Component.literal(TextFormat.formatNumber(leaderCount)).withColor(ColorReferences.COLOR_THEME_YELLOW_SOLID);

        this.playerNameLabel.setText(Component.translatable("bf.message.match.streak.player", streakPlayerText, Component.translatable(countKey, streakCountText)));
    }

    @Override
    public void setProgress(float partialTick) {
        // ObjectiveTrackerWidget.updateProgress passes its interpolated progress here. That value
        // drives the avatar's sway and slide.
        this.spinProgress = partialTick;
    }
}
