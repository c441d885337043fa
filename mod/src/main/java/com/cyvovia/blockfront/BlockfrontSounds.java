package com.cyvovia.blockfront;

import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * The sounds of {@link Sounds} under the names that some callers use for them. Registers nothing:
 * each name is the same holder as its {@link Sounds} entry.
 */
public final class BlockfrontSounds {
   public static final DeferredHolder<SoundEvent, SoundEvent> GUI_BUTTON_PRESS = Sounds.guiButtonPress;
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspAlarm0 = Sounds.ambientLspAlarm0;
   public static final DeferredHolder<SoundEvent, SoundEvent> ambientLspThunder = Sounds.ambientLspThunder;
   public static final DeferredHolder<SoundEvent, SoundEvent> blockBarrelSpill = Sounds.blockBarrelSpill;
   public static final DeferredHolder<SoundEvent, SoundEvent> blockPianoHit = Sounds.blockPianoHit;
   public static final DeferredHolder<SoundEvent, SoundEvent> blockPlankStep = Sounds.blockPlankStep;
   public static final DeferredHolder<SoundEvent, SoundEvent> entityInfectedDogBark = Sounds.entityInfectedDogBark;
   public static final DeferredHolder<SoundEvent, SoundEvent> entityRocketBounce = Sounds.entityRocketBounce;
   public static final DeferredHolder<SoundEvent, SoundEvent> entityRocketFall = Sounds.entityRocketFall;
   public static final DeferredHolder<SoundEvent, SoundEvent> entityRocketFlyby = Sounds.entityRocketFlyby;
   public static final DeferredHolder<SoundEvent, SoundEvent> entityRocketLoop = Sounds.entityRocketLoop;
   public static final DeferredHolder<SoundEvent, SoundEvent> entityRocketRicochet = Sounds.entityRocketRicochet;
   public static final DeferredHolder<SoundEvent, SoundEvent> entityRocketTankFire = Sounds.entityRocketTankFire;
   public static final DeferredHolder<SoundEvent, SoundEvent> entityRocketTankFlyby = Sounds.entityRocketTankFlyby;
   public static final DeferredHolder<SoundEvent, SoundEvent> guiButtonHover = Sounds.guiButtonHover;
   public static final DeferredHolder<SoundEvent, SoundEvent> guiButtonPress = Sounds.guiButtonPress;
   public static final DeferredHolder<SoundEvent, SoundEvent> guiGameSummaryIntroProgress = Sounds.guiGameSummaryIntroProgress;
   public static final DeferredHolder<SoundEvent, SoundEvent> guiNewmessage = Sounds.guiNewmessage;
   public static final DeferredHolder<SoundEvent, SoundEvent> itemAmmoBoxBounce = Sounds.itemAmmoBoxBounce;
   public static final DeferredHolder<SoundEvent, SoundEvent> itemAmmoBoxHeal = Sounds.itemAmmoBoxHeal;
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletImpact = Sounds.itemGunBulletImpact;
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletImpactFlesh = Sounds.itemGunBulletImpactFlesh;
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletImpactFleshHead = Sounds.itemGunBulletImpactFleshHead;
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletImpactFleshHeadHelmet = Sounds.itemGunBulletImpactFleshHeadHelmet;
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletImpactFleshNose = Sounds.itemGunBulletImpactFleshNose;
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletImpactFleshStereo = Sounds.itemGunBulletImpactFleshStereo;
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletImpactNose = Sounds.itemGunBulletImpactNose;
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletImpactNoseStereo = Sounds.itemGunBulletImpactNoseStereo;
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletRicochet = Sounds.itemGunBulletRicochet;
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunBulletRicochetImpact = Sounds.itemGunBulletRicochetImpact;
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedCorebassRifleDistant = Sounds.itemGunSharedCorebassRifleDistant;
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedFoleyArmSmg = Sounds.itemGunSharedFoleyArmSmg;
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedNose = Sounds.itemGunSharedNose;
   public static final DeferredHolder<SoundEvent, SoundEvent> itemGunSharedNoseStereo = Sounds.itemGunSharedNoseStereo;
   public static final DeferredHolder<SoundEvent, SoundEvent> itemMedicalbagHeal = Sounds.itemMedicalbagHeal;
   public static final DeferredHolder<SoundEvent, SoundEvent> matchAmmopointRefill = Sounds.matchAmmopointRefill;
   public static final DeferredHolder<SoundEvent, SoundEvent> matchBoundaryEnter = Sounds.matchBoundaryEnter;
   public static final DeferredHolder<SoundEvent, SoundEvent> matchBoundaryLeave = Sounds.matchBoundaryLeave;
   public static final DeferredHolder<SoundEvent, SoundEvent> matchCapturepointSiren = Sounds.matchCapturepointSiren;
   public static final DeferredHolder<SoundEvent, SoundEvent> matchCapturepointTick = Sounds.matchCapturepointTick;
   public static final DeferredHolder<SoundEvent, SoundEvent> matchFlagpoleFlap = Sounds.matchFlagpoleFlap;
   public static final DeferredHolder<SoundEvent, SoundEvent> miscHeartbeat = Sounds.miscHeartbeat;
   public static final DeferredHolder<SoundEvent, SoundEvent> teamSharedScream = Sounds.teamSharedScream;
   public static final DeferredHolder<SoundEvent, SoundEvent> teamSharedScreamExplosion = Sounds.teamSharedScreamExplosion;

   private BlockfrontSounds() {
   }
}
