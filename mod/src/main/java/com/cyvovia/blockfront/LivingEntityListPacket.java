/*
 * Tells a client to draw bullet hit effects on living entities. The wire form is a count and then
 * each EntityEntry. applyClient, on the main thread, resolves each entry's entity id in the client
 * level. For each LivingEntity it calls BulletEffectRenderer.spawnEntityHitEffects with the
 * headshot flag, a facing and the hit position.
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
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class LivingEntityListPacket implements CustomPacketPayload {
  public static final Type<LivingEntityListPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_living_entity_list"));
  public static final StreamCodec<FriendlyByteBuf, LivingEntityListPacket> CODEC = CustomPacketPayload.codec(LivingEntityListPacket::write, LivingEntityListPacket::read);

  @Override
  public Type<? extends CustomPacketPayload> type() {
    return TYPE;
  }

  private final List<EntityEntry> entities;

  public LivingEntityListPacket(@Nonnull List<EntityEntry> entities) {
    this.entities = entities;
  }

  public static void write(LivingEntityListPacket packet, FriendlyByteBuf buffer) {
    int size = packet.entities.size();
    buffer.writeInt(size);

    for (int i = 0; i < size; ++i) {
      EntityEntry effect = packet.entities.get(i);
      effect.write(buffer);
    }

  }

  public static LivingEntityListPacket read(FriendlyByteBuf buffer) {
    int size = buffer.readInt();
    // The capacity is clamped to the readable bytes: a count of 300 with 90 readable bytes
    // reserves 90 slots, and a negative count reserves none and skips the loop.
    List<EntityEntry> entities = new ObjectArrayList(Math.max(0, Math.min(size, buffer.readableBytes())));

    for (int i = 0; i < size; ++i) {
      EntityEntry effect = EntityEntry.read(buffer);
      entities.add(effect);
    }

    return new LivingEntityListPacket(entities);
  }

  public static void handle(LivingEntityListPacket packet, IPayloadContext context) {
    context.enqueueWork(() -> applyClient(packet, context));
  }

  @OnlyIn(Dist.CLIENT)
  public static void applyClient(LivingEntityListPacket packet, IPayloadContext context) {
    Minecraft minecraft = Minecraft.getInstance();
    ClientLevel level = minecraft.level;
    LocalPlayer localPlayer = minecraft.player;
    if (level != null && localPlayer != null) {
      // Unlike EntityEffectListPacket, entries about the local player are not skipped here.
      for (EntityEntry entry : packet.entities) {
        Entity entity = level.getEntity(entry.getEntityId());
        // Ids not loaded on this client, or naming a non-living entity, are passed over without
        // effect.
        if (entity instanceof LivingEntity) {
          LivingEntity living = (LivingEntity) entity;
          // The facing is the axis Direction nearest to the reversed travel vector. For example, a
          // direction of (0.2, 0, -0.9) reverses to (-0.2, 0, 0.9), whose nearest Direction is
          // SOUTH, the +z face.
          BulletEffectRenderer.spawnEntityHitEffects(
            level, level.getRandom(), localPlayer, living, entry.headshot(), Direction.getNearest(entry.getDirection().reverse()), entry.getHitPos()
          );
        }
      }

    }
  }
}
