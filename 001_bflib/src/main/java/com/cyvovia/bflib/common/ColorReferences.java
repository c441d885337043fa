/*
 * Holds packed 32-bit colour ints with alpha in the top byte and the colour channels in the lower
 * three bytes, along with variants derived from base values. A base written with six hex digits or
 * fewer has alpha zero. The SOLID, TRANSPARENT and FADED variants pass a base through
 * getColorWithAlpha to set alpha to 255, 0 or 51. Entries spelled with eight hex digits or as
 * decimal ints carry their alpha in the literal itself. Derived fields are set in declaration
 * order when the class initializes, so a field that copies another non-literal field must come
 * after it.
 */
package com.cyvovia.bflib.common;

public class ColorReferences {

    public static final int COLOR_TEAM_ALLIES = 0x7C8148;
    /**
     * Becomes 0xFF7C8148: 255 shifted left by 24 fills the top byte and the RGB part is kept, so
     * the int is negative because its top bit is set.
     */
    public static final int COLOR_TEAM_ALLIES_SOLID = getColorWithAlpha(COLOR_TEAM_ALLIES, 255);
    public static final int COLOR_TEAM_ALLIES_HOVERED = 0xA9AF66;
    public static final int COLOR_TEAM_ALLIES_HOVERED_SOLID = getColorWithAlpha(COLOR_TEAM_ALLIES_HOVERED, 255);

    public static final int COLOR_TEAM_ALLIES_CHAT = 0xE5EADC;
    public static final int COLOR_TEAM_ALLIES_CHAT_SOLID = getColorWithAlpha(COLOR_TEAM_ALLIES_CHAT, 255);

    public static final int COLOR_TEAM_AXIS = 0x7E3831;
    public static final int COLOR_TEAM_AXIS_CHAT = 0xE4D5D4;

    public static final int COLOR_MAP_EFFECT_REFERENCE = 0x40D0FF;
    public static final int COLOR_MAP_EFFECT_REFERENCE_OVERRIDE = 0xC68061;

    // White
    public static final int COLOR_WHITE = 0xFFFFFF;
    public static final int COLOR_WHITE_SOLID = getColorWithAlpha(COLOR_WHITE, 255);
    /**
     * With alpha 0 the result equals COLOR_WHITE itself, 0x00FFFFFF, because the base already has
     * an empty top byte.
     */
    public static final int COLOR_WHITE_TRANSPARENT = getColorWithAlpha(COLOR_WHITE, 0);

    // Black
    public static final int COLOR_BLACK = 0x000000;
    public static final int COLOR_BLACK_SOLID = getColorWithAlpha(COLOR_BLACK, 255);
    public static final int COLOR_BLACK_TRANSPARENT = getColorWithAlpha(COLOR_BLACK, 0);

    // Stopwatch

    public static final int COLOR_STOPWATCH = 0xFFD375;
    public static final int COLOR_STOPWATCH_SOLID = getColorWithAlpha(COLOR_STOPWATCH, 255);

    // Kill Feed

    public static final int COLOR_KILL_FEED_ENTRY_BACKGROUND = 0xFF212121;
    public static final int COLOR_TOAST_BACKGROUND = COLOR_KILL_FEED_ENTRY_BACKGROUND;
    /**
     * The self outlines use alpha 0x77 on top and 0x55 on the bottom, so they are partly
     * transparent, while the default pair below uses 0xFF and is opaque.
     */
    public static final int COLOR_KILL_FEED_ENTRY_OUTLINE_COLOR_SELF_TOP = 0x77FFFFFF;
    public static final int COLOR_KILL_FEED_ENTRY_OUTLINE_COLOR_SELF_BOTTOM = 0x55FFFFFF;
    public static final int COLOR_KILL_FEED_ENTRY_OUTLINE_COLOR_DEFAULT_TOP = 0xFF555555;
    public static final int COLOR_KILL_FEED_ENTRY_OUTLINE_COLOR_DEFAULT_BOTTOM = 0xFF444444;
    public static final int KILL_FEED_ENTRY_OUTLINE_COLOR_SELF_DEATH_TOP = 0x77FF6868;
    public static final int KILL_FEED_ENTRY_OUTLINE_COLOR_SELF_DEATH_BOTTOM = 0x55FF6868;

    // Trophies

    public static final int TROPHY_COLOR_GOLD = 0xFFC955;
    public static final int TROPHY_COLOR_GOLD_TRANSPARENT = getColorWithAlpha(TROPHY_COLOR_GOLD, 0);
    /**
     * Alpha 51 puts 0x33 in the top byte, giving 0x33FFC955, which is 51/255 = 0.2 of full
     * opacity.
     */
    public static final int TROPHY_COLOR_GOLD_FADED = getColorWithAlpha(TROPHY_COLOR_GOLD, 51);
    public static final int TROPHY_COLOR_SILVER = 0xCBD0D8;
    public static final int TROPHY_COLOR_SILVER_TRANSPARENT = getColorWithAlpha(TROPHY_COLOR_SILVER, 0);
    public static final int TROPHY_COLOR_SILVER_FADED = getColorWithAlpha(TROPHY_COLOR_SILVER, 51);
    public static final int TROPHY_COLOR_BRONZE = 0xC17D4F;
    public static final int TROPHY_COLOR_BRONZE_TRANSPARENT = getColorWithAlpha(TROPHY_COLOR_BRONZE, 0);
    public static final int TROPHY_COLOR_BRONZE_FADED = getColorWithAlpha(TROPHY_COLOR_BRONZE, 51);

    // Supporter
    public static final int COLOR_THEME_SUPPORTER = 0xD9BE45;
    public static final int COLOR_THEME_SUPPORTER_SOLID = getColorWithAlpha(COLOR_THEME_SUPPORTER, 255);

