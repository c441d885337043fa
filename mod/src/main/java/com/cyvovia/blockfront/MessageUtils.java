/*
 * Builds prefixed chat messages: a bold upper-case mod id header for player messages, and bold
 * [BFA Warn]: or [BFA]: prefixes for warnings and info sent to command sources, with the body
 * forced to white.
 */
package com.cyvovia.blockfront;

import java.util.Locale;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;

public class MessageUtils {
    public static void sendPlayerMessage(@Nonnull Player player, @Nonnull MutableComponent message) {
        // Locale.ROOT keeps the upper-casing independent of the server's default locale, so the
        // header reads the same everywhere.
        MutableComponent header = Component.literal(BlockFrontMod.MOD_ID.toUpperCase(Locale.ROOT)).withStyle(ChatFormatting.BOLD).append(" ");
        GameUtil.sendMessage(player, header, message);
    }

    public static void sendWarning(@Nonnull CommandSource source, @Nonnull Component message) {
        MutableComponent prefix = Component
                .literal("[BFA Warn]:")
                .withStyle(ChatFormatting.BOLD)
                .withStyle(ChatFormatting.RED);

        // The body is copied before it is restyled, so the caller's component keeps its own style
        // and can be reused.
        source.sendSystemMessage(Component
                .empty()
                .append(prefix)
                .append(" ")
                .append(message.copy().withStyle(ChatFormatting.WHITE))
        );
    }

    public static void sendInfo(@Nonnull CommandSource source, @Nonnull Component message) {
        source.sendSystemMessage(info(message));
    }

    /**
     * The same message for a command's source stack, so a command run from the console is
     * answered too.
     */
    public static void sendInfo(@Nonnull CommandSourceStack source, @Nonnull Component message) {
        source.sendSystemMessage(info(message));
    }

    /**
     * Both sendInfo overloads use this, so player and console replies carry the same prefix and
     * white body.
     */
    private static Component info(@Nonnull Component message) {
        MutableComponent prefix = Component
                .literal("[BFA]:")
                .withStyle(ChatFormatting.BOLD)
                .withStyle(CloudTextStyles.STYLE_SECONDARY);

        return Component
                .empty()
                .append(prefix)
                .append(" ")
                .append(message.copy().withStyle(ChatFormatting.WHITE));
    }
}
