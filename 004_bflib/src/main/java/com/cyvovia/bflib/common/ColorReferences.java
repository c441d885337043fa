/*
 * Holds the colour integers shared by the rest of the library. Each value packs an alpha byte in
 * bits 24–31 above 24 bits of colour. Plain literals below 0x1000000 carry an alpha of zero. The
 * _SOLID, _TRANSPARENT and _FADED variants are built from them by getColorWithAlpha while the
 * class initialises, so they are not compile-time constants and their declaration order matters.
 */
package com.cyvovia.bflib.common;

/**
 * This class is used to store colors.
 */
public class ColorReferences {

    public static final int COLOR_TEAM_ALLIES = 8159560;
    /**
     * Derived at class load. COLOR_TEAM_ALLIES keeps its low 24 bits and gains alpha 255 in the
     * top byte, so the result is a negative int.
     */
    public static final int COLOR_TEAM_ALLIES_SOLID = getColorWithAlpha(ColorReferences.COLOR_TEAM_ALLIES, 255);
    public static final int COLOR_TEAM_ALLIES_HOVERED = 11120486;
    public static final int COLOR_TEAM_ALLIES_HOVERED_SOLID = getColorWithAlpha(ColorReferences.COLOR_TEAM_ALLIES_HOVERED, 255);
    public static final int COLOR_TEAM_ALLIES_CHAT = 15067868;
    public static final int COLOR_TEAM_ALLIES_CHAT_SOLID = getColorWithAlpha(ColorReferences.COLOR_TEAM_ALLIES_CHAT, 255);

    public static final int COLOR_TEAM_AXIS = 8271921;
    public static final int COLOR_TEAM_AXIS_CHAT = 14996948;

    public static final int COLOR_MAP_EFFECT_REFERENCE = 4247807;
    public static final int COLOR_MAP_EFFECT_REFERENCE_OVERRIDE = 13008993;

    public static final int COLOR_WHITE = 16777215;
    public static final int COLOR_WHITE_SOLID = getColorWithAlpha(ColorReferences.COLOR_WHITE, 255);
    /**
     * With alpha 0 the mask leaves the colour unchanged, so this holds 16777215, the same int as
     * COLOR_WHITE. Alpha 255 instead gives (255 << 24) | 0xFFFFFF = -1 for COLOR_WHITE_SOLID.
     */
    public static final int COLOR_WHITE_TRANSPARENT = getColorWithAlpha(ColorReferences.COLOR_WHITE, 0);

    public static final int COLOR_BLACK = 0;
    public static final int COLOR_BLACK_SOLID = getColorWithAlpha(ColorReferences.COLOR_BLACK, 255);
    /**
     * Equals 0, the same as COLOR_BLACK, while COLOR_BLACK_SOLID is 255 << 24 = -16777216.
     */
    public static final int COLOR_BLACK_TRANSPARENT = getColorWithAlpha(ColorReferences.COLOR_BLACK, 0);

    public static final int COLOR_STOPWATCH = 16765813;
    public static final int COLOR_STOPWATCH_SOLID = getColorWithAlpha(ColorReferences.COLOR_STOPWATCH, 255);

    /**
     * Negative literals, and any literal above 16777215, already set bits in the top byte, so they
     * carry their own alpha and need no getColorWithAlpha call.
     */
    public static final int COLOR_KILL_FEED_ENTRY_BACKGROUND = -14606047;

