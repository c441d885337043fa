/*
 * Carries an empty payload whose handler grants a game reward to the sending player. The handler
 * finds the sender's game through the manager and requires that game to also be a RewardEffect. It
 * then checks the player's eligibility, the game's own canReward gate and the player's team. Only
 * then does it grant the reward and apply the team-based reward effects. Any failed check ends the
 * handler silently.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.GamePlayer;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public final class WarCryPacket implements CustomPacketPayload {

    @NotNull
    public static final Type<WarCryPacket> TYPE = new Type<>(ResourceHelper.location("packet_war_cry"));

    @NotNull
    public static final StreamCodec<FriendlyByteBuf, WarCryPacket> CODEC =
            CustomPacketPayload.codec(WarCryPacket::write, WarCryPacket::new);

    public WarCryPacket() {}

    /**
     * Nothing is read, and write writes nothing, so the packet is zero bytes and every instance is
     * equal.
     */
    public WarCryPacket(FriendlyByteBuf byteBuf) {}

    public void write(@NotNull FriendlyByteBuf byteBuf) {}

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(WarCryPacket payload, @NotNull IPayloadContext context) {
        // Senders that are not a ServerPlayer are ignored.
        if (!(context.player() instanceof ServerPlayer serverPlayer)) return;

        UUID playerId = serverPlayer.getUUID();
        GameManager gameManager = ModHolder.getInstance().getManager();
        assert gameManager != null : "Mod manager is null!";

        Game<?, ?, ?> game = gameManager.getGameByPlayer(playerId);
        // A player in no game yields null, which fails the instanceof just like a game without
        // RewardEffect.
        if (!(game instanceof RewardEffect rewardEffect)) return;

        GamePlayer gamePlayer = gameManager.getHost();
        Level level = serverPlayer.level();
        if (!RewardEffect.isEligible(gamePlayer, serverPlayer)
                || !rewardEffect.canReward(level, serverPlayer, playerId)) return;

        // The team is looked up before granting, so a player without a team gets neither the
        // reward nor its effects.
        GameTeam team = game.getState().getTeam(playerId);
        if (team == null) return;

        rewardEffect.grantReward(level, serverPlayer, playerId);
        RewardEffect.applyRewardEffects(
                game, team.getData(game), serverPlayer, playerId);
    }
}
