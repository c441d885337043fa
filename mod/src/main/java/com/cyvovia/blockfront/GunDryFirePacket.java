/*
 * Puts the dry fire sound behind ordered checks. The sender's player data must be active, and the
 * selected stack must be a gun that is not jammed and has a dry fire sound. A cooldown derived
 * from the gun's fire delay must also have passed. The cooldown is checked through the sender's
 * PlayerData against the level's game time, so repeated packets from one player are throttled.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.GamePlayer;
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
 * Client-to-server packet asking the server to play the selected gun's dry fire sound at the sender's eyes.
 * </p>
 * The sound is played via {@link Level#playSound(Player, double, double, double, SoundEvent, SoundSource, float, float)}
 * with the sender as the excluded player, so other players hear it.
 */
public final class GunDryFirePacket implements CustomPacketPayload {

    /**
     * Ticks taken off the gun's fire delay to get the dry fire cooldown, so the sound can repeat
     * sooner than the fire delay.
     */
    private static final int DRY_FIRE_DELAY_REDUCTION = 2;

    @NotNull
    public static final Type<GunDryFirePacket> TYPE = new Type<>(ResourceHelper.location("packet_gun_dry_fire"));

    @NotNull
    public static final StreamCodec<FriendlyByteBuf, GunDryFirePacket> CODEC =
            CustomPacketPayload.codec(GunDryFirePacket::write, GunDryFirePacket::new);

    public GunDryFirePacket() {}

    public GunDryFirePacket(@NotNull FriendlyByteBuf byteBuf) {}

    public void write(@NotNull FriendlyByteBuf byteBuf) {}

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(GunDryFirePacket payload, @NotNull IPayloadContext context) {
        GameManager gameManager = ModHolder.getInstance().getManager();
        assert gameManager != null : "Mod manager is null!";

        GamePlayer gamePlayer = gameManager.getHost();
        Player player = context.player();
        PlayerData playerData = gamePlayer.getPlayerData(player);
        if (playerData.isInactive()) return;

        ItemStack stack = player.getInventory().getSelected();
        // The checks are ordered so isJammed only sees a non-empty gun stack, and a jammed gun
        // plays nothing here.
        if (stack.isEmpty()
                || !(stack.getItem() instanceof GunItem gun)
                || GunItem.isJammed(stack)) return;

        DeferredHolder<?, ?> holder = gun.getDryFireSound(stack);
        // Guns with no dry fire sound configured end the handler silently.
        if (holder == null) return;

        Level level = player.level();
        // Example: a fire delay of 5 gives a cooldown of 3; any delay of 3 or less clamps to 1, so
        // the cooldown is never zero or negative.
        long delay = Math.max(1, gun.getFireDelay() - DRY_FIRE_DELAY_REDUCTION);
        if (!playerData.checkDryFireCooldown(level.getGameTime(), delay)) return;

        Vec3 eye = player.getEyePosition();
        // The sound plays at the eye position at volume 0.25 and pitch 1.0, and the holder's value
        // is cast to SoundEvent.
        level.playSound(
                player,
                eye.x,
                eye.y,
                eye.z,
                (SoundEvent) holder.get(),
                SoundSource.PLAYERS,
                0.25f,
                1.0f);
    }
}