    public static final int COLOR_NOTIFICATION_MESSAGE = -3881788;
    public static final int COLOR_NOTIFICATION_BADGE = -13750738;
    public static final int COLOR_NOTIFICATION_BADGE_BORDER = -11908534;
    public static final int COLOR_NOTIFICATION_BADGE_TEXT = -1513240;
    public static final int COLOR_NOTIFICATION_LABEL = -3881788;
    /**
     * Copies COLOR_WHITE_SOLID, which is computed at run time, so that field must stay declared
     * above this one. Because the reference is qualified with the class name, the compiler would
     * accept moving it below, and this field would then read the default 0.
     */
    public static final int COLOR_NOTIFICATION_LABEL_HOVER = ColorReferences.COLOR_WHITE_SOLID;
    public static final int COLOR_NOTIFICATION_ACCEPT = -10693028;
    public static final int COLOR_NOTIFICATION_DECLINE = -2077877;
    public static final int COLOR_NOTIFICATION_CLOSE = -7697782;
    public static final int COLOR_NOTIFICATION_CLOSE_HOVER = ColorReferences.COLOR_WHITE_SOLID;

    public static final int COLOR_KILL_FEED_ENTRY_OUTLINE_COLOR_SELF_TOP = 2013265919;
    public static final int COLOR_KILL_FEED_ENTRY_OUTLINE_COLOR_SELF_BOTTOM = 1442840575;
    public static final int COLOR_KILL_FEED_ENTRY_OUTLINE_COLOR_DEFAULT_TOP = -11184811;
    public static final int COLOR_KILL_FEED_ENTRY_OUTLINE_COLOR_DEFAULT_BOTTOM = -12303292;
    public static final int KILL_FEED_ENTRY_OUTLINE_COLOR_SELF_DEATH_TOP = 2013227112;
    public static final int KILL_FEED_ENTRY_OUTLINE_COLOR_SELF_DEATH_BOTTOM = 1442801768;

    public static final int TROPHY_COLOR_GOLD = 16763221;
    public static final int TROPHY_COLOR_GOLD_TRANSPARENT = getColorWithAlpha(ColorReferences.TROPHY_COLOR_GOLD, 0);
    /**
     * Alpha 51 is 51 of 255, a fifth of full opacity. 51 << 24 = 855638016, and OR-ing in 16763221
     * gives 872401237, since the two values share no set bits.
     */
    public static final int TROPHY_COLOR_GOLD_FADED = getColorWithAlpha(ColorReferences.TROPHY_COLOR_GOLD, 51);
    public static final int TROPHY_COLOR_SILVER = 13357272;
    public static final int TROPHY_COLOR_SILVER_TRANSPARENT = getColorWithAlpha(ColorReferences.TROPHY_COLOR_SILVER, 0);
    public static final int TROPHY_COLOR_SILVER_FADED = getColorWithAlpha(ColorReferences.TROPHY_COLOR_SILVER, 51);
    public static final int TROPHY_COLOR_BRONZE = 12680527;
    public static final int TROPHY_COLOR_BRONZE_TRANSPARENT = getColorWithAlpha(ColorReferences.TROPHY_COLOR_BRONZE, 0);
    public static final int TROPHY_COLOR_BRONZE_FADED = getColorWithAlpha(ColorReferences.TROPHY_COLOR_BRONZE, 51);

    public static final int COLOR_THEME_SUPPORTER = 14270021;
    public static final int COLOR_THEME_SUPPORTER_SOLID = getColorWithAlpha(ColorReferences.COLOR_THEME_SUPPORTER, 255);

    public static final int COLOR_BULLET_TRACER = -3659;

    public static final int COLOR_REFER_PLAYER = 15652507;
    public static final int COLOR_REFER_PLAYER_SOLID = getColorWithAlpha(ColorReferences.COLOR_REFER_PLAYER, 255);

    public static final int COLOR_THEME_TTT_PENDING = 8355711;
    public static final int COLOR_THEME_TTT_PENDING_SUB = 12566463;
    public static final int COLOR_THEME_TTT_INNOCENT = 1755161;
    public static final int COLOR_THEME_TTT_INNOCENT_SUB = 9558928;
    public static final int COLOR_THEME_TTT_TRAITOR = 13048088;
    public static final int COLOR_THEME_TTT_TRAITOR_SUB = 14197410;
    public static final int COLOR_THEME_TTT_DETECTIVE = 1580540;
    public static final int COLOR_THEME_TTT_DETECTIVE_SUB = 12435449;
    public static final int COLOR_THEME_TTT_JESTER = 12783302;
    public static final int COLOR_THEME_TTT_JESTER_SUB = 16702463;

