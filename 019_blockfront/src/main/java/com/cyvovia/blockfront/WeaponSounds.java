package com.cyvovia.blockfront;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.RegistryObject;

/**
 * Mutable sound set for one weapon. Every instance starts with the same shared registry defaults
 * until its fields are overridden.
 */
public class WeaponSounds {

   public RegistryObject<SoundEvent> shotSound = ModSounds.ITEM_GUN_THOMPSON_FIRE;
   /**
    * The alternate, tail, far, melee, impact, whiz and ricochet sounds start as null. Any code
    * that plays them has to handle null.
    */
   public RegistryObject<SoundEvent> shotSoundAlt = null;
   public RegistryObject<SoundEvent> shotSoundTail = null;
   public RegistryObject<SoundEvent> shotSoundFar = null;
   public RegistryObject<SoundEvent> reloadSound = ModSounds.ITEM_GUN_SHARED_COREBASS_CLOSE_LMG;
   public RegistryObject<SoundEvent> reloadEmptySound = ModSounds.ITEM_GUN_SHARED_COREBASS_LMG_DISTANT;
   public RegistryObject<SoundEvent> boltSound = ModSounds.ITEM_GUN_SHARED_ECHO_DISTANT;
   public RegistryObject<SoundEvent> drawSound = ModSounds.ITEM_GUN_SHARED_ECHO_DISTANT_INDOORS;
   public RegistryObject<SoundEvent> magOutSound = ModSounds.ITEM_GUN_SHARED_ECHO_CLOSE;
   public RegistryObject<SoundEvent> magInSound = ModSounds.ITEM_GUN_SHARED_ECHO_CLOSE_INDOORS;
   public RegistryObject<SoundEvent> scopeInSound = ModSounds.ITEM_GUN_SHARED_LFE_LMG;
   public RegistryObject<SoundEvent> scopeOutSound = ModSounds.ITEM_GUN_SHARED_FOLEY_ARM_LMG;
   public RegistryObject<SoundEvent> dryFireSound = ModSounds.ITEM_GUN_SHARED_TOWARDS_SMG;
   public RegistryObject<SoundEvent> switchSound = ModSounds.ITEM_GUN_SHARED_ADD_RIFLE;
   public RegistryObject<SoundEvent> meleeSound = null;
   public RegistryObject<SoundEvent> impactSound = null;
   public RegistryObject<SoundEvent> bulletWhizSound = null;
   public RegistryObject<SoundEvent> ricochetSound = null;
   /**
    * Starts at 1.0 for every instance.
    */
   public float volume = 1.0f;
}
