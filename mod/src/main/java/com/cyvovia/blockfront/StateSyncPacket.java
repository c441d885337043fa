package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSTagCompound;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;

import java.lang.reflect.InvocationTargetException;
import java.util.UUID;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Syncs the current match to the client, or tells it that no match is running.
 */
public class StateSyncPacket implements CustomPacketPayload {
    public static final Type<StateSyncPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_state_sync"));
    public static final StreamCodec<FriendlyByteBuf, StateSyncPacket> CODEC = CustomPacketPayload.codec(StateSyncPacket::encode, StateSyncPacket::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }


    private final FDSTagCompound data;
    private final boolean hasGameMode;
    private UUID sessionId;
    private String mapClassName;

    /**
     * A null match gives an empty packet with hasGameMode false. The map type goes under "mapType"
     * only when sendMapType is set.
     */
    public StateSyncPacket(@Nullable final Game<?, ?, ?> activeMatch, final boolean sendMapType) {
        this.hasGameMode = activeMatch != null;
        this.data = new FDSTagCompound();

        if (activeMatch != null) {
            this.mapClassName = activeMatch.getName();
            activeMatch.writeData(this.data);

            if (sendMapType) {
                final FDSTagCompound mapTypeCompound = new FDSTagCompound("mapType");
                activeMatch.getMap().writeMapType(mapTypeCompound);
                this.data.setTagCompound("mapType", mapTypeCompound);
            }
        }
    }

    /**
     * Used by decode; sessionId and mapClassName stay null until they are read.
     */
    public StateSyncPacket(final boolean hasGameMode) {
        this.data = new FDSTagCompound();
        this.hasGameMode = hasGameMode;
    }

    public static void encode(@Nonnull final StateSyncPacket packet, @Nonnull final FriendlyByteBuf buf) {
        buf.writeBoolean(packet.hasGameMode);

        if (packet.hasGameMode) {
            final CloudManager cloudManager = CloudManager.getInstance();
            // Without a cloud connection a random UUID is sent in place of a session id.
            buf.writeUUID(cloudManager == null ? UUID.randomUUID() : cloudManager.getId());
            buf.writeUtf(packet.mapClassName);
            packet.data.writeData(buf);
        }
    }

    public static StateSyncPacket decode(@Nonnull final FriendlyByteBuf buf) {
        final StateSyncPacket packet = new StateSyncPacket(buf.readBoolean());

        if (packet.hasGameMode) {
            packet.sessionId = buf.readUUID();
            // The map class name is limited to Short.MAX_VALUE (32767) characters on read.
            packet.mapClassName = buf.readUtf(Short.MAX_VALUE);
            packet.data.readData(buf);
        }

        return packet;
    }

    public static void handle(@Nonnull final StateSyncPacket packet, @Nonnull final IPayloadContext context) {
        context.enqueueWork(() -> handleClient(packet, context));
    }

    @OnlyIn(Dist.CLIENT)
    public static void handleClient(@Nonnull final StateSyncPacket packet, @Nonnull final IPayloadContext ctx) {
        final Minecraft minecraft = Minecraft.getInstance();
        final LocalPlayer player = minecraft.player;
        final ClientLevel level = minecraft.level;

        final MatchManager matchManager = MatchManager.getInstance();
        // Cleared first so that a packet without a game mode leaves no stale id behind.
        matchManager.setMatchId(null);
        if (packet.hasGameMode) {
            if (packet.sessionId != null) matchManager.setMatchId(packet.sessionId);

            if (matchManager.getMatch() == null) {
                // No local game yet: create one of the received type by reflection
                final GameAssetType gameType = GameAssetType.fromName(packet.data.getString("type", packet.mapClassName));
                if (gameType == null) return; // a game type this client does not know cannot be shown

                try {
                    // The game class needs a constructor taking the match context. Reflection failures are
                    // rethrown unchecked from the queued task.
                    final Game<?, ?, ?> match = (Game<?, ?, ?>) gameType.getAssetClass().getDeclaredConstructor(MatchContext.class).newInstance(ClientModManager.getInstance());
                    match.readData(packet.data);
                    matchManager.setMatch(minecraft, player, level, match);
                } catch (InstantiationException | IllegalAccessException | InvocationTargetException |
                         NoSuchMethodException e) {
                    throw new RuntimeException(e);
                }
            } else {
                // An existing game is updated in place, and mapClassName is not consulted on this
                // path.
                matchManager.getMatch().readData(packet.data);
            }
        } else {
            // Clears the client game only when one exists.
            if (matchManager.getMatch() != null) matchManager.setMatch(minecraft, player, level, null);
        }
    }
}
