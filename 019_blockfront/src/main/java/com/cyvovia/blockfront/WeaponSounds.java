package com.cyvovia.blockfront;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.RegistryObject;

/**
 * Mutable sound set for one weapon. Every instance starts with the same shared registry defaults
 * until its fields are overridden.
 */
public class WeaponSounds {

   public RegistryObject<SoundEvent> shotSound = Sounds.itemGunThompsonFire;
   /**
    * The alternate, tail, far, melee, impact, whiz and ricochet sounds start as null. Any code
    * that plays them has to handle null.
    */
   public RegistryObject<SoundEvent> shotSoundAlt = null;
   public RegistryObject<SoundEvent> shotSoundTail = null;
   public RegistryObject<SoundEvent> shotSoundFar = null;
   public RegistryObject<SoundEvent> reloadSound = Sounds.itemGunSharedCorebassCloseLmg;
   public RegistryObject<SoundEvent> reloadEmptySound = Sounds.itemGunSharedCorebassLmgDistant;
   public RegistryObject<SoundEvent> boltSound = ModSounds.ITEM_GUN_SHARED_ECHO_DISTANT;
   public RegistryObject<SoundEvent> drawSound = Sounds.itemGunSharedEchoDistantIndoors;
   public RegistryObject<SoundEvent> magOutSound = Sounds.itemGunSharedEchoClose;
   public RegistryObject<SoundEvent> magInSound = Sounds.itemGunSharedEchoCloseIndoors;
   public RegistryObject<SoundEvent> scopeInSound = Sounds.itemGunSharedLfeLmg;
   public RegistryObject<SoundEvent> scopeOutSound = Sounds.itemGunSharedFoleyArmLmg;
   public RegistryObject<SoundEvent> dryFireSound = Sounds.itemGunSharedTowardsSmg;
   public RegistryObject<SoundEvent> switchSound = Sounds.itemGunSharedAddRifle;
   public RegistryObject<SoundEvent> meleeSound = null;
   public RegistryObject<SoundEvent> impactSound = null;
   public RegistryObject<SoundEvent> bulletWhizSound = null;
   public RegistryObject<SoundEvent> ricochetSound = null;
   /**
    * Starts at 1.0 for every instance.
    */
   public float volume = 1.0f;
}
