package com.cyvovia.blockfront;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public final class ClassSelectPacket {
  private final PlayerClass classType;
  private final int value;

  public ClassSelectPacket(PlayerClass classType, int value) {
    this.classType = classType;
    this.value = value;
  }

  public static void write(ClassSelectPacket packet, FriendlyByteBuf buffer) {
    EnumBufferUtil.writeEnum(buffer, packet.classType);
    buffer.writeInt(packet.value);
  }

  public static ClassSelectPacket read(FriendlyByteBuf buffer) {
    return new ClassSelectPacket(EnumBufferUtil.readEnum(buffer, PlayerClass.class), buffer.readInt());
  }

  public static void handle(ClassSelectPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
    NetworkEvent.Context context = contextSupplier.get();
    context.enqueueWork(() -> apply(packet, context));
    context.setPacketHandled(true);
  }

  public static void apply(ClassSelectPacket packet, NetworkEvent.Context context) {
    ServerPlayer sender = context.getSender();
    if (sender != null) {
      UUID uuid = sender.getUUID();
      Game<?, ?, ?, ?> game = GameManager.getInstance().getGame(uuid);
      if (game != null) {
        game.selectClass(sender, uuid, packet.classType, packet.value);
      }
    }
  }
}
