/*
 * Client-side item for aiming and calling in strikes while b is true. Each call ray-casts up to
 * 128 blocks from the entity, spawns a particle at the hit, and checks two mouse buttons. The
 * first button cycles the static selectedType, which all instances share. The second sends an
 * AirStrikePacket for the hit block when the selected type has no time limit or the player's
 * cooldown stat is at most 0. The attackHeld and useHeld flags make each press act once.
 * renderArms poses the model's arms from the angles of another part.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.AirStrike.StrikeType;
import com.cyvovia.blockfront.common.player.PlayerState;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public final class AirStrikeItem extends NamedItem implements Attackable, ArmRenderer {
   public static final double MAX_RANGE = 128.0;
   /**
    * Static, so switching types on one stack changes it for every AirStrikeItem.
    */
   public static StrikeType selectedType = StrikeType.AIR_STRIKE;
   /**
    * Per-instance press latch: set on the tick the button first reads down, cleared when it reads
    * up.
    */
   public boolean attackHeld = false;
   public static float zoom;
   public static float zoomProgress = 0.0F;
   private boolean useHeld = false;

   public AirStrikeItem(String id) {
      super(id);
   }

   @OnlyIn(Dist.CLIENT)
   @Override
   public void m_6883_(@Nonnull ItemStack itemStack, @Nonnull Level level, @Nonnull Entity entity, int i, boolean b) {
      ActiveMatch activeMatch = CloudClientManager.getInstance().getClientGame();
      // Without a client match the method returns before the super call, so the inherited tick is
      // also skipped.
      if (activeMatch == null) return;

      if (b) {
         HitResult hitResult = RaycastUtil.raycastFromEntity(entity, 128.0, 0.0F);
         // A miss returns before the button checks and the super call, so both held flags keep
         // their values until a target is hit again.
         if (hitResult.m_6662_() == HitResult.Type.MISS) return;

         // Particle velocity pushes slightly away from the hit face
         Vec3 vec3 = new Vec3(0.0, 0.0, 0.0);
         // Stays null for non-block hits, which blocks the strike request below.
         BlockPos blockPos = null;
         if (hitResult instanceof BlockHitResult blockHitResult) {
            // Each face gives a 0.1 push along its own axis, e.g. EAST gives (0.1, 0, 0); WEST,
            // the last case, needs no break.
            switch(blockHitResult.m_82434_()) {
               case UP: {
                  vec3 = new Vec3(0.0, 0.1F, 0.0);
                  break;
               }
               case DOWN: {
                  vec3 = new Vec3(0.0, -0.1F, 0.0);
                  break;
               }
               case NORTH: {
                  vec3 = new Vec3(0.0, 0.0, -0.1F);
                  break;
               }
               case EAST: {
                  vec3 = new Vec3(0.1F, 0.0, 0.0);
                  break;
               }
               case SOUTH: {
                  vec3 = new Vec3(0.0, 0.0, 0.1F);
                  break;
               }
               case WEST: {
                  vec3 = new Vec3(-0.1F, 0.0, 0.0);
               }
            }

            blockPos = blockHitResult.m_82425_();
         }

         Vec3 vec32 = hitResult.m_82450_();
         level.m_6493_(ParticleTypes.f_123759_, true, vec32.f_82479_, vec32.f_82480_, vec32.f_82481_, vec3.f_82479_, vec3.f_82480_, vec3.f_82481_);
         Minecraft minecraft = Minecraft.m_91087_();
         boolean isKeyDown = minecraft.f_91067_.m_91584_();
         if (isKeyDown) {
            if (!attackHeld) {
               attackHeld = true;
               cycleStrikeType();
               minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_119755_((SoundEvent)SoundEvents.f_12490_.get(), 1.5F, 1.0F));
            }
         } else {
            attackHeld = false;
         }

         // Same latch pattern as the first button: holding it down sends at most one request per
         // press.
         if (minecraft.f_91067_.m_91560_()) {
            if (!useHeld) {
               useHeld = true;
               // Stats are looked up by the local player's UUID; missing stats count as cooldown
               // 0, so the strike is then allowed.
               PlayerStats playerStats = activeMatch.getStatsMap().get(minecraft.f_91074_.m_20148_());
               int airStrikeCooldown = 0;
               if (playerStats != null) {
                  airStrikeCooldown = playerStats.getInt(StatKeys.AIR_STRIKE_COOLDOWN, 0);
               }

               // E.g. a time-limited type with cooldown 40 sends nothing, while a type without a
               // limit fires whatever the cooldown.
               if (blockPos != null && (!selectedType.hasTimeLimit() || airStrikeCooldown <= 0)) {
                  callAirStrike(blockPos);
               }
            }
         } else {
            useHeld = false;
         }
      }

      super.m_6883_(itemStack, level, entity, i, b);
   }

   private void callAirStrike(BlockPos blockPos) {
      Network.sendToServer(new AirStrikePacket(selectedType, blockPos));
   }

   /**
    * Steps to the next type and wraps: with n types, the last (ordinal n-1) gives (n-1+1) % n = 0,
    * the first.
    */
   private void cycleStrikeType() {
      if (selectedType.ordinal() >= StrikeType.values().length) {
         selectedType = StrikeType.values()[0];
      } else {
         selectedType = StrikeType.values()[(selectedType.ordinal() + 1) % StrikeType.values().length];
      }
   }

   @Override
   public void renderArms(Minecraft minecraft, LocalPlayer localPlayer, PlayerModel<?> model, PlayerState playerState, AbstractClientPlayer abstractClientPlayer, float partialTicks) {
      // Each line sets the same angle on two model parts; this pair follows f_102808_'s first
      // angle offset by -1.5 and copies its second.
      model.f_103374_.f_104203_ = model.f_102812_.f_104203_ = -1.5F + model.f_102808_.f_104203_;

      model.f_103374_.f_104204_ = model.f_102812_.f_104204_ = model.f_102808_.f_104204_;
      // The other pair follows f_102808_'s first angle minus 1.0; its other two angles are fixed
      // at -0.3 and 0.2.
      model.f_103375_.f_104203_ = model.f_102811_.f_104203_ = model.f_102808_.f_104203_ - 1.0F;
      model.f_103375_.f_104204_ = model.f_102811_.f_104204_ = -0.3F;
      model.f_103375_.f_104205_ = model.f_102811_.f_104205_ = 0.2F;
   }
}
