package com.cyvovia.blockfront;

import javax.annotation.Nonnull;
import net.minecraft.server.level.ServerEntity;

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

    private static final EntityDataAccessor<Integer> fuseTime = SynchedEntityData.defineId(BombEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> defused = SynchedEntityData.defineId(BombEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * The default length of the fuse, in ticks.
     */
    private static final int fuseLength = 800;
    private boolean exploded;

    private int soundCooldown = 20;

    public BombEntity(@Nonnull EntityType<? extends BombEntity> entityType, Level level) {
        super(entityType, level);
    }

    private void explode(@Nonnull Vec3 pos) {
        final Level level = this.level();
        level.playSound(null, pos.x, pos.y, pos.z, Sounds.itemBombExplode.get(), SoundSource.NEUTRAL, 20.0F, 1.0F);
        // The explode sound plays on every call, but the damage packet and objective trigger run
        // only once per bomb.
        if (!this.exploded) {
            if (this.match != null) {
                PacketHandler.sendToPlayersIn(new DamagePacket(DamageType2.ARTILLERY_EXPLOSION, this.position()), this.match);
                if (this.match instanceof ObjectiveRules objectiveRules) {
                    objectiveRules.onTrigger(this, level);
                }
            }
            this.exploded = true;
        }
        this.discard();
    }

    /**
     * Marks this bomb as defused, which halts the fuse, and plays the defuse sound.
     */
    public void defuse() {
        this.setDefused(true);
        // Rises from about 1.56 with the full 800-tick fuse to 6 at zero, so a later defuse plays
        // at a higher value.
        final float volume = 1 + 5 * (1 - (this.getFuseTime() / 45.0F / 20));
        this.playSound(Sounds.itemBombDefuse.get(), volume, 1);
    }

    /**
     * Ticks between two beeps (and HUD blinks) with the given fuse ticks left: 35 at 800, 4 at 90.
     */
    public static int getBlinkInterval(int fuseTicks) {
        return (int) (fuseTicks / 45.0F * 2);
    }

    /**
     * Get the fuse time for this bomb.
     *
     * @return {@code int}
     */
    public int getFuseTime() {
        return this.entityData.get(fuseTime);
    }


    /**
     * Set the fuse time for this bomb.
     */
    public void setFuseTime(int fuseTime) {
        this.entityData.set(BombEntity.fuseTime, fuseTime);
    }

    public void tickFuse() {
        final int ticksLeft = this.getFuseTime();
        if (ticksLeft > 0)
            this.entityData.set(BombEntity.fuseTime, ticksLeft - 1);
    }

    public boolean isDefused() {
        return this.entityData.get(defused);
    }

    public void setDefused(boolean defused) {
        this.entityData.set(BombEntity.defused, defused);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // A new bomb starts not defused with the full 800-tick fuse.
        builder.define(fuseTime, fuseLength);
        builder.define(defused, false);
    }

    @Override
    public void tick() {
        super.tick();
        final Level level = this.level();
        final Vec3 pos = this.getPosition(1.0F);

        final int time = this.getFuseTime();
        // Adds 0.1 of downward speed on every call.
        final Vec3 motion = this.getDeltaMovement().add(0.0F, -0.1F, 0.0F);

        this.setDeltaMovement(motion);
        this.move(MoverType.SELF, motion);

        // Movement above runs before this check, so a defused bomb keeps falling while its fuse
        // and beeps stop.
        if (this.isDefused())
            return;

        // Beeps speed up as the fuse burns. At 800 ticks the gap is (int)(800 / 45 * 2) = 35; at
        // 90 ticks it is 4. Because of the post-decrement, a beep fires once the counter has
        // already reached zero.
        if (this.soundCooldown-- <= 0) {
            final float time2f = (float) time / 45.0F;
            // At 800 ticks time2f is about 17.8, giving 2.56 and 1.11. At 0 these reach 7 and 2.
            final float volume = 2 + 5 * (1 - (time2f / 20));
            final float pitch = 1 + (1 - (time2f / 20));
            this.soundCooldown = (int) (time2f * 2);
            level.playSound(null, pos.x, pos.y, pos.z, Sounds.itemBombBeep.get(), SoundSource.NEUTRAL, volume, pitch);
        }

        this.tickFuse();

        if (this.getFuseTime() <= 0)
            this.explode(pos);
    }

    /**
     * Nothing is read from or written to the tag, so the fuse time and defused state are not stored
     * in it.
     */
    @Override
    protected void readAdditionalSaveData(@Nonnull CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(@Nonnull CompoundTag tag) {
    }

    @Nonnull
    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity serverEntity) {
        return new ClientboundAddEntityPacket(this, serverEntity);
    }
}
