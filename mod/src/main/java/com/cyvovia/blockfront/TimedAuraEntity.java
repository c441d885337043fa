/*
 * An abstract thrown aura that, once burst, periodically applies its effect to players near it.
 * explode does not blast; it only sets hasBurst and exploded. From then on, while level.m_5776_()
 * is false and the owner maps to a Game in GameManager, m_8119_ calls applyToPlayer for each
 * ServerPlayer in a box built from the bounding box and radius. Separately, activeTimer counts
 * down on every m_8119_ call until m_146870_ is called. hasBurst, hasStopped and activeTimer are
 * saved to and loaded from the compound tag, while burstCooldown and radius are not.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.RegistryObject;

/**
 * Thrown aura entity that, once burst, periodically applies its effect to nearby players
 * until its active timer runs out.
 */
public abstract class TimedAuraEntity extends BouncingGrenade {

    public boolean hasBurst = false;
    public boolean hasStopped = false;
    public int activeTimer = 1200;
    public int burstCooldown = 0;
    public double radius = 1.5D;

    public TimedAuraEntity(EntityType<? extends TimedAuraEntity> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected float getMaxHorizontalSpeed() {
        return 0.4F;
    }

    @Override
    protected float getMaxVerticalSpeed() {
        return 0.4F;
    }

    @Override
    @Nonnull
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        final Level level = this.m_9236_();
        if (!level.m_5776_()) {
            // With no owner, game stays null and no effect is applied.
            final Game<?, ?, ?, ?> game = this.owner != null ? GameManager.getInstance().getGame(this.owner) : null;

            // The decrement runs only once hasBurst is true. The first check sees 0, so it applies
            // at once and resets the cooldown to 80. The next 80 checks see 80 down to 1, so the
            // effect repeats every 81 calls. A null game still lets the cooldown keep falling
            // below zero.
            if (this.hasBurst && this.burstCooldown-- <= 0 && game != null) {
                this.burstCooldown = 80;
                final AABB aabb = this.m_20191_().m_82400_(this.radius);
                level.m_45976_(ServerPlayer.class, aabb).forEach(serverPlayer -> {
                    this.applyToPlayer(serverPlayer, game);
                });
            }

        }

        // Starting from 1200, checks see 1200 down to 1, so the 1201st call sees 0 and calls
        // m_146870_. This countdown runs whether or not the aura has burst.
        if (this.activeTimer-- <= 0) {
            this.m_146870_();
        }
    }

    @Override
    public float getDamage() {
        return 0.0F;
    }

    @Override
    protected RegistryObject<SoundEvent> getBounceSound(@Nonnull SoundType soundType) {
        return Sounds.ITEM_MEDICALBAG_BOUNCE;
    }

    @Override
    public void explode() {
        // The exploded guard makes repeated explode calls do nothing.
        if (this.exploded) return;

        this.hasBurst = true;
        this.exploded = true;
    }

    abstract void applyToPlayer(ServerPlayer player, Game<?, ?, ?, ?> game);

    @Override
    public void spawnParticles() {

    }

    @Override
    protected void onSettle() {
        this.hasStopped = true;
    }

    public void m_7380_(@Nonnull CompoundTag compoundTag) {
        super.m_7380_(compoundTag);
        compoundTag.m_128379_("hasBurst", this.hasBurst);
        compoundTag.m_128379_("hasStopped", this.hasStopped);
        compoundTag.m_128405_("activeTimer", this.activeTimer);
    }

    public void m_7378_(@Nonnull CompoundTag compoundTag) {
        super.m_7378_(compoundTag);
        this.hasBurst = compoundTag.m_128471_("hasBurst");
        this.hasStopped = compoundTag.m_128471_("hasStopped");
        this.activeTimer = compoundTag.m_128451_("activeTimer");
    }
}
