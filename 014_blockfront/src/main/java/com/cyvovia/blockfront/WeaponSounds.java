/*
 * Defines two shared weapon sound sets that differ only in their four fire sounds. Each is built
 * by chaining WeaponSoundSet's builder methods, which set fields and return the same instance.
 */
package com.cyvovia.blockfront;

public class WeaponSounds {
    /**
     * Built once when the class loads. The holders are deferred, so each sound is looked up only
     * when a holder is read, after registration has run.
     */
    public static final WeaponSoundSet primarySounds = new WeaponSoundSet()
            .withFireSounds(ModSounds.WEAPON_FIRE, ModSounds.WEAPON_FIRE_ECHO, ModSounds.WEAPON_FIRE_TAIL, ModSounds.WEAPON_FIRE_LAYER)
            .withPrimarySound(ModSounds.WEAPON_PRIMARY)
            .withReloadSounds(ModSounds.WEAPON_RELOAD, ModSounds.WEAPON_RELOAD_ECHO)
            .withActionSounds(ModSounds.WEAPON_DRAW, ModSounds.WEAPON_DRY_FIRE, ModSounds.WEAPON_HIT, ModSounds.WEAPON_HEADSHOT, ModSounds.WEAPON_ATTACH, ModSounds.WEAPON_DETACH)
            .withTailSound(ModSounds.WEAPON_TAIL);

    // Same as primarySounds except for the fire sounds
    public static final WeaponSoundSet alternateSounds = new WeaponSoundSet()
            .withFireSounds(ModSounds.WEAPON_ALT_FIRE, ModSounds.WEAPON_ALT_FIRE_ECHO, ModSounds.WEAPON_ALT_FIRE_TAIL, ModSounds.WEAPON_ALT_FIRE_LAYER)
            .withPrimarySound(ModSounds.WEAPON_PRIMARY)
            .withReloadSounds(ModSounds.WEAPON_RELOAD, ModSounds.WEAPON_RELOAD_ECHO)
            .withActionSounds(ModSounds.WEAPON_DRAW, ModSounds.WEAPON_DRY_FIRE, ModSounds.WEAPON_HIT, ModSounds.WEAPON_HEADSHOT, ModSounds.WEAPON_ATTACH, ModSounds.WEAPON_DETACH)
            .withTailSound(ModSounds.WEAPON_TAIL);
}
