/*
 * Client side of the FlightTrail relay: the wire form is an int entity id followed by the
 * FlightTrail. applyClient adds the trail to ClientTickHandler.trackedItems unless the id is the
 * local player's own.
 */
package com.cyvovia.blockfront;

import java.util.function.Supplier;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

public final class SpectatePacket {
  private final int entityId;
  private final FlightTrail payload;

  public SpectatePacket(int entityId, @Nonnull FlightTrail payload) {
    this.entityId = entityId;
    this.payload = payload;
  }

  public static void write(SpectatePacket packet, FriendlyByteBuf buffer) {
    buffer.writeInt(packet.entityId);
    packet.payload.write(buffer);
  }

  public static SpectatePacket read(FriendlyByteBuf buffer) {
    return new SpectatePacket(buffer.readInt(), FlightTrail.read(buffer));
  }

  public static void handle(SpectatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
    NetworkEvent.Context context = contextSupplier.get();
    context.enqueueWork(() -> applyClient(packet, context));
    context.setPacketHandled(true);
  }

  @OnlyIn(Dist.CLIENT)
  public static void applyClient(SpectatePacket packet, NetworkEvent.Context context) {
    Minecraft minecraft = Minecraft.m_91087_();
    LocalPlayer localPlayer = minecraft.f_91074_;
    // Before a world is joined there is no local player, and the packet is dropped.
    if (localPlayer != null) {
      // GameStatePacket fills this id from the sender's m_19879_(), so the player who sent a trail
      // never tracks their own relayed copy.
      if (localPlayer.m_19879_() == packet.entityId) {
        return;
      }

      ClientTickHandler.trackedItems.add(packet.payload);
    }
  }
}
