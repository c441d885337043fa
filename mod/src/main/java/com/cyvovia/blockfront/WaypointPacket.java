/*
 * Tells a client that some player used a waypoint action. The wire form is the PlayerAction enum,
 * then that player's UUID. applyClient, on the main thread, ignores actions without a waypoint.
 * Otherwise it applies the action as a role to that player's PlayerState. If the player is loaded
 * in the client level, it also plays the action's sound at their position.
 */
package com.cyvovia.blockfront;

import java.util.UUID;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;
import java.util.function.Supplier;

import com.cyvovia.blockfront.common.player.PlayerState;
import com.cyvovia.blockfront.common.player.PlayerStateManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.Holder;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class WaypointPacket implements CustomPacketPayload {
  public static final Type<WaypointPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_waypoint"));
  public static final StreamCodec<FriendlyByteBuf, WaypointPacket> CODEC = CustomPacketPayload.codec(WaypointPacket::write, WaypointPacket::read);

  @Override
  public Type<? extends CustomPacketPayload> type() {
    return TYPE;
  }

  private final PlayerAction action;
  private final UUID playerId;

  public WaypointPacket(PlayerAction action, UUID playerId) {
    this.action = action;
    this.playerId = playerId;
  }

  public static void write(WaypointPacket packet, FriendlyByteBuf buffer) {
    EnumBufferUtil.writeEnum(buffer, packet.action);
    // The enum must precede the UUID to match the order in read.
    buffer.writeUUID(packet.playerId);
  }

  public static WaypointPacket read(FriendlyByteBuf buffer) {
    return new WaypointPacket(EnumBufferUtil.readEnum(buffer, PlayerAction.class), buffer.readUUID());
  }

  public static void handle(WaypointPacket packet, IPayloadContext context) {
    context.enqueueWork(() -> applyClient(packet, context));
  }

  @OnlyIn(Dist.CLIENT)
  public static void applyClient(WaypointPacket packet, IPayloadContext ctx) {
    // An action whose getWaypoint() is null changes no state and plays no sound.
    if (packet.action.getWaypoint() != null) {
      PlayerState state = PlayerStateManager.getPlayerState(packet.playerId);
      // The state update happens even when the player is not loaded below, so roles are recorded
      // for players this client cannot see.
      state.applyRole(packet.action);
      Minecraft mc = Minecraft.getInstance();
      if (mc.level != null) {
        Player player = mc.level.getPlayerByUUID(packet.playerId);
        if (player != null) {
          // With a partial tick of 1.0, this gives the player's position at the current tick, not
          // an interpolated one.
          Vec3 pos = player.getPosition(1.0F);
          SoundManager manager = mc.getSoundManager();
          Holder.Reference soundEvent = packet.action.getSoundEvent();
          // The sound plays in the PLAYERS category at volume 12 and pitch 2, placed at the
          // player's coordinates.
          SimpleSoundInstance instanceEx = new SimpleSoundInstance(
            (SoundEvent) soundEvent.value(),
            SoundSource.PLAYERS, 12.0F, 2.0F, mc.level.getRandom(),
            pos.x, pos.y, pos.z
          );
          manager.play(instanceEx);
        }
      }
    }
  }
}
