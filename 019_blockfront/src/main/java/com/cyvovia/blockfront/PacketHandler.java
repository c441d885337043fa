package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Registers the mod's payloads and sends them.
 */
public class PacketHandler {
   /**
    * Registers every payload of this part with the side that handles it (the voice payloads are
    * registered by VoiceChatNetwork). Both sides must register the same set before any of them is
    * sent.
    */
   public static void registerPayloads(@Nonnull RegisterPayloadHandlersEvent event) {
      final PayloadRegistrar r = event.registrar(BlockFrontMod.MOD_ID).versioned(ResourceUtil.NETWORK_VERSION);
      // Handled on the client.
      r.playToClient(ScreenshotRequestPacket.TYPE, ScreenshotRequestPacket.CODEC, ScreenshotRequestPacket::handle);
      r.playToClient(ClientActionPacket.TYPE, ClientActionPacket.CODEC, ClientActionPacket::handle);
      r.playToClient(ClientSyncPacket.TYPE, ClientSyncPacket.CODEC, ClientSyncPacket::handle);
      r.playToClient(DamagePacket.TYPE, DamagePacket.CODEC, DamagePacket::handle);
      r.playToClient(EntityEffectListPacket.TYPE, EntityEffectListPacket.CODEC, EntityEffectListPacket::handle);
      r.playToClient(EntityInteractPacket.TYPE, EntityInteractPacket.CODEC, EntityInteractPacket::handle);
      r.playToClient(EntityRemovePacket.TYPE, EntityRemovePacket.CODEC, EntityRemovePacket::handle);
      r.playToClient(EntitySoundData.TYPE, EntitySoundData.CODEC, EntitySoundData::handle);
      r.playToClient(EntitySyncPacket.TYPE, EntitySyncPacket.CODEC, EntitySyncPacket::handle);
      r.playToClient(LivingEntityListPacket.TYPE, LivingEntityListPacket.CODEC, LivingEntityListPacket::handle);
      r.playToClient(PlaySoundMessage.TYPE, PlaySoundMessage.CODEC, PlaySoundMessage::handle);
      r.playToClient(ProjectileSpawnPacket.TYPE, ProjectileSpawnPacket.CODEC, ProjectileSpawnPacket::handle);
      r.playToClient(SoundTogglePacket.TYPE, SoundTogglePacket.CODEC, SoundTogglePacket::handle);
      r.playToClient(StateSyncPacket.TYPE, StateSyncPacket.CODEC, StateSyncPacket::handle);
      r.playToClient(TeamLeavePacket.TYPE, TeamLeavePacket.CODEC, TeamLeavePacket::handle);
      r.playToClient(TeamSyncPacket.TYPE, TeamSyncPacket.CODEC, TeamSyncPacket::handle);
      r.playToClient(VolumePacket.TYPE, VolumePacket.CODEC, VolumePacket::handle);
      r.playToClient(WaypointPacket.TYPE, WaypointPacket.CODEC, WaypointPacket::handle);
      r.playToClient(WeaponFirePacket.TYPE, WeaponFirePacket.CODEC, WeaponFirePacket::handle);
      // Handled on the server.
      r.playToServer(ScreenshotPacket2.TYPE, ScreenshotPacket2.CODEC, ScreenshotPacket2::handle);
      r.playToServer(ClassSelectPacket.TYPE, ClassSelectPacket.CODEC, ClassSelectPacket::handle);
      r.playToServer(CommandPacket.TYPE, CommandPacket.CODEC, CommandPacket::handle);
      r.playToServer(EntityUpdateListPacket.TYPE, EntityUpdateListPacket.CODEC, EntityUpdateListPacket::handle);
      r.playToServer(GameActionPacket.TYPE, GameActionPacket.CODEC, GameActionPacket::handle);
      r.playToServer(GamemodeMessagePacket.TYPE, GamemodeMessagePacket.CODEC, GamemodeMessagePacket::handle);
      r.playToServer(GiveItemPacket.TYPE, GiveItemPacket.CODEC, GiveItemPacket::handle);
      r.playToServer(ItemChargePacket.TYPE, ItemChargePacket.CODEC, ItemChargePacket::handle);
      r.playToServer(ItemListPacket.TYPE, ItemListPacket.CODEC, ItemListPacket::handle);
      r.playToServer(LoadoutPurchasePacket.TYPE, LoadoutPurchasePacket.CODEC, LoadoutPurchasePacket::handle);
      r.playToServer(PlayerActionPacket2.TYPE, PlayerActionPacket2.CODEC, PlayerActionPacket2::handle);
      r.playToServer(PrimaryActionPacket.TYPE, PrimaryActionPacket.CODEC, PrimaryActionPacket::handle);
      r.playToServer(ReadyStatePacket.TYPE, ReadyStatePacket.CODEC, ReadyStatePacket::handle);
      r.playToServer(SeatRequestPacket.TYPE, SeatRequestPacket.CODEC, SeatRequestPacket::handle);
      r.playToServer(ServerActionPacket.TYPE, ServerActionPacket.CODEC, ServerActionPacket::handle);
      r.playToServer(VehicleSettingsPacket.TYPE, VehicleSettingsPacket.CODEC, VehicleSettingsPacket::handle);
      r.playToServer(VoteTeamPacket.TYPE, VoteTeamPacket.CODEC, VoteTeamPacket::handle);
   }

   /**
    * Sends to this one player only.
    */
   public static void sendToPlayer(@Nonnull CustomPacketPayload packet, @Nonnull ServerPlayer playerMP) {
      PacketDistributor.sendToPlayer(playerMP, packet);
   }

   public static void sendToServer(@Nonnull CustomPacketPayload packet) {
      PacketDistributor.sendToServer(packet);
   }

   /**
    * Sends to every player of the game that is online; the others are skipped.
    */
   public static void sendToPlayersIn(@Nonnull CustomPacketPayload packet, @Nonnull Game<?, ?, ?> game) {
      final MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
      for (final UUID uuid : game.getMap().getAllMembers()) {
         final ServerPlayer player = server == null ? null : server.getPlayerList().getPlayer(uuid);
         if (player != null) {
            PacketDistributor.sendToPlayer(player, packet);
         }
      }
   }
}
