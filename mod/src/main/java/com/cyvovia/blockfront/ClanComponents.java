package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.AbstractClanData;
import com.cyvovia.bflib.common.ColorReferences;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Formatting for clan/brigade display text.
 * <p>
 * Clan-colored text uses {@link ColorReferences#COLOR_THEME_CLANS_SOLID}.
 */
public class ClanComponents {

    /**
     * Built once and shared by every tooltip list.
     */
    private static final Component CLAN_TAG_TIP = Component.translatable("bf.profile.clan.tag.tip")
            .withStyle(ChatFormatting.GRAY);

    /**
     * Gets the formatted clan tag for a profile, or empty if not in a clan.
     *
     * @param profile the player profile
     * @return formatted clan tag, or empty component
     */
    @NotNull
    public static MutableComponent getClanTag(@NotNull PlayerProfile profile) {
        final AbstractClanData data = profile.getClanData();
        // Null or empty clan data counts as no clan here, as getClanTooltipLines treats it.
        if (data != null && !data.isEmpty()) {
            return formatTag(data);
        }

        return Component.empty();
    }

    /** getClanTag under the name the profile card uses. */
    @NotNull
    public static MutableComponent clanTag(@NotNull PlayerProfile profile) {
        return getClanTag(profile);
    }

    /** getClanTooltipLines under the name the profile card uses. */
    @NotNull
    public static List<Component> setTooltip(@NotNull PlayerProfile profile) {
        return getClanTooltipLines(profile);
    }

    /**
     * Formats a clan tag as {@code [TAG] } with clan color.
     *
     * @param data the clan data containing the tag
     * @return a formatted component like [CLN] with clan color
     */
    @NotNull
    public static MutableComponent formatTag(@NotNull AbstractClanData data) {
        // The trailing space separates the tag from whatever follows. For example, tag ABC gives
        // "[ABC] ".
        return Component.literal(String.format("[%s] ", data.getTag()))
                .withColor(ColorReferences.COLOR_THEME_CLANS_SOLID);
    }

    /**
     * Formats a brigade title from the clan name and its colored {@code [TAG]}.
     *
     * @param data the clan data
     * @return the formatted brigade title
     */
    @NotNull
    public static MutableComponent formatBrigadeTitle(@NotNull AbstractClanData data) {
        // No trailing space here, because the tag is passed as a translation argument.
        final MutableComponent tag = Component.literal("[" + data.getTag() + "]")
                .withColor(ColorReferences.COLOR_THEME_CLANS_SOLID);

        // First argument = clan name, second = colored [TAG]
        return Component.translatable("bf.menu.social.friends.brigade.title", data.getName(), tag);
    }

    /**
     * Returns tooltip lines for a clan tag tooltip: the brigade title followed by the tag tip.
     *
     * @param profile the player profile
     * @return tooltip lines, or empty if not in a clan
     */
    @NotNull
    public static List<Component> getClanTooltipLines(@NotNull PlayerProfile profile) {
        final AbstractClanData data = profile.getClanData();
        if (data == null || data.isEmpty()) return List.of();

        // The returned list is immutable.
        return List.of(formatBrigadeTitle(data), CLAN_TAG_TIP);
    }
}
