package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.PlayerRank;
import com.cyvovia.bflib.common.ColorReferences;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * The rank tooltip of a profile: EXP within the current rank, EXP still needed, the total against the next
 * rank's total, and the next rank (or the prestige label once the player may prestige).
 */
public final class ProfilePopup {
    private static final Component SEPARATOR = Component.literal(" / ").withColor(0xFFFFFF);

    private ProfilePopup() {
    }

    @NotNull
    public static List<Component> createTooltip(@NotNull PlayerProfile profile) {
        final int exp = profile.getExp();
        final PlayerRank rank = profile.getRank();
        final PlayerRank nextRank = PlayerRank.getNextRank(rank.getID());
        final int rankTotal = PlayerRank.getTotalRequiredEXPForRank(rank);
        final int nextTotal = PlayerRank.getTotalRequiredEXPForRank(nextRank);
        final boolean prestige = profile.canPrestige();
        final int accent = prestige ? ColorReferences.COLOR_THEME_PRESTIGE_SOLID : ColorReferences.COLOR_THEME_YELLOW_SOLID;
        final List<Component> lines = new ObjectArrayList<>(6);
        lines.add(Component.translatable("bf.container.profile.value.exp.progress")
                .append(Component.literal(TextFormat.formatNumber(exp - rankTotal)).withStyle(ChatFormatting.GRAY))
                .append(SEPARATOR)
                .append(Component.literal(TextFormat.formatNumber(nextTotal - rankTotal)).withStyle(ChatFormatting.GRAY)));
        if (nextRank != rank && nextTotal > exp) {
            lines.add(Component.translatable("bf.container.profile.value.exp.remaining")
                    .append(Component.literal(TextFormat.formatNumber(nextTotal - exp)).withStyle(ChatFormatting.GRAY)));
        }
        lines.add(Component.empty());
        lines.add(Component.translatable("bf.container.profile.value.exp.total")
                .append(Component.literal(TextFormat.formatNumber(exp)).withColor(accent))
                .append(SEPARATOR)
                .append(Component.literal(TextFormat.formatNumber(nextTotal)).withColor(accent)));
        lines.add(Component.empty());
        lines.add(prestige
                ? Component.translatable("bf.container.profile.popup.prestige").withColor(ColorReferences.COLOR_THEME_PRESTIGE_SOLID)
                : Component.translatable("bf.container.profile.popup.rank", Component.literal(nextRank.getTitle()).withStyle(ChatFormatting.GRAY)));
        return lines;
    }
}
