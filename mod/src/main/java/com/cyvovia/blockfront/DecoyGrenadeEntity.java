package com.cyvovia.blockfront;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A thrown decoy: once its fuse is out and it rests, it fakes gunfire in bursts with the shot sound of the first gun its
 * thrower carries, and is gone when its shots run out. It hurts nobody.
 */
public class DecoyGrenadeEntity extends GrenadeEntity {
    private static final int SHOTS = 24;
    private static final int SHOTS_PER_BURST = 3;
    private static final int SHOT_GAP = 3;
    private static final int BURST_GAP = 30;

    @Nullable private SoundEvent shotSound;
    private int shotsLeft = SHOTS;
    private int restTicks;
    private boolean armed;

    public DecoyGrenadeEntity(@NotNull EntityType<? extends DecoyGrenadeEntity> type, @NotNull Level level) {
        super(type, level);
    }

    /** The shot sound of the first gun the player carries, or null when he carries none. */
    @Nullable
    private static SoundEvent shotSoundOf(@NotNull Player player) {
        for (ItemStack carried : player.getInventory().items) {
            if (carried.getItem() instanceof GunItem gun) {
                final DeferredHolder<SoundEvent, SoundEvent> shot = gun.getSoundGroup(carried).getShotSound();
                if (shot != null) {
                    return shot.get();
                }
            }
        }
        return null;
    }

    /** The fuse's end sets the decoy off: its fake gunfire starts (it is gone when its shots run out). */
    @Override
    public void detonate() {
        this.armed = true;
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide || !this.armed || !this.stopped || this.isRemoved()) {
            return;
        }
        if (this.restTicks == 0 && this.thrower != null) {
            this.shotSound = shotSoundOf(this.thrower);
        }
        final int phase = this.restTicks++ % BURST_GAP;
        if (phase < SHOTS_PER_BURST * SHOT_GAP && phase % SHOT_GAP == 0) {
            if (this.shotSound != null) {
                this.playSound(this.shotSound, 4.0F, 1.0F);
            }
            if (--this.shotsLeft <= 0) {
                this.discard();
            }
        }
    }
}
