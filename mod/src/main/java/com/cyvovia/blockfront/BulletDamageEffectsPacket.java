/*
 * Signals a client to play bullet damage feedback around the local player. The payload carries no
 * data, so write and the buffer constructor touch nothing and the packet type alone is the
 * message. handleClient plays the damage sound near the player's eyes and sets client state for
 * the visual effect.
 */
package com.cyvovia.blockfront;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class BulletDamageEffectsPacket implements CustomPacketPayload {

    public static final Type<BulletDamageEffectsPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_bullet_damage_effects"));
    public static final StreamCodec<FriendlyByteBuf, BulletDamageEffectsPacket> CODEC = CustomPacketPayload.codec(BulletDamageEffectsPacket::write, BulletDamageEffectsPacket::new);

    public BulletDamageEffectsPacket() {
    }

    public BulletDamageEffectsPacket(@Nonnull FriendlyByteBuf friendlyByteBuf) {
    }

    public void write(@Nonnull FriendlyByteBuf buf) {
    }

    @Override
    @Nonnull
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        context.enqueueWork(this::handleClient);
    }

    @OnlyIn(Dist.CLIENT)
    public void handleClient() {
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        LocalPlayer localPlayer = minecraft.player;

        if (level == null || localPlayer == null) return;

        // Sounds are placed relative to the eye position at the moment the packet is handled.
        Vec3 pos = localPlayer.getEyePosition();

        // One pitch in [0.9, 1.1) is drawn per packet and shared by every sound below.
        float pitch = 0.9f + ThreadLocalRandom.current().nextFloat() * 0.2f;
        // Two iterations of two calls give four plays: two at (x+2, y-1, z-2) and two at (x-2,
        // y-1, z+2), all at volume 15 in the block sound category.
        for (int i = 0; i < 2; i++) {
            level.playLocalSound(pos.x + 2.0, pos.y - 1.0, pos.z - 2.0, ModSounds.BULLET_DAMAGE_EFFECT.get(), SoundSource.BLOCKS, 15f, pitch, false);
            level.playLocalSound(pos.x - 2.0, pos.y - 1.0, pos.z + 2.0, ModSounds.BULLET_DAMAGE_EFFECT.get(), SoundSource.BLOCKS, 15f, pitch, false);
        }

        // The strength is set to 1.0 on each packet, whatever its previous value.
        ClientState.damageEffectStrength = 1.0f;
        SwayParticle.register(ClientEffect.BULLET_DAMAGE);
    }
}
