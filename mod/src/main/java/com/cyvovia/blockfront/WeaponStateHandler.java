/*
 * Runs per-tick client weapon state: input flags, reload tracking, the held gun's client tick,
 * equip feedback on a slot or item change, aim sensitivity scaling, ADS and sway easing, and
 * periodic aim sync to the server. On each tick with a player and level, it first drains scheduled
 * sound stops, then applies the restriction. It then either handles an item switch or updates the
 * aiming values, never both in one tick. State lives in static fields shared with GunItem,
 * CameraOffsets, AimOffsets and ReloadTracker.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

import com.cyvovia.blockfront.common.player.PlayerData;

public final class WeaponStateHandler extends ClientTickHandler {

   public static final float FULL_SCALE = 1.0F;
   /**
    * Value GunItem.equipTicks is set to after every equip, including items with no equip sound.
    */
   public static final int ITEM_SWITCH_COOLDOWN = 10;
   @NotNull
   private static final ObjectList<DelayedSoundStop> scheduledSounds = new ObjectArrayList();
   private static final float ZERO_OFFSET = 0.0F;
   /**
    * Sensitivity saved before aim scaling and restored when aiming ends; it is meaningful only
    * while zoomSensitivityApplied is true.
    */
   public static double savedSensitivity = 0.0;
   public static boolean zoomSensitivityApplied = false;
   public static float zoomAmount;
   public static float prevZoomAmount = 0.0F;
   public static float adsAmount;
   public static float prevAdsAmount;
   public static float swayAmount;
   public static float prevSwayAmount;
   /**
    * Last tick's held stack and slot; null and -1 mean no tick has run, so the first tick never
    * counts as a switch.
    */
   @Nullable
   private static ItemStack lastHeldStack = null;
   private static int lastSelectedSlot = -1;
   /**
    * Previous rotation used only for this handler's swayAmount.
    */
   private static float lastPitch;
   private static float lastYaw = 0.0F;
   private static boolean wasRestricted = false;

   /**
    * Queued stops advance only on ticks where a player and level exist.
    */
   public static void queueSound(@NotNull DelayedSoundStop stop) {
      scheduledSounds.add(stop);
   }

   /**
    * Also counts GunItem.actionCooldown down to 0. Because it is called only on non-switch ticks,
    * the cooldown pauses on a switch tick. zoomAmount targets 1 while a held gun reloads and eases
    * by 0.15, for example 0 → 0.15 → 0.2775.
    */
   private static void updateZoomAmount(boolean isWeapon) {
      if (GunItem.actionCooldown > 0) {
         GunItem.actionCooldown--;
      }

      float targetZoom = isWeapon && ReloadTracker.isReloading() ? 1.0F : 0.0F;
      prevZoomAmount = zoomAmount;
      zoomAmount = Mth.lerp(0.15F, zoomAmount, targetZoom);
   }

   /**
    * aimHoldTicks counts down to 0. syncTimer runs 0 to 5 and fires on 5, so the comparison is
    * made every sixth tick. A packet goes out only when the local state differs from isAiming.
    */
   private static void tickSuppressionState(@NotNull PlayerData<?, ?, ?, ?> playerData) {
      if (GunItem.aimHoldTicks > 0) {
         GunItem.aimHoldTicks--;
      }

      // Sync the aim state with the server every few ticks when it differs
      if (GunItem.syncTimer++ >= 5) {
         GunItem.syncTimer = 0;
         // Remaining hold ticks keep the reported state true for a short time after aiming stops.
         boolean suppressed = GunItem.aiming || GunItem.aimHoldTicks > 0;
         if (playerData.isAiming() != suppressed) {
            PacketDispatcher.sendToServer(new AimingPacket(suppressed));
         }
      }
   }

   @Override
   public void tick(
      @NotNull ClientTickEvent.Post event,
      @NotNull Random random,
      @NotNull Minecraft minecraft,
      @NotNull ClientContext clientPlayerDataCache,
      @NotNull ClientModManager clientModManager,
      @Nullable LocalPlayer player,
      @Nullable ClientLevel level,
      @NotNull ClientPlayerData playerData,
      @NotNull PlayerProfile profile,
      @NotNull Vec3 zeroVector,
      @NotNull BlockPos zeroBlockPos,
      @Nullable Game<?, ?, ?> session,
      boolean inBounds,
      float partialTick
   ) {
      if (player != null && level != null) {
         SoundManager soundManager = minecraft.getSoundManager();
         // Sound stops drain before the restriction check, so they keep counting down while
         // restricted.
         scheduledSounds.removeIf(stop -> stop.tick(soundManager));
         ItemStack itemStackMain = player.getMainHandItem();
         Item item = itemStackMain.getItem();
         GunItem heldGun = item instanceof GunItem ? (GunItem)item : null;
         boolean holdingGun = heldGun != null;
         boolean restricted = InteractionRules.isRestricted(player, playerData);
         // Clearing the held-input flags keeps a restricted player, or one not holding a gun, from
         // carrying queued inputs forward.
         if (restricted || !holdingGun) {
            GunItem.fireHeld = false;
            GunItem.reloadHeld = false;
            GunItem.modeHeld = false;
            GunItem.inspectHeld = false;
            GunItem.meleeHeld = false;
         }

         // wasRestricted holds last tick's restriction, so the held gun's timing resets on the first
         // unrestricted tick after a restricted one.
         if (wasRestricted && !restricted && heldGun != null) {
            heldGun.resetTiming(level.getGameTime());
         }

         wasRestricted = restricted;
         if (restricted) {
            // While restricted, reload progress is reset every tick instead of advancing.
            ReloadTracker.reset();
         } else {
            ReloadTracker.tick(itemStackMain);
         }

         if (heldGun != null) {
            heldGun.clientTick(minecraft, clientModManager, clientPlayerDataCache, player, level, itemStackMain, playerData);
         }

         // Without a gun, camera offsets halve toward 0 each tick, for example 8 → 4 → 2.
         if (!holdingGun) {
            CameraOffsets.offsetX = Mth.lerp(0.5F, CameraOffsets.offsetX, ZERO_OFFSET);
            CameraOffsets.offsetY = Mth.lerp(0.5F, CameraOffsets.offsetY, ZERO_OFFSET);
            CameraOffsets.offsetZ = Mth.lerp(0.5F, CameraOffsets.offsetZ, ZERO_OFFSET);
         }

         LightManager.tickLights();
         AimOffsets.tick(player);
         ParticleEffectLayer.removeExpired();
         tickSuppressionState(playerData);
         // An open screen cancels aiming before the switch and sensitivity logic reads it.
         if (minecraft.screen != null) {
            GunItem.aiming = false;
         }

         // Switch detection compares slot indexes and items, not stacks, so a changed count or
         // data on the same item in the same slot does not count as a switch.
         ItemStack previousStack = lastHeldStack;
         int previousSlot = lastSelectedSlot;
         lastHeldStack = itemStackMain;
         lastSelectedSlot = player.getInventory().selected;
         boolean slotChanged = previousSlot != -1 && previousSlot != lastSelectedSlot;
         boolean itemChanged = previousStack != null && previousStack.getItem() != lastHeldStack.getItem();
         // On a switch, reload resets, both the old and new gun timings reset to the current game
         // time, equip feedback plays and aiming drops.
         if (previousStack != null && (slotChanged || itemChanged)) {
            ReloadTracker.reset();
            if (previousStack.getItem() instanceof GunItem prev) {
               prev.resetTiming(level.getGameTime());
            }

            if (lastHeldStack.getItem() instanceof GunItem next) {
               next.resetTiming(level.getGameTime());
            }

            this.playEquipSound(minecraft, lastHeldStack, lastHeldStack.getItem(), random);
            GunItem.aiming = false;
         } else {
            if (GunItem.aiming && heldGun != null) {
               // The flag makes scaling happen once per aim, after saving the unscaled value.
               // Sights with a texture use scopeSensitivity, others aimSensitivity; for example,
               // 0.5 with a 0.6 multiplier becomes 0.3.
               if (!zoomSensitivityApplied) {
                  zoomSensitivityApplied = true;
                  savedSensitivity = minecraft.options.sensitivity().get();
                  float sensMult = heldGun.getSightProperties(itemStackMain).texture != null
                     ? ClientConfig.scopeSensitivity.getValue()
                     : ClientConfig.aimSensitivity.getValue();
                  minecraft.options.sensitivity().set(minecraft.options.sensitivity().get() * sensMult);
               }
            } else if (zoomSensitivityApplied) {
               zoomSensitivityApplied = false;
               minecraft.options.sensitivity().set(savedSensitivity);
               minecraft.options.save();
            }

            prevAdsAmount = adsAmount;
            if (heldGun != null) {
               SightProperties sightProperties = heldGun.getSightProperties(itemStackMain);
               float adsTarget = GunItem.aiming ? 1.0F : 0.0F;
               // ADS eases through stepTowards with the sight's adsMultiplier as the step; without
               // a gun it snaps to 0.
               adsAmount = PositionHelper.stepTowards(adsAmount, adsTarget, sightProperties.adsMultiplier);
            } else {
               adsAmount = 0.0F;
            }

            float currentPitch = player.getXRot();
            float currentYaw = player.getYRot();
            float deltaPitch = PositionHelper.wrapDegreesSigned(lastPitch - currentPitch);
            float deltaYaw = PositionHelper.wrapDegreesSigned(lastYaw - currentYaw);
            lastPitch = currentPitch;
            lastYaw = currentYaw;
            prevSwayAmount = swayAmount;
            if (!InteractionRules.isRestricted(player, playerData)) {
               // Each degree of rotation adds 0.005, so 10 degrees of pitch plus 4 of yaw adds
               // 0.07; swayAmount then loses 20% per tick.
               float swayVelocity = Mth.abs(deltaPitch * 0.005F) + Mth.abs(deltaYaw * 0.005F);
               swayAmount += swayVelocity;
            }

            swayAmount = Mth.lerp(0.2F, swayAmount, 0.0F);
            GunItem.prevCrouchPose = GunItem.crouchPose;
            // The crouch pose targets 1 only while crouching with a gun and not aiming.
            GunItem.crouchPose = Mth.lerp(
               0.4F, GunItem.crouchPose, heldGun != null && player.isCrouching() && !GunItem.aiming ? 1.0F : 0.0F
            );
            if (playerData.shouldClearHitResult()) {
               minecraft.hitResult = player.pick(0.0, 0.0F, false);
            }

            // Sprinting cancels aiming after this tick's ADS update, so adsAmount starts falling
            // on the next tick.
            if (player.isSprinting()) {
               GunItem.aiming = false;
            }

            updateZoomAmount(heldGun != null);
         }
      } else {
         // Without a player or level, reload tracking is reset so no progress survives leaving the
         // world.
         ReloadTracker.reset();
      }
   }

   /**
    * Chooses an equip sound and shake by item type; the first matching case wins. It plays
    * whichever are set. It always starts the equip swing, tilt and cooldown, even for items
    * matching no case.
    */
   public void playEquipSound(
      @NotNull Minecraft minecraft, @NotNull ItemStack itemStack, @NotNull Item item, @NotNull Random random
   ) {
      SoundEvent equipSound = null;
      ShakeParams shakePreset = null;
      switch (item) {
         case GunItem g:
            g.onEquip(minecraft, itemStack);
            // A gun's equip sound is optional; its shake plays even when the sound is absent.
            DeferredHolder<SoundEvent, SoundEvent> equipHolder = g.getSoundConfig(itemStack).getEquipSound();
            if (equipHolder != null) {
               equipSound = equipHolder.get();
            }

            shakePreset = ShakePresets.RUMBLE;
            break;
         case RadioItem ignored:
            ((RadioItem)item).playAnimation("equip");
            equipSound = Sounds.itemRadioEquip.get();
            shakePreset = ShakePresets.WOBBLE;
            break;
         case MeleeItem ignored:
            equipSound = Sounds.itemKnifeEquip.get();
            shakePreset = ShakePresets.RUMBLE;
            break;
         case EquipSoundItem ignored:
            equipSound = ((EquipSoundItem)item).getEquipSound();
            shakePreset = ShakePresets.ROLLING_SHAKE;
            break;
         case AbstractHealItem ignored:
            equipSound = Sounds.itemSyringeEquip.get();
            shakePreset = ShakePresets.ROLLING_SHAKE_ALT;
            break;
         case BinocularsItem ignored:
            equipSound = Sounds.itemBinocularsEquip.get();
            shakePreset = ShakePresets.DRIFT;
            break;
         default:
      }

      if (equipSound != null) {
         // forUI takes pitch then volume: a random pitch in [0.9, 1.1) at full volume.
         float soundPitch = 0.9F + 0.2F * random.nextFloat();
         SimpleSoundInstance equipSoundInstance = SimpleSoundInstance.forUI(equipSound, soundPitch, 1.0F);
         minecraft.getSoundManager().play(equipSoundInstance);
      }

      if (shakePreset != null) {
         ScreenShakeManager.playShake(shakePreset);
      }

      AimOffsets.equipSwing = 1.0F;
      AimOffsets.equipTilt = 1.0F;
      GunItem.equipTicks = ITEM_SWITCH_COOLDOWN;
   }
}
