/*
 * Drives the per-tick client feel of held weapons and the local player. It plays landing and
 * footstep sounds, and keeps looping arm, wind and gun sounds running. It also eases a set of
 * static animation values (charge, tilt, ride, crouch-edge, reload, recoil, look velocity,
 * air-strike zoom) that other code reads. Most values are blended a fraction toward a target each
 * tick, and their previous-tick copies are saved first. The crouch-edge and charge values computed
 * here gate the wall-slide check. During a match with a rainstorm weather effect, it spawns fading
 * rain rectangles.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;

import com.cyvovia.blockfront.common.player.PlayerState;

public final class ChatTickModule extends TickModule {
   private static final float MIN_CROUCH_PITCH = -30.0F;
   private static final double RAY_REACH_SCALE = 1.25;
   private static final float LERP_RATE = 0.4F;
   /**
    * Firearm in the main hand as of the last loop-sound update, or null. It decides when the gun
    * loop sound must be replaced.
    */
   public FirearmItem heldGun = null;
   public PlayerSoundInstance fallSound = null;
   public WeaponSound gunLoopSound = null;
   public HeldWeaponSound windSound = null;
   public float lastStepTime = 0.0F;
   /**
    * Shared static list of rain rectangles. Entries are removed once their fadeOut call returns
    * true, and it is only ticked while a match exists.
    */
   public static final List<FadingElement> rainDrops = new ObjectArrayList<>();
   /**
    * Each prev* field below takes its partner's value just before that partner is recomputed, so a
    * pair always holds the last two ticks.
    */
   public static float weaponTilt;
   public static float prevWeaponTilt = 0.0F;
   public static float recoilPower;
   public static float recoilRecovery;
   public static float prevRecoilRecovery = 0.0F;
   public static float adsRecovery;
   public static float prevAdsRecovery;
   public static float rideAmount;
   public static float prevRideAmount = 0.0F;
   public static float crouchEdgeFactor;
   public static float prevCrouchEdge = 0.0F;
   public static float reloadAnim;
   public static float prevReloadAnim = 0.0F;
   public static float wallSlideAmount;
   public static float prevSlideAmount = 0.0F;
   public static float chargeAmount;
   public static float prevChargeAmount = 0.0F;
   public static float pitchVelocity;
   public static float yawVelocity;
   public static float prevPitchVelocity;
   public static float prevYawVelocity = 0.0F;
   /**
    * True between a slide-start and a slide-end transition, so that the start and end sounds and
    * shakes play once per slide rather than every tick.
    */
   public static boolean slidingActive = false;
   /**
    * Look angles from the previous tick, used to turn the change per tick into pitchVelocity and
    * yawVelocity.
    */
   private float prevPitch;
   private float prevYaw = 0.0F;
   /**
    * Holds the previous tick's f_19789_, which the landing check reads before this tick's value is
    * stored.
    */
   private float lastFallSpeedValue = 0.0F;
   private boolean wasOnGround = false;

   /**
    * Sets wallSlideAmount for the held firearm. A crouching player (or one with
    * PlayerState.enabled) looking lower than -30 pitch casts a short visual ray. A slide is
    * possible only when that ray lands on the top face of a non-air block and the block above is
    * clear. Crouch-edge and charge must both be near zero. The amount then eases 40% per tick
    * toward 1 or 0; from 0 that gives 0.4, then 0.64.
    */
   private static void updateSlideState(@Nonnull LocalPlayer player, @Nonnull ClientLevel level, @Nonnull SoundManager manager) {
      ItemStack heldItem = player.m_21205_();
      prevSlideAmount = wallSlideAmount;
      // An empty hand, a non-firearm or a firearm with canSlide off drops the amount to 0 at once.
      // It also ends any active slide, so its end sound still plays.
      if (heldItem.m_41619_() || !(heldItem.m_41720_() instanceof FirearmItem firearm) || !firearm.canSlide) {
         wallSlideAmount = 0.0F;
         playSlideSound(false, manager);
      } else {
         boolean isShiftKeyDown = player.m_6047_() || PlayerState.enabled;
         boolean shouldSlide = false;
         // Negative pitch is looking up, so the check is skipped when the player looks more than
         // 30 degrees above the horizon.
         if (isShiftKeyDown && player.m_146909_() > -30.0F) {
            Vec3 startVec = player.m_20299_(1.0F);
            Vec3 closestVec = VectorUtil.entityLookVector(player, 1.0F, 30.0F, 0.0F);
            // The look vector is scaled by 1.25 and added to the start point, so the ray reaches
            // about 1.25 blocks when that vector has unit length.
            Vec3 endVec = startVec.m_82549_(closestVec.m_82490_(1.25));
            BlockHitResult result = level.m_45547_(new ClipContext(startVec, endVec, ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, player));
            BlockPos blockPos = result.m_82425_();
            BlockPos blockPosUp = blockPos.m_7494_();
            BlockState blockStateBot = level.m_8055_(blockPos);
            BlockState blockStateTop = level.m_8055_(blockPosUp);
            boolean isHitOnGround = !blockStateBot.m_60795_() && result.m_82434_() == Direction.UP;
            // The space above counts as clear when that block is air, or when it is non-air but
            // m_60838_ returns false.
            boolean isBlockTopClear = !blockStateTop.m_60795_() && blockStateTop.m_60838_(level, blockPosUp) ? false : true;
            shouldSlide = isHitOnGround && isBlockTopClear;
         }

         // Uses crouchEdgeFactor and chargeAmount from the previous tick, because onClientTick
         // updates crouchEdgeFactor after calling this method.
         boolean canSlide = shouldSlide && crouchEdgeFactor < 0.1 && chargeAmount < 0.1;
         playSlideSound(canSlide, manager);
         wallSlideAmount = Mth.m_14179_(0.4F, wallSlideAmount, canSlide ? 1.0F : 0.0F);
      }
   }

   /**
    * Edge-triggered: sound and shake play only when the wanted state differs from slidingActive.
    * Repeated calls with the same argument do nothing. Pitch is randomised between 0.9 and 1.0.
    */
   private static void playSlideSound(boolean isSlideKeyDown, @Nonnull SoundManager manager) {
      if (isSlideKeyDown && !slidingActive) {
         slidingActive = true;
         ShakeEffect.play(AttackTypes.SLIDE_START);
         manager.m_120367_(
            SimpleSoundInstance.m_119755_(
               (SoundEvent)ModSounds.ITEM_GUN_SHARED_DEPLOY.get(), 1.0F, (float)(0.9F + 0.1F * Math.random())
            )
         );
      } else if (!isSlideKeyDown && slidingActive) {
         slidingActive = false;
         ShakeEffect.play(AttackTypes.SLIDE_END);
         manager.m_120367_(
            SimpleSoundInstance.m_119755_(
               (SoundEvent)ModSounds.ITEM_GUN_SHARED_UNDEPLOY.get(), 1.0F, (float)(0.9F + 0.1F * Math.random())
            )
         );
      }
   }

   @Override
   public void onClientTick(
      @Nonnull TickEvent.ClientTickEvent event,
      @Nonnull Minecraft mc,
      @Nullable LocalPlayer player,
      @Nullable ClientLevel clientLevel,
      @Nonnull PlayerState playerState,
      @Nonnull PlayerProfile playerProfile,
      @Nullable ActiveMatch<?, ?, ?, ?> match,
      boolean isPaused,
      float renderTick
   ) {
      // Nothing is updated without a player and a level, so every static value here keeps its last
      // value while out of a world.
      if (player != null && clientLevel != null) {
         SoundManager manager = mc.m_91106_();
         ItemStack heldItem = player.m_21205_();
         Item item = heldItem.m_41720_();
         this.updateLoopSounds(player, manager, heldItem);
         boolean isOnGround = player.m_20096_();
         // The landing effects fire only on the first grounded tick after being airborne, and only
         // if the stored fall value was at least 1.0. The land sound uses a random volume of 0.9
         // to 1.1 and pitch 0.3. The block under the player adds two sounds taken from its
         // SoundType.
         if (isOnGround) {
            if (!this.wasOnGround) {
               this.wasOnGround = true;
               if (this.lastFallSpeedValue >= 1.0F) {
                  manager.m_120367_(
                     SimpleSoundInstance.m_119755_(
                        (SoundEvent)ModSounds.ENTITY_PLAYER_FOLEY_LAND.get(), (float)(0.9F + 0.2F * Math.random()), 0.3F
                     )
                  );
                  ShakeEffect.play(AttackTypes.LAND);
                  BlockState blockState = clientLevel.m_8055_(player.m_20097_());
                  SoundType soundType = blockState.m_60827_();
                  manager.m_120367_(SimpleSoundInstance.m_119755_(soundType.m_56776_(), 1.0F, 0.3F));
                  manager.m_120367_(SimpleSoundInstance.m_119755_(soundType.m_56778_(), 1.0F, 0.3F));
               }
            }
         } else {
            this.wasOnGround = false;
         }

         // Stored after the landing check on purpose, so the next tick's check still sees the
         // value from before touchdown.
         this.lastFallSpeedValue = player.f_19789_;
         // Charge is wanted while the aim key is held with an AnimatableGun, as long as ADS is not
         // yet ready and not already active.
         boolean wantAim = KeyBindings.aimKey.m_90857_() && item instanceof AnimatableGun && !FirearmItem.isAdsReady(heldItem) && !FirearmItem.adsActive;
         prevChargeAmount = chargeAmount;
         chargeAmount = Mth.m_14179_(0.15F, chargeAmount, wantAim ? 1.0F : 0.0F);
         prevWeaponTilt = weaponTilt;
         // With a target of 0, tilt shrinks by 45% per tick; a tilt of 1 becomes 0.55, then about
         // 0.30.
         weaponTilt = Mth.m_14179_(0.45F, weaponTilt, 0.0F);
         // These previous values are saved here, before their partners change further down the
         // method, so interpolation sees a consistent pair.
         prevRideAmount = rideAmount;
         prevCrouchEdge = crouchEdgeFactor;
         prevReloadAnim = reloadAnim;
         CameraKick.prevSmoothX = CameraKick.smoothX;
         CameraKick.prevSmoothY = CameraKick.smoothY;
         CameraKick.prevSmoothZ = CameraKick.smoothZ;
         // Each kick target is clamped to plus or minus 12 before blending 20% toward it. A target
         // of 20 with smoothX at 0 gives 2.4 this tick.
         CameraKick.smoothX = Mth.m_14179_(0.2F, CameraKick.smoothX, Mth.m_14036_(CameraKick.targetX, -12.0F, 12.0F));
         CameraKick.smoothY = Mth.m_14179_(0.2F, CameraKick.smoothY, Mth.m_14036_(CameraKick.targetY, -12.0F, 12.0F));
         CameraKick.smoothZ = Mth.m_14179_(0.2F, CameraKick.smoothZ, Mth.m_14036_(CameraKick.targetZ, -12.0F, 12.0F));
         // Computed before swayY is overwritten, this is last tick's change in sway, clamped to 0
         // to 0.05 and added to the held gun's swayAmount.
         float swayDiff = Mth.m_14036_(Mth.m_14154_(WobbleBoneRenderer.swayX - WobbleBoneRenderer.swayY), 0.0F, 0.05F);
         WobbleBoneRenderer.swayY = WobbleBoneRenderer.swayX;
         // Sway target is pitch divided by 60, clamped to plus or minus 0.8; a pitch of 30 aims
         // for 0.5, and 60 or more caps at 0.8.
         WobbleBoneRenderer.swayX = Mth.m_14179_(0.4F, WobbleBoneRenderer.swayX, Mth.m_14036_(player.m_146909_() / 60.0F, -0.8F, 0.8F));
         if (item instanceof AnimatableGun gun) {
            gun.swayAmount += swayDiff;
         }

         float edgeDist = 0.0F;
         // Crouch-edge only counts when the crosshair hits a block and m_7500_ is false. Blocks
         // implementing ExcludedBlock, blocks failing m_280296_ and blocks failing m_60815_ are
         // all rejected.
         if (!player.m_7500_() && mc.f_91077_ instanceof BlockHitResult blockTrace) {
            double dist = mc.f_91077_.m_82450_().m_82554_(player.m_146892_());
            boolean invalid = false;
            BlockState state = clientLevel.m_8055_(blockTrace.m_82425_());
            Block block = state.m_60734_();
            boolean isModel = state.m_280296_();
            if (block instanceof ExcludedBlock || !isModel) {
               invalid = true;
            }

            if (!isModel || !state.m_60815_()) {
               invalid = true;
            }

            float f = 1.0F;
            // Closeness within one block becomes the edge target: a hit 0.25 blocks away gives
            // 0.75, and anything beyond 1.0 leaves 0.
            if (!invalid && dist <= 1.0) {
               edgeDist = (float)(1.0 - dist);
            }
         }

         // Expired entries are removed while holding the list's monitor, so other code that locks
         // the same list never sees it half-edited.
         synchronized (ParticleQueue.pending) {
            ParticleQueue.pending.removeIf(CameraKick.expiry::isExpired);
         }

         // The slide check runs before crouchEdgeFactor is blended on the next line, so it sees
         // last tick's factor.
         updateSlideState(player, clientLevel, manager);
         crouchEdgeFactor = Mth.m_14179_(0.25F, crouchEdgeFactor, edgeDist);
         if (ClientConfig.cameraShake.isEnabled()) {
            ViewModelEffects.tick(mc, player, clientLevel);
         }

         if (player.m_20202_() instanceof SeatEntity vehicle) {
            // While seated, rideAmount eases 10% per tick toward the vehicle's getMaxHealth value.
            // Otherwise it eases back to 0, and inCombat is forced false.
            rideAmount = Mth.m_14179_(0.1F, rideAmount, vehicle.getMaxHealth());
            AbstractVehicle.inCombat = mc.f_91067_.m_91584_();
         } else {
            AbstractVehicle.inCombat = false;
            rideAmount = Mth.m_14179_(0.1F, rideAmount, 0.0F);
         }

         boolean wantReload = item instanceof FirearmItem && FirearmItem.isAdsReady(heldItem);
         reloadAnim = Mth.m_14179_(0.2F, reloadAnim, wantReload ? 1.0F : 0.0F);
         // Recoil decay rate defaults to 0.2 unless a firearm is held, in which case the gun's own
         // getRecoilRecovery rate is used.
         float f = 0.2F;
         if (!heldItem.m_41619_() && item instanceof FirearmItem firearmItem) {
            f = firearmItem.getRecoilRecovery();
         }

         prevRecoilRecovery = recoilRecovery;
         // While aiming (ADS active or playerState aiming), recoilPower is cut to 40% in place
         // before it becomes the target. A power of 1 then becomes 0.4, and recoilRecovery moves
         // 70% of the way toward it. The next line decays the already reduced power.
         recoilRecovery = Mth.m_14179_(0.7F, recoilRecovery, !FirearmItem.adsActive && !playerState.isAiming() ? recoilPower : (recoilPower *= 0.4F));
         recoilPower = Mth.m_14179_(f, recoilPower, 0.0F);
         prevAdsRecovery = adsRecovery;
         // Only ever eased toward 0 by 2% per tick. Any rise must come from code outside this
         // method.
         adsRecovery = Mth.m_14179_(0.02F, adsRecovery, 0.0F);
         // If the step mark sits more than 2 ahead of f_19788_, it is pulled back to 1 ahead, so
         // footsteps can resume instead of waiting for the counter to catch up.
         if (this.lastStepTime > player.f_19788_ + 2.0F) {
            this.lastStepTime = player.f_19788_ + 1.0F;
         }

         prevPitchVelocity = pitchVelocity;
         prevYawVelocity = yawVelocity;
         // Angle change since last tick times 3 is added, then the sum is halved. A single
         // 10-degree turn gives 30, then 15, and with no further turning 7.5, 3.75 and so on.
         pitchVelocity += (this.prevPitch - player.m_146909_()) * 3.0F;
         yawVelocity += (this.prevYaw - player.m_146908_()) * 3.0F;
         this.prevPitch = player.m_146909_();
         this.prevYaw = player.m_146908_();
         pitchVelocity *= 0.5F;
         yawVelocity *= 0.5F;
         boolean isHoldingItem = !heldItem.m_41619_() && item instanceof AirStrikeItem;
         // zoomProgress takes the old zoom before zoom eases 50% toward 1 while an AirStrikeItem
         // is held, or toward 0 otherwise.
         AirStrikeItem.zoomProgress = AirStrikeItem.zoom;
         AirStrikeItem.zoom = Mth.m_14179_(0.5F, AirStrikeItem.zoom, isHoldingItem ? 1.0F : 0.0F);
         // A footstep plays each time f_19788_ passes the mark, and the mark is then moved 1 past
         // the current value.
         if (player.f_19788_ > this.lastStepTime) {
            this.lastStepTime = player.f_19788_ + 1.0F;
            SoundEvent event1 = null;
            BlockPos blockPos = player.m_20097_();
            BlockState blockStateBot = clientLevel.m_8055_(blockPos);
            BlockState blockStateMid = clientLevel.m_8055_(blockPos.m_7494_());
            if (blockStateBot.m_60734_() instanceof SoundEventSupplier directionalBlock) {
               event1 = directionalBlock.getSound();
            }

            // Checked after the block below, so a SoundEventSupplier in the block at leg level
            // overrides the one underfoot.
            if (blockStateMid.m_60734_() instanceof SoundEventSupplier directionalBlock) {
               event1 = directionalBlock.getSound();
            }

            if (event1 != null) {
               // Footstep volume is 0.35 by default, 0.2 while aiming and 1.0 while sprinting. The
               // aiming check wins if both apply.
               float volume = 0.35F;
               if (playerState.isAiming()) {
                  volume = 0.2F;
               } else if (player.m_20142_()) {
                  volume = 1.0F;
               }

               player.m_5496_(event1, volume, 1.0F);
            }
         }

         if (match != null) {
            FogSettings fog = match.getFogSettings();
            // Fading rain only advances during a match, so drops freeze in place while no match
            // exists.
            rainDrops.removeIf(FadingElement::fadeOut);
            // About 40% of unpaused ticks add a drop when the rainstorm effect is on and the
            // player looks more than 25 degrees up. Each drop gets random coordinates from 0 to
            // 250.
            if (fog.weatherEffects.contains("rainstorm") && !isPaused && Math.random() <= 0.4F && player.m_146909_() < -25.0F) {
               rainDrops.add(new FadingRectangle((float)(250.0 * Math.random()), (float)(250.0 * Math.random())));
            }
         }
      }
   }

   /**
    * The arm and wind sounds are created once per module and restarted whenever the manager no
    * longer reports them playing. The gun loop sound is stopped when no firearm is held and
    * replaced when a different firearm is held. It is also recreated if it has stopped on its own.
    */
   private void updateLoopSounds(@Nonnull LocalPlayer player, @Nonnull SoundManager manager, @Nonnull ItemStack heldItem) {
      if (this.fallSound == null) {
         this.fallSound = new PlayerSoundInstance(player, (SoundEvent)ModSounds.ENTITY_PLAYER_FOLEY_ARM.get());
      }

      if (!manager.m_120403_(this.fallSound)) {
         manager.m_120367_(this.fallSound);
      }

      if (this.windSound == null) {
         this.windSound = new HeldWeaponSound(player, (SoundEvent)ModSounds.ITEM_GUN_SHARED_OVERHEAT.get());
      }

      if (!manager.m_120403_(this.windSound)) {
         manager.m_120367_(this.windSound);
      }

      if (!heldItem.m_41619_() && heldItem.m_41720_() instanceof FirearmItem firearm) {
         this.heldGun = firearm;
      } else {
         this.heldGun = null;
      }

      if (this.heldGun == null) {
         if (this.gunLoopSound != null && manager.m_120403_(this.gunLoopSound)) {
            manager.m_120399_(this.gunLoopSound);
            this.gunLoopSound = null;
         }
      } else {
         // Reference comparison: switching to a different FirearmItem instance stops the old loop
         // before a new one for the current gun starts.
         if (this.gunLoopSound != null && this.gunLoopSound.getWeapon() != this.heldGun) {
            manager.m_120399_(this.gunLoopSound);
            this.gunLoopSound = null;
         }

         if (this.gunLoopSound == null || !manager.m_120403_(this.gunLoopSound)) {
            this.gunLoopSound = new WeaponSound(player, this.heldGun.getWeaponType(), this.heldGun);
            manager.m_120367_(this.gunLoopSound);
         }
      }
   }
}
