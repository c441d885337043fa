/*
 * Filters the server's join and leave announcements. Such messages are cancelled before vanilla
 * broadcasts them. They are then re-sent by hand to the console and to each player whom the match
 * context does not place in a game. Every other system message passes through untouched.
 */
package com.cyvovia.blockfront.mixin;

import com.cyvovia.blockfront.BlockFrontMod;
import com.cyvovia.blockfront.MatchContext;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts join/leave messages passed to
 * {@link PlayerList#broadcastSystemMessage}. They still reach the server
 * console and players that are not in a game, but not players in a game.
 */
@Mixin(PlayerList.class)
public abstract class PlayerListMixin {
    @Shadow
    @Final
    private MinecraftServer server;

    @Shadow
    public abstract List<ServerPlayer> getPlayers();

    @Inject(method = "broadcastSystemMessage(Lnet/minecraft/network/chat/Component;Z)V", at = @At("HEAD"), cancellable = true)
    private void blockFrontAll$filterJoinLeaveBroadcast(Component component, boolean temporary, CallbackInfo ci) {
        // Non-matching messages return before the cancel, so vanilla broadcasting handles them as
        // usual.
        if (!isJoinLeaveMessage(component)) {
            return;
        }

        // Cancelling stops vanilla from sending to everyone, so each recipient must be reached
        // explicitly below.
        ci.cancel();

        // The console still gets the message
        this.server.sendSystemMessage(component);

        // Only players outside a game see it
        MatchContext host = BlockFrontMod.getInstance().getMatchContext();
        List<ServerPlayer> players = this.getPlayers();
        for (ServerPlayer player : players) {
            // If there is no match context, no one counts as in a game and every player receives
            // the message.
            if (host != null && host.getGame(player.getUUID()) != null) {
                continue;
            }

            player.sendSystemMessage(component);
        }
    }

    /**
     * True only for translatable components whose key is one of the three vanilla join or leave
     * keys. For example, "multiplayer.player.left" matches, while literal text or any other key
     * does not.
     */
    private static boolean isJoinLeaveMessage(Component component) {
        ComponentContents contents = component.getContents();
        // The pattern match short-circuits, so getKey is called only on translatable contents.
        return contents instanceof TranslatableContents translatable && switch (translatable.getKey()) {
            case "multiplayer.player.joined", "multiplayer.player.joined.renamed", "multiplayer.player.left" ->
                true;
            default -> false;
        };
    }
}