    public static final int COLOR_BULLET_TRACER = 0xFFFFF1B5;

    public static final int COLOR_REFER_PLAYER = 0xEED69B;
    public static final int COLOR_REFER_PLAYER_SOLID = getColorWithAlpha(COLOR_REFER_PLAYER, 255);

    // Trouble in Terrorist Town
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
     * Same channels as COLOR_THEME_MENU_TOP but written with six digits, so its alpha is zero
     * instead of 0xFF.
     */
    public static final int COLOR_THEME_MENU_TOP_EMPTY = 0x010101;
    /**
     * Copies a helper-derived field rather than a literal, so it is filled during class
     * initialization and must stay below the COLOR_BLACK_SOLID declaration.
     */
    public static final int COLOR_THEME_MENU_BOTTOM = COLOR_BLACK_SOLID;
    public static final int COLOR_THEME_MENU_DARK = 0xFF030303;
    public static final int COLOR_THEME_MENU_DARK_FADE = 0xDD030303;

    public static final int COLOR_THEME_YELLOW = 0xFFFF55;
    public static final int COLOR_THEME_YELLOW_SOLID = getColorWithAlpha(COLOR_THEME_YELLOW, 255);
    public static final int COLOR_THEME_PRESTIGE = 0x92FF7A;
    public static final int COLOR_THEME_PRESTIGE_SOLID = getColorWithAlpha(COLOR_THEME_PRESTIGE, 255);
    public static final int COLOR_THEME_PRESTIGE_HOVERED = 0xC7FFB5;
    /**
     * Given as a decimal int instead of through getColorWithAlpha, so its alpha is whatever the
     * literal holds; being negative, its highest alpha bit is set.
     */
    public static final int COLOR_THEME_PRESTIGE_HOVERED_SOLID = -3670091;
    public static final int COLOR_THEME_MINT_COMMON = 0xB5B5B5;
    public static final int COLOR_THEME_MINT_VALUABLE = 0xFFE07C;

    public static final int COLOR_THEME_RANK_UP = 0xF6D249;
    public static final int COLOR_THEME_RANK_UP_SOLID = getColorWithAlpha(COLOR_THEME_RANK_UP, 255);
    public static final int COLOR_THEME_RANK_UP_MESSAGE = 0xCECEB7;
    public static final int COLOR_THEME_RANK_UP_MESSAGE_SOLID = getColorWithAlpha(COLOR_THEME_RANK_UP_MESSAGE, 255);

    /**
     * Only four hex digits, so both the alpha byte and the first channel byte are zero: 0xB297 is
     * 0x0000B297, and the SOLID form becomes 0xFF00B297.
     */
    public static final int COLOR_THEME_CLANS = 0xB297;
    public static final int COLOR_THEME_CLANS_SOLID = getColorWithAlpha(COLOR_THEME_CLANS, 255);
    public static final int COLOR_THEME_CLANS_HOVERED = 0xD8B7;
    public static final int COLOR_THEME_CLANS_HOVERED_SOLID = getColorWithAlpha(COLOR_THEME_CLANS_HOVERED, 255);
    public static final int COLOR_THEME_CLANS_MUTED = 0x4E968A;
    public static final int COLOR_THEME_CLANS_MUTED_SOLID = getColorWithAlpha(COLOR_THEME_CLANS_MUTED, 255);

    public static final int COLOR_THEME_ACHIEVEMENTS = 0x527288;
    public static final int COLOR_THEME_ACHIEVEMENTS_SOLID = getColorWithAlpha(COLOR_THEME_ACHIEVEMENTS, 255);
    public static final int COLOR_THEME_ACHIEVEMENTS_MESSAGE = 0xD9EDFB;
    public static final int COLOR_THEME_ACHIEVEMENTS_MESSAGE_SOLID = getColorWithAlpha(COLOR_THEME_ACHIEVEMENTS_MESSAGE, 255);

    public static final int COLOR_STATUS_ONLINE = 0x92FF7A;
    public static final int COLOR_STATUS_ONLINE_SOLID = getColorWithAlpha(COLOR_STATUS_ONLINE, 255);
    public static final int COLOR_STATUS_OFFLINE = 0xFF7A7A;
    public static final int COLOR_STATUS_OFFLINE_SOLID = getColorWithAlpha(COLOR_STATUS_OFFLINE, 255);

    /**
     * Also four digits with a zero first channel; the SOLID form is 0xFF008542.
     */
    public static final int COLOR_THEME_GREEN = 0x8542;
    public static final int COLOR_THEME_GREEN_SOLID = getColorWithAlpha(COLOR_THEME_GREEN, 255);
    public static final int COLOR_THEME_GREEN_HOVERED = 0xC15D;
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

    // Assets
    public static final int COLOR_THEME_ASSETS = 0xFF70A641;
    public static final int COLOR_THEME_ASSETS_CHAT = 0xFF8DB868;

    // Tool-Tips
    public static final int COLOR_TOOL_TIP_BORDER_START = 872415231;
    public static final int COLOR_TOOL_TIP_BORDER_END = 587202559;
    public static final int COLOR_TOOL_TIP_BACKGROUND = -587202560;

    /**
     * Sets the top byte to alpha and keeps the low 24 bits of color. Only the low 8 bits of alpha
     * survive the shift by 24, so 256 yields alpha 0 and -1 yields 0xFF. For example, (0xFF212121,
     * 0) gives 0x00212121.
     */
    private static int getColorWithAlpha(int color, int alpha) {

        // Masking first discards any alpha already in color; without it the old byte would be ORed
        // with the new one, so an old 0x77 with a new 0x33 would give 0x77 instead of 0x33.
        return (alpha << 24) | (color & 0x00FFFFFF);
    }
}
