/*
 * Immutable group description: name, chat tag, colour, which has no @NotNull, and a Discord role
 * id.
 */
package com.cyvovia.bflib.cloud.common;

import org.jetbrains.annotations.NotNull;

public record GroupRecord(@NotNull String name, @NotNull String tag, String color, long discordRoleId)
{
}
