/*
 * Assigns a numeric id to each cloud packet class and registers the pair with
 * Packet.registerPacket. Ids come from a static counter that starts at 10 and rises by one with
 * each allocatePacketId call, so each class's id is fixed only by its position in registerPackets.
 * The registered flag turns later calls into no-ops, so ids are handed out once per class load.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.Packet;

public final class CloudPacketRegistry {
   /**
    * This counter is public and mutable, so any allocatePacketId call or assignment made before
    * registerPackets runs shifts every id assigned there.
    */
   public static int nextPacketId = 10;
   /**
    * Set before any registration starts, so a second call returns at once even if the first one
    * threw partway through.
    */
   public static boolean registered = false;

   public static void registerPackets() {
      if (!registered) {
         registered = true;
         BfResources.log("Registering cloud packets...");
         // The order is significant: WrappedPayloadPacket gets id 10, the next class gets 11, and
         // so on. Inserting, removing or reordering a line renumbers every class after it.
         Packet.registerPacket(allocatePacketId(), WrappedPayloadPacket.class);
         Packet.registerPacket(allocatePacketId(), PlayerStatusPacket.class);
         Packet.registerPacket(allocatePacketId(), TextPacket.class);
         Packet.registerPacket(allocatePacketId(), ServerMessagePacket.class);
         Packet.registerPacket(allocatePacketId(), ReportPacket.class);
         Packet.registerPacket(allocatePacketId(), NotificationPacket.class);
         Packet.registerPacket(allocatePacketId(), SoundPacket.class);
         Packet.registerPacket(allocatePacketId(), SetFlagPacket.class);
         Packet.registerPacket(allocatePacketId(), PopupPacket.class);
         Packet.registerPacket(allocatePacketId(), AddItemStacksPacket.class);
         Packet.registerPacket(allocatePacketId(), UuidDismissPacket.class);
         Packet.registerPacket(allocatePacketId(), RemoveItemStacksPacket.class);
         Packet.registerPacket(allocatePacketId(), UuidNotePacket.class);
         Packet.registerPacket(allocatePacketId(), PartyReadyPacket.class);
         Packet.registerPacket(allocatePacketId(), PartyLeavePacket.class);
         Packet.registerPacket(allocatePacketId(), ItemStackListPacket.class);
         Packet.registerPacket(allocatePacketId(), UuidSelectPacket.class);
         Packet.registerPacket(allocatePacketId(), UuidCancelPacket.class);
         Packet.registerPacket(allocatePacketId(), PartyInvitePacket.class);
         Packet.registerPacket(allocatePacketId(), PartyKickPacket.class);
         // As an example, PlayerDataPacket is the 21st registration, so it gets id 10 + 20 = 30.
         Packet.registerPacket(allocatePacketId(), PlayerDataPacket.class);
         Packet.registerPacket(allocatePacketId(), PlayerDataBatchPacket.class);
         Packet.registerPacket(allocatePacketId(), PlayerCloudDataPacket.class);
         Packet.registerPacket(allocatePacketId(), UuidListsPacket.class);
         Packet.registerPacket(allocatePacketId(), CloudStatsPacket.class);
         Packet.registerPacket(allocatePacketId(), ItemDefaultsPacket.class);
         Packet.registerPacket(allocatePacketId(), DiscordEventPacket.class);
         Packet.registerPacket(allocatePacketId(), SearchStatusPacket.class);
         Packet.registerPacket(allocatePacketId(), SearchCancelPacket.class);
         Packet.registerPacket(allocatePacketId(), EmptyPacketT.class);
         Packet.registerPacket(allocatePacketId(), PartyJoinPacket.class);
         Packet.registerPacket(allocatePacketId(), PartyInfoPacket.class);
         Packet.registerPacket(allocatePacketId(), NamePacket.class);
         Packet.registerPacket(allocatePacketId(), ChatMessagePacket2.class);
         Packet.registerPacket(allocatePacketId(), OpenMenuPacket.class);
         Packet.registerPacket(allocatePacketId(), PartyPromotePacket.class);
         Packet.registerPacket(allocatePacketId(), TextPacket2.class);
         Packet.registerPacket(allocatePacketId(), FriendRequestPacket.class);
         Packet.registerPacket(allocatePacketId(), UuidRequestPacket.class);
         Packet.registerPacket(allocatePacketId(), UuidTextPacket.class);
         Packet.registerPacket(allocatePacketId(), PlayerUuidPacket.class);
         Packet.registerPacket(allocatePacketId(), NoOpPacket.class);
         Packet.registerPacket(allocatePacketId(), StringRequestPacket.class);
         Packet.registerPacket(allocatePacketId(), StringNotifyPacket.class);
         Packet.registerPacket(allocatePacketId(), ServerAddressPacket.class);
         Packet.registerPacket(allocatePacketId(), SearchRequestPacket.class);
         Packet.registerPacket(allocatePacketId(), ResetSettingsPacket.class);
         Packet.registerPacket(allocatePacketId(), EmptyPacketK.class);
         Packet.registerPacket(allocatePacketId(), MatchCreatePacket.class);
         Packet.registerPacket(allocatePacketId(), DualStringPacket.class);
         Packet.registerPacket(allocatePacketId(), DiscordStatusPacket.class);
         Packet.registerPacket(allocatePacketId(), DiscordLinkPacket.class);
         Packet.registerPacket(allocatePacketId(), DiscordInfoPacket.class);
         Packet.registerPacket(allocatePacketId(), PartyStatusPacket.class);
         Packet.registerPacket(allocatePacketId(), PartyUpdatePacket.class);
         // AchievementExtraDataPacket is the 56th registration and gets id 65.
         Packet.registerPacket(allocatePacketId(), AchievementExtraDataPacket.class);
         Packet.registerPacket(allocatePacketId(), UuidPacket.class);
         Packet.registerPacket(allocatePacketId(), MatchListPacket.class);
         Packet.registerPacket(allocatePacketId(), NotificationPacket2.class);
         Packet.registerPacket(allocatePacketId(), TimedStringPacket.class);
         Packet.registerPacket(allocatePacketId(), AchievementPacket.class);
         Packet.registerPacket(allocatePacketId(), GroupStringPacket.class);
         Packet.registerPacket(allocatePacketId(), ChatMessagePacket.class);
         // FeatureFlagsPacket is the 64th and last registration. It gets id 73 and leaves
         // nextPacketId at 74.
         Packet.registerPacket(allocatePacketId(), FeatureFlagsPacket.class);
         BfResources.log("Finished registering cloud packets...");
      }
   }

   public static int allocatePacketId() {
      // Post-increment returns the current value and then advances the counter, so the first call
      // yields 10 and the second yields 11.
      int id = nextPacketId++;
      return id;
   }
}
