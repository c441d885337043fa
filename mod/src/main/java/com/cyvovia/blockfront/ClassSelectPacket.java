/*
 * Carries a class choice from client to server as a SoldierClass followed by an int. handle defers
 * apply to the main thread. There the sender's UUID locates their game, and the game's selectClass
 * receives the sender, the UUID, the class and the int.
 */
package com.cyvovia.blockfront;

import java.util.UUID;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class ClassSelectPacket implements CustomPacketPayload {
  /**
   * TYPE names the payload and CODEC binds it to write and read, so both sides must register the
   * same pair.
   */
  public static final Type<ClassSelectPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_class_select"));
  public static final StreamCodec<FriendlyByteBuf, ClassSelectPacket> CODEC = CustomPacketPayload.codec(ClassSelectPacket::write, ClassSelectPacket::read);

  @Override
  public Type<? extends CustomPacketPayload> type() {
    return TYPE;
  }

  private final SoldierClass classType;
  private final int value;

  public ClassSelectPacket(SoldierClass classType, int value) {
    this.classType = classType;
    this.value = value;
  }

  public static void write(ClassSelectPacket packet, FriendlyByteBuf buffer) {
    // The field order here must match read: enum first, then the int.
    EnumBufferUtil.writeEnum(buffer, packet.classType);
    buffer.writeInt(packet.value);
  }

  public static ClassSelectPacket read(FriendlyByteBuf buffer) {
    return new ClassSelectPacket(EnumBufferUtil.readEnum(buffer, SoldierClass.class), buffer.readInt());
  }

  public static void handle(ClassSelectPacket packet, IPayloadContext context) {
    context.enqueueWork(() -> apply(packet, context));
  }

  public static void apply(ClassSelectPacket packet, IPayloadContext context) {
    ServerPlayer sender = ((ServerPlayer) context.player());
    if (sender != null) {
      UUID uuid = sender.getUUID();
      Game<?, ?, ?> game = BlockFrontMod.getInstance().getMatchContext().getGame(uuid);
      // A sender in no game has the choice dropped without any reply.
      if (game != null) {
        game.selectClass(sender, uuid, packet.classType, packet.value);
      }
    }
  }
}
