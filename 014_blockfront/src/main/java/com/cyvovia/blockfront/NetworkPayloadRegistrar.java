package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlerEvent;
import net.neoforged.neoforge.network.registration.IPayloadRegistrar;

/**
 * Handles packet registrations on the network bus.
 */
public class NetworkPayloadRegistrar {
    /**
     * Registers every payload on the "bf" namespace. Each entry pairs an id, a constructor that
     * reads the payload from the buffer, and a handler for one side only, so the constructor must
     * read fields in the same order the payload writes them.
     */
    public static void registerPayloads(@Nonnull RegisterPayloadHandlerEvent event) {
        // Both sides must report the same NETWORK_VERSION for these payloads to be accepted.
        // optional() lets a peer that lacks this channel still connect.
        IPayloadRegistrar r = event.registrar("bf").versioned(ResourceUtil.NETWORK_VERSION).optional();

        // Payloads from here through the next group are handled only on the client. A copy of one
        // arriving at the server finds no server handler.
        r.play(FrozenPacket.FROZEN_ID, FrozenPacket::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(GameStatePacket.GAME_ID, GameStatePacket::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(KillFeedPayload.KILL_FEED_ID, KillFeedPayload::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(KilledMessagePayload.KILLED_MESSAGE_ID, KilledMessagePayload::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(GameNotificationPacket.GAME_NOTIFICATION_ID, GameNotificationPacket::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(PlayerDataPacket.ID, PlayerDataPacket::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        // Reload has a separate id for each direction: this client-side payload and
        // GunReloadPayload for the server. Each registration binds a single side.
        r.play(GunReloadClientPayload.RELOAD_CLIENT_ID, GunReloadClientPayload::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(GunSoundPayload.SOUND_ID, GunSoundPayload::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        // The bullet collision and tracer payloads come in pairs, one type per direction. A change
        // to a payload in one direction usually needs the matching change in the other.
        r.play(BulletCollisionLivingClientPacket.livingCollisionClientId, BulletCollisionLivingClientPacket::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(BulletCollisionBlockClientPacket.blockCollisionClientId, BulletCollisionBlockClientPacket::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(GrenadeFlashPacket.GRENADE_FLASH_ID, GrenadeFlashPacket::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(VoteDataPayload.VOTE_DATA_ID, VoteDataPayload::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(VoteEndPacket.packetId, VoteEndPacket::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        // GunSoundPayload, SoundPayload and SoundPacket all name their constant SOUND_ID. The ids
        // they hold must still differ, because every id in this registrar must be unique.
        r.play(SoundPayload.SOUND_ID, SoundPayload::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(SoundPositionPayload.SOUND_POSITION_ID, SoundPositionPayload::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(ClientNotificationPayload.clientNotificationPacketId, ClientNotificationPayload::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(PopupMessagePacket.ID, PopupMessagePacket::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(BulletTracerToClientPacket.tracerToClientId, BulletTracerToClientPacket::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(SpawnCorpsePayload.SPAWN_CORPSE_ID, SpawnCorpsePayload::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(WorldFlashPacket.packetId, WorldFlashPacket::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(CutscenePayload.cutscenePacketId, CutscenePayload::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(StopCutscenePayload.STOP_CUTSCENE_ID, StopCutscenePayload::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(RadioPointPayload.RADIO_POINT_ID, RadioPointPayload::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(SoundPacket.SOUND_ID, SoundPacket::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(ExplosionPacket.EXPLOSION_ID, ExplosionPacket::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(CrateEntityPayload.crateEntityPacketId, CrateEntityPayload::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(CalloutWaypointPayload.calloutWaypointPacketId, CalloutWaypointPayload::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(ClearCorpsesPayload.clearCorpsesPacketId, ClearCorpsesPayload::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(PlayVictoryPayload.PLAY_VICTORY_ID, PlayVictoryPayload::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(ChatGraphicPayload.chatGraphicPacketId, ChatGraphicPayload::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(KillerIdPayload.KILLER_ID, KillerIdPayload::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(ShakeNodePayload.SHAKE_NODE_ID, ShakeNodePayload::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(PositionedShakePacket.ID, PositionedShakePacket::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(VehicleFireEffectPayload.VEHICLE_FIRE_EFFECT_ID, VehicleFireEffectPayload::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(HitMarkerPayload.HIT_MARKER_ID, HitMarkerPayload::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(DebugLinePacket.DEBUG_LINE_ID, DebugLinePacket::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(DamageIndicatorPacket.DAMAGE_INDICATOR_ID, DamageIndicatorPacket::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(BulletDamageEffectsPacket.damageEffectsId, BulletDamageEffectsPacket::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));

        // Payloads from here to the blank line are handled only on the server. They are sent by
        // the client, so their handlers receive input from connected players.
        r.play(MatchmakingRequestPayload.MM_REQUEST_ID, MatchmakingRequestPayload::new,
                handler -> handler.server((payload, context) -> payload.handle(context)));
        r.play(GunReloadPayload.RELOAD_ID, GunReloadPayload::new,
                handler -> handler.server((payload, context) -> payload.handle(context)));
        r.play(BulletCollisionLivingPacket.livingCollisionId, BulletCollisionLivingPacket::new,
                handler -> handler.server((payload, context) -> payload.handle(context)));
        r.play(BulletCollisionBlockPacket.blockCollisionId, BulletCollisionBlockPacket::new,
                handler -> handler.server((payload, context) -> payload.handle(context)));
        r.play(GunTriggerPayload.TRIGGER_ID, GunTriggerPayload::new,
                handler -> handler.server((payload, context) -> payload.handle(context)));
        r.play(ChangeClassPayload.changeClassPacketId, ChangeClassPayload::new,
                handler -> handler.server((payload, context) -> payload.handle(context)));
        r.play(GrenadeThrowPacket.GRENADE_THROW_ID, GrenadeThrowPacket::new,
                handler -> handler.server((payload, context) -> payload.handle(context)));
        r.play(RocketLauncherPayload.ROCKET_LAUNCHER_ID, RocketLauncherPayload::new,
                handler -> handler.server((payload, context) -> payload.handle(context)));
        r.play(PapersShownPayload.PAPERS_SHOWN_ID, PapersShownPayload::new,
                handler -> handler.server((payload, context) -> payload.handle(context)));
        r.play(VoteKickPacket.packetId, VoteKickPacket::new,
                handler -> handler.server((payload, context) -> payload.handle(context)));
        r.play(VotePayload.VOTE_ID, VotePayload::new,
                handler -> handler.server((payload, context) -> payload.handle(context)));
        r.play(SettingsPacket.ID, SettingsPacket::new,
                handler -> handler.server((payload, context) -> payload.handle(context)));
        r.play(ClientCommandPacket.ID, ClientCommandPacket::new,
                handler -> handler.server((payload, context) -> payload.handle(context)));
        r.play(VoteMapPacket.packetId, VoteMapPacket::new,
                handler -> handler.server((payload, context) -> payload.handle(context)));
        r.play(RequestPacket.ID, RequestPacket::new,
                handler -> handler.server((payload, context) -> payload.handle(context)));
        r.play(BulletTracerFromClientPacket.tracerFromClientId, BulletTracerFromClientPacket::new,
                handler -> handler.server((payload, context) -> payload.handle(context)));
        r.play(AimingPacket.aimingId, AimingPacket::new,
                handler -> handler.server((payload, context) -> payload.handle(context)));
        r.play(StoreBuyPayload.BUY_ID, StoreBuyPayload::new,
                handler -> handler.server((payload, context) -> payload.handle(context)));
        r.play(MonkeyBombThrowPayload.MONKEY_BOMB_THROW_ID, MonkeyBombThrowPayload::new,
                handler -> handler.server((payload, context) -> payload.handle(context)));
        r.play(VehicleControlPayload.VEHICLE_CONTROL_ID, VehicleControlPayload::new,
                handler -> handler.server((payload, context) -> payload.handle(context)));
        r.play(VehicleFirePayload.VEHICLE_FIRE_ID, VehicleFirePayload::new,
                handler -> handler.server((payload, context) -> payload.handle(context)));
        r.play(PronePacket.ID, PronePacket::new,
                handler -> handler.server((payload, context) -> payload.handle(context)));
        r.play(CalloutPayload.calloutPacketId, CalloutPayload::new,
                handler -> handler.server((payload, context) -> payload.handle(context)));
        r.play(BuyItemPayload.buyItemPacketId, BuyItemPayload::new,
                handler -> handler.server((payload, context) -> payload.handle(context)));
        r.play(WarCryPacket.packetId, WarCryPacket::new,
                handler -> handler.server((payload, context) -> payload.handle(context)));
        r.play(CapturePointSpawnPayload.capturePointSpawnPacketId, CapturePointSpawnPayload::new,
                handler -> handler.server((payload, context) -> payload.handle(context)));

        // These payloads are client-handled, except AckPacket below, which is the server-handled
        // reply in this group.
        r.play(HandshakeStartPacket.HANDSHAKE_START_ID, HandshakeStartPacket::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(HandshakeDonePacket.HANDSHAKE_DONE_ID, HandshakeDonePacket::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(PlayerListUpdatePacket.PLAYER_LIST_UPDATE_ID, PlayerListUpdatePacket::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(PlayerListJoinPacket.PLAYER_LIST_JOIN_ID, PlayerListJoinPacket::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(FlagPacket.ID, FlagPacket::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        r.play(ScreenshotPacket.ID, ScreenshotPacket::new,
                handler -> handler.client((payload, context) -> payload.handle(context)));
        // This is the only server-side registration in this group. Moving it to client() would
        // leave the server with no handler for the reply.
        r.play(AckPacket.ID, AckPacket::new,
                handler -> handler.server((payload, context) -> payload.handle(context)));
    }
}
