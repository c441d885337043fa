/*
 * Cleans up client state on disconnect. A party host notifies the cloud connection, and the
 * attached entity collection is emptied.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMSearchHostCanceled;
import com.cyvovia.bflib.cloud.packet.common.party.PacketPartyLeave;

import com.cyvovia.blockfront.common.player.PlayerDataManager;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

@OnlyIn(Dist.CLIENT)
public final class LogoutHandler {
   public static void onLoggingOut(@Nonnull ClientPlayerNetworkEvent.LoggingOut event) {
      PlayerDataManager.getPlayerData().getParty().ifPresent(party -> {
         if (party.isHost(Minecraft.getInstance().getUser().getProfileId())) {
            ModLogger.log("Sending leave/cancel packet...");
            // Only the host sends anything: a searching party sends a matchmaking cancel, and any
            // other party sends a party leave. Members and players without a party send nothing.
            ClientModManager.getInstance().getCloudConnection().sendPacket(party.isSearching() ? new PacketMMSearchHostCanceled() : new PacketPartyLeave());
         }
      });

      ModLogger.log("Clearing all head entities from client...");
      // This runs whether or not a party exists, so attached entities from this session are not
      // kept for the next one.
      AttachedEntity.attachedEntities.clear();
   }
}
