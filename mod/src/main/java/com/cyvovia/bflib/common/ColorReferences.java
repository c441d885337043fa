/*
 * Holds the shared color constants as ints, some as bare 24-bit RGB and some with an alpha byte in
 * the top eight bits. The SOLID, TRANSPARENT and FADED variants are computed when the class
 * initializes, by a private helper that replaces the top byte of a base color. Because those
 * derived values come from a method call rather than a constant expression, fields are set in
 * textual order, so a derived constant must be declared after the base it reads.
 */
package com.cyvovia.bflib.common;

/**
 * Constant colors, in RRGGBB or AARRGGBB format.
 */
public class ColorReferences {
    /**
     * Base colors like this one carry no alpha byte, so read as AARRGGBB they have alpha zero; the
     * SOLID variant beside each sets alpha to 255, turning 0x7C8148 into 0xFF7C8148.
     */
    public static final int COLOR_TEAM_ALLIES = 0x7C8148;
    public static final int COLOR_TEAM_ALLIES_SOLID = getColorWithAlpha(COLOR_TEAM_ALLIES, 255);

    public static final int COLOR_TEAM_ALLIES_HOVERED = 0xA9AF66;
    public static final int COLOR_TEAM_ALLIES_HOVERED_SOLID = getColorWithAlpha(COLOR_TEAM_ALLIES_HOVERED, 255);

    public static final int COLOR_TEAM_ALLIES_CHAT = 0xE5EADC;
    public static final int COLOR_TEAM_ALLIES_CHAT_SOLID = getColorWithAlpha(COLOR_TEAM_ALLIES_CHAT, 255);

    public static final int COLOR_TEAM_AXIS = 0x7E3831;
    public static final int COLOR_TEAM_AXIS_CHAT = 0xE4D5D4;

    public static final int COLOR_MAP_EFFECT_REFERENCE = 0x40D0FF;
    public static final int COLOR_MAP_EFFECT_REFERENCE_OVERRIDE = 0xC68061;

    public static final int COLOR_WHITE = 0xFFFFFF;
    public static final int COLOR_WHITE_SOLID = getColorWithAlpha(COLOR_WHITE, 255);
    /**
     * Alpha 0 over white gives 0x00FFFFFF, which is the same int as COLOR_WHITE, so comparing the
     * two cannot tell them apart.
     */
    public static final int COLOR_WHITE_TRANSPARENT = getColorWithAlpha(COLOR_WHITE, 0);

    public static final int COLOR_BLACK = 0x000000;
    public static final int COLOR_BLACK_SOLID = getColorWithAlpha(COLOR_BLACK, 255);
    /**
     * Black with alpha zero is 0, the same int as COLOR_BLACK and as the default value of an unset
     * int field.
     */
    public static final int COLOR_BLACK_TRANSPARENT = getColorWithAlpha(COLOR_BLACK, 0);

    public static final int COLOR_STOPWATCH = 0xFFD375;
    public static final int COLOR_STOPWATCH_SOLID = getColorWithAlpha(COLOR_STOPWATCH, 255);

    /**
     * These literals already include a full 0xff alpha byte, so they need no helper call; as Java
     * int literals with the top bit set they are negative, which only shows when one is compared
     * or printed as a signed number.
     */
    public static final int COLOR_KILL_FEED_ENTRY_BACKGROUND = 0xff212121;
    public static final int COLOR_NOTIFICATION_BACKGROUND = 0xff212121;
    public static final int COLOR_NOTIFICATION_BORDER = 0xff3a3a3a;
    public static final int COLOR_NOTIFICATION_BORDER_HOVER = 0xff8a8a8a;
    public static final int COLOR_NOTIFICATION_MESSAGE = 0xffbfbfbf;
    public static final int COLOR_NOTIFICATION_TIMER = 0xff5a5a5a;
    public static final int COLOR_NOTIFICATION_TIMER_HOVER = 0xff7a7a7a;
    public static final int COLOR_NOTIFICATION_BADGE = 0xff2e2e2e;
    public static final int COLOR_NOTIFICATION_BADGE_BORDER = 0xff4a4a4a;
    public static final int COLOR_NOTIFICATION_BADGE_TEXT = 0xffe5e5e5;
    public static final int COLOR_NOTIFICATION_LABEL = 0xffbfbfbf;
    /**
     * Copies COLOR_WHITE_SOLID, which is computed at class initialization rather than at compile
     * time, so this works only because it is declared below that field; the same holds for
     * COLOR_NOTIFICATION_CLOSE_HOVER.
     */
    public static final int COLOR_NOTIFICATION_LABEL_HOVER = COLOR_WHITE_SOLID;
    public static final int COLOR_NOTIFICATION_ACCEPT = 0xff5cd65c;
    public static final int COLOR_NOTIFICATION_DECLINE = 0xffe04b4b;
    public static final int COLOR_NOTIFICATION_CLOSE = 0xff8a8a8a;
    public static final int COLOR_NOTIFICATION_CLOSE_HOVER = COLOR_WHITE_SOLID;

