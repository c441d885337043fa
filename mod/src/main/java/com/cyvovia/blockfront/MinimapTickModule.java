/*
 * Runs the held-firearm client logic each tick. It calls the gun's own tick, detects a switch to a
 * different item (equip sound and shake), and raises gamma while aiming down sights, restoring it
 * afterwards. It also builds scope sway that slows ground movement with overlay sights. Further
 * steps apply weapon drag and accumulate recoil from the player's stance. Every 6 ticks it reports
 * the local ready state to the server when it differs from PlayerState. Most of this is skipped on
 * the tick a switch is detected.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.registries.ForgeRegistries;

import com.cyvovia.blockfront.common.player.PlayerState;

public final class MinimapTickModule extends TickModule {
   private static final float AIM_DAMPING = 3.0F;
   /**
    * Gamma value from before the ADS boost, written once when boosting starts and put back when it
    * ends.
    */
   public static double savedGamma = 0.0;
   public static boolean gammaBoosted = false;
   public static float aimBlend;
   public static float prevAimBlend = 0.0F;
   public static float scopeSway;
   public static float prevScopeSway;
   /**
    * Counts down by one per tick. It is reset to 7 on every tick that aimProgress is strictly
    * between 0 and 1.
    */
   public static int cooldownTicks = 0;
   /**
    * Held stack from the previous tick, null until the first tick with a player, which is why the
    * first tick never counts as an item switch.
    */
   private static ItemStack lastHeldStack = null;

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
      if (cooldownTicks > 0) {
         cooldownTicks--;
      }

      if (player != null && clientLevel != null) {
         ItemStack itemInHand = player.m_21205_();
         Item item = itemInHand.m_41720_();
         FirearmItem firearm = item instanceof FirearmItem ? (FirearmItem)item : null;
         ItemStack heldStack = player.m_21205_();
         if (firearm != null) {
            firearm.tickHeld(mc, player, clientLevel, heldStack);
         }

         ClientBlockTracker.clearLevel(clientLevel);
         ShellEjectRenderer.tickParticles();
         tickFireCooldowns(playerState);
         // Any open screen cancels aiming down sights.
         if (mc.f_91080_ != null) {
            FirearmItem.adsActive = false;
         }

         ItemStack previous = lastHeldStack;
         lastHeldStack = itemInHand;
         // A switch counts only when there was a previous stack, the new stack is non-empty and
         // its item's registry key differs. Putting an item away into an empty hand does not
         // trigger it.
         if (previous != null && !lastHeldStack.m_41619_() && ForgeRegistries.ITEMS.getKey(lastHeldStack.m_41720_()) != ForgeRegistries.ITEMS.getKey(previous.m_41720_())
         )
          {
            if (lastHeldStack.m_41720_() instanceof AnimatableGun gun) {
               this.playEquipSound(mc, gun);
            }

            // On a switch tick the rest of the update (gamma, sway, drag, recoil) is skipped
            // entirely, and ADS is turned off.
            FirearmItem.adsActive = false;
         } else {
            if (FirearmItem.adsActive && firearm != null) {
               if (!gammaBoosted) {
                  gammaBoosted = true;
                  savedGamma = (Double)mc.f_91066_.m_231964_().m_231551_();
                  // Gamma is multiplied by the configured gammaBoost once, when aiming starts; 0.5
                  // with a boost of 2 becomes 1.0. It stays raised until ADS ends or no firearm is
                  // held.
                  mc.f_91066_.m_231964_().m_231514_((Double)mc.f_91066_.m_231964_().m_231551_() * ClientConfig.gammaBoost.getValue());
               }
            } else if (gammaBoosted) {
               gammaBoosted = false;
               mc.f_91066_.m_231964_().m_231514_(savedGamma);
               mc.f_91066_.m_92169_();
            }

            Vec3 motion = player.m_20184_();
            prevScopeSway = scopeSway;
            if (firearm != null) {
               SightSettings sightSettings = firearm.getSightSettings(itemInHand);
               float offset = sightSettings.offset;
               float zoom = sightSettings.zoom;
               if (FirearmItem.adsActive) {
                  // Sway grows by the sight's offset per tick while aiming, up to the sight's
                  // zoom, and falls back to 0 at the same rate otherwise.
                  scopeSway = Math.min(scopeSway + offset, zoom);
               } else {
                  scopeSway = Math.max(scopeSway - offset, 0.0F);
               }

               // The scaling reduces to scopeSway divided by zoom, so factor runs from 1.0 with no
               // sway down to 0.4 at full sway. Halfway gives 0.7.
               double factor = 1.0 - 0.6 * (0.01F * (scopeSway * 100.0F / sightSettings.zoom));
               if (sightSettings.hasOverlay && player.m_20096_()) {
                  // Only horizontal motion is scaled; vertical motion is multiplied by 1.0 so
                  // jumping and falling are untouched.
                  player.m_20256_(motion.m_82542_(factor, 1.0, factor));
               }
            } else {
               scopeSway = 0.0F;
            }

            if (playerState.isLocked()) {
               mc.f_91077_ = player.m_19907_(0.0, 0.0F, false);
            }

            if (playerState.aimProgress < 1.0F && playerState.aimProgress > 0.0F) {
               cooldownTicks = 7;
            }

            // Any WeaponUsable item in hand applies its drag each tick, whether or not it is a
            // firearm.
            if (item instanceof WeaponUsable usable) {
               this.applyJumpDrag(player, itemInHand, usable);
            }

            if (player.m_20142_()) {
               FirearmItem.adsActive = false;
            }

            // Without a firearm, the blend target is 0 and recoil uses RecoilProfiles.DEFAULT.
            updateAimBlend(itemInHand, firearm != null);
            this.applyRecoil(player, firearm != null ? firearm.recoilProfile : RecoilProfiles.DEFAULT);
         }
      }
   }

   /**
    * Only a FirearmItem has an equip sound, but every AnimatableGun gets the walk intensity, the
    * shake and the 10 equip ticks.
    */
   public void playEquipSound(@Nonnull Minecraft mc, @Nonnull AnimatableGun<?> weapon) {
      if (weapon instanceof FirearmItem firearm) {
         SoundEvent event = firearm.getEquipSound();
         mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(event, 1.0F, 1.0F));
      }

      WalkAnimation.intensity = 1.0F;
      ShakeEffect.play(AttackTypes.EQUIP);
      FirearmItem.equipTicks = 10;
   }

   /**
    * Starts from the negated crouch or stand recoil. When not mounted, walk, sprint and fall
    * recoil replace it in that order, so falling wins over running, which wins over walking. The
    * result is added to the shared recoil value, which is clamped to the range from the profile
    * minimum up to 1.
    */
   private void applyRecoil(@Nonnull LocalPlayer player, @Nonnull RecoilProfile p) {
      RecoilProfile.prevRecoilValue = RecoilProfile.recoilValue;
      float recoil = -(player.m_6047_() ? p.getCrouchRecoil() : p.getStandRecoil());
      double delta = player.f_19787_ - player.f_19867_;
      boolean moving = false;
      boolean running = false;
      boolean falling = false;
      boolean mounted = player.m_20202_() != null;
      // Movement is the difference between f_19787_ and f_19867_ this tick, and more than 0.04
      // counts as moving.
      moving = delta > 0.04F;
      running = moving && player.m_20142_();
      // A vertical speed of 0.31 or more in either direction counts as falling, so a fast upward
      // jump also uses the fall recoil.
      falling = Math.abs(player.m_20184_().f_82480_) >= 0.31F;
      if (!mounted) {
         if (moving) {
            recoil = p.getWalkRecoil();
         }

         if (running) {
            recoil = p.getSprintRecoil();
         }

         if (falling) {
            recoil = p.getFallRecoil();
         }
      }

      RecoilProfile.recoilValue = Mth.m_14036_(RecoilProfile.recoilValue += recoil, p.getMinRecoil(), 1.0F);
   }

   private static void updateAimBlend(@Nonnull ItemStack heldStack, boolean hasFireArm) {
      // The shared fire cooldown is also decremented here, once per tick, and only when a switch
      // was not detected.
      if (FirearmItem.fireCooldown > 0) {
         FirearmItem.fireCooldown--;
      }

      // Aim blend eases 15% per tick toward 1 while a firearm is ADS-ready, otherwise toward 0.
      boolean wantAim = hasFireArm && FirearmItem.isAdsReady(heldStack);
      prevAimBlend = aimBlend;
      aimBlend = Mth.m_14179_(0.15F, aimBlend, wantAim ? 1.0F : 0.0F);
   }

   private static void tickFireCooldowns(@Nonnull PlayerState playerState) {
      if (FirearmItem.holdTicks > 0) {
         FirearmItem.holdTicks--;
      }

      // The counter is compared before incrementing, so a sync check runs on every 6th call.
      if (FirearmItem.syncCounter++ >= 5) {
         FirearmItem.syncCounter = 0;
         boolean localIsReady = FirearmItem.adsActive || FirearmItem.holdTicks > 0;
         // A packet is sent only when the server-side crouching flag disagrees with the local
         // ready state (ADS active or holdTicks remaining).
         if (playerState.isCrouching() != localIsReady) {
            Network.sendToServer(new ReadyStatePacket(FirearmItem.adsActive || FirearmItem.holdTicks > 0));
         }
      }
   }

   /**
    * The weapon's damage value doubles as a drag amount: ground speed is multiplied by 1 minus
    * damage, and air speed by 1 minus a third of it. A damage of 0.3 gives 0.7 on the ground and
    * 0.9 in the air.
    */
   private void applyJumpDrag(@Nonnull LocalPlayer player, @Nonnull ItemStack itemStack, @Nonnull WeaponUsable weapon) {
      double damage = weapon.getDamage(itemStack);
      if (damage > 0.0 && weapon.canUse(player, itemStack)) {
         Vec3 motion = player.m_20184_();
         if (player.m_20096_()) {
            double dragAmount = 1.0 - damage;
            player.m_20256_(motion.m_82542_(dragAmount, 1.0, dragAmount));
         } else {
            double airDragAmount = 1.0 - damage / 3.0;
            player.m_20256_(motion.m_82542_(airDragAmount, 1.0, airDragAmount));
         }
      }
   }
}
