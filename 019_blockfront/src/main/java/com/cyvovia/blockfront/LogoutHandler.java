package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerDataManager;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

@OnlyIn(Dist.CLIENT)
public final class LogoutHandler {
   public static void onLoggingOut(@Nonnull ClientPlayerNetworkEvent.LoggingOut event) {
      PlayerDataManager.getInstance().getParty().ifPresent(party -> {
         // Only the party host sends a packet. A searching party cancels its search; otherwise the
         // host leaves the party.
         if (party.isHost(Minecraft.getInstance().getUser().getProfileId())) {
            ModLogger.log("Sending leave/cancel packet...");
            Network2.sendPacket(party.isSearching() ? new CancelSearchPacket() : new LeavePartyPacket());
         }
      });

      ModLogger.log("Clearing all head entities from client...");
      // This runs whether or not a party exists, so no attached entities carry over to the next
      // connection.
      AttachedEntity.attachedEntities.clear();
   }
}