    /**
     * Top and bottom share the same RGB and differ only in alpha, 0x77 against 0x55, so the bottom
     * edge is the more transparent one.
     */
    public static final int COLOR_KILL_FEED_ENTRY_OUTLINE_COLOR_SELF_TOP = 0x77FFFFFF;
    public static final int COLOR_KILL_FEED_ENTRY_OUTLINE_COLOR_SELF_BOTTOM = 0x55FFFFFF;

    public static final int COLOR_KILL_FEED_ENTRY_OUTLINE_COLOR_DEFAULT_TOP = 0xFF555555;
    public static final int COLOR_KILL_FEED_ENTRY_OUTLINE_COLOR_DEFAULT_BOTTOM = 0xFF444444;

    /**
     * Follows the same top and bottom alpha pair as the self outline above, with a red RGB in
     * place of white.
     */
    public static final int KILL_FEED_ENTRY_OUTLINE_COLOR_SELF_DEATH_TOP = 0x77FF6868;
    public static final int KILL_FEED_ENTRY_OUTLINE_COLOR_SELF_DEATH_BOTTOM = 0x55FF6868;

    public static final int TROPHY_COLOR_GOLD = 0xffc955;
    public static final int TROPHY_COLOR_GOLD_TRANSPARENT = getColorWithAlpha(TROPHY_COLOR_GOLD, 0);
    /**
     * Alpha 51 is 0x33, one fifth of full opacity, so gold becomes 0x33FFC955; the silver and
     * bronze FADED values use the same alpha.
     */
    public static final int TROPHY_COLOR_GOLD_FADED = getColorWithAlpha(TROPHY_COLOR_GOLD, 51);

    public static final int TROPHY_COLOR_SILVER = 0xCBD0D8;
    public static final int TROPHY_COLOR_SILVER_TRANSPARENT = getColorWithAlpha(TROPHY_COLOR_SILVER, 0);
    public static final int TROPHY_COLOR_SILVER_FADED = getColorWithAlpha(TROPHY_COLOR_SILVER, 51);

    public static final int TROPHY_COLOR_BRONZE = 0xC17D4F;
    public static final int TROPHY_COLOR_BRONZE_TRANSPARENT = getColorWithAlpha(TROPHY_COLOR_BRONZE, 0);
    public static final int TROPHY_COLOR_BRONZE_FADED = getColorWithAlpha(TROPHY_COLOR_BRONZE, 51);

    public static final int COLOR_THEME_SUPPORTER = 0xD9BE45;
    public static final int COLOR_THEME_SUPPORTER_SOLID = getColorWithAlpha(COLOR_THEME_SUPPORTER, 255);

    public static final int COLOR_BULLET_TRACER = 0xFFFFF1B5;

    public static final int COLOR_REFER_PLAYER = 0xEED69B;
    public static final int COLOR_REFER_PLAYER_SOLID = getColorWithAlpha(COLOR_REFER_PLAYER, 255);

    public static final int COLOR_THEME_TTT_PENDING = 0x7F7F7F;
    public static final int COLOR_THEME_TTT_PENDING_SUB = 0xBFBFBF;

    public static final int COLOR_THEME_TTT_INNOCENT = 0x1AC819;
    public static final int COLOR_THEME_TTT_INNOCENT_SUB = 0x91DB90;
    public static final int COLOR_THEME_TTT_TRAITOR = 0xC71918;
    public static final int COLOR_THEME_TTT_TRAITOR_SUB = 0xD8A2A2;
    public static final int COLOR_THEME_TTT_DETECTIVE = 0x181DFC;
    public static final int COLOR_THEME_TTT_DETECTIVE_SUB = 0xBDBFF9;
    public static final int COLOR_THEME_TTT_JESTER = 0xC30EC6;
    public static final int COLOR_THEME_TTT_JESTER_SUB = 0xFEDBFF;

