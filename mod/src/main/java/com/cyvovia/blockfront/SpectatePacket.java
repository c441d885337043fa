/*
 * Carries a spectate command: an action plus, for TARGET, the UUID of the player to watch. The
 * handler finds the sender's game through the match context. It sends the action to the game's
 * MapProvider state, which cycles, selects or stops the spectate target. Senders that are not a
 * ServerPlayer, and players in no game, are ignored.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SpectatePacket implements CustomPacketPayload {

    /**
     * writeEnum sends the ordinal, so reordering these constants changes the wire format.
     */
    public enum SpectateAction {
        CYCLE_NEXT,
        CYCLE_PREVIOUS,
        TARGET,
        STOP
    }

    @NotNull
    public static final Type<SpectatePacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_spectate"));

    @NotNull
    public static final StreamCodec<FriendlyByteBuf, SpectatePacket> CODEC =
            CustomPacketPayload.codec(SpectatePacket::write, SpectatePacket::new);

    @NotNull private final SpectateAction action;
    /**
     * Null for every action except TARGET when built through the public constructors.
     */
    @Nullable private final UUID targetId;

    public SpectatePacket(@NotNull SpectateAction action) {
        this(action, null);
    }

    public SpectatePacket(@NotNull UUID targetId) {
        this(SpectateAction.TARGET, targetId);
    }

    private SpectatePacket(@NotNull SpectateAction action, @Nullable UUID targetId) {
        this.action = action;
        this.targetId = targetId;
    }

    public SpectatePacket(@NotNull FriendlyByteBuf buf) {
        this.action = buf.readEnum(SpectateAction.class);
        // The boolean mirrors write: true means a UUID follows, and false leaves the target null.
        this.targetId = buf.readBoolean() ? buf.readUUID() : null;
    }

    public void write(@NotNull FriendlyByteBuf buf) {
        buf.writeEnum(this.action);
        buf.writeBoolean(this.targetId != null);
        if (this.targetId != null) buf.writeUUID(this.targetId);
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(@NotNull SpectatePacket payload, @NotNull IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) return;

        MatchContext<?, ?, ?> gameManager = BlockFrontMod.getInstance().getMatchContext();
        assert gameManager != null : "Mod manager is null!";

        Game<?, ?, ?> game = gameManager.getGameByPlayer(player.getUUID());
        if (game == null) return;

        MapProvider<?> state = game.getState();
        switch (payload.action) {
            // Cycling is given as an offset of +1 or -1 from the current target.
            case CYCLE_NEXT -> state.cycleSpectateTarget(player, 1);
            case CYCLE_PREVIOUS -> state.cycleSpectateTarget(player, -1);
            case TARGET -> {
                // A TARGET decoded without a UUID does nothing.
                if (payload.targetId != null) state.spectate(player, payload.targetId);
            }
            // Stopping also receives the match context, unlike the other actions.
            case STOP -> state.stopSpectating(gameManager, player);
        }
    }
}
