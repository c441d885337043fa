package com.cyvovia.blockfront;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class WeaponFirePacket implements CustomPacketPayload {
    public static final Type<WeaponFirePacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_weapon_fire"));
    public static final StreamCodec<RegistryFriendlyByteBuf, WeaponFirePacket> CODEC = CustomPacketPayload.codec(WeaponFirePacket::encode, WeaponFirePacket::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private final ItemStack stack;
    private final Vec3 position;
    private final boolean silent;
    private final boolean ignoreOwner;
    private final int shooterId;
    public WeaponFirePacket(final ItemStack stack, final Vec3 position, final int shooterId, final boolean silent,
                            final boolean ignoreOwner) {
        this.stack = stack;
        this.position = position;
        this.shooterId = shooterId;
        this.silent = silent;
        this.ignoreOwner = ignoreOwner;
    }

    /**
     * ignoreOwner defaults to false, so the shooter's own client skips the replay.
     */
    public WeaponFirePacket(final ItemStack stack, final Vec3 position, final int shooterId, final boolean silent) {
        this(stack, position, shooterId, silent, false);
    }

    /**
     * Write order is stack, x, y, z, shooter id, silent, ignoreOwner; decode must read in exactly
     * this order.
     */
    public static void encode(WeaponFirePacket message, RegistryFriendlyByteBuf data) {
        ItemStack.STREAM_CODEC.encode(data, message.stack);
        data.writeDouble(message.position.x);
        data.writeDouble(message.position.y);
        data.writeDouble(message.position.z);
        data.writeInt(message.shooterId);
        data.writeBoolean(message.silent);
        data.writeBoolean(message.ignoreOwner);
    }

    /**
     * Java evaluates arguments left to right, so these reads happen in the same order encode wrote
     * them.
     */
    public static WeaponFirePacket decode(RegistryFriendlyByteBuf data) {
        return new WeaponFirePacket(ItemStack.STREAM_CODEC.decode(data), new Vec3(
                data.readDouble(),
                data.readDouble(),
                data.readDouble()
        ), data.readInt(), data.readBoolean(), data.readBoolean());
    }

    public static void handle(WeaponFirePacket message, IPayloadContext context) {
        context.enqueueWork(() -> process(message, context));
    }

    @OnlyIn(Dist.CLIENT)
    public static void process(final WeaponFirePacket message, final IPayloadContext context) {
        Minecraft minecraft = Minecraft.getInstance();

        LocalPlayer localPlayer = minecraft.player;
        ClientLevel clientLevel = minecraft.level;

        // Without a local player or level there is nothing to fire into, so the packet is dropped.
        if (localPlayer == null || clientLevel == null) {
            return;
        }

        if (!message.stack.isEmpty() && message.stack.getItem() instanceof GunItem firearmItem) {
            // The shot is replayed unless this client is the shooter. ignoreOwner forces a replay,
            // and a shooter id of 0 is always replayed.
            if (message.ignoreOwner || localPlayer.getId() != message.shooterId || message.shooterId == 0) {
                replay(minecraft, localPlayer, clientLevel, firearmItem, message);
            }
        }
    }

    /** Replays a shot fired elsewhere: its shot sound at the shooter, or its distant sound from afar (none for a silent shot). */
    @OnlyIn(Dist.CLIENT)
    private static void replay(Minecraft minecraft, LocalPlayer player, ClientLevel level, GunItem gun, WeaponFirePacket message) {
        SoundEventGroup sounds = gun.getSoundGroup(message.stack);
        // Far shots are heard by their distant layer, unless the shot is silent.
        boolean far = player.position().distanceTo(message.position) > 64.0;
        DeferredHolder<SoundEvent, SoundEvent> sound = far ? (message.silent ? null : sounds.getDistantSound()) : sounds.getShotSound();
        if (sound != null) {
            level.playLocalSound(message.position.x, message.position.y, message.position.z, sound.get(), SoundSource.PLAYERS, 1.0F, 1.0F, true);
        }
    }
}
