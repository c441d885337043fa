package com.cyvovia.blockfront;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Reloads the main-hand gun: once the gun's reload time has passed, rounds move from the reserve into the
 * magazine up to its capacity. The payload carries the client's game time when the reload began.
 */
public final class BeginReloadPayload implements CustomPacketPayload {

    public static final @NotNull Type<BeginReloadPayload> TYPE =
            new Type<>(ResourceLocations.bfLocation("packet_gun_begin_reload"));

    public static final @NotNull StreamCodec<FriendlyByteBuf, BeginReloadPayload> STREAM_CODEC =
            CustomPacketPayload.codec(BeginReloadPayload::write, BeginReloadPayload::new);

    private static final Map<UUID, Reload> RELOADS = new HashMap<>();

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
        context.enqueueWork(() -> {
            final Player player = context.player();
            final ItemStack stack = player.getMainHandItem();
            if (!(stack.getItem() instanceof final GunItem gun) || GunItem.isJammed(stack)) {
                return;
            }
            if (GunItem.getReserveAmmo(stack) <= 0 || GunItem.getAmmo(stack) >= gun.getAmmoSettings(stack).getCapacity()) {
                return;
            }
            // Like the client's prediction: the gun's reload time, scaled by the player's game, at least 1 tick.
            final MatchContext<?, ?, ?> match = BlockFrontMod.getInstance().getMatchContext();
            final Game<?, ?, ?> game = match != null ? match.getGame(player.getUUID()) : null;
            final int ticks = Math.max(1, Math.round(gun.getReloadTicks(stack) * (game != null ? game.getReloadTimeMultiplier() : 1.0F)));
            // Counted from its arrival: the refill then reaches the client after its own countdown (ReloadTracker), whose
            // predicted clip the rise confirms.
            RELOADS.putIfAbsent(player.getUUID(), new Reload(stack, player.level().getGameTime() + ticks));
        });
    }

    /** Each server tick: a reload whose time is up fills the magazine; one whose gun is no longer held is dropped. */
    public static void tick(final @NotNull MinecraftServer server) {
        RELOADS.entrySet().removeIf(entry -> {
            final ServerPlayer player = server.getPlayerList().getPlayer(entry.getKey());
            final ItemStack stack = entry.getValue().stack();
            if (player == null || player.getMainHandItem() != stack) {
                return true;
            }
            if (player.level().getGameTime() < entry.getValue().end()) {
                return false;
            }
            final int clip = GunItem.getAmmo(stack);
            final int reserve = GunItem.getReserveAmmo(stack);
            final int loaded = Math.min(clip + reserve, ((GunItem) stack.getItem()).getAmmoSettings(stack).getCapacity());
            GunItem.setAmmo(stack, loaded);
            stack.set(ComponentTypes.RESERVE_AMMO, reserve - (loaded - clip));
            return true;
        });
    }

    /** A reload under way on the server: the held gun stack and the game time it ends. */
    /** Whether a reload of this very stack is running on the server. */
    public static boolean isReloading(@NotNull ItemStack stack) {
        return RELOADS.values().stream().anyMatch(reload -> reload.stack() == stack);
    }

    private record Reload(ItemStack stack, long end) {
    }
}
