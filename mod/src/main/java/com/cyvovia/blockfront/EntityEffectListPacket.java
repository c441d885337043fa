/*
 * Delivers a batch of BlockHit effects tied to one entity id to a client for rendering. The wire
 * form is the entity id, a count, then each BlockHit in list order, and read rebuilds the list in
 * the same order. applyClient runs on the main thread and skips batches about the local player. It
 * passes each BlockHit to BulletEffectRenderer.spawnBlockHitEffects when the id names a loaded
 * entity or is 0.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;

import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class EntityEffectListPacket implements CustomPacketPayload {
  public static final Type<EntityEffectListPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_entity_effect_list"));
  public static final StreamCodec<FriendlyByteBuf, EntityEffectListPacket> CODEC = CustomPacketPayload.codec(EntityEffectListPacket::write, EntityEffectListPacket::read);

  @Override
  public Type<? extends CustomPacketPayload> type() {
    return TYPE;
  }

  private final List<BlockHit> effects;
  private final int entityId;

  public EntityEffectListPacket(@Nonnull List<BlockHit> effects, int entityId) {
    this.effects = effects;
    this.entityId = entityId;
  }

  public static void write(EntityEffectListPacket packet, FriendlyByteBuf buffer) {
    buffer.writeInt(packet.entityId);
    int size = packet.effects.size();
    buffer.writeInt(size);

    for (int i = 0; i < size; ++i) {
      BlockHit effect = packet.effects.get(i);
      effect.write(buffer);
    }

  }

  public static EntityEffectListPacket read(FriendlyByteBuf buffer) {
    int entityId = buffer.readInt();
    int size = buffer.readInt();
    // The initial capacity is the count clamped to the bytes still readable. A count of 1000000
    // with 40 readable bytes preallocates 40 slots, and a negative count gives 0, in which case
    // the loop below never runs.
    List<BlockHit> effects = new ObjectArrayList(Math.max(0, Math.min(size, buffer.readableBytes())));

    for (int i = 0; i < size; ++i) {
      BlockHit effect = BlockHit.read(buffer);
      effects.add(effect);
    }

    return new EntityEffectListPacket(effects, entityId);
  }

  public static void handle(EntityEffectListPacket packet, IPayloadContext context) {
    context.enqueueWork(() -> applyClient(packet, context));
  }

  @OnlyIn(Dist.CLIENT)
  public static void applyClient(EntityEffectListPacket packet, IPayloadContext context) {
    Minecraft minecraft = Minecraft.getInstance();
    ClientLevel level = minecraft.level;
    LocalPlayer localPlayer = minecraft.player;
    if (level != null && localPlayer != null) {
      // Batches whose id is the local player's are ignored entirely.
      if (packet.entityId == localPlayer.getId()) {
        return;
      }

      Entity entity = level.getEntity(packet.entityId);
      // An id of 0 passes even when no entity with that id is loaded, and the id is forwarded
      // unchanged to the renderer.
      if (entity != null || packet.entityId == 0) {
        for (BlockHit effect : packet.effects) {
          BulletEffectRenderer.spawnBlockHitEffects(level, level.getRandom(), localPlayer, effect, packet.entityId);
        }
      }

    }
  }
}
