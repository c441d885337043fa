package com.cyvovia.blockfront;

import net.minecraft.commands.CommandSource;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/** Sends command feedback to whoever ran the command. */
public final class MessageUtil {
    private MessageUtil() {
    }

    public static void send(@NotNull CommandSource source, @NotNull Component message) {
        source.sendSystemMessage(message);
    }
}
