package com.cyvovia.blockfront;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

public class SoundProfile {

    private @Nullable DeferredHolder<SoundEvent, SoundEvent> mainSound = ModSounds.DEFAULT_MAIN;
    private @Nullable DeferredHolder<SoundEvent, SoundEvent> suppressedSound = null;
    private @Nullable DeferredHolder<SoundEvent, SoundEvent> distantSound = null;
    private @Nullable DeferredHolder<SoundEvent, SoundEvent> closeSound = null;
    private @Nullable DeferredHolder<SoundEvent, SoundEvent> farSound = null;
    private @Nullable DeferredHolder<SoundEvent, SoundEvent> interiorSound = null;
    private @Nullable DeferredHolder<SoundEvent, SoundEvent> equipSound = ModSounds.DEFAULT_EQUIP;
    private @Nullable DeferredHolder<SoundEvent, SoundEvent> reloadSound = ModSounds.DEFAULT_RELOAD;
    private @Nullable DeferredHolder<SoundEvent, SoundEvent> emptySound = ModSounds.DEFAULT_EMPTY;
    private @Nullable DeferredHolder<SoundEvent, SoundEvent> dryFireSound = ModSounds.DEFAULT_DRY_FIRE;
    private @Nullable DeferredHolder<SoundEvent, SoundEvent> boltSound = ModSounds.DEFAULT_BOLT;
    private @Nullable DeferredHolder<SoundEvent, SoundEvent> switchSound = ModSounds.DEFAULT_SWITCH;
    private @Nullable DeferredHolder<SoundEvent, SoundEvent> fireLoopSound = ModSounds.DEFAULT_FIRE_LOOP;
    private @Nullable DeferredHolder<SoundEvent, SoundEvent> tailSound = ModSounds.DEFAULT_TAIL;
    private @Nullable DeferredHolder<SoundEvent, SoundEvent> headSound = ModSounds.DEFAULT_HEAD;
    private @Nullable DeferredHolder<SoundEvent, SoundEvent> explosionSound = ModSounds.DEFAULT_EXPLOSION;
    private @Nullable DeferredHolder<SoundEvent, SoundEvent> impactSound = null;
    private @Nullable DeferredHolder<SoundEvent, SoundEvent> shellSound = null;
    private @Nullable DeferredHolder<SoundEvent, SoundEvent> ricochetSound = null;
    private @Nullable DeferredHolder<SoundEvent, SoundEvent> hitSound = null;
    private @Nullable DeferredHolder<SoundEvent, SoundEvent> scopeSound = ModSounds.DEFAULT_SCOPE;
    private @Nullable DeferredHolder<SoundEvent, SoundEvent> unscopeSound = ModSounds.DEFAULT_UNSCOPE;
    private boolean suppressed = false;
    private float volume = 1.0F;
    private int maxInstances = 2;

    public @Nonnull SoundProfile setHitSounds(@Nonnull DeferredHolder<SoundEvent, SoundEvent> shellSound,
                                              @Nonnull DeferredHolder<SoundEvent, SoundEvent> ricochetSound,
                                              @Nonnull DeferredHolder<SoundEvent, SoundEvent> hitSound){
        this.shellSound = shellSound;
        this.ricochetSound = ricochetSound;
        this.hitSound = hitSound;
        return this;
    }

    public @Nonnull SoundProfile setSuppressedSound(DeferredHolder<SoundEvent, SoundEvent> suppressedSound, boolean suppressed) {
        this.suppressedSound = suppressedSound;
        this.suppressed = suppressed;
        return this;
    }

    public @Nonnull SoundProfile setSuppressedWithInstances(@Nonnull DeferredHolder<SoundEvent, SoundEvent> suppressedSound, boolean suppressed, int maxInstances) {
        this.maxInstances = maxInstances;
        this.setSuppressedSound(suppressedSound, suppressed);
        return this;
    }

    public @Nonnull SoundProfile setCloseFarSounds(DeferredHolder<SoundEvent, SoundEvent> closeSound, DeferredHolder<SoundEvent, SoundEvent> farSound) {
        this.closeSound = closeSound;
        this.farSound = farSound;
        return this;
    }

