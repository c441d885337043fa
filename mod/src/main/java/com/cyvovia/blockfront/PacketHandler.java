/*
 * Registers the mod's custom payload types with NeoForge networking and gives thin helpers to send
 * them. registerPayloads pairs each payload type with its codec and with the handler that runs on
 * the receiving side. It must run during the payload registration event, before any send helper is
 * called. sendToPlayer and sendToServer hand straight off to PacketDistributor. sendToPlayersIn
 * turns a game's member UUIDs into online players through the running server and sends the same
 * payload to each.
 */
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
      // The registrar is bound to the mod id and tagged with NETWORK_VERSION, so a change to any
      // payload's codec or to this registered set should go with a change to that version string.
      final PayloadRegistrar registrar = event.registrar(BlockFrontMod.MOD_ID).versioned(ResourceUtil.NETWORK_VERSION);
      // Handled on the client.
      registrar.playToClient(ScreenshotRequestPacket.TYPE, ScreenshotRequestPacket.CODEC, ScreenshotRequestPacket::handle);
      // Each playToClient entry is decoded and handled on the client, so the server side may only
      // send these types.
      registrar.playToClient(ClientActionPacket.TYPE, ClientActionPacket.CODEC, ClientActionPacket::handle);
      registrar.playToClient(ClientSyncPacket.TYPE, ClientSyncPacket.CODEC, ClientSyncPacket::handle);
      registrar.playToClient(DamagePacket.TYPE, DamagePacket.CODEC, DamagePacket::handle);
      registrar.playToClient(EntityEffectListPacket.TYPE, EntityEffectListPacket.CODEC, EntityEffectListPacket::handle);
      registrar.playToClient(EntityInteractPacket.TYPE, EntityInteractPacket.CODEC, EntityInteractPacket::handle);
      registrar.playToClient(EntityRemovePacket.TYPE, EntityRemovePacket.CODEC, EntityRemovePacket::handle);
      registrar.playToClient(EntitySoundData.TYPE, EntitySoundData.CODEC, EntitySoundData::handle);
      registrar.playToClient(EntitySyncPacket.TYPE, EntitySyncPacket.CODEC, EntitySyncPacket::handle);
      registrar.playToClient(LivingEntityListPacket.TYPE, LivingEntityListPacket.CODEC, LivingEntityListPacket::handle);
      registrar.playToClient(PlaySoundMessage.TYPE, PlaySoundMessage.CODEC, PlaySoundMessage::handle);
      registrar.playToClient(ProjectileSpawnPacket.TYPE, ProjectileSpawnPacket.CODEC, ProjectileSpawnPacket::handle);
      registrar.playToClient(SoundTogglePacket.TYPE, SoundTogglePacket.CODEC, SoundTogglePacket::handle);
      registrar.playToClient(StateSyncPacket.TYPE, StateSyncPacket.CODEC, StateSyncPacket::handle);
      registrar.playToClient(TeamLeavePacket.TYPE, TeamLeavePacket.CODEC, TeamLeavePacket::handle);
      registrar.playToClient(TeamSyncPacket.TYPE, TeamSyncPacket.CODEC, TeamSyncPacket::handle);
      registrar.playToClient(VolumePacket.TYPE, VolumePacket.CODEC, VolumePacket::handle);
      registrar.playToClient(WaypointPacket.TYPE, WaypointPacket.CODEC, WaypointPacket::handle);
      registrar.playToClient(WeaponFirePacket.TYPE, WeaponFirePacket.CODEC, WeaponFirePacket::handle);
      // Handled on the server.
      registrar.playToServer(ScreenshotPacket2.TYPE, ScreenshotPacket2.CODEC, ScreenshotPacket2::handle);
      // Each playToServer entry is decoded and handled on the server when a client sends it, so
      // client code may only send these types.
      registrar.playToServer(ClassSelectPacket.TYPE, ClassSelectPacket.CODEC, ClassSelectPacket::handle);
      registrar.playToServer(CommandPacket.TYPE, CommandPacket.CODEC, CommandPacket::handle);
      registrar.playToServer(EntityUpdateListPacket.TYPE, EntityUpdateListPacket.CODEC, EntityUpdateListPacket::handle);
      registrar.playToServer(GameActionPacket.TYPE, GameActionPacket.CODEC, GameActionPacket::handle);
      registrar.playToServer(GamemodeMessagePacket.TYPE, GamemodeMessagePacket.CODEC, GamemodeMessagePacket::handle);
      registrar.playToServer(GiveItemPacket.TYPE, GiveItemPacket.CODEC, GiveItemPacket::handle);
      registrar.playToServer(ItemChargePacket.TYPE, ItemChargePacket.CODEC, ItemChargePacket::handle);
      registrar.playToServer(ItemListPacket.TYPE, ItemListPacket.CODEC, ItemListPacket::handle);
      registrar.playToServer(LoadoutPurchasePacket.TYPE, LoadoutPurchasePacket.CODEC, LoadoutPurchasePacket::handle);
      registrar.playToServer(PlayerActionPacket2.TYPE, PlayerActionPacket2.CODEC, PlayerActionPacket2::handle);
      registrar.playToServer(PrimaryActionPacket.TYPE, PrimaryActionPacket.CODEC, PrimaryActionPacket::handle);
      registrar.playToServer(ReadyStatePacket.TYPE, ReadyStatePacket.CODEC, ReadyStatePacket::handle);
      registrar.playToServer(SeatRequestPacket.TYPE, SeatRequestPacket.CODEC, SeatRequestPacket::handle);
      registrar.playToServer(ServerActionPacket.TYPE, ServerActionPacket.CODEC, ServerActionPacket::handle);
      registrar.playToServer(VehicleSettingsPacket.TYPE, VehicleSettingsPacket.CODEC, VehicleSettingsPacket::handle);
      registrar.playToServer(VoteTeamPacket.TYPE, VoteTeamPacket.CODEC, VoteTeamPacket::handle);
   }

   /**
    * Sends to this one player only.
    */
   public static void sendToPlayer(@Nonnull CustomPacketPayload packet, @Nonnull ServerPlayer player) {
      // PacketDistributor takes the player first and the payload second, the reverse of this
      // helper's parameter order.
      PacketDistributor.sendToPlayer(player, packet);
   }

   /**
    * Meant for client code: the payload travels over the local connection and should be a type
    * registered with playToServer.
    */
   public static void sendToServer(@Nonnull CustomPacketPayload packet) {
      PacketDistributor.sendToServer(packet);
   }

   /**
    * Sends to every player of the game that is online; the others are skipped.
    */
   public static void sendToPlayersIn(@Nonnull CustomPacketPayload packet, @Nonnull Game<?, ?, ?> game) {
      // The server is looked up once per call; it is null when no server is running, and then
      // every lookup below yields null and nothing is sent.
      final MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
      for (final UUID uuid : game.getMap().getAllMembers()) {
         // getPlayer returns null for members who are not connected. For example, a game with
         // three members where one has logged out sends two copies.
         final ServerPlayer player = server == null ? null : server.getPlayerList().getPlayer(uuid);
         if (player != null) {
            // The same payload instance is passed for every recipient, so it is encoded per send
            // rather than rebuilt per player.
            PacketDistributor.sendToPlayer(player, packet);
         }
      }
   }
}
