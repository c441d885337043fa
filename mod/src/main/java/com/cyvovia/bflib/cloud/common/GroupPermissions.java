/*
 * Gathers permission-node strings as constants, so code checks group permissions through one
 * shared name rather than a repeated literal. Nodes are dot-separated paths under "staff", split
 * into punishment, in-game admin and Discord areas, with one node per Discord command under
 * "staff.discord.command". This class only defines the strings; whether a parent node also grants
 * its children depends on the code that checks them.
 */
package com.cyvovia.bflib.cloud.common;

import org.jetbrains.annotations.NotNull;

public class GroupPermissions
{
    /**
     * The bypass node below is a separate string, not a child granted by this one.
     */
    public static final @NotNull String PERMISSION_STAFF_PUNISH = "staff.punish";
    public static final @NotNull String PERMISSION_STAFF_PUNISH_BYPASS = "staff.punish.bypass";

    public static final @NotNull String PERMISSION_STAFF_INGAME_ADMIN = "staff.ingame.admin";

    public static final @NotNull String PERMISSION_STAFF_DISCORD_ATTACHMENTS = "staff.discord.attachments";
    public static final @NotNull String PERMISSION_STAFF_DISCORD_PING_SCOTT = "staff.discord.ping.jordan";

    public static final @NotNull String PERMISSION_STAFF_DISCORD_PROFANITY = "staff.discord.profanity";

    /**
     * From here on, each constant corresponds to one Discord command, and its name ends with that
     * command's name.
     */
    public static final @NotNull String PERMISSION_STAFF_DISCORD_COMMAND_POST = "staff.discord.command.post";
    public static final @NotNull String PERMISSION_STAFF_DISCORD_COMMAND_BROADCAST = "staff.discord.command.broadcast";
    public static final @NotNull String PERMISSION_STAFF_DISCORD_COMMAND_FEATURE_FLAGS = "staff.discord.command.featureflags";
    public static final @NotNull String PERMISSION_STAFF_DISCORD_COMMAND_PLAY_SOUND = "staff.discord.command.playsound";
    public static final @NotNull String PERMISSION_STAFF_DISCORD_COMMAND_SCREENSHOT = "staff.discord.command.screenshot";
    public static final @NotNull String PERMISSION_STAFF_DISCORD_COMMAND_PUNISH = "staff.discord.command.punish";
    public static final @NotNull String PERMISSION_STAFF_DISCORD_COMMAND_PUNISHMENTS = "staff.discord.command.punishments";
    public static final @NotNull String PERMISSION_STAFF_DISCORD_COMMAND_RELOAD = "staff.discord.command.reload";
    public static final @NotNull String PERMISSION_STAFF_DISCORD_COMMAND_TRACK = "staff.discord.command.track";
    public static final @NotNull String PERMISSION_STAFF_DISCORD_COMMAND_ALLJOIN = "staff.discord.command.alljoin";
    public static final @NotNull String PERMISSION_STAFF_DISCORD_COMMAND_ALTS = "staff.discord.command.alts";
    public static final @NotNull String PERMISSION_STAFF_DISCORD_COMMAND_VOID = "staff.discord.command.void";
    public static final @NotNull String PERMISSION_STAFF_DISCORD_COMMAND_JOIN = "staff.discord.command.join";
    public static final @NotNull String PERMISSION_STAFF_DISCORD_COMMAND_ADD_ITEM = "staff.discord.command.add.item";
    public static final @NotNull String PERMISSION_STAFF_DISCORD_COMMAND_RANDOM_ITEM = "staff.discord.command.random.item";
    public static final @NotNull String PERMISSION_STAFF_DISCORD_COMMAND_PROFANITY_RELOAD = "staff.discord.command.profanity.reload";
    public static final @NotNull String PERMISSION_STAFF_DISCORD_COMMAND_GROUP = "staff.discord.command.group";
}
