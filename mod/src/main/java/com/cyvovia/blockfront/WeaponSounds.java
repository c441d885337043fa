/*
 * Holds the sound holders a gun plays, as public mutable fields that start from shared ModSounds
 * defaults, plus a volume.
 */
package com.cyvovia.blockfront;

import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

public class WeaponSounds {

   /**
    * Every instance starts with these same holders until a caller assigns its own.
    */
   public DeferredHolder<SoundEvent, SoundEvent> shotSound = ModSounds.ITEM_GUN_THOMPSON_FIRE;
   /**
    * Null by default, like the melee, impact, whiz and ricochet fields, so any code that reads
    * these fields must handle null.
    */
   public DeferredHolder<SoundEvent, SoundEvent> shotSoundAlt = null;
   public DeferredHolder<SoundEvent, SoundEvent> shotSoundTail = null;
   public DeferredHolder<SoundEvent, SoundEvent> shotSoundFar = null;
   public DeferredHolder<SoundEvent, SoundEvent> reloadSound = ModSounds.ITEM_GUN_SHARED_COREBASS_CLOSE_LMG;
   public DeferredHolder<SoundEvent, SoundEvent> reloadEmptySound = ModSounds.ITEM_GUN_SHARED_COREBASS_LMG_DISTANT;
   public DeferredHolder<SoundEvent, SoundEvent> boltSound = ModSounds.ITEM_GUN_SHARED_ECHO_DISTANT;
   public DeferredHolder<SoundEvent, SoundEvent> drawSound = ModSounds.ITEM_GUN_SHARED_ECHO_DISTANT_INDOORS;
   public DeferredHolder<SoundEvent, SoundEvent> magOutSound = ModSounds.ITEM_GUN_SHARED_ECHO_CLOSE;
   public DeferredHolder<SoundEvent, SoundEvent> magInSound = ModSounds.ITEM_GUN_SHARED_ECHO_CLOSE_INDOORS;
   public DeferredHolder<SoundEvent, SoundEvent> scopeInSound = ModSounds.ITEM_GUN_SHARED_LFE_LMG;
   public DeferredHolder<SoundEvent, SoundEvent> scopeOutSound = ModSounds.ITEM_GUN_SHARED_FOLEY_ARM_LMG;
   public DeferredHolder<SoundEvent, SoundEvent> dryFireSound = ModSounds.ITEM_GUN_SHARED_TOWARDS_SMG;
   public DeferredHolder<SoundEvent, SoundEvent> switchSound = ModSounds.ITEM_GUN_SHARED_ADD_RIFLE;
   public DeferredHolder<SoundEvent, SoundEvent> meleeSound = null;
   public DeferredHolder<SoundEvent, SoundEvent> impactSound = null;
   public DeferredHolder<SoundEvent, SoundEvent> bulletWhizSound = null;
   public DeferredHolder<SoundEvent, SoundEvent> ricochetSound = null;
   /**
    * Defaults to 1.0 and is not checked or clamped here.
    */
   public float volume = 1.0f;
}
