package com.cyvovia.blockfront;

import java.util.function.Supplier;

import com.cyvovia.blockfront.common.player.PlayerState;
import com.cyvovia.blockfront.common.player.PlayerStateManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public final class ReadyStatePacket {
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

  public static void handle(ReadyStatePacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
    NetworkEvent.Context ctx = ctxSupplier.get();
    ctx.enqueueWork(() -> apply(packet, ctx));
    ctx.setPacketHandled(true);
  }

  public static void apply(ReadyStatePacket packet, NetworkEvent.Context ctx) {
    ServerPlayer sender = ctx.getSender();
    if (sender != null) {
      PlayerState state = PlayerStateManager.getPlayerState(sender.getUUID());
      state.setCrouching(packet.ready);
    }
  }
}
