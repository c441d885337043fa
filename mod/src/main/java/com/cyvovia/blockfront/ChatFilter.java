package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerState;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * The dedicated server's chat filter: a line the server's profanity filter (the word list the cloud
 * syncs) flags is blocked, and the player is told why. Each line then joins the player's message
 * history, which a profanity report carries.
 */
public final class ChatFilter {
    @Nonnull
    private static final Component PROFANITY_MESSAGE = Component.translatable("bf.message.chat.profanity").withStyle(ChatFormatting.RED);

    private ChatFilter() {
    }

    /**
     * The reason the line is blocked, or null when it may be sent.
     */
    @Nullable
    public static Component getBlockReason(@Nonnull ServerPlayer player, @Nonnull PlayerState state, @Nonnull PlayerProfile profile, @Nonnull String text) {
        if (!(BlockFrontMod.getInstance().getMatchContext() instanceof ActiveGameState server)) {
            return null;
        }
        final int severity = server.getProfanityManager().processMessage(player.getUUID(), text);
        server.getPlayerDataCache().getPlayerData(player.getUUID()).sendMessage(text);
        return severity > 0 ? PROFANITY_MESSAGE : null;
    }
}
