package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class BombEntity extends MiniGameEntity {

    private static final EntityDataAccessor<Integer> fuseTime = SynchedEntityData.m_135353_(BombEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> active = SynchedEntityData.m_135353_(BombEntity.class, EntityDataSerializers.f_135035_);

    /**
     * The default length of the fuse, in ticks.
     */
    private static final int fuseLength = 800;
    private boolean exploded;

    private int soundCooldown = 20;

    public BombEntity(@Nonnull EntityType<? extends BombEntity> entityType, Level level) {
        super(entityType, level);
    }

    private void explode(@Nonnull Vec3 d) {
        final Level level = this.m_9236_();
        level.m_6263_(null, d.f_82479_, d.f_82480_, d.f_82481_, ModSounds.ITEM_BOMB_EXPLODE.get(), SoundSource.NEUTRAL, 20.0F, 1.0F);
        // The explode sound plays on every call, but the damage packet and objective trigger run
        // only once per bomb.
        if (!this.exploded) {
            if (this.match != null) {
                Network.sendToPlayersIn(new DamagePacket(DamageType2.ARTILLERY_EXPLOSION, this.m_20182_()), this.match);
                if (this.match instanceof ObjectiveRules objectiveRules) {
                    objectiveRules.onTrigger(this, level);
                }
            }
            this.exploded = true;
        }
        this.m_146870_();
    }

    /**
     * Marks this bomb as active, which halts the fuse, and plays the defuse sound.
     */
    public void arm() {
        this.setActive(true);
        // Rises from about 1.56 with the full 800-tick fuse to 6 at zero, so a later defuse plays
        // at a higher value.
        final float f = 1 + 5 * (1 - (this.getFuseTime() / 45.0F / 20));
        this.m_5496_(ModSounds.ITEM_BOMB_DEFUSE.get(), f, 1);
    }

    /**
     * Get the fuse time for this bomb.
     *
     * @return {@code int}
     */
    public int getFuseTime() {
        return this.f_19804_.m_135370_(fuseTime);
    }


    /**
     * Set the fuse time for this bomb.
     */
    public void setFuseTime(int fuseTime) {
        this.f_19804_.m_135381_(BombEntity.fuseTime, fuseTime);
    }

    public void tickFuse() {
        final int f = this.getFuseTime();
        if (f > 0)
            this.f_19804_.m_135381_(BombEntity.fuseTime, f - 1);
    }

    public boolean isActive() {
        return this.f_19804_.m_135370_(active);
    }

    public void setActive(boolean active) {
        this.f_19804_.m_135381_(BombEntity.active, active);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // A new bomb starts inactive with the full 800-tick fuse.
        this.f_19804_.m_135372_(fuseTime, fuseLength);
        this.f_19804_.m_135372_(active, false);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        final Level level = this.m_9236_();
        final Vec3 d = this.m_20318_(1.0F);

        final int time = this.getFuseTime();
        // Adds 0.1 of downward speed on every call.
        final Vec3 vec32 = this.m_20184_().m_82520_(0.0F, -0.1F, 0.0F);

        this.m_20256_(vec32);
        this.m_6478_(MoverType.SELF, vec32);

        // Movement above runs before this check, so an active bomb keeps falling while its fuse
        // and beeps stop.
        if (this.isActive())
            return;

        // Beeps speed up as the fuse burns. At 800 ticks the gap is (int)(800 / 45 * 2) = 35; at
        // 90 ticks it is 4. Because of the post-decrement, a beep fires once the counter has
        // already reached zero.
        if (this.soundCooldown-- <= 0) {
            final float time2f = (float) time / 45.0F;
            // At 800 ticks time2f is about 17.8, giving 2.56 and 1.11. At 0 these reach 7 and 2.
            final float f = 2 + 5 * (1 - (time2f / 20));
            final float f1 = 1 + (1 - (time2f / 20));
            this.soundCooldown = (int) (time2f * 2);
            level.m_6263_(null, d.f_82479_, d.f_82480_, d.f_82481_, ModSounds.ITEM_BOMB_BEEP.get(), SoundSource.NEUTRAL, f, f1);
        }

        this.tickFuse();

        if (this.getFuseTime() <= 0)
            this.explode(d);
    }

    /**
     * Nothing is read from or written to the tag, so the fuse time and active state are not stored
     * in it.
     */
    @Override
    protected void m_7378_(@Nonnull CompoundTag tag) {
    }

    @Override
    protected void m_7380_(@Nonnull CompoundTag tag) {
    }

    @Nonnull
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
