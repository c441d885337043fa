/*
 * Holds a mutable set of optional sound holders plus a muffled flag, a volume, a priority and an
 * enabled flag, and picks one of three holders for a vanilla SoundType. Every setter assigns one
 * or a few fields and returns this, so calls chain on one instance. Every getter hands back the
 * stored holder as is, with null meaning no sound is set. getSoundForType reads only the wood,
 * metal and generic holders, which start null, so it returns null until setGenericSounds or the
 * single setters fill them. copy and clone both go through Object.clone, giving a shallow copy
 * that shares the same holder objects.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.SoundType;
import net.neoforged.neoforge.registries.DeferredHolder;

public class BlockSounds implements Cloneable {
    /**
     * Shared instance built with the field defaults below. Because the setters change the instance
     * they are called on and return it, a chain started on DEFAULT changes what every other reader
     * of DEFAULT sees, while a chain started on DEFAULT.copy() does not.
     */
    public static final BlockSounds DEFAULT = new BlockSounds();

    /**
     * Starts at a ModSounds default, as do the sprint, swim, climb, jump, die, hurt, eat, drink,
     * fire, reload, glass, wet and snow holders; the break, hit, land, place, fall, empty,
     * generic, wood and metal holders start null instead.
     */
    @Nullable
    private DeferredHolder<SoundEvent, SoundEvent> stepSound = ModSounds.DEFAULT_STEP;

    @Nullable
    private DeferredHolder<SoundEvent, SoundEvent> breakSound = null;

    @Nullable
    private DeferredHolder<SoundEvent, SoundEvent> hitSound = null;

    @Nullable
    private DeferredHolder<SoundEvent, SoundEvent> landSound = null;

    @Nullable
    private DeferredHolder<SoundEvent, SoundEvent> placeSound = null;

    @Nullable
    private DeferredHolder<SoundEvent, SoundEvent> fallSound = null;

    @Nullable
    private DeferredHolder<SoundEvent, SoundEvent> sprintSound = ModSounds.DEFAULT_SPRINT;

    @Nullable
    private DeferredHolder<SoundEvent, SoundEvent> swimSound = ModSounds.DEFAULT_SWIM;

    @Nullable
    private DeferredHolder<SoundEvent, SoundEvent> climbSound = ModSounds.DEFAULT_CLIMB;

    @Nullable
    private DeferredHolder<SoundEvent, SoundEvent> jumpSound = ModSounds.DEFAULT_JUMP;

    @Nullable
    private DeferredHolder<SoundEvent, SoundEvent> dieSound = ModSounds.DEFAULT_DIE;

    @Nullable
    private DeferredHolder<SoundEvent, SoundEvent> hurtSound = ModSounds.DEFAULT_HURT;

    @Nullable
    private DeferredHolder<SoundEvent, SoundEvent> eatSound = ModSounds.DEFAULT_EAT;

    @Nullable
    private DeferredHolder<SoundEvent, SoundEvent> drinkSound = ModSounds.DEFAULT_DRINK;

    @Nullable
    private DeferredHolder<SoundEvent, SoundEvent> fireSound = ModSounds.DEFAULT_FIRE;

    @Nullable
    private DeferredHolder<SoundEvent, SoundEvent> reloadSound = ModSounds.DEFAULT_RELOAD;

    @Nullable
    private DeferredHolder<SoundEvent, SoundEvent> emptySound = null;

    /**
     * Generic, wood and metal are the three holders getSoundForType chooses among; they can be set
     * together through setGenericSounds or one at a time.
     */
    @Nullable
    private DeferredHolder<SoundEvent, SoundEvent> genericSound = null;

    @Nullable
    private DeferredHolder<SoundEvent, SoundEvent> woodSound = null;

    @Nullable
    private DeferredHolder<SoundEvent, SoundEvent> metalSound = null;

    @Nullable
    private DeferredHolder<SoundEvent, SoundEvent> glassSound = ModSounds.DEFAULT_GLASS;

    @Nullable
    private DeferredHolder<SoundEvent, SoundEvent> wetSound = ModSounds.DEFAULT_WET;

    @Nullable
    private DeferredHolder<SoundEvent, SoundEvent> snowSound = ModSounds.DEFAULT_SNOW;

    /**
     * muffled and priority have no setter of their own: muffled changes only through
     * setBreakSoundMuffled, and priority only through setBreakSoundWithPriority, which then calls
     * setBreakSoundMuffled.
     */
    private boolean muffled = false;
    /**
     * Stored without any range check; getVolume returns exactly what setVolume was given.
     */
    private float volume = 1f;
    private int priority = 2;
    /**
     * Only setEnabled writes this flag and only isEnabled reads it within this class; no getter
     * checks it, so a disabled instance still returns its holders.
     */
    private boolean enabled = true;

    public BlockSounds setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Assigns all three type-based holders in one call: after setGenericSounds(g, w, m),
     * getSoundForType(SoundType.METAL) returns m and getSoundForType(SoundType.STONE) returns g.
     */
    public BlockSounds setGenericSounds(@Nonnull DeferredHolder<SoundEvent, SoundEvent> generic,
                                        @Nonnull DeferredHolder<SoundEvent, SoundEvent> wood,
                                        @Nonnull DeferredHolder<SoundEvent, SoundEvent> metal) {
        this.genericSound = generic;
        this.woodSound = wood;
        this.metalSound = metal;
        return this;
    }

    /**
     * Sets the break holder and the muffled flag together, so changing one means passing the other
     * again; passing null clears the break sound.
     */
    public BlockSounds setBreakSoundMuffled(DeferredHolder<SoundEvent, SoundEvent> breakSound,
                                            boolean muffled) {
        this.breakSound = breakSound;
        this.muffled = muffled;
        return this;
    }

    public BlockSounds setBreakSoundWithPriority(@Nonnull DeferredHolder<SoundEvent, SoundEvent> breakSound,
                                                 boolean muffled,
                                                 int priority) {
        // The delegate touches only breakSound and muffled, so writing priority first does not
        // change the outcome; the value returned is this, passed back from the delegate.
        this.priority = priority;
        return this.setBreakSoundMuffled(breakSound, muffled);
    }

    /**
     * The land holder comes first and the hit holder second, the reverse of the order in the
     * method name.
     */
    public BlockSounds setHitAndLandSounds(@Nullable DeferredHolder<SoundEvent, SoundEvent> landSound,
                                           @Nullable DeferredHolder<SoundEvent, SoundEvent> hitSound) {
        this.landSound = landSound;
        this.hitSound = hitSound;
        return this;
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getStepSound() {
        return this.stepSound;
    }

    public BlockSounds setStepSound(@Nullable DeferredHolder<SoundEvent, SoundEvent> stepSound) {
        this.stepSound = stepSound;
        return this;
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getLandSound() {
        return this.landSound;
    }

    /**
     * Writes only the land and hit holders, both to the same value, by delegating to
     * setHitAndLandSounds; step, break, place and every other holder keep their values, and
     * passing null clears both.
     */
    public BlockSounds setAllSounds(@Nullable DeferredHolder<SoundEvent, SoundEvent> sound) {
        return this.setHitAndLandSounds(sound, sound);
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getPlaceSound() {
        return this.placeSound;
    }

    public BlockSounds setPlaceSound(@Nullable DeferredHolder<SoundEvent, SoundEvent> placeSound) {
        this.placeSound = placeSound;
        return this;
    }


    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getFallSound() {
        return this.fallSound;
    }

    public BlockSounds setFallSound(@Nullable DeferredHolder<SoundEvent, SoundEvent> fallSound) {
        this.fallSound = fallSound;
        return this;
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getBreakSound() {
        return this.breakSound;
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getHitSound() {
        return this.hitSound;
    }

    /**
     * Changes hitSound alone; setHitAndLandSounds and setAllSounds also write this field.
     */
    public BlockSounds setHitSound(@Nonnull DeferredHolder<SoundEvent, SoundEvent> hitSound) {
        this.hitSound = hitSound;
        return this;
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getSprintSound() {
        return this.sprintSound;
    }

    public BlockSounds setSprintSound(@Nullable DeferredHolder<SoundEvent, SoundEvent> sprintSound) {
        this.sprintSound = sprintSound;
        return this;
    }


    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getSwimSound() {
        return this.swimSound;
    }

    public BlockSounds setSwimSound(@Nullable DeferredHolder<SoundEvent, SoundEvent> swimSound) {
        this.swimSound = swimSound;
        return this;
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getClimbSound() {
        return this.climbSound;
    }

    public BlockSounds setClimbSound(@Nullable DeferredHolder<SoundEvent, SoundEvent> climbSound) {
        this.climbSound = climbSound;
        return this;
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getJumpSound() {
        return this.jumpSound;
    }

    public BlockSounds setJumpSound(@Nullable DeferredHolder<SoundEvent, SoundEvent> jumpSound) {
        this.jumpSound = jumpSound;
        return this;
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getDieSound() {
        return this.dieSound;
    }

    public BlockSounds setDieSound(@Nullable DeferredHolder<SoundEvent, SoundEvent> dieSound) {
        this.dieSound = dieSound;
        return this;
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getHurtSound() {
        return this.hurtSound;
    }

    public BlockSounds setHurtSound(@Nullable DeferredHolder<SoundEvent, SoundEvent> hurtSound) {
        this.hurtSound = hurtSound;
        return this;
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getEatSound() {
        return this.eatSound;
    }

    public BlockSounds setEatSound(@Nullable DeferredHolder<SoundEvent, SoundEvent> eatSound) {
        this.eatSound = eatSound;
        return this;
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getDrinkSound() {
        return this.drinkSound;
    }

    public BlockSounds setDrinkSound(@Nullable DeferredHolder<SoundEvent, SoundEvent> drinkSound) {
        this.drinkSound = drinkSound;
        return this;
    }


    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getFireSound() {
        return this.fireSound;
    }

    public BlockSounds setFireSound(@Nullable DeferredHolder<SoundEvent, SoundEvent> fireSound) {
        this.fireSound = fireSound;
        return this;
    }


    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getReloadSound() {
        return this.reloadSound;
    }

    public BlockSounds setReloadSound(@Nullable DeferredHolder<SoundEvent, SoundEvent> reloadSound) {
        this.reloadSound = reloadSound;
        return this;
    }


    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getEmptySound() {
        return this.emptySound;
    }

    public BlockSounds setEmptySound(@Nullable DeferredHolder<SoundEvent, SoundEvent> emptySound) {
        this.emptySound = emptySound;
        return this;
    }

    /**
     * Chooses by equality against vanilla constants: the four wood types (plain, bamboo, cherry
     * and nether) map to woodSound, METAL maps to metalSound, and anything else falls through to
     * genericSound. For example, SoundType.CHERRY_WOOD returns woodSound and SoundType.GRASS
     * returns genericSound. The result is null whenever the chosen holder is unset, even if
     * another is set: a metal type with only genericSound set still returns null.
     */
    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getSoundForType(@Nonnull SoundType soundType) {
        if (soundType.equals(SoundType.WOOD) ||
                soundType.equals(SoundType.BAMBOO_WOOD) ||
                soundType.equals(SoundType.CHERRY_WOOD) ||
                soundType.equals(SoundType.NETHER_WOOD)) {
            return this.woodSound;
        }
        if (soundType.equals(SoundType.METAL)) {
            return this.metalSound;
        }
        return this.genericSound;
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getGenericSound() {
        return this.genericSound;
    }

    public BlockSounds setGenericSound(@Nonnull DeferredHolder<SoundEvent, SoundEvent> genericSound) {
        this.genericSound = genericSound;
        return this;
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getWoodSound() {
        return this.woodSound;
    }

    public BlockSounds setWoodSound(@Nonnull DeferredHolder<SoundEvent, SoundEvent> woodSound) {
        this.woodSound = woodSound;
        return this;
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getMetalSound() {
        return this.metalSound;
    }

    public BlockSounds setMetalSound(@Nullable DeferredHolder<SoundEvent, SoundEvent> metalSound) {
        this.metalSound = metalSound;
        return this;
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getGlassSound() {
        return this.glassSound;
    }

    public BlockSounds setGlassSound(@Nullable DeferredHolder<SoundEvent, SoundEvent> glassSound) {
        this.glassSound = glassSound;
        return this;
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getWetSound() {
        return this.wetSound;
    }

    public BlockSounds setWetSound(@Nullable DeferredHolder<SoundEvent, SoundEvent> wetSound) {
        this.wetSound = wetSound;
        return this;
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getSnowSound() {
        return this.snowSound;
    }

    public BlockSounds setSnowSound(@Nullable DeferredHolder<SoundEvent, SoundEvent> snowSound) {
        this.snowSound = snowSound;
        return this;
    }

    public boolean isMuffled() {
        return this.muffled;
    }

    public float getVolume() {
        return this.volume;
    }

    public BlockSounds setVolume(float volume) {
        this.volume = volume;
        return this;
    }

    public int getPriority() {
        return this.priority;
    }

    /**
     * Object.clone copies every field into a new instance, so later setter calls on either object
     * leave the other unchanged, while the holder objects themselves are shared rather than
     * duplicated.
     */
    public BlockSounds copy() {
        try {
            return (BlockSounds) super.clone();
        } catch (CloneNotSupportedException e) {
            // Since the class implements Cloneable, super.clone() does not throw here; the checked
            // exception still has to be caught, and it is rethrown as an AssertionError.
            throw new AssertionError("Clone not supported", e);
        }
    }

    /**
     * Delegates to copy, so clone and copy give the same kind of shallow copy, and although the
     * signature declares CloneNotSupportedException, this override does not throw it.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }
}
