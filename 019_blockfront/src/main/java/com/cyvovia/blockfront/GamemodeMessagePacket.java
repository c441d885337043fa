package com.cyvovia.blockfront;

import java.util.UUID;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public final class GamemodeMessagePacket {
  private final String message;

  public GamemodeMessagePacket(@Nonnull String message) {
    this.message = message;
  }

  public static void write(GamemodeMessagePacket packet, FriendlyByteBuf buffer) {
    buffer.writeUtf(packet.message);
  }

  public static GamemodeMessagePacket read(FriendlyByteBuf buffer) {
    return new GamemodeMessagePacket(buffer.m_130277_());
  }

  public static void handle(GamemodeMessagePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
    NetworkEvent.Context context = contextSupplier.get();
    context.enqueueWork(() -> apply(packet, context));
    context.setPacketHandled(true);
  }

  public static void apply(GamemodeMessagePacket packet, NetworkEvent.Context context) {
    ServerPlayer sender = context.getSender();
    if (sender != null) {
      UUID uuid = sender.getUUID();
      if (GameManager.getInstance().getGame(uuid) instanceof ConquestMatch game) {
        game.getChatHandler().sendMessage(sender, packet.message);
      }
    }
  }
}