    public @Nullable DeferredHolder<SoundEvent, SoundEvent> getMainSound() {
        return this.mainSound;
    }

    public @Nonnull SoundProfile setMainSound(DeferredHolder<SoundEvent, SoundEvent> mainSound) {
        this.mainSound = mainSound;
        return this;
    }

    public @Nullable DeferredHolder<SoundEvent, SoundEvent> getCloseSound() {
        return this.closeSound;
    }

    public @Nonnull SoundProfile setSameSound(DeferredHolder<SoundEvent, SoundEvent> sound) {
        return this.setCloseFarSounds(sound, sound);
    }

    public @Nullable DeferredHolder<SoundEvent, SoundEvent> getFarSound() {
        return this.farSound;
    }

    public @Nonnull SoundProfile setFarSound(DeferredHolder<SoundEvent, SoundEvent> farSound) {
        this.farSound = farSound;
        return this;
    }

    public @Nullable DeferredHolder<SoundEvent, SoundEvent> getInteriorSound() {
        return this.interiorSound;
    }

    public @Nonnull SoundProfile setInteriorSound(DeferredHolder<SoundEvent, SoundEvent> interiorSound) {
        this.interiorSound = interiorSound;
        return this;
    }

    public @Nullable DeferredHolder<SoundEvent, SoundEvent> getSuppressedSound() {
        return this.suppressedSound;
    }

    public @Nullable DeferredHolder<SoundEvent, SoundEvent> getDistantSound() {
        return this.distantSound;
    }

    public @Nonnull SoundProfile setDistantSound(DeferredHolder<SoundEvent, SoundEvent> distantSound) {
        this.distantSound = distantSound;
        return this;
    }

    public @Nullable DeferredHolder<SoundEvent, SoundEvent> getEquipSound() {
        return this.equipSound;
    }

    public @Nonnull SoundProfile setEquipSound(DeferredHolder<SoundEvent, SoundEvent> equipSound) {
        this.equipSound = equipSound;
        return this;
    }

    public @Nullable DeferredHolder<SoundEvent, SoundEvent> getReloadSound() {
        return this.reloadSound;
    }

    public @Nonnull SoundProfile setReloadSound(DeferredHolder<SoundEvent, SoundEvent> reloadSound) {
        this.reloadSound = reloadSound;
        return this;
    }

    public @Nullable DeferredHolder<SoundEvent, SoundEvent> getEmptySound() {
        return this.emptySound;
    }

    public @Nonnull SoundProfile setEmptySound(DeferredHolder<SoundEvent, SoundEvent> emptySound) {
        this.emptySound = emptySound;
        return this;
    }

    public @Nullable DeferredHolder<SoundEvent, SoundEvent> getDryFireSound() {
        return this.dryFireSound;
    }

    public @Nonnull SoundProfile setDryFireSound(DeferredHolder<SoundEvent, SoundEvent> dryFireSound) {
        this.dryFireSound = dryFireSound;
        return this;
    }

    public @Nullable DeferredHolder<SoundEvent, SoundEvent> getBoltSound() {
        return this.boltSound;
    }

    public @Nonnull SoundProfile setBoltSound(DeferredHolder<SoundEvent, SoundEvent> boltSound) {
        this.boltSound = boltSound;
        return this;
    }

    public @Nullable DeferredHolder<SoundEvent, SoundEvent> getSwitchSound() {
        return this.switchSound;
    }

    public @Nonnull SoundProfile setSwitchSound(DeferredHolder<SoundEvent, SoundEvent> switchSound) {
        this.switchSound = switchSound;
        return this;
    }

    public @Nullable DeferredHolder<SoundEvent, SoundEvent> getFireLoopSound() {
        return this.fireLoopSound;
    }

    public @Nonnull SoundProfile setFireLoopSound(DeferredHolder<SoundEvent, SoundEvent> fireLoopSound) {
        this.fireLoopSound = fireLoopSound;
        return this;
    }

    public @Nullable DeferredHolder<SoundEvent, SoundEvent> getTailSound() {
        return this.tailSound;
    }