    public static final int COLOR_THEME_MENU_TOP = -16711423;
    /**
     * Holds the same low 24 bits as COLOR_THEME_MENU_TOP with a zero alpha byte: 65793 - 16777216
     * = -16711423.
     */
    public static final int COLOR_THEME_MENU_TOP_EMPTY = 65793;
    /**
     * Relies on COLOR_BLACK_SOLID being declared earlier, for the same reason as
     * COLOR_NOTIFICATION_LABEL_HOVER.
     */
    public static final int COLOR_THEME_MENU_BOTTOM = ColorReferences.COLOR_BLACK_SOLID;
    public static final int COLOR_THEME_MENU_DARK = -16579837;
    public static final int COLOR_THEME_MENU_DARK_FADE = -587005181;

    public static final int COLOR_THEME_YELLOW = 16777045;
    public static final int COLOR_THEME_YELLOW_SOLID = getColorWithAlpha(ColorReferences.COLOR_THEME_YELLOW, 255);

    public static final int COLOR_THEME_PRESTIGE = 9633658;
    public static final int COLOR_THEME_PRESTIGE_SOLID = getColorWithAlpha(ColorReferences.COLOR_THEME_PRESTIGE, 255);
    public static final int COLOR_THEME_PRESTIGE_HOVERED = 13107125;
    /**
     * Written as a literal, but it equals getColorWithAlpha(COLOR_THEME_PRESTIGE_HOVERED, 255):
     * 13107125 - 16777216 = -3670091. It will not change if that constant changes.
     */
    public static final int COLOR_THEME_PRESTIGE_HOVERED_SOLID = -3670091;

    public static final int COLOR_THEME_MINT_COMMON = 11908533;
    public static final int COLOR_THEME_MINT_VALUABLE = 16769148;

    public static final int COLOR_THEME_RANK_UP = 16175689;
    public static final int COLOR_THEME_RANK_UP_SOLID = getColorWithAlpha(ColorReferences.COLOR_THEME_RANK_UP, 255);
    public static final int COLOR_THEME_RANK_UP_MESSAGE = 13553335;
    public static final int COLOR_THEME_RANK_UP_MESSAGE_SOLID = getColorWithAlpha(ColorReferences.COLOR_THEME_RANK_UP_MESSAGE, 255);

    public static final int COLOR_THEME_CLANS = 45719;
    public static final int COLOR_THEME_CLANS_SOLID = getColorWithAlpha(ColorReferences.COLOR_THEME_CLANS, 255);
    public static final int COLOR_THEME_CLANS_HOVERED = 55479;
    public static final int COLOR_THEME_CLANS_HOVERED_SOLID = getColorWithAlpha(ColorReferences.COLOR_THEME_CLANS_HOVERED, 255);
    public static final int COLOR_THEME_CLANS_MUTED = 5150346;
    public static final int COLOR_THEME_CLANS_MUTED_SOLID = getColorWithAlpha(ColorReferences.COLOR_THEME_CLANS_MUTED, 255);

    public static final int COLOR_THEME_ACHIEVEMENTS = 5403272;
    public static final int COLOR_THEME_ACHIEVEMENTS_SOLID = getColorWithAlpha(ColorReferences.COLOR_THEME_ACHIEVEMENTS, 255);
    public static final int COLOR_THEME_ACHIEVEMENTS_MESSAGE = 14282235;
    public static final int COLOR_THEME_ACHIEVEMENTS_MESSAGE_SOLID = getColorWithAlpha(ColorReferences.COLOR_THEME_ACHIEVEMENTS_MESSAGE, 255);

