// Written from its caller (ReloadTracker.tryReload): the client asks the server to reload the held gun.
package com.cyvovia.blockfront;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Reloads the main-hand gun: rounds move from the reserve into the magazine up to its capacity.
 * The payload carries the client's game time when the reload began.
 */
public final class BeginReloadPayload implements CustomPacketPayload {

    public static final @NotNull Type<BeginReloadPayload> TYPE =
            new Type<>(ResourceLocations.bfLocation("packet_gun_begin_reload"));

    public static final @NotNull StreamCodec<FriendlyByteBuf, BeginReloadPayload> STREAM_CODEC =
            CustomPacketPayload.codec(BeginReloadPayload::write, BeginReloadPayload::new);

    private final long gameTime;

    public BeginReloadPayload(long gameTime) {
        this.gameTime = gameTime;
    }

    public BeginReloadPayload(final @NotNull FriendlyByteBuf buf) {
        this.gameTime = buf.readLong();
    }

    public void write(final @NotNull FriendlyByteBuf buf) {
        buf.writeLong(this.gameTime);
    }

    public long getGameTime() {
        return this.gameTime;
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final BeginReloadPayload payload, final @NotNull IPayloadContext context) {
        final Player player = context.player();
        final ItemStack stack = player.getMainHandItem();
        if (!(stack.getItem() instanceof final GunItem gun) || GunItem.isJammed(stack)) {
            return;
        }
        final int clip = GunItem.getAmmo(stack);
        final int reserve = GunItem.getReserveAmmo(stack);
        final int capacity = gun.getAmmoSettings(stack).getCapacity();
        if (reserve <= 0 || clip >= capacity) {
            return;
        }
        final int loaded = Math.min(clip + reserve, capacity);
        GunItem.setAmmo(stack, loaded);
        stack.set(ComponentTypes.RESERVE_AMMO, reserve - (loaded - clip));
    }
}