    public static final int COLOR_THEME_MENU_TOP = 0xFF010101;
    /**
     * Same RGB as COLOR_THEME_MENU_TOP with alpha zero instead of 0xFF, so the pair differs only
     * in opacity.
     */
    public static final int COLOR_THEME_MENU_TOP_EMPTY = 0x00010101;

    /**
     * The qualified name escapes Java's forward-reference check, so if this line were moved above
     * COLOR_BLACK_SOLID it would still compile but would read the default 0 rather than
     * 0xFF000000.
     */
    public static final int COLOR_THEME_MENU_BOTTOM = ColorReferences.COLOR_BLACK_SOLID;
    public static final int COLOR_THEME_MENU_DARK = 0xff030303;
    public static final int COLOR_THEME_MENU_DARK_FADE = 0xDD030303;
    public static final int COLOR_THEME_YELLOW = 0xFFFF55;
    public static final int COLOR_THEME_YELLOW_SOLID = getColorWithAlpha(COLOR_THEME_YELLOW, 255);

    public static final int COLOR_THEME_PRESTIGE = 0x92FF7A;
    public static final int COLOR_THEME_PRESTIGE_SOLID = getColorWithAlpha(COLOR_THEME_PRESTIGE, 255);

    public static final int COLOR_THEME_PRESTIGE_HOVERED = 0xC7FFB5;
    /**
     * Written as a literal rather than through the helper; it equals
     * getColorWithAlpha(COLOR_THEME_PRESTIGE_HOVERED, 255), so both values must be changed
     * together.
     */
    public static final int COLOR_THEME_PRESTIGE_HOVERED_SOLID = 0xFFC7FFB5;

    public static final int COLOR_THEME_MINT_COMMON = 0xB5B5B5;
    public static final int COLOR_THEME_MINT_VALUABLE = 0xFFE07C;

    public static final int COLOR_THEME_RANK_UP = 0xF6D249;
    public static final int COLOR_THEME_RANK_UP_SOLID = getColorWithAlpha(COLOR_THEME_RANK_UP, 255);

    public static final int COLOR_THEME_RANK_UP_MESSAGE = 0xCECEB7;
    public static final int COLOR_THEME_RANK_UP_MESSAGE_SOLID = getColorWithAlpha(COLOR_THEME_RANK_UP_MESSAGE, 255);

    public static final int COLOR_THEME_CLANS = 0x00B297;
    public static final int COLOR_THEME_CLANS_SOLID = getColorWithAlpha(COLOR_THEME_CLANS, 255);
    public static final int COLOR_THEME_CLANS_HOVERED = 0x00D8B7;
    public static final int COLOR_THEME_CLANS_HOVERED_SOLID = getColorWithAlpha(COLOR_THEME_CLANS_HOVERED, 255);
    public static final int COLOR_THEME_CLANS_MUTED = 0x4E968A;
    public static final int COLOR_THEME_CLANS_MUTED_SOLID = getColorWithAlpha(COLOR_THEME_CLANS_MUTED, 255);

    public static final int COLOR_THEME_ACHIEVEMENTS = 0x527288;
    public static final int COLOR_THEME_ACHIEVEMENTS_SOLID = getColorWithAlpha(COLOR_THEME_ACHIEVEMENTS, 255);
    public static final int COLOR_THEME_ACHIEVEMENTS_MESSAGE = 0xD9EDFB;
    public static final int COLOR_THEME_ACHIEVEMENTS_MESSAGE_SOLID = getColorWithAlpha(COLOR_THEME_ACHIEVEMENTS_MESSAGE, 255);

    /**
     * Holds the same value as COLOR_THEME_PRESTIGE but is a separate constant, so changing one
     * leaves the other alone.
     */
    public static final int COLOR_STATUS_ONLINE = 0x92FF7A;
    public static final int COLOR_STATUS_ONLINE_SOLID = getColorWithAlpha(COLOR_STATUS_ONLINE, 255);
    public static final int COLOR_STATUS_OFFLINE = 0xFF7A7A;
    public static final int COLOR_STATUS_OFFLINE_SOLID = getColorWithAlpha(COLOR_STATUS_OFFLINE, 255);

