/*
 * Receives a list of EntityEntry hit records from a client and hands them to
 * ProjectileWeapon.sendHitEntities on the server. The wire form is a count followed by each entry.
 * handle defers apply to the main thread, which looks up the sender's game and passes on the
 * sender's level, the sender, that game and the list.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;

import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class EntityUpdateListPacket implements CustomPacketPayload {
  public static final Type<EntityUpdateListPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_entity_update_list"));
  public static final StreamCodec<FriendlyByteBuf, EntityUpdateListPacket> CODEC = CustomPacketPayload.codec(EntityUpdateListPacket::write, EntityUpdateListPacket::read);

  @Override
  public Type<? extends CustomPacketPayload> type() {
    return TYPE;
  }

  private static final int MAX_RANGE = 400;
  private final List<EntityEntry> entities;

  public EntityUpdateListPacket(@Nonnull List<EntityEntry> entities) {
    this.entities = entities;
  }

  public static void write(EntityUpdateListPacket packet, FriendlyByteBuf buffer) {
    int size = packet.entities.size();
    // The count goes first as an int so read knows how many entries follow.
    buffer.writeInt(size);

    for (int i = 0; i < size; ++i) {
      EntityEntry effect = packet.entities.get(i);
      effect.write(buffer);
    }

  }

  public static EntityUpdateListPacket read(FriendlyByteBuf buffer) {
    int size = buffer.readInt();
    // The capacity is clamped like the other list packets: a count of 500 with 120 readable bytes
    // reserves 120 slots, and a negative count reserves none and reads no entries.
    List<EntityEntry> entities = new ObjectArrayList(Math.max(0, Math.min(size, buffer.readableBytes())));

    for (int i = 0; i < size; ++i) {
      EntityEntry effect = EntityEntry.read(buffer);
      entities.add(effect);
    }

    return new EntityUpdateListPacket(entities);
  }

  public static void handle(EntityUpdateListPacket packet, IPayloadContext context) {
    context.enqueueWork(() -> apply(packet, context));
  }

  public static void apply(EntityUpdateListPacket packet, IPayloadContext context) {
    ServerPlayer sender = ((ServerPlayer) context.player());
    if (sender != null) {
      long latency = 0L;
      if (latency >= -400L && latency <= 400L) {
        // This lookup takes the player itself rather than a UUID, and a null game is passed on as
        // is.
        Game<?, ?, ?> game = BlockFrontMod.getInstance().getMatchContext().getGame(sender);
        ProjectileWeapon.sendHitEntities(sender.level(), sender, game, packet.entities);
      }
    }
  }
}
