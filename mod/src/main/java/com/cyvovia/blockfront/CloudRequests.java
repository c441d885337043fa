package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.RequestType;

import java.util.UUID;

import javax.annotation.Nonnull;

/**
 * Data requests of the local client, queued on its cloud connection and sent with its next update.
 */
public final class CloudRequests {
   private CloudRequests() {
   }

   public static void request(@Nonnull RequestType type, @Nonnull UUID uuid) {
      ClientModManager manager = ClientModManager.getInstance();
      if (manager != null) {
         manager.getCloudConnection().getPacketHandler().request(type, uuid);
      }
   }

   public static void sendRequest(@Nonnull RequestType type, @Nonnull UUID uuid) {
      request(type, uuid);
   }
}
