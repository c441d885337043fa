/*
 * Relays a client's FlightTrail to other clients from the server side. read and write carry only
 * the FlightTrail, and handle defers apply to the main thread. apply wraps the payload, together
 * with the sender's m_19879_() value, in a SpectatePacket. It sends that either to the players of
 * the sender's game or, when the sender is in no game, to each ServerPlayer among the Players of
 * the sender's level.
 */
package com.cyvovia.blockfront;

import java.util.function.Supplier;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

public final class GameStatePacket {
  private final FlightTrail payload;

  public GameStatePacket(@Nonnull FlightTrail payload) {
    this.payload = payload;
  }

  public static void write(GameStatePacket packet, FriendlyByteBuf buffer) {
    packet.payload.write(buffer);
  }

  public static GameStatePacket read(FriendlyByteBuf buffer) {
    return new GameStatePacket(FlightTrail.read(buffer));
  }

  public static void handle(GameStatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
    NetworkEvent.Context context = contextSupplier.get();
    // The work runs later on the main thread, but the packet is marked handled at once so the
    // network layer does not treat it as unhandled.
    context.enqueueWork(() -> apply(packet, context));
    context.setPacketHandled(true);
  }

  public static void apply(GameStatePacket packet, NetworkEvent.Context context) {
    ServerPlayer sender = context.getSender();
    // getSender is null for a packet that arrived on the client, so apply only acts on the server.
    if (sender != null) {
      FlightTrail data = packet.payload;
      SpectatePacket spectatePacket = new SpectatePacket(sender.m_19879_(), data);
      Game<?, ?, ?> game = GameManager.getInstance().getGame(sender.m_20148_());
      // Without a game the relay falls back to the whole level, and the sender may be among the
      // recipients; SpectatePacket's client handler drops a copy whose id matches its own player.
      if (game == null) {
        Level level = sender.m_9236_();

        for (Player spectator : level.m_6907_()) {
          if (spectator instanceof ServerPlayer) {
            ServerPlayer serverSpectator = (ServerPlayer) spectator;
            PacketHandler2.sendToPlayer(spectatePacket, serverSpectator);
          }
        }
      } else {
        PacketHandler2.sendToPlayersIn(spectatePacket, game);
      }

    }
  }
}
