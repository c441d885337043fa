/*
 * Receives a list of BlockHit records from a client and forwards them to
 * ProjectileWeapon.sendRayHits on the server. The wire form is a count followed by each BlockHit.
 * It uses the same BlockHit codec as EntityEffectListPacket, so entries in both lists are read
 * back with BlockHit.read.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;

import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class ItemListPacket implements CustomPacketPayload {
  public static final Type<ItemListPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_item_list"));
  public static final StreamCodec<FriendlyByteBuf, ItemListPacket> CODEC = CustomPacketPayload.codec(ItemListPacket::write, ItemListPacket::read);

  @Override
  public Type<? extends CustomPacketPayload> type() {
    return TYPE;
  }

  private final List<BlockHit> items;

  public ItemListPacket(@Nonnull List<BlockHit> items) {
    this.items = items;
  }

  public static void write(ItemListPacket packet, FriendlyByteBuf buffer) {
    int size = packet.items.size();
    // The count precedes the entries; read relies on it to stop after the last BlockHit.
    buffer.writeInt(size);

    for (int i = 0; i < size; ++i) {
      BlockHit effect = packet.items.get(i);
      effect.write(buffer);
    }

  }

  public static ItemListPacket read(FriendlyByteBuf buffer) {
    int size = buffer.readInt();
    // The capacity is clamped to the readable bytes, so a count of 1000 with 64 readable bytes
    // reserves 64 slots, and a negative count leaves the list empty.
    List<BlockHit> items = new ObjectArrayList(Math.max(0, Math.min(size, buffer.readableBytes())));

    for (int i = 0; i < size; ++i) {
      BlockHit effect = BlockHit.read(buffer);
      items.add(effect);
    }

    return new ItemListPacket(items);
  }

  public static void handle(ItemListPacket packet, IPayloadContext context) {
    context.enqueueWork(() -> apply(packet, context));
  }

  public static void apply(ItemListPacket packet, IPayloadContext context) {
    ServerPlayer sender = ((ServerPlayer) context.player());
    if (sender != null) {
      Level level = sender.level();
      UUID ownerUUID = sender.getUUID();
      // game is null when the sender is in no match; it is passed on unchanged, so sendRayHits is
      // called for every request.
      Game<?, ?, ?> game = BlockFrontMod.getInstance().getMatchContext().getGame(ownerUUID);
      ProjectileWeapon.sendRayHits(sender, game, packet.items);
    }

  }
}
