/*
 * Assigns named constants to single characters in the Unicode Private Use Area, which the game
 * font draws as icons. General icons start at U+E002, and military rank insignia run from U+E100
 * for recruit up to U+E119 for general.
 */
package com.cyvovia.bflib.cloud.common;

public class CharReference
{
    public static final char CHAR_GRAPHIC_WARNING = '\uE002';
    public static final char CHAR_GRAPHIC_QUESTION = '\uE003';
    public static final char CHAR_GRAPHIC_NOTICE = '\uE004';
    public static final char CHAR_GRAPHIC_CHALLENGE = '\uE005';
    public static final char CHAR_GRAPHIC_ANTI_CHEAT = '\uE006';
    public static final char CHAR_GRAPHIC_INFO = '\uE007';
    public static final char CHAR_GRAPHIC_OBJECTIVE = '\uE008';
    public static final char CHAR_GRAPHIC_AMMO = '\uE009';
    public static final char CHAR_GRAPHIC_OBJECTIVE_UP = '\uE010';
    public static final char CHAR_GRAPHIC_LOGIN  = '\uE011';
    public static final char CHAR_GRAPHIC_CLOUD = '\uE012';
    public static final char CHAR_GRAPHIC_COMMAND = '\uE013';
    public static final char CHAR_GRAPHIC_VOICE_CHAT = '\uE014';
    public static final char CHAR_GRAPHIC_DISCORD = '\uE015';
    public static final char CHAR_GRAPHIC_ALLIES = '\uE016';
    public static final char CHAR_GRAPHIC_AXIS = '\uE017';
    public static final char CHAR_GRAPHIC_VICTORY = '\uE018';
    public static final char CHAR_GRAPHIC_DEFEAT = '\uE019';


    /**
     * Rank icons use a separate block starting at U+E100, ordered from lowest to highest rank.
     */
    public static final char CHAR_GRAPHIC_RANK_RECRUIT = '\uE100';
    public static final char CHAR_GRAPHIC_RANK_PRIVATE = '\uE101';
    public static final char CHAR_GRAPHIC_RANK_PRIVATE_2ND_CLASS = '\uE102';
    public static final char CHAR_GRAPHIC_RANK_PRIVATE_1ST_CLASS = '\uE103';
    public static final char CHAR_GRAPHIC_RANK_CORPORAL = '\uE104';
    public static final char CHAR_GRAPHIC_RANK_SERGEANT = '\uE105';
    public static final char CHAR_GRAPHIC_RANK_STAFF_SERGEANT = '\uE106';
    public static final char CHAR_GRAPHIC_RANK_SERGEANT_1ST_CLASS = '\uE107';
    public static final char CHAR_GRAPHIC_RANK_MASTER_SERGEANT = '\uE108';
    public static final char CHAR_GRAPHIC_RANK_1ST_SERGEANT = '\uE109';
    public static final char CHAR_GRAPHIC_RANK_2ND_LIEUTENANT = '\uE110';
    public static final char CHAR_GRAPHIC_RANK_1ST_LIEUTENANT = '\uE111';
    public static final char CHAR_GRAPHIC_RANK_CAPTAIN = '\uE112';
    public static final char CHAR_GRAPHIC_RANK_MAJOR = '\uE113';
    public static final char CHAR_GRAPHIC_RANK_LIEUTENANT_COLONEL = '\uE114';
    public static final char CHAR_GRAPHIC_RANK_COLONEL = '\uE115';
    public static final char CHAR_GRAPHIC_RANK_BRIGADIER_GENERAL = '\uE116';
    public static final char CHAR_GRAPHIC_RANK_MAJOR_GENERAL = '\uE117';
    public static final char CHAR_GRAPHIC_RANK_LIEUTENANT_GENERAL = '\uE118';
    public static final char CHAR_GRAPHIC_RANK_GENERAL = '\uE119';
}
