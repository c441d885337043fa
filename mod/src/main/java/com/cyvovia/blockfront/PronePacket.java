/*
 * Sends a prone or stand-up request from client to server, where it is applied to the sender's
 * round data. The handler runs on the game thread through enqueueWork. It checks whether the
 * player may act, plays a sound only when the state actually changes, stores the state and then
 * recomputes the player's dimensions.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.common.player.PlayerRoundData;

import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class PronePacket implements CustomPacketPayload {
   public static final Type<PronePacket> TYPE = new Type<>(ModResources.bfLocation("packet_prone"));
    public static final StreamCodec<FriendlyByteBuf, PronePacket> CODEC = CustomPacketPayload.codec(PronePacket::write, PronePacket::new);
   private final boolean prone;

   public PronePacket(boolean prone) {
      this.prone = prone;
   }

   public PronePacket(FriendlyByteBuf buf) {
      this.prone = buf.readBoolean();
   }

   public void write(FriendlyByteBuf buf) {
      buf.writeBoolean(this.prone);
   }

   @Nonnull
   public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

   public void handle(IPayloadContext context) {
      context.enqueueWork(() -> {
         // context.player() may be null, and in that case the request is dropped.
         Optional<Player> optional = Optional.ofNullable(context.player());
         if (!optional.isEmpty()) {
            Player player = optional.get();
            UUID uuid = player.getUUID();
            PlayerRoundData playerRoundData = PlayerDataManager.getRoundData(uuid);
            // Only lying down is gated by the round data, so a stand-up request (prone false)
            // always passes this check.
            if (!this.prone || playerRoundData.canAct(player)) {
               Game match = MatchManager.getInstance().getMatch(uuid);
               // Outside a match there is no game rule to check; inside one, the game must also
               // allow the player to act.
               if (match == null || match.getGame().canAct(player)) {
                  // A sound plays only on a change. For example, sending true while already true
                  // stores the same value silently, while true after false plays PRONE_DOWN.
                  if (playerRoundData.isAiming() != this.prone) {
                     SoundEvent event = this.prone ? ModSounds.PRONE_DOWN.get() : ModSounds.PRONE_UP.get();
                     player.level().playSound(player, player.getX(), player.getY(), player.getZ(), event, SoundSource.PLAYERS, 1.0F, 1.0F);
                  }

                  // The prone state is stored through setAiming, and it is the value that the
                  // check above compares against.
                  playerRoundData.setAiming(this.prone);
                  // The bounding box is recomputed after the state changes, so the new pose's size
                  // takes effect.
                  player.refreshDimensions();
               }
            }
         }
      });
   }
}