    public static final int COLOR_THEME_GREEN = 0x008542;
    public static final int COLOR_THEME_GREEN_SOLID = getColorWithAlpha(COLOR_THEME_GREEN, 255);
    public static final int COLOR_THEME_GREEN_HOVERED = 0x00C15D;
    public static final int COLOR_THEME_GREEN_HOVERED_SOLID = getColorWithAlpha(COLOR_THEME_GREEN_HOVERED, 255);

    public static final int COLOR_THEME_RED = 0xD15F4C;
    public static final int COLOR_THEME_RED_SOLID = getColorWithAlpha(COLOR_THEME_RED, 255);
    public static final int COLOR_THEME_RED_HOVERED = 0xFF8484;
    public static final int COLOR_THEME_RED_HOVERED_SOLID = getColorWithAlpha(COLOR_THEME_RED_HOVERED, 255);

    public static final int COLOR_THEME_DISCORD = 0x5865F2;
    public static final int COLOR_THEME_DISCORD_TRANSPARENT = getColorWithAlpha(COLOR_THEME_DISCORD, 0);
    public static final int COLOR_THEME_DISCORD_SOLID = getColorWithAlpha(COLOR_THEME_DISCORD, 255);
    public static final int COLOR_THEME_DISCORD_HOVERED = 0x7581EF;
    public static final int COLOR_THEME_DISCORD_HOVERED_SOLID = getColorWithAlpha(COLOR_THEME_DISCORD_HOVERED, 255);
    public static final int COLOR_THEME_DISCORD_BOOST = 0xFF74FE;
    public static final int COLOR_THEME_DISCORD_BOOST_SOLID = getColorWithAlpha(COLOR_THEME_DISCORD_BOOST, 255);

    public static final int COLOR_THEME_PATREON = 0xF96854;
    public static final int COLOR_THEME_PATREON_SOLID = getColorWithAlpha(COLOR_THEME_PATREON, 255);
    public static final int COLOR_THEME_PATREON_HOVERED = 0xFF7A6A;
    public static final int COLOR_THEME_PATREON_HOVERED_SOLID = getColorWithAlpha(COLOR_THEME_PATREON_HOVERED, 255);

    public static final int COLOR_THEME_PATREON_MESSAGE = 0xEF7B6B;
    public static final int COLOR_THEME_PATREON_MESSAGE_SOLID = getColorWithAlpha(COLOR_THEME_PATREON_MESSAGE, 255);
    public static final int COLOR_THEME_PATREON_MESSAGE_LINK = 0x83A8C1;
    public static final int COLOR_THEME_PATREON_MESSAGE_LINK_SOLID = getColorWithAlpha(COLOR_THEME_PATREON_MESSAGE_LINK, 255);

    /**
     * Already in AARRGGBB form with full alpha, unlike the bare RGB theme colors above it.
     */
    public static final int COLOR_THEME_ASSETS = 0xFF70A641;
    public static final int COLOR_THEME_ASSETS_CHAT = 0xFF8DB868;

    public static final int COLOR_TOOL_TIP_BORDER_START = 0x33FFFFFF;
    public static final int COLOR_TOOL_TIP_BORDER_END = 0x22FFFFFF;
    /**
     * Alpha 0xDD is 221 of 255, so the background is mostly opaque, while the border fades from
     * 0x33 to 0x22.
     */
    public static final int COLOR_TOOL_TIP_BACKGROUND = 0xDD000000;

    /**
     * Builds an AARRGGBB int from an RGB color and a separate alpha, for example (0xFFD375, 255)
     * gives 0xFFFFD375 and (0xCBD0D8, 0) gives 0x00CBD0D8.
     */
    private static int getColorWithAlpha(int color, int alpha) {
        // The mask drops any alpha byte already in color, so passing an AARRGGBB value replaces
        // its alpha; only the low 8 bits of alpha survive the shift, so 256 yields alpha 0 and -1
        // yields 0xFF, the same as 255.
        return ((alpha) << 24) | (color & 0x00FFFFFF);
    }
}
