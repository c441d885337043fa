/*
 * Carries one aiming flag from a client to the server and records it for the sending player. The
 * boolean is the only field on the wire, written and read by a single writeBoolean/readBoolean
 * pair. handle runs on the game thread through enqueueWork and stores the flag in the player's
 * round data and, when a match context exists, in the host's player data as well.
 */
package com.cyvovia.blockfront;

import java.util.Optional;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import com.cyvovia.blockfront.common.player.PlayerDataManager;

public final class AimingPacket implements CustomPacketPayload {
    public static final Type<AimingPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_aiming"));
    public static final StreamCodec<FriendlyByteBuf, AimingPacket> CODEC = CustomPacketPayload.codec(AimingPacket::write, AimingPacket::new);

    private final boolean aiming;

    public AimingPacket(boolean aiming) {
        this.aiming = aiming;
    }

    public AimingPacket(@Nonnull FriendlyByteBuf friendlyByteBuf) {
        this.aiming = friendlyByteBuf.readBoolean();
    }

    public void write(@Nonnull FriendlyByteBuf friendlyByteBuf) {
        friendlyByteBuf.writeBoolean(this.aiming);
    }

    @Override
    @Nonnull
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(@Nonnull IPayloadContext context) {
        context.enqueueWork(() -> {
            Optional<Player> optional = Optional.ofNullable(context.player());
            // With no player on the context, nothing is recorded in either store.
            if (optional.isEmpty()) return;

            Player player = optional.get();
            PlayerDataManager.getRoundData(player.getUUID()).setAiming(this.aiming);
            // The player's synced data carries it back: his client sends again only while its aim differs (isAiming).
            MatchContext<?, ?, ?> matchContext = BlockFrontMod.getInstance().getMatchContext();
            // Without an active match context, only the round data changes.
            if (matchContext != null) {
                matchContext.getHost().getPlayerData(player).setAiming(this.aiming);
            }
        });
    }
}
