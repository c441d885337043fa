/*
 * Marks a spot where nearby players get their gun ammo refilled, reusing SpawnPoint for position,
 * rotation and tag storage. refillAmmo is meant to be called repeatedly and counts those calls in
 * refillTicks so refills happen only periodically; load rebuilds a point from a named nested tag.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class AmmoPoint extends SpawnPoint {

    /**
     * Counts refillAmmo calls since the last refill; it is neither saved nor copied, so loaded and
     * copied points start at zero.
     */
    private int refillTicks = 0;

    public AmmoPoint() {
    }

    public AmmoPoint(double x, double y, double z, float yaw, float pitch) {
        super(x, y, z, yaw, pitch);
    }

    public AmmoPoint(@Nonnull Player player) {
        super(player);
    }

    @Nonnull
    public static AmmoPoint load(@Nonnull String key, @Nonnull FDSTagCompound base) {
        AmmoPoint spawnPoint = new AmmoPoint();
        spawnPoint.readTag(base.getTagCompound(key));
        return spawnPoint;
    }

    public void refillAmmo(@Nonnull Level level, @Nonnull List<UUID> players) {
        // Only refill every few calls
        if (this.refillTicks++ <= 5) return;
        // The post-increment compares the old value: from 0, calls see 0 through 5 and return, the
        // seventh sees 6, passes and resets here, so refills run on every seventh call.
        this.refillTicks = 0;

        for (Player player : getPlayersInRange(level, 6, players)) {
            // Set when any stack is refilled, so the sound plays once per player after the loop
            // instead of once per gun.
            boolean isPlayerReloading = false;

            for (ItemStack itemStack : player.m_150109_().f_35974_) {
                if (!itemStack.m_41619_() && itemStack.m_41720_() instanceof GunItem gunItem) {
                    // A chat message goes out only for stacks where this returns true, one message
                    // per such gun.
                    boolean itemIsGun = GameUtil.refillAmmo(itemStack, gunItem);

                    if (itemIsGun) {
                        isPlayerReloading = true;
                        MutableComponent itemDisplayName = gunItem.m_7626_(itemStack).m_6881_().m_130940_(ChatFormatting.WHITE);
                        GameUtil.sendPlayerMessage(player, Component.m_237113_(String.valueOf('\uE009')).m_130940_(ChatFormatting.WHITE).m_130946_(" "), Component.m_237110_("bf.message.gamemode.ammopoint.refill", itemDisplayName));
                    }
                }
            }

            if (isPlayerReloading) {
                GameUtil.playSound(player, Sounds.MATCH_AMMOPOINT_REFILL);
            }
        }
    }

    public AmmoPoint copyPoint() {
        // Copies position and rotation only.
        return new AmmoPoint(this.posX, this.posY, this.posZ, this.rotation.f_82470_, this.rotation.f_82471_);
    }

    @Override
    public SpawnPoint copy() {
        return this.copyPoint();
    }
}
