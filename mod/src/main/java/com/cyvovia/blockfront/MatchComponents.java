/*
 * Builds the chat Components that describe one MatchSummary: a bold upper-cased map title, a
 * small-capped game-mode line, a bold result label tinted by the result, and a full list of
 * tooltip lines. buildDetailLines puts the list together from the other three builders plus grey
 * labeled lines, so a feed row and its tooltip show the same title, mode and result text. The
 * class holds no state and cannot be instantiated, so each method depends only on its arguments.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.mm.report.MatchResult;
import com.cyvovia.bflib.cloud.common.mm.report.MatchSummary;
import com.cyvovia.bflib.common.ColorReferences;
import com.cyvovia.bflib.common.util.TimeFormatUtils;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shared formatting for match entries, used by both the feed rows and the
 * tooltips.
 */
public final class MatchComponents {
    private static final int WHITE_COLOR = 0xFFFFFFFF;
    private static final int GREY_COLOR = 0xFFAAAAAA;
    private static final String DETAIL_KEY_PREFIX = "bf.message.matches.detail.";

    private MatchComponents() {
    }

    /**
     * Builds the tooltip lines for one match summary.
     */
    public static @NotNull List<Component> buildDetailLines(@NotNull MatchSummary match) {
        // The lookup may give no GameMode. gameModeLine then falls back to the raw mode id, so a
        // null is passed on here rather than rejected.
        GameMode gameMode = GameMode.byId(match.gameMode().getId());
        List<Component> lines = new ObjectArrayList<>();
        lines.add(mapTitle(match));
        lines.add(gameModeLine(match, gameMode));
        // Empty components act as blank lines, splitting the tooltip into a header block, a result
        // block, a stats block and a time block.
        lines.add(Component.empty());
        lines.add(labeledLine("bf.message.matches.detail.result", resultLabel(match.result())));
        String playerTeam = match.playerTeam();
        // When the summary carries no team, the team line is left out entirely.
        if (playerTeam != null) {
            lines.add(labeledLine("bf.message.matches.detail.team", Component.literal(playerTeam).withStyle(ChatFormatting.WHITE)));
        }
        lines.add(Component.empty());
        // Each stat value takes the colour of a ProfileMatchesScreen.StatType, so the tooltip
        // colours match the chart series. Assists take the KD colour.
        lines.add(labeledLine("bf.message.matches.detail.kills", Component.literal(String.valueOf(match.kills())).withColor(ProfileMatchesScreen.StatType.KILLS.getColor())));
        lines.add(labeledLine("bf.message.matches.detail.deaths", Component.literal(String.valueOf(match.deaths())).withColor(ProfileMatchesScreen.StatType.DEATHS.getColor())));
        lines.add(labeledLine("bf.message.matches.detail.assists", Component.literal(String.valueOf(match.assists())).withColor(ProfileMatchesScreen.StatType.KD.getColor())));
        lines.add(labeledLine("bf.message.matches.detail.score", Component.literal(String.valueOf(match.score())).withColor(ProfileMatchesScreen.StatType.SCORE.getColor())));
        lines.add(Component.empty());
        // A placement of zero or below counts as absent and its line is skipped. A placement of 3
        // shows as "#3".
        if (match.placement() > 0) {
            lines.add(labeledLine("bf.message.matches.detail.placement", Component.literal("#" + match.placement()).withColor(WHITE_COLOR)));
        }
        lines.add(labeledLine("bf.message.matches.detail.played", Component.literal(TimeFormatUtils.formatRelativeTime(match.endedAtEpochMillis())).withColor(WHITE_COLOR)));
        // Duration follows the same rule: only a positive number of seconds is formatted and
        // shown.
        if (match.durationSeconds() > 0) {
            lines.add(labeledLine("bf.message.matches.detail.duration", Component.literal(TimeFormatUtils.formatDuration(match.durationSeconds())).withColor(WHITE_COLOR)));
        }
        return lines;
    }

    /**
     * Returns the match's map name in bold capitals, used as the row title.
     */
    public static @NotNull Component mapTitle(@NotNull MatchSummary match) {
        return Component.literal(match.mapName().toUpperCase(Locale.ROOT)).withStyle(ChatFormatting.BOLD).withColor(WHITE_COLOR);
    }

    /**
     * Returns the match's game-mode line, small-capped.
     */
    public static @NotNull Component gameModeLine(@NotNull MatchSummary match, @Nullable GameMode gameMode) {
        // Uses the translated display name when the mode is known, and otherwise the id string as
        // received. Either one is then small-capped.
        String mode = gameMode != null ? gameMode.getDisplayName().getString() : match.gameMode().getId();
        return Component.empty().append(TextFormat.toSmallCaps(mode)).withColor(ColorReferences.COLOR_STOPWATCH_SOLID);
    }

    /**
     * Returns the match's result label, bold and tinted to its result.
     */
    public static @NotNull Component resultLabel(@NotNull MatchResult result) {
        // The translation key is built from the result id, so each MatchResult needs a
        // bf.message.matches.result.<id> entry.
        return Component.translatable("bf.message.matches.result." + result.getId()).withColor(result.getColor()).withStyle(ChatFormatting.BOLD);
    }

    private static @NotNull Component labeledLine(@NotNull String key, @NotNull Component value) {
        // Produces "Label: value", with the label and the colon in grey and the value keeping its
        // own style.
        return Component.translatable(key).withColor(GREY_COLOR).append(Component.literal(": ").withColor(GREY_COLOR)).append(value);
    }
}
