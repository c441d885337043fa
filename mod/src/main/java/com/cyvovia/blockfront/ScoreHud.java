/*
 * Shows a column of per-player panels, each with a head icon and a green dollar score, placed 5
 * from the end of the X axis. updateEntries keeps one PlayerEntry per UUID in a linked map and
 * reuses panels across calls. It rebuilds the column only when the incoming UUID sequence differs
 * from the stored one, then pushes every score. Each panel redraws its text only when its score
 * changes.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.ToIntFunction;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public final class ScoreHud extends ColumnLayout {

    private static final int PANEL_WIDTH = 64;
    private static final int PANEL_HEIGHT = 16;
    private static final int ROW_SPACING = 2;
    private static final int ICON_OFFSET = 5;
    private static final int SCORE_OFFSET = 25;
    private static final int ICON_SIZE = 1;
    private static final int BORDER_SIZE = 2;
    private static final int NAME_WIDTH = 14;
    private static final int NAME_OFFSET = 12;
    private static final float SCORE_WIDTH = 39f;
    private static final float SCORE_SCALE = 4.5f;

    /**
     * The linked map keeps insertion order when iterated.
     */
    private final @NotNull Map<UUID, PlayerEntry> entries = new Object2ObjectLinkedOpenHashMap<>();

    public ScoreHud() {
        this.setSpacing(ROW_SPACING);
        this.setX(Insets.offset(ICON_OFFSET).fromEnd());
        this.setY(SCORE_OFFSET);
    }

    public void updateEntries(final @NotNull Collection<UUID> playerUuids,
                              final @NotNull Function<UUID, ResourceLocation> iconFunction,
                              final @NotNull ToIntFunction<UUID> scoreFunction) {
        // Rebuild the rows only when the players or their order changed.
        boolean identical = playerUuids.size() == this.entries.size();
        if (identical) {
            final Iterator<UUID> current = this.entries.keySet().iterator();
            final Iterator<UUID> incoming = playerUuids.iterator();
            // The sizes are equal here, so current.next() cannot run out.
            while (incoming.hasNext()) {
                if (!incoming.next().equals(current.next())) {
                    identical = false;
                    break;
                }
            }
        }

        if (!identical) {
            this.clearChildren();
            // Drops players who are no longer listed; kept entries keep their cached score.
            this.entries.keySet().retainAll(playerUuids);
            for (final UUID uuid : playerUuids) {
                // The head supplier captures the iconFunction of the call that creates the entry;
                // later calls never replace it.
                this.entries.computeIfAbsent(uuid, id -> new PlayerEntry(() -> iconFunction.apply(id))).addTo(this);
            }
        }

        for (final Map.Entry<UUID, PlayerEntry> entry : this.entries.entrySet()) {
            // Every stored entry receives a score on each call; unchanged scores are filtered out
            // in setScore.
            entry.getValue().setScore(scoreFunction.applyAsInt(entry.getKey()));
        }
    }

    private static final class PlayerEntry extends Widget<PlayerEntry> {

        private final @NotNull TextElement scoreLabel;
        private int lastScore = Integer.MIN_VALUE;

        PlayerEntry(final @NotNull Supplier<ResourceLocation> skinSupplier) {
            this.setSize(PANEL_WIDTH, PANEL_HEIGHT);

            HudStyles.createBackground()
                .fillParent()
                .addTo(this);

            // A 14-pixel dark square at (1, 1) behind the 12-wide head at (2, 2), leaving a
            // 1-pixel border.
            new FillWidget(HudStyles.DEFAULT_BACKGROUND)
                .setX(ICON_SIZE)
                .setY(ICON_SIZE)
                .setSize(NAME_WIDTH, NAME_WIDTH)
                .addTo(this);

            new PlayerHeadElement(skinSupplier)
                .setX(BORDER_SIZE)
                .setY(BORDER_SIZE)
                .setWidth(NAME_OFFSET)
                .addTo(this);

            // Centred on x 39 by subtracting half the label width.
            this.scoreLabel = HudStyles.shadowedText(Component.empty())
                .setX(Insets.offset(SCORE_WIDTH).minus(Insets.ofWidth(0.5F)))
                .setY(SCORE_SCALE)
                .addTo(this);
        }

        void setScore(final int score) {
            // lastScore starts at Integer.MIN_VALUE, so the first call always sets the text.
            if (score == this.lastScore) return;
            this.lastScore = score;

            final Component text = Component.literal("$")
                .append(TextFormat.formatNumber(score))
                .withStyle(ChatFormatting.GREEN);
            this.scoreLabel.setText(text);
        }
    }
}
