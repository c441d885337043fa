/*
 * Updates the per-tick values behind the held-item pose and the player's foley sounds on the
 * client. On each tick with a player and level, it keeps the looping sounds running and plays a
 * landing cue. It eases static current/prev pairs toward targets with Mth.lerp: lower, deploy,
 * obstruction, aim, sprint, sway, vehicle aim, radio hold and camera smoothing. It also plays
 * block-provided step sounds. Each prev field is copied before its pair changes, so renderers can
 * blend the two with partialTick. Other classes read the static fields; the instance fields hold
 * sound handles and counters owned by this handler.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

public final class HeldItemTickHandler extends ClientTickHandler {

   /**
    * Tracers advance only while a session exists; each one is removed on the tick its advance
    * returns true.
    */
   @NotNull
   public static final List<FadingElement> activeTracers = new ObjectArrayList();
   /**
    * Above this absolute pitch in degrees, the rest-surface check for deploying is skipped.
    */
   private static final float PITCH_LIMIT = 45.0F;
   /**
    * Length in blocks of the downward ray cast from the hand point to find a rest surface.
    */
   private static final double GROUND_CHECK_DISTANCE = 0.8F;
   /**
    * Lerp factor for deployAmount: each tick closes 40% of the gap, for example 0 → 0.4 → 0.64 →
    * 0.784.
    */
   private static final float STATE_LERP = 0.4F;
   public static final float GRAB_LERP = 0.15F;
   public static final float SWAY_LIMIT = 12.0F;
   /**
    * Offset from the eyes that is rotated by head yaw to place the start of the deploy ray.
    */
   public static final Vec3 HAND_OFFSET = new Vec3(0.5, 0.0, 0.0);
   public static final double MIN_SWAY_X = 0.1;
   public static final double MIN_SWAY_Y = 0.1;
   private static final int STEP_CHECK_TICKS = 2;
   private static final float RELOAD_LERP = 0.1F;
   private static final int SWAY_SMOOTH_TICKS = 3;
   /**
    * Obstruction lerp factor used when the held item is not a gun.
    */
   public static final float RAISE_SPEED = 0.35F;
   /**
    * recoilOffset decays toward 0 by 2% of the remaining value each tick.
    */
   public static float recoilOffset;
   public static float prevRecoilOffset;
   public static float vehicleAim;
   public static float prevVehicleAim = 0.0F;
   public static float obstructionAmount;
   public static float prevObstructionAmount = 0.0F;
   public static float aimAmount;
   public static float prevAimAmount = 0.0F;
   public static float sprintAmount;
   public static float prevSprintAmount = 0.0F;
   /**
    * Latch that lets playRaiseSound fire only when the raised state flips.
    */
   public static boolean wasRaised = false;
   public static float deployAmount;
   public static float prevDeployAmount = 0.0F;
   public static float lowerAmount;
   public static float prevLowerAmount = 0.0F;
   public static float ambientSway;
   public static float prevAmbientSway = 0.0F;
   public static float swayPitch;
   public static float swayYaw;
   public static float prevSwayPitch;
   public static float prevSwayYaw = 0.0F;
   public static float readyAmount = 0.0F;
   /**
    * Created lazily and restarted by updateLoopSounds whenever the sound manager reports it
    * inactive.
    */
   @Nullable
   public BaseSoundInstance idleLoop = null;
   @Nullable
   public SoundWrapper weaponLoop = null;
   /**
    * The gun held this tick; weaponLoop's data is compared against it to tell whether the loop
    * still belongs to the held gun.
    */
   @Nullable
   public GunItem loopingWeapon = null;
   @Nullable
   public CategorizedSoundInstance ambientLoop = null;
   /**
    * The moveDist value the player must pass for the next step sound; after each step it moves one
    * block past the current moveDist.
    */
   public float lastStepDistance = 0.0F;
   /**
    * Rotations from the previous tick, used to turn rotation change into swayPitch and swayYaw.
    */
   private float lastPitch;
   private float lastYaw = 0.0F;
   /**
    * Stored at the end of each tick, so on the landing tick it still holds the fall distance from
    * the tick before.
    */
   private float lastFallDistance = 0.0F;
   private boolean landed = false;
   /**
    * Countdown for the wall-proximity check. When the value is 0 or less, the check runs and the
    * counter resets to 2, so the check runs every third tick.
    */
   private int tickCounter = 0;
   /**
    * Target for obstructionAmount: 1 minus the distance to an eligible block within 1 block,
    * otherwise 0.
    */
   private float proximityAmount = 0.0F;

   /**
    * Drives deployAmount, the rest-on-surface deploy pose. An empty hand or
    * a gun that cannot deploy forces it to 0 at once, and plays the undeploy cue if it was raised.
    */
   private static void updateDeployAmount(@NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull SoundManager manager, @NotNull Random random) {
      ItemStack mainHand = player.getMainHandItem();
      // prev is copied before either branch, so the snap to 0 and the eased path both keep a valid
      // interpolation pair.
      prevDeployAmount = deployAmount;
      // An empty hand, a non-gun item or a gun that cannot deploy snaps the value to 0 instead of
      // easing it.
      if (mainHand.isEmpty() || !(mainHand.getItem() instanceof GunItem gunItem) || !gunItem.canDeploy()) {
         deployAmount = 0.0F;
         // Passing false plays the undeploy cue only if wasRaised was set, so repeated ticks stay
         // silent.
         playRaiseSound(false, manager, random);
      } else {
         boolean grounded = false;
         // A rest surface is searched for only while the player crouches with pitch within ±45
         // degrees.
         boolean steepPitch = Mth.abs(player.getXRot()) > PITCH_LIMIT;
         if (player.isCrouching() && !steepPitch) {
            // Check for a surface just below the hand to rest the weapon on
            Vec3 eyePos = player.getEyePosition();
            float yRot = player.getYHeadRot();
            // The yaw is shifted by -90 degrees so HAND_OFFSET's 0.5 on X turns into 0.5 blocks
            // ahead of the eyes horizontally. For example, yaw 0 gives the offset (0, 0, 0.5).
            float yRotRad = (float)Math.toRadians(-yRot - 90.0F);
            Vec3 start = eyePos.add(HAND_OFFSET.yRot(yRotRad));
            Vec3 end = start.add(0.0, -GROUND_CHECK_DISTANCE, 0.0);
            // COLLIDER shapes with fluids ignored: only a collision surface within 0.8 blocks
            // below the hand point counts.
            BlockHitResult result = level.clip(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
            grounded = result.getType() == HitResult.Type.BLOCK;
         }

         // An obstruction or lower amount of 0.1 or more cancels the rest pose even on a surface.
         boolean shouldBeRaised = grounded && !(obstructionAmount >= 0.1) && !(lowerAmount >= 0.1);
         playRaiseSound(shouldBeRaised, manager, random);
         deployAmount = Mth.lerp(STATE_LERP, deployAmount, shouldBeRaised ? 1.0F : 0.0F);
      }
   }

   /**
    * Returns the next ambientSway. During an active item use it jumps to 1 at each quarter mark;
    * otherwise the value goes through PositionHelper.stepTowards with target 0 and step 0.1. For
    * example, a duration of 40 gives a quarter of 10, so elapsed values 10, 20 and 30 return 1,
    * while 0 and 40 are excluded.
    */
   private static float smoothAmbient(float current) {
      if (!ItemUseTracker.isActive()) {
         return PositionHelper.stepTowards(current, 0.0F, 0.1F);
      } else {
         int elapsed = ItemUseTracker.getElapsed();
         int totalDuration = ItemUseTracker.getDuration();
         // quarter > 0 keeps the modulo from dividing by zero: durations under 4 give a quarter of
         // 0 and never pulse.
         int quarter = totalDuration / 4;
         return quarter > 0 && elapsed > 0 && elapsed < totalDuration && elapsed % quarter == 0
            ? 1.0F
            : PositionHelper.stepTowards(current, 0.0F, 0.1F);
      }
   }

   /**
    * Plays the deploy or undeploy cue with a screen shake only when shouldBeRaised differs from
    * wasRaised, then updates the latch. Calls with an unchanged value do nothing. Pitch is
    * randomized in [0.9, 1.0).
    */
   private static void playRaiseSound(boolean shouldBeRaised, @NotNull SoundManager manager, @NotNull Random random) {
      if (shouldBeRaised && !wasRaised) {
         wasRaised = true;
         ScreenShakeManager.playShake(ShakePresets.DULL_IMPACT);
         float soundPitch = 0.9F + 0.1F * random.nextFloat();
         manager.play(SimpleSoundInstance.forUI(Sounds.itemGunSharedDeploy.get(), 1.0F, soundPitch));
      } else if (!shouldBeRaised && wasRaised) {
         wasRaised = false;
         ScreenShakeManager.playShake(ShakePresets.PULSE_KNOCK);
         float soundPitch = 0.9F + 0.1F * random.nextFloat();
         manager.play(SimpleSoundInstance.forUI(Sounds.itemGunSharedUndeploy.get(), 1.0F, soundPitch));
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
      @NotNull Vec3 cameraPos,
      @NotNull BlockPos cameraBlockPos,
      @Nullable Game<?, ?, ?> session,
      boolean inBounds,
      float partialTick
   ) {
      // Everything needs a player and level; without them no values, including the prev fields,
      // change this tick.
      if (player != null && level != null) {
         SoundManager soundManager = minecraft.getSoundManager();
         ItemStack mainHandItem = player.getMainHandItem();
         Item heldItem = mainHandItem.getItem();
         this.updateLoopSounds(soundManager, mainHandItem);
         if (player.onGround()) {
            // landed latches, so the landing cue fires once per touchdown and only after a fall of
            // at least one block.
            if (!this.landed) {
               this.landed = true;
               if (this.lastFallDistance >= 1.0F) {
                  // forUI takes pitch then volume: a random pitch in [0.9, 1.1) at volume 0.3.
                  soundManager.play(
                     SimpleSoundInstance.forUI(Sounds.entityPlayerFoleyLand.get(), 0.9F + 0.2F * random.nextFloat(), 0.3F)
                  );
                  ScreenShakeManager.playShake(ShakePresets.SOFT_IMPACT);
                  BlockPos blockPos = player.getOnPos();
                  BlockState blockState = level.getBlockState(blockPos);
                  // The sounds of the block landed on are layered under the foley at low pitch.
                  SoundType blockSoundType = blockState.getSoundType(level, blockPos, null);
                  soundManager.play(SimpleSoundInstance.forUI(blockSoundType.getStepSound(), 1.0F, 0.3F));
                  soundManager.play(SimpleSoundInstance.forUI(blockSoundType.getHitSound(), 1.0F, 0.3F));
               }
            }
         } else {
            this.landed = false;
         }

         this.lastFallDistance = player.fallDistance;
         // Lowering needs the key held with a LowerableItem whose canLower is true; it is blocked
         // while reloading or aiming.
         boolean shouldLower = KeyBindings.lowerWeapon.isDown() && heldItem instanceof LowerableItem lowerableItem && lowerableItem.canLower() && !ReloadTracker.isReloading() && !GunItem.aiming;
         prevLowerAmount = lowerAmount;
         lowerAmount = Mth.lerp(0.15F, lowerAmount, shouldLower ? 1.0F : 0.0F);
         // These prev fields are copied before their values change later in this tick, so each
         // pair spans exactly one tick.
         prevVehicleAim = vehicleAim;
         prevObstructionAmount = obstructionAmount;
         prevAimAmount = aimAmount;
         prevSprintAmount = sprintAmount;
         prevAmbientSway = ambientSway;
         ambientSway = smoothAmbient(ambientSway);
         CameraOffsets.prevSmoothX = CameraOffsets.smoothX;
         CameraOffsets.prevSmoothY = CameraOffsets.smoothY;
         CameraOffsets.prevSmoothZ = CameraOffsets.smoothZ;
         // Offsets are clamped to ±12 before smoothing. For example, offsetX 20 moves smoothX from
         // 0 to 1.8 in one tick (0.15 × 12).
         CameraOffsets.smoothX = Mth.lerp(0.15F, CameraOffsets.smoothX, Mth.clamp(CameraOffsets.offsetX, -12.0F, 12.0F));
         CameraOffsets.smoothY = Mth.lerp(0.15F, CameraOffsets.smoothY, Mth.clamp(CameraOffsets.offsetY, -12.0F, 12.0F));
         CameraOffsets.smoothZ = Mth.lerp(0.15F, CameraOffsets.smoothZ, Mth.clamp(CameraOffsets.offsetZ, -12.0F, 12.0F));

         // Re-evaluate how close the player is to a wall every few ticks
         if (this.tickCounter-- <= 0) {
            this.tickCounter = 2;
            this.proximityAmount = 0.0F;
            // Creative players and targets that are not blocks leave proximityAmount at 0 until
            // the next check.
            if (!player.isCreative() && minecraft.hitResult instanceof BlockHitResult blockHitResult) {
               double distance = minecraft.hitResult.getLocation().distanceTo(player.getEyePosition());
               boolean ineligible = false;
               BlockPos blockPos = blockHitResult.getBlockPos();
               BlockState state = level.getBlockState(blockPos);
               Block block = state.getBlock();
               boolean isSolid = state.isSolid();
               // Blocks implementing StateSolidity, non-solid or non-occluding blocks, and blocks
               // whose BlockSoundLookup entry is ignored never count as walls.
               if (block instanceof StateSolidity || !isSolid) {
                  ineligible = true;
               }

               if (!isSolid || !state.canOcclude()) {
                  ineligible = true;
               }

               if (!ineligible && BlockSoundLookup.get(level, state, blockPos).isIgnored()) {
                  ineligible = true;
               }

               float maxDistance = 1.0F;
               if (!ineligible && !(distance > maxDistance)) {
                  // Closer walls give more obstruction: a hit 0.25 blocks away gives 0.75, and one
                  // exactly 1 block away gives 0.
                  this.proximityAmount = (float)(1.0 - distance);
               }
            }
         }

         CameraEffects.impulses.removeIf(CameraOffsets.Impulse::isFinished);
         updateDeployAmount(player, level, soundManager, random);
         readyAmount = Mth.lerp(0.1F, readyAmount, 1.0F);
         float obstructionLerpSpeed = RAISE_SPEED;
         // A gun supplies its own raise speed, made 1.5 times faster while aiming, so 0.2 becomes
         // 0.3.
         if (heldItem instanceof GunItem gun) {
            obstructionLerpSpeed = gun.getRaiseSpeed();
            if (GunItem.aiming) {
               obstructionLerpSpeed *= 1.5F;
            }
         }

         obstructionAmount = Mth.lerp(obstructionLerpSpeed, obstructionAmount, this.proximityAmount);
         if (ClientConfig.extraEffects.isEnabled()) {
            ExtraEffects.tick(minecraft, player, level);
         }

         // With a vehicle but no seat for this player, vehicleAim and AbstractVehicle.aiming keep
         // their previous values.
         if (player.getVehicle() instanceof Vehicle vehicle) {
            SeatAnchor seat = vehicle.getSeat(player);
            if (seat != null) {
               vehicleAim = Mth.lerp(0.1F, vehicleAim, vehicle.getHealthFraction());
               // Vehicle aiming needs the right mouse button held and a seat whose zoom is above
               // 0.
               AbstractVehicle.aiming = minecraft.mouseHandler.isRightPressed() && seat.zoom > 0.0F;
            }
         } else {
            AbstractVehicle.aiming = false;
            vehicleAim = Mth.lerp(0.1F, vehicleAim, 0.0F);
         }

         // aimAmount targets 1 only while a held gun is reloading.
         boolean isReloading = heldItem instanceof GunItem && ReloadTracker.isReloading();
         aimAmount = Mth.lerp(0.2F, aimAmount, isReloading ? 1.0F : 0.0F);
         boolean isSprinting = player.isSprinting();
         sprintAmount = Mth.lerp(0.2F, sprintAmount, isSprinting ? 1.0F : 0.0F);
         prevRecoilOffset = recoilOffset;
         recoilOffset = Mth.lerp(0.02F, recoilOffset, 0.0F);
         // If moveDist drops more than 2 below the threshold, the threshold is pulled back to one
         // block ahead so steps can resume.
         if (this.lastStepDistance > player.moveDist + 2.0F) {
            this.lastStepDistance = player.moveDist + 1.0F;
         }

         prevSwayPitch = swayPitch;
         prevSwayYaw = swayYaw;
         // Rotation change since the last tick is tripled and added, then halved below. For
         // example, a 2-degree pitch change adds 6, which leaves 3 after halving and 1.5 the next
         // still tick.
         swayPitch = swayPitch + (this.lastPitch - player.getXRot()) * 3.0F;
         swayYaw = swayYaw + (this.lastYaw - player.getYRot()) * 3.0F;
         this.lastPitch = player.getXRot();
         this.lastYaw = player.getYRot();
         swayPitch *= 0.5F;
         swayYaw *= 0.5F;
         boolean isHoldingRadio = !mainHandItem.isEmpty() && heldItem instanceof RadioItem;
         RadioItem.prevHoldAmount = RadioItem.holdAmount;
         // The radio hold eases with factor 0.5, so it closes half the gap per tick.
         RadioItem.holdAmount = Mth.lerp(0.5F, RadioItem.holdAmount, isHoldingRadio ? 1.0F : 0.0F);
         // A step plays each time moveDist passes the threshold, which then moves one block ahead,
         // so steps fall about one per block walked.
         if (player.moveDist > this.lastStepDistance) {
            this.lastStepDistance = player.moveDist + 1.0F;
            SoundEvent stepSound = null;
            BlockPos blockPos = player.getOnPos();
            BlockState stateBelow = level.getBlockState(blockPos);
            BlockState stateAbove = level.getBlockState(blockPos.above());
            if (stateBelow.getBlock() instanceof SoundProvider soundProvider) {
               stepSound = soundProvider.getSound();
            }

            // When both blocks provide a sound, the block above the on-position overrides the one
            // below.
            if (stateAbove.getBlock() instanceof SoundProvider soundProvider) {
               stepSound = soundProvider.getSound();
            }

            if (stepSound != null) {
               // Step volume is 1 while sprinting and 0.35 otherwise.
               player.playSound(stepSound, player.isSprinting() ? 1.0F : 0.35F, 1.0F);
            }
         }

         if (session != null) {
            activeTracers.removeIf(FadingElement::advance);
         }
      }
   }

   /**
    * Keeps the idle and ambient loops playing, creating them once and restarting them when
    * inactive. It keeps weaponLoop matched to the held gun: the loop stops when no gun is held, is
    * replaced when the gun item changes, and restarts after ending if the gun's sound config has a
    * loop sound.
    */
   private void updateLoopSounds(@NotNull SoundManager manager, @NotNull ItemStack heldStack) {
      if (this.idleLoop == null) {
         this.idleLoop = new BaseSoundInstance(Sounds.entityPlayerFoleyArm.get());
      }

      if (!manager.isActive(this.idleLoop)) {
         manager.play(this.idleLoop);
      }

      if (this.ambientLoop == null) {
         this.ambientLoop = new CategorizedSoundInstance(Sounds.itemGunSharedOverheat.get(), SoundSource.PLAYERS);
      }

      if (!manager.isActive(this.ambientLoop)) {
         manager.play(this.ambientLoop);
      }

      if (!heldStack.isEmpty() && heldStack.getItem() instanceof GunItem gunItem) {
         this.loopingWeapon = gunItem;
      } else {
         this.loopingWeapon = null;
      }

      if (this.loopingWeapon == null) {
         if (this.weaponLoop != null && manager.isActive(this.weaponLoop)) {
            manager.stop(this.weaponLoop);
            this.weaponLoop = null;
         }
      } else {
         // The check compares the item by identity, so changing to a different gun item restarts
         // the loop, while another stack of the same gun keeps it.
         if (this.weaponLoop != null && this.weaponLoop.getData() != this.loopingWeapon) {
            manager.stop(this.weaponLoop);
            this.weaponLoop = null;
         }

         if (this.weaponLoop == null || !manager.isActive(this.weaponLoop)) {
            DeferredHolder<SoundEvent, SoundEvent> loopSound = this.loopingWeapon.getSoundConfig(heldStack).getLoopSound();
            // A gun whose sound config has no loop sound gets no weapon loop.
            if (loopSound != null) {
               this.weaponLoop = new SoundWrapper(loopSound.get(), this.loopingWeapon);
               manager.play(this.weaponLoop);
            }
         }
      }
   }
}
