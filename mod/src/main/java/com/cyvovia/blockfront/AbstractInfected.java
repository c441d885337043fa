/*
 * Shared server-side behaviour for infected mobs; each subclass supplies a name, an ambient sound
 * and a sound interval. m_8099_ registers a player target goal and a melee goal, both filtered by
 * targetPredicate. That predicate accepts only ServerPlayers that are not flagged ignored and pass
 * m_6084_, and it compares game identifiers only when both the player's game and this mob's match
 * exist. Each m_6075_ call on the side where level.f_46443_ is false runs three countdowns:
 * contact damage every fourth call, the ambient sound every getSoundInterval()+1 calls, and a
 * nearest-player retarget every eleventh call.
 */
package com.cyvovia.blockfront;

import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nonnull;

import com.cyvovia.blockfront.common.player.PlayerDataManager;

import net.minecraft.core.Holder;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class AbstractInfected extends MiniGameMob {
   /**
    * Anything that is not a ServerPlayer fails.
    */
   private final Predicate<LivingEntity> targetPredicate = entity -> {
      if (entity instanceof ServerPlayer player) {
         UUID playerId = player.m_20148_();
         if (!PlayerDataManager.getPlayerData(playerId).isIgnored() && player.m_6084_()) {
            Game game = GameManager.getInstance().getGameByIdentifier(playerId);
            // A player with no game, or a mob with no match, passes without the identifier check.
            // A player in game A facing a mob whose match is B fails.
            return game != null && this.match != null ? game.getIdentifier().equals(this.match.getIdentifier()) : true;
         } else {
            return false;
         }
      } else {
         return false;
      }
   };
   /**
    * Each countdown starts at 0, so every action fires on the first qualifying call after spawn.
    */
   private int soundCooldown = 0;
   private int damageCooldown = 0;
   private int targetCooldown = 0;

   public AbstractInfected(EntityType<? extends AbstractInfected> entityType, Level level) {
      super(entityType, level);
   }

   /**
    * Subclasses register this builder; the five values set here override the Mob.m_21552_
    * defaults.
    */
   public static AttributeSupplier.Builder createAttributes() {
      return Mob.m_21552_()
         .m_22268_(Attributes.f_22277_, 256.0)
         .m_22268_(Attributes.f_22281_, 100.0)
         .m_22268_(Attributes.f_22279_, 1.0)
         .m_22268_(Attributes.f_22282_, 5.0)
         .m_22268_(Attributes.f_22276_, 800.0);
   }

   protected void m_8099_() {
      // super runs first. The cast that follows requires m_21573_ to return a
      // GroundPathNavigation, or it throws ClassCastException.
      super.m_8099_();
      ((GroundPathNavigation)this.m_21573_()).m_26477_(true);
      // Both goals use priority 0. The target goal reuses targetPredicate, so it only picks
      // players that predicate accepts.
      this.f_21346_.m_25352_(0, new NearestAttackableTargetGoal(this, Player.class, false, this.targetPredicate));
      this.f_21345_.m_25352_(0, new MeleeAttackGoal(this, 0.43F, true));
   }

   public void m_6075_() {
      super.m_6075_();
      Level level = this.m_9236_();
      if (!level.f_46443_) {
         // The post-decrement fires when the counter reads 0 and then resets it to 3, so hits land
         // on calls 1, 5, 9 and so on.
         if (this.damageCooldown-- <= 0) {
            this.damageCooldown = 3;

            // Hits every player passing targetPredicate inside the bounding box grown by 1.5 on
            // each axis for 50, whether or not that player is the current target.
            for (Player player : level.m_45955_(
               TargetingConditions.m_148352_(), this, this.m_20191_().m_82377_(1.5, 1.5, 1.5)
            )) {
               if (this.targetPredicate.test(player)) {
                  player.m_6469_(level.m_269111_().m_269333_(this), 50.0F);
               }
            }
         }

         // This fires on the first call and then every getSoundInterval()+1 calls; an interval of
         // 90 plays the sound every 91 calls.
         if (this.soundCooldown-- <= 0) {
            this.soundCooldown = this.getSoundInterval();
            level.m_213890_(null, this, this.getAmbientSound(), SoundSource.HOSTILE, 3.0F, 1.0F, 0L);
         }

         if (this.targetCooldown-- <= 0) {
            this.targetCooldown = 10;
            // The search runs only when there is no current target. An existing target is kept
            // until m_6779_ rejects it; it is then cleared, and a new one can be picked on a later
            // pass.
            LivingEntity target = this.m_5448_();
            if (target == null) {
               // -1.0 marks that no candidate has been accepted yet.
               double minDistance = -1.0;
               Player selectedPlayer = null;

               for (Player potentialTarget : level.m_6907_()) {
                  double distance = Mth.m_14116_(potentialTarget.m_20270_(this));
                  // !(distance > minDistance) lets an equal distance replace the earlier pick, so
                  // with players at 5, 3 and 3 the second player at 3 wins. A player that fails
                  // m_6779_ never updates minDistance.
                  if ((minDistance == -1.0 || !(distance > minDistance)) && this.m_6779_(potentialTarget)) {
                     minDistance = distance;
                     selectedPlayer = potentialTarget;
                  }
               }

               if (selectedPlayer != null) {
                  this.m_6710_(selectedPlayer);
               }
            } else if (!this.m_6779_(target)) {
               this.m_6710_(null);
            }
         }
      }
   }

   public float getStepHeight() {
      return 3.0F;
   }

   /**
    * This adds targetPredicate on top of the inherited check, so the retarget scan and the target
    * clearing in m_6075_ apply the same player filter.
    */
   public boolean m_6779_(@Nonnull LivingEntity livingEntity) {
      if (!super.m_6779_(livingEntity)) {
         return false;
      } else {
         return this.targetPredicate.test(livingEntity);
      }
   }

   public abstract String getMobName();

   /**
    * Supplies the sound that m_6075_ plays on each sound countdown.
    */
   public abstract Holder<SoundEvent> getAmbientSound();

   /**
    * The number of skipped calls between sounds; m_6075_ plays the sound once every interval+1
    * calls.
    */
   public abstract int getSoundInterval();

   @Nonnull
   public Packet<ClientGamePacketListener> m_5654_() {
      return new ClientboundAddEntityPacket(this);
   }
}
