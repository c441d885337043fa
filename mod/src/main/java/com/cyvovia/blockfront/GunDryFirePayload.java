/*
 * Server handler for a data-less packet reporting that a gun was fired with no ammunition; it
 * plays the gun's dry-fire click at the player's eye position. The checks run in order: the player
 * is not deployed, holds a non-empty GunItem that is not reloading, and that gun has a dry-fire
 * sound. Last, a per-player cooldown must allow the use before the sound plays.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerContext;
import com.cyvovia.blockfront.common.player.PlayerData;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

/**
 * Payload sent to the server to signal that a firearm has fired without any ammunition.
 */
public final class GunDryFirePayload implements CustomPacketPayload {

    /**
     * Subtracted from the gun's fire delay to get the dry-fire cooldown used in handle.
     */
    private static final int CONTEXT_ID = 2;

    public static final @NotNull Type<GunDryFirePayload> TYPE =
        new Type<>(ResourceLocations.bfLocation("packet_gun_dry_fire"));

    public static final @NotNull StreamCodec<FriendlyByteBuf, GunDryFirePayload> STREAM_CODEC =
        CustomPacketPayload.codec(GunDryFirePayload::write, GunDryFirePayload::new);

    public GunDryFirePayload() {
    }

    public GunDryFirePayload(final @NotNull FriendlyByteBuf buf) {
        // Do nothing.
    }

    public void write(final @NotNull FriendlyByteBuf buf) {
        // Do nothing.
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Handles the decoded packet.
     */
    public static void handle(final GunDryFirePayload payload, final @NotNull IPayloadContext context) {
        final MatchContext modManager = BlockFrontMod.getInstance().getMatchContext();
        // Checked only when assertions are enabled. Otherwise a null context fails on the next
        // line with a NullPointerException.
        assert modManager != null : "Mod manager is null!";

        final PlayerContext pm = modManager.getHost();
        final Player player = context.player();
        final PlayerData client = pm.getPlayerData(player);
        // A deployed player gets no dry-fire sound.
        if (client.isDeployed()) {
            return;
        }

        final ItemStack stack = player.getInventory().getSelected();
        if (stack.isEmpty()) {
            return;
        }

        if (!(stack.getItem() instanceof final GunItem gun)) {
            return;
        }

        if (GunItem.isReloading(stack)) {
            return;
        }

        // A gun with no dry-fire sound configured stops here, before the cooldown is consumed.
        final DeferredHolder<SoundEvent, SoundEvent> emptySndHolder = gun.getDryFireSound(stack);
        if (emptySndHolder == null) {
            return;
        }

        final Level level = player.level();
        // Example: a fire delay of 5 gives a cooldown of 3 ticks. A delay of 2 or less clamps to
        // 1, so the cooldown never reaches zero.
        final long delay = Math.max(1, gun.getFireDelay() - CONTEXT_ID);
        // If tryNextUse refuses the use at the current game time, no sound plays.
        if (!client.tryNextUse(level.getGameTime(), delay)) {
            return;
        }

        final Vec3 pos = player.getEyePosition();
        // On a server level the given player is left out of the broadcast. The click plays at
        // volume 0.25 and pitch 1.
        level.playSound(player, pos.x, pos.y, pos.z, emptySndHolder.get(), SoundSource.PLAYERS, 0.25f, 1.0f);
    }
}
