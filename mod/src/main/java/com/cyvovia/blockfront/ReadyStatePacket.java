/*
 * Sends one boolean from client to server, which stores it on the sender's PlayerState through
 * setCrouching. handle defers apply to the main thread, and write and read each move the single
 * boolean.
 */
package com.cyvovia.blockfront;

import java.util.function.Supplier;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;

import com.cyvovia.blockfront.common.player.PlayerState;
import com.cyvovia.blockfront.common.player.PlayerStateManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class ReadyStatePacket implements CustomPacketPayload {
  public static final Type<ReadyStatePacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_ready_state"));
  public static final StreamCodec<FriendlyByteBuf, ReadyStatePacket> CODEC = CustomPacketPayload.codec(ReadyStatePacket::write, ReadyStatePacket::read);

  @Override
  public Type<? extends CustomPacketPayload> type() {
    return TYPE;
  }

  private final boolean ready;

  public ReadyStatePacket(boolean ready) {
    this.ready = ready;
  }

  public static void write(ReadyStatePacket packet, FriendlyByteBuf buf) {
    buf.writeBoolean(packet.ready);
  }

  public static ReadyStatePacket read(FriendlyByteBuf buf) {
    return new ReadyStatePacket(buf.readBoolean());
  }

  public static void handle(ReadyStatePacket packet, IPayloadContext context) {
    context.enqueueWork(() -> apply(packet, context));
  }

  public static void apply(ReadyStatePacket packet, IPayloadContext ctx) {
    ServerPlayer sender = ((ServerPlayer) ctx.player());
    if (sender != null) {
      PlayerState state = PlayerStateManager.getPlayerState(sender.getUUID());
      // The flag is passed as received, true or false. No game lookup is made, so this applies
      // whether or not the sender is in a match.
      state.setCrouching(packet.ready);
    }
  }
}