    /**
     * Holds the same value as COLOR_THEME_PRESTIGE, declared separately.
     */
    public static final int COLOR_STATUS_ONLINE = 9633658;
    public static final int COLOR_STATUS_ONLINE_SOLID = getColorWithAlpha(ColorReferences.COLOR_STATUS_ONLINE, 255);
    public static final int COLOR_STATUS_OFFLINE = 16743034;
    public static final int COLOR_STATUS_OFFLINE_SOLID = getColorWithAlpha(ColorReferences.COLOR_STATUS_OFFLINE, 255);

    public static final int COLOR_THEME_GREEN = 34114;
    public static final int COLOR_THEME_GREEN_SOLID = getColorWithAlpha(ColorReferences.COLOR_THEME_GREEN, 255);
    public static final int COLOR_THEME_GREEN_HOVERED = 49501;
    public static final int COLOR_THEME_GREEN_HOVERED_SOLID = getColorWithAlpha(ColorReferences.COLOR_THEME_GREEN_HOVERED, 255);


    public static final int COLOR_THEME_RED = 13721420;
    public static final int COLOR_THEME_RED_SOLID = getColorWithAlpha(ColorReferences.COLOR_THEME_RED, 255);
    public static final int COLOR_THEME_RED_HOVERED = 16745604;
    public static final int COLOR_THEME_RED_HOVERED_SOLID = getColorWithAlpha(ColorReferences.COLOR_THEME_RED_HOVERED, 255);

    public static final int COLOR_THEME_DISCORD = 5793266;
    public static final int COLOR_THEME_DISCORD_TRANSPARENT = getColorWithAlpha(ColorReferences.COLOR_THEME_DISCORD, 0);
    public static final int COLOR_THEME_DISCORD_SOLID = getColorWithAlpha(ColorReferences.COLOR_THEME_DISCORD, 255);
    public static final int COLOR_THEME_DISCORD_HOVERED = 7700975;
    public static final int COLOR_THEME_DISCORD_HOVERED_SOLID = getColorWithAlpha(ColorReferences.COLOR_THEME_DISCORD_HOVERED, 255);
    public static final int COLOR_THEME_DISCORD_BOOST = 16741630;
    public static final int COLOR_THEME_DISCORD_BOOST_SOLID = getColorWithAlpha(ColorReferences.COLOR_THEME_DISCORD_BOOST, 255);

    public static final int COLOR_THEME_PATREON = 16345172;
    public static final int COLOR_THEME_PATREON_SOLID = getColorWithAlpha(ColorReferences.COLOR_THEME_PATREON, 255);
    public static final int COLOR_THEME_PATREON_HOVERED = 16743018;
    public static final int COLOR_THEME_PATREON_HOVERED_SOLID = getColorWithAlpha(ColorReferences.COLOR_THEME_PATREON_HOVERED, 255);
    public static final int COLOR_THEME_PATREON_MESSAGE = 15694699;
    public static final int COLOR_THEME_PATREON_MESSAGE_SOLID = getColorWithAlpha(ColorReferences.COLOR_THEME_PATREON_MESSAGE, 255);
    public static final int COLOR_THEME_PATREON_MESSAGE_LINK = 8628417;
    public static final int COLOR_THEME_PATREON_MESSAGE_LINK_SOLID = getColorWithAlpha(ColorReferences.COLOR_THEME_PATREON_MESSAGE_LINK, 255);

    public static final int COLOR_THEME_ASSETS = -9394623;
    public static final int COLOR_THEME_ASSETS_CHAT = -7489432;

    public static final int COLOR_TOOL_TIP_BORDER_START = 872415231;
    public static final int COLOR_TOOL_TIP_BORDER_END = 587202559;
    public static final int COLOR_TOOL_TIP_BACKGROUND = -587202560;

    /**
     * Masking with 0x00FFFFFF drops any alpha already in color before the new alpha is shifted in.
     * Only the low 8 bits of alpha survive the shift, so 256 yields alpha 0 and -1 yields alpha
     * 255.
     */
    private static int getColorWithAlpha(int color, int alpha) {
        return (alpha << 24) | (color & 0x00FFFFFF);
    }
}
