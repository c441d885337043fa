/*
 * Runs an armed explosive for one player. arm records the target's entity id and a copy of the
 * item, and then each server tick counts down a 60-tick fuse. When the fuse runs out, detonate
 * blows up at the player's position and disarm resets every field. While armed, the player swings
 * a random hand every tick, and an InteractionRules restriction disarms the bomb at once. Only the
 * armed flag goes through writeState and readState; setArmed marks the owning PlayerData dirty so
 * the flag reaches clients on its next sync.
 */
package com.cyvovia.blockfront.common.player;

import com.cyvovia.blockfront.BlockUtil;
import com.cyvovia.blockfront.ExplosionEffectPacket;
import com.cyvovia.blockfront.DamageType2;
import com.cyvovia.blockfront.InteractionRules;
import com.cyvovia.blockfront.PacketDispatcher;
import com.cyvovia.blockfront.PlaySoundPacket;
import com.cyvovia.blockfront.Sounds;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public abstract class BombCarrier<P extends PlayerData<?, ?, ?, ?>> {
    private static final int FUSE_TIME = 20 * 3;
    @NotNull
    private final P owner;

    protected boolean armed = false;

    private int fuseTicks = FUSE_TIME;

    @NotNull
    private ItemStack carriedStack = ItemStack.EMPTY;

    /**
     * -1 means no target, and detonate then passes a null entity to the explosion.
     */
    private int targetEntityId = -1;

    public BombCarrier(@NotNull P owner) {
        this.owner = owner;
    }

    /**
     * Does nothing if already armed, so a second call neither restarts the fuse nor replaces the
     * target or item. The stack is copied, so later changes to the caller's stack don't alter what
     * the explosion receives.
     */
    public void arm(@NotNull ServerPlayer player, @NotNull LivingEntity target, @NotNull ItemStack stack) {
        if (this.armed) {
            return;
        }

        this.setArmed(true);
        this.fuseTicks = FUSE_TIME;
        this.carriedStack = stack.copy();
        this.targetEntityId = target.getId();

        int playerId = player.getId();

        // All three sounds are sent to every player and tied to the carrier's entity id.
        PacketDispatcher.sendToAllPlayers(new PlaySoundPacket(Sounds.itemGunM2flamethrowerIgnite, SoundSource.PLAYERS, playerId, 1F, 1.5F));
        PacketDispatcher.sendToAllPlayers(new PlaySoundPacket(Sounds.itemGunM2flamethrowerIgniteStart, SoundSource.PLAYERS, playerId, 1F, 1.5F));
        PacketDispatcher.sendToAllPlayers(new PlaySoundPacket(Sounds.teamSharedIgnite, SoundSource.PLAYERS, playerId, 1F, 1F));
    }

    /**
     * Restores the values the fields start with; setArmed(false) marks the owner dirty only if the
     * bomb was armed.
     */
    private void disarm() {
        this.setArmed(false);
        this.fuseTicks = FUSE_TIME;
        this.carriedStack = ItemStack.EMPTY;
        this.targetEntityId = -1;
    }

    public void tick(@NotNull Level level, @NotNull ServerPlayer player) {
        // This check comes before the fuse, so a restricted player is disarmed every tick and
        // never detonates.
        if (InteractionRules.isRestricted(player, this.owner)) {
            this.disarm();
            return;
        }

        if (this.armed) {
            player.swing(level.random.nextFloat() < 0.5F ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND);
        }

        // The post-decrement compares the old value. After arming to 60, the checks see 60, 59,
        // ... 0, so the bomb goes off on the 61st armed tick, and disarm then resets the fuse and
        // target.
        if (this.armed && this.fuseTicks-- <= 0) {
            this.detonate(level, player);
            this.disarm();
            return;
        }
    }

    public void detonate(@NotNull Level level, @NotNull ServerPlayer player) {
        // The target is looked up by id at detonation time; an id no longer present in the level
        // also yields null.
        Entity target = this.targetEntityId == -1 ? null : level.getEntity(this.targetEntityId);
        Vec3 position = player.position();

        Explosion explosion = BlockUtil.createExplosion(level, target, position, this.carriedStack, 5.5F);
        // The carrier's whole inventory is emptied before the explosion runs.
        player.getInventory().clearContent();

        explosion.explode();
        explosion.finalizeExplosion(true);
        explosion.clearToBlow();

        PacketDispatcher.sendToAllPlayers(new ExplosionEffectPacket(DamageType2.GENERIC, position));
    }

    public void setArmed(boolean armed) {
        if (this.armed != armed) {
            this.armed = armed;
            this.owner.markDirty();
        }
    }

    public boolean isArmed() {
        return this.armed;
    }

    /**
     * Only the armed flag is written; the fuse, item and target stay on the server. readState must
     * read the same single boolean, and it sets the field directly without marking anything dirty.
     */
    public void writeState(@NotNull FriendlyByteBuf buf) {
        buf.writeBoolean(this.armed);
    }

    public void readState(@NotNull FriendlyByteBuf buf) {
        this.armed = buf.readBoolean();
    }
}
