/*
 * A payload with no data that asks for the sending player's war cry. Its handler runs through the
 * work handler and acts only for a server player in a match of the ForwardCalloutGame kind. Both
 * the static and the per-game canCallWarCry checks must pass and the player's chat style must be
 * found before callWarCry and then applyWarCry run.
 */
package com.cyvovia.blockfront;

import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.PlayPayloadContext;

public final class WarCryPacket implements CustomPacketPayload {

    public static final ResourceLocation packetId = ResourceUtil.create("packet_war_cry");
    public WarCryPacket() {
    }

    public WarCryPacket(FriendlyByteBuf byteBuf) {
    }

    /**
     * Nothing is written; the packet's id is its whole message.
     */
    @Override
    public void write(@Nonnull FriendlyByteBuf buf) {

    }

    @Override
    public @Nonnull ResourceLocation id() {
        return packetId;
    }

    public void handle(PlayPayloadContext ctx) {
        ctx.workHandler().execute(() -> {
            Optional<Player> optionalPlayer = ctx.player();
            if (optionalPlayer.isEmpty()) {
                return;
            }

            // The pattern match rejects non-server players and binds the typed variable in one
            // step.
            if (optionalPlayer.get() instanceof ServerPlayer player) {
                UUID uuid = player.getUUID();
                Match match = MatchManager.getInstance().getMatch(uuid);
                if (match == null) {
                    return;
                }

                if (match instanceof ForwardCalloutGame game) {
                    Level level = player.level();
                    // The game's own check runs only when the static one passes, because &&
                    // short-circuits.
                    if (ForwardCalloutGame.canCallWarCry(player, uuid) && game.canCallWarCry(level, player, uuid)) {
                        ChatStyle style = match.getRules().getStyle(uuid);
                        // Without a style nothing happens, not even callWarCry.
                        if (style != null) {
                            // The game call comes first, then applyWarCry receives the style
                            // resolved against the match.
                            game.callWarCry(level, player, uuid);
                            ForwardCalloutGame.applyWarCry(match, style.resolve(match), player, uuid);
                        }
                    }
                }
            }
        });
    }
}
