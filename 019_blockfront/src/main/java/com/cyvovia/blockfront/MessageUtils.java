package com.cyvovia.blockfront;

import java.util.Locale;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;

public class MessageUtils {
    public static void sendPlayerMessage(@Nonnull Player player, @Nonnull MutableComponent message) {
        // Locale.ROOT keeps the header text independent of the server's default locale.
        MutableComponent header = Component.m_237113_("bf".toUpperCase(Locale.ROOT)).m_130940_(ChatFormatting.BOLD).m_130946_(" ");
        GameUtil.sendMessage(player, header, message);
    }

    public static void sendWarning(@Nonnull CommandSource source, @Nonnull Component message) {
        MutableComponent prefix = Component
                .m_237113_("[BFA Warn]:")
                .m_130940_(ChatFormatting.BOLD)
                .m_130940_(ChatFormatting.RED);

        // Warnings use a bold red prefix, one space, and the message forced to white.
        source.m_213846_(Component
                .m_237119_()
                .m_7220_(prefix)
                .m_130946_(" ")
                .m_7220_(message.m_6881_().m_130940_(ChatFormatting.WHITE))
        );
    }

    /**
     * Same layout as sendWarning, but the prefix takes CloudTextStyles.STYLE_SECONDARY instead of
     * red.
     */
    public static void sendInfo(@Nonnull CommandSource source, @Nonnull Component message) {
        MutableComponent prefix = Component
                .m_237113_("[BFA]:")
                .m_130940_(ChatFormatting.BOLD)
                .m_130948_(CloudTextStyles.STYLE_SECONDARY);

        source.m_213846_(Component
                .m_237119_()
                .m_7220_(prefix)
                .m_130946_(" ")
                .m_7220_(message.m_6881_().m_130940_(ChatFormatting.WHITE))
        );
    }
}