    public @Nonnull SoundProfile setTailSound(DeferredHolder<SoundEvent, SoundEvent> tailSound) {
        this.tailSound = tailSound;
        return this;
    }

    public @Nullable DeferredHolder<SoundEvent, SoundEvent> getHeadSound() {
        return this.headSound;
    }

    public @Nonnull SoundProfile setHeadSound(DeferredHolder<SoundEvent, SoundEvent> headSound) {
        this.headSound = headSound;
        return this;
    }

    public @Nullable DeferredHolder<SoundEvent, SoundEvent> getExplosionSound() {
        return this.explosionSound;
    }

    public @Nonnull SoundProfile setExplosionSound(DeferredHolder<SoundEvent, SoundEvent> explosionSound) {
        this.explosionSound = explosionSound;
        return this;
    }

    public @Nullable DeferredHolder<SoundEvent, SoundEvent> getImpactSound() {
        return this.impactSound;
    }

    public @Nonnull SoundProfile setImpactSound(DeferredHolder<SoundEvent, SoundEvent> impactSound) {
        this.impactSound = impactSound;
        return this;
    }

    public @Nullable DeferredHolder<SoundEvent, SoundEvent> getShellSound(){
        return this.shellSound;
    }

    public @Nonnull SoundProfile setShellSound(DeferredHolder<SoundEvent, SoundEvent> shellSound){
        this.shellSound = shellSound;
        return this;
    }

    public @Nullable DeferredHolder<SoundEvent, SoundEvent> getRicochetSound(){
        return this.ricochetSound;
    }

    public @Nonnull SoundProfile setRicochetSound(DeferredHolder<SoundEvent, SoundEvent> ricochetSound){
        this.ricochetSound = ricochetSound;
        return this;
    }

    public @Nullable DeferredHolder<SoundEvent, SoundEvent> getHitSound(){
        return this.hitSound;
    }

    public @Nonnull SoundProfile setHitSound(DeferredHolder<SoundEvent, SoundEvent> hitSound){
        this.hitSound = hitSound;
        return this;
    }

    public @Nullable DeferredHolder<SoundEvent, SoundEvent> getScopeSound() {
        return this.scopeSound;
    }

    public @Nonnull SoundProfile setScopeSound(DeferredHolder<SoundEvent, SoundEvent> scopeSound) {
        this.scopeSound = scopeSound;
        return this;
    }

    public @Nullable DeferredHolder<SoundEvent, SoundEvent> getUnscopeSound() {
        return this.unscopeSound;
    }

    public @Nonnull SoundProfile setUnscopeSound(DeferredHolder<SoundEvent, SoundEvent> unscopeSound){
        this.unscopeSound = unscopeSound;
        return this;
    }

    public boolean isSuppressed() {
        return this.suppressed;
    }

    public float getVolume() {
        return this.volume;
    }

    public @Nonnull SoundProfile setVolume(float volume) {
        this.volume = volume;
        return this;
    }

    /**
     * Default is 2.
     */
    public int getMaxInstances(){
        return this.maxInstances;
    }

    /**
     * Creates a copy of this SoundProfile. The suppressed, distant, scope and unscope
     * sounds, the suppressed flag and the instance limit are not copied.
     *
     * @return A new SoundProfile
     */
    public @Nonnull SoundProfile copy() {
        SoundProfile copy = new SoundProfile();
        copy.mainSound = this.mainSound;
        copy.closeSound = this.closeSound;
        copy.farSound = this.farSound;
        copy.interiorSound = this.interiorSound;
        copy.equipSound = this.equipSound;
        copy.reloadSound = this.reloadSound;
        copy.emptySound = this.emptySound;
        copy.dryFireSound = this.dryFireSound;
        copy.boltSound = this.boltSound;
        copy.switchSound = this.switchSound;
        copy.fireLoopSound = this.fireLoopSound;
        copy.tailSound = this.tailSound;
        copy.headSound = this.headSound;
        copy.explosionSound = this.explosionSound;
        copy.impactSound = this.impactSound;
        copy.shellSound = this.shellSound;
        copy.ricochetSound = this.ricochetSound;
        copy.hitSound = this.hitSound;
        copy.volume = this.volume;
        return copy;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }
}
