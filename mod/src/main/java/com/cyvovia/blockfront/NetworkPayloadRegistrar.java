/*
 * Registers every custom network message the mod uses on one "bf" channel during the
 * payload-registration event. Each call binds a payload type to the stream codec that encodes and
 * decodes it, and to a static handler. The first group is sent by the server and handled on the
 * client. The second group comes from clients and is handled on the server.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Handles packet registrations on the network bus.
 */
public class NetworkPayloadRegistrar {
    /**
     * Registers every payload of this part on the "bf" registrar. Each entry pairs a type, the codec
     * that reads and writes it, and a handler for one side only, so the constructor must read fields
     * in the same order the payload writes them.
     */
    public static void registerPayloads(@Nonnull RegisterPayloadHandlersEvent event) {
        // versioned ties the channel to ResourceUtil.NETWORK_VERSION, so both ends must report the
        // same version for these payloads to be used. optional lets a connection go ahead when the
        // other side lacks the channel instead of refusing it. Every registration below goes
        // through this one registrar, so all of them share that version and flag.
        PayloadRegistrar r = event.registrar("bf").versioned(ResourceUtil.NETWORK_VERSION).optional();

        // Each handler reference takes the decoded payload and the context of the connection it
        // arrived on. Order here does not matter, because each payload is identified by the id
        // held in its TYPE.
        r.playToClient(FrozenPacket.TYPE, FrozenPacket.CODEC, FrozenPacket::handle);
        r.playToClient(SequenceStartPayload.TYPE, SequenceStartPayload.CODEC, SequenceStartPayload::handle);
        r.playToClient(PlayerTemplatesPayload.TYPE, PlayerTemplatesPayload.CODEC, PlayerTemplatesPayload::handle);
        r.playToClient(GameStatePacket.TYPE, GameStatePacket.CODEC, GameStatePacket::handle);
        // This type exposes its codec as STREAM_CODEC rather than CODEC. The registrar needs only
        // a stream codec, so the field name is the only difference.
        r.playToClient(WeatherTransitionPayload.TYPE, WeatherTransitionPayload.STREAM_CODEC, WeatherTransitionPayload::handle);
        r.playToClient(SoundStopPacket.TYPE, SoundStopPacket.STREAM_CODEC, SoundStopPacket::handle);
        r.playToClient(GameNotificationPacket.TYPE, GameNotificationPacket.CODEC, GameNotificationPacket::handle);
        r.playToClient(PlayerDataPacket.TYPE, PlayerDataPacket.CODEC, PlayerDataPacket::handle);
        // Collision data uses two types: this client-bound one and a server-bound counterpart
        // below. A type registered with playToClient gets a handler only on the client side.
        r.playToClient(BulletCollisionLivingClientPacket.TYPE, BulletCollisionLivingClientPacket.CODEC, BulletCollisionLivingClientPacket::handle);
        r.playToClient(BulletCollisionBlockClientPacket.TYPE, BulletCollisionBlockClientPacket.CODEC, BulletCollisionBlockClientPacket::handle);
        r.playToClient(GrenadeFlashPacket.TYPE, GrenadeFlashPacket.CODEC, GrenadeFlashPacket::handle);
        r.playToClient(PacketVoteData.TYPE, PacketVoteData.CODEC, PacketVoteData::handle);
        r.playToClient(VoteEndPacket.TYPE, VoteEndPacket.CODEC, VoteEndPacket::handle);
        r.playToClient(PopupMessagePacket.TYPE, PopupMessagePacket.CODEC, PopupMessagePacket::handle);
        // Tracers follow the same split as collisions, with BulletTracerFromClientPacket
        // registered in the server-bound group.
        r.playToClient(BulletTracerToClientPacket.TYPE, BulletTracerToClientPacket.CODEC, BulletTracerToClientPacket::handle);
        r.playToClient(ObjectSyncPacket.TYPE, ObjectSyncPacket.CODEC, ObjectSyncPacket::handle);
        r.playToClient(WorldFlashPacket.TYPE, WorldFlashPacket.CODEC, WorldFlashPacket::handle);
        r.playToClient(RadioPointPayload.TYPE, RadioPointPayload.CODEC, RadioPointPayload::handle);
        r.playToClient(SoundPacket.TYPE, SoundPacket.CODEC, SoundPacket::handle);
        r.playToClient(ExplosionEffectPacket.TYPE, ExplosionEffectPacket.CODEC, ExplosionEffectPacket::handle);
        r.playToClient(PositionedShakePacket.TYPE, PositionedShakePacket.CODEC, PositionedShakePacket::handle);
        r.playToClient(ShakePacket.TYPE, ShakePacket.CODEC, ShakePacket::handle);
        r.playToClient(ShakeNodePayload.TYPE, ShakeNodePayload.CODEC, ShakeNodePayload::handle);
        r.playToClient(PacketVehicleFireEffect.TYPE, PacketVehicleFireEffect.CODEC, PacketVehicleFireEffect::handle);
        r.playToClient(DebugLinePacket.TYPE, DebugLinePacket.CODEC, DebugLinePacket::handle);
        r.playToClient(DamageIndicatorPacket.TYPE, DamageIndicatorPacket.CODEC, DamageIndicatorPacket::handle);
        r.playToClient(BulletDamageEffectsPacket.TYPE, BulletDamageEffectsPacket.CODEC, BulletDamageEffectsPacket::handle);
        r.playToClient(ScreenshotPacket.TYPE, ScreenshotPacket.CODEC, ScreenshotPacket::handle);
        r.playToClient(PlaySoundPacket.TYPE, PlaySoundPacket.STREAM_CODEC, PlaySoundPacket::handle);
        r.playToClient(AnchorSyncPacket.TYPE, AnchorSyncPacket.STREAM_CODEC, AnchorSyncPacket::handle);
        r.playToClient(PlayerDataSyncPacket.TYPE, PlayerDataSyncPacket.STREAM_CODEC, PlayerDataSyncPacket::handle);
        r.playToClient(ScreenFlashPacket.TYPE, ScreenFlashPacket.CODEC, ScreenFlashPacket::handle);
        r.playToClient(ShotTracePacket.TYPE, ShotTracePacket.CODEC, ShotTracePacket::handle);
        r.playToClient(ComponentDataPacket.TYPE, ComponentDataPacket.STREAM_CODEC, ComponentDataPacket::handle);
        r.playToClient(KillFeedPayload.TYPE, KillFeedPayload.CODEC, KillFeedPayload::handle);
        r.playToClient(PlayVictoryPayload.TYPE, PlayVictoryPayload.CODEC, PlayVictoryPayload::handle);

        // Payloads from here on are handled only on the server. They are sent by the client, so
        // their handlers receive input from connected players.
        r.playToServer(BulletCollisionLivingPacket.TYPE, BulletCollisionLivingPacket.CODEC, BulletCollisionLivingPacket::handle);
        r.playToServer(BulletCollisionBlockPacket.TYPE, BulletCollisionBlockPacket.CODEC, BulletCollisionBlockPacket::handle);
        r.playToServer(GrenadeThrowPacket.TYPE, GrenadeThrowPacket.CODEC, GrenadeThrowPacket::handle);
        r.playToServer(VoteKickPacket.TYPE, VoteKickPacket.CODEC, VoteKickPacket::handle);
        r.playToServer(PacketVote.TYPE, PacketVote.CODEC, PacketVote::handle);
        r.playToServer(PurchasePacket.TYPE, PurchasePacket.CODEC, PurchasePacket::handle);
        r.playToServer(VoteMapPacket.TYPE, VoteMapPacket.CODEC, VoteMapPacket::handle);
        // Server-bound mirror of BulletTracerToClientPacket; the opposite direction needs its own
        // type and registration.
        r.playToServer(BulletTracerFromClientPacket.TYPE, BulletTracerFromClientPacket.CODEC, BulletTracerFromClientPacket::handle);
        r.playToServer(AimingPacket.TYPE, AimingPacket.CODEC, AimingPacket::handle);
        // Like several client-bound types, this one names its codec STREAM_CODEC.
        r.playToServer(BeginReloadPayload.TYPE, BeginReloadPayload.STREAM_CODEC, BeginReloadPayload::handle);
        r.playToServer(ConfigurableGeoPayload.TYPE, ConfigurableGeoPayload.CODEC, ConfigurableGeoPayload::handle);
        r.playToServer(CreateMapEffectPacket.TYPE, CreateMapEffectPacket.CODEC, CreateMapEffectPacket::handle);
        r.playToServer(EditMapEffectPacket.TYPE, EditMapEffectPacket.CODEC, EditMapEffectPacket::handle);
        r.playToServer(EditTemplatePacket.TYPE, EditTemplatePacket.CODEC, EditTemplatePacket::handle);
        r.playToServer(ConvertToTemplatePacket.TYPE, ConvertToTemplatePacket.CODEC, ConvertToTemplatePacket::handle);
        r.playToServer(TemplateSpawnPacket.TYPE, TemplateSpawnPacket.CODEC, TemplateSpawnPacket::handle);
        r.playToServer(MoveEntityPacket.TYPE, MoveEntityPacket.CODEC, MoveEntityPacket::handle);
        r.playToServer(TemplateOverridePacket.TYPE, TemplateOverridePacket.CODEC, TemplateOverridePacket::handle);
        r.playToServer(ItemPurchasePacket.TYPE, ItemPurchasePacket.CODEC, ItemPurchasePacket::handle);
        r.playToServer(PacketVehicleFire.TYPE, PacketVehicleFire.CODEC, PacketVehicleFire::handle);
        r.playToServer(PronePacket.TYPE, PronePacket.CODEC, PronePacket::handle);
        r.playToServer(PacketScreenshotResponse.TYPE, PacketScreenshotResponse.CODEC, PacketScreenshotResponse::handle);
        r.playToServer(ShootPacket.TYPE, ShootPacket.CODEC, ShootPacket::handle);
        // This method covers both directions in one place. A new payload needs only one line here
        // with its TYPE, codec and static handle method, placed in the group that matches the
        // direction it travels.
        r.playToServer(ObservationPacket.TYPE, ObservationPacket.CODEC, ObservationPacket::handle);
    }
}
