/*
 * Defines the permission node names as shared string constants, so every check spells a node the
 * same way. The names form a dotted hierarchy: in-game punishment, then Discord abilities, and
 * under staff.discord.command one node for each Discord command.
 */
package com.cyvovia.bflib.cloud.common;

public class GroupPermissions {

    public static final String PERMISSION_STAFF_PUNISH = "staff.punish";
    /**
     * The bypass node adds one segment to the punish node. The constants only fix spellings, so
     * any rule that a parent node covers its children belongs to whatever checks them.
     */
    public static final String PERMISSION_STAFF_PUNISH_BYPASS = "staff.punish.bypass";
    public static final String PERMISSION_STAFF_INGAME_ADMIN = "staff.ingame.admin";
    public static final String PERMISSION_STAFF_DISCORD_ATTACHMENTS = "staff.discord.attachments";
    public static final String PERMISSION_STAFF_DISCORD_PING_SCOTT = "staff.discord.ping.jordan";
    public static final String PERMISSION_STAFF_DISCORD_PROFANITY = "staff.discord.profanity";

    /**
     * Discord command nodes use the staff.discord.command prefix plus the command name. Multi-word
     * names are either joined (featureflags, playsound) or split by dots (add.item, random.item).
     */
    public static final String PERMISSION_STAFF_DISCORD_COMMAND_POST = "staff.discord.command.post";

    public static final String PERMISSION_STAFF_DISCORD_COMMAND_BROADCAST = "staff.discord.command.broadcast";
    public static final String PERMISSION_STAFF_DISCORD_COMMAND_FEATURE_FLAGS = "staff.discord.command.featureflags";
    public static final String PERMISSION_STAFF_DISCORD_COMMAND_PLAY_SOUND = "staff.discord.command.playsound";
    public static final String PERMISSION_STAFF_DISCORD_COMMAND_PUNISH = "staff.discord.command.punish";
    public static final String PERMISSION_STAFF_DISCORD_COMMAND_PUNISHMENTS = "staff.discord.command.punishments";
    public static final String PERMISSION_STAFF_DISCORD_COMMAND_RELOAD = "staff.discord.command.reload";
    public static final String PERMISSION_STAFF_DISCORD_COMMAND_TRACK = "staff.discord.command.track";
    public static final String PERMISSION_STAFF_DISCORD_COMMAND_ALLJOIN = "staff.discord.command.alljoin";
    public static final String PERMISSION_STAFF_DISCORD_COMMAND_ALTS = "staff.discord.command.alts";
    public static final String PERMISSION_STAFF_DISCORD_COMMAND_VOID = "staff.discord.command.void";
    public static final String PERMISSION_STAFF_DISCORD_COMMAND_JOIN = "staff.discord.command.join";
    public static final String PERMISSION_STAFF_DISCORD_COMMAND_ADD_ITEM = "staff.discord.command.add.item";
    public static final String PERMISSION_STAFF_DISCORD_COMMAND_RANDOM_ITEM = "staff.discord.command.random.item";
    public static final String PERMISSION_STAFF_DISCORD_COMMAND_PROFANITY_RELOAD = "staff.discord.command.profanity.reload";
}
