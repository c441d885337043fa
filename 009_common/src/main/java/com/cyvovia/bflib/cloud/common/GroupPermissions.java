/*
 * Defines dot-separated permission-node strings for staff abilities as public constants, so code
 * that refers to them shares one spelling. Being static final String literals, they are
 * compile-time constants that Java inlines into classes using them, so changing a value needs
 * those classes recompiled too.
 */
package com.cyvovia.bflib.cloud.common;

public class GroupPermissions {

    /**
     * Base punish node; the bypass node below extends this exact name with ".bypass".
     */
    public static final String PERMISSION_STAFF_PUNISH = "staff.punish";
    public static final String PERMISSION_STAFF_PUNISH_BYPASS = "staff.punish.bypass";
    public static final String PERMISSION_STAFF_INGAME_ADMIN = "staff.ingame.admin";
    public static final String PERMISSION_STAFF_DISCORD_ATTACHMENTS = "staff.discord.attachments";
    public static final String PERMISSION_STAFF_DISCORD_PING_SCOTT = "staff.discord.ping.alex";
    public static final String PERMISSION_STAFF_DISCORD_PROFANITY = "staff.discord.profanity";
    /**
     * Each Discord command node is the "staff.discord.command." prefix plus the command name, so a
     * new command gets its node by adding one constant in this form.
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
    /**
     * Multi-word command names may carry their own dot, as "add.item" here, while "featureflags"
     * and "playsound" are written joined.
     */
    public static final String PERMISSION_STAFF_DISCORD_COMMAND_ADD_ITEM = "staff.discord.command.add.item";
}
