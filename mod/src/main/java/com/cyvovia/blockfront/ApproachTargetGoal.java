/*
 * Movement goal for an InfectedEntity whose match implements ObjectiveListener. m_8036_ saves the
 * target's position and asks LandRandomPos.m_148492_ for a point near it, passing 8 and 4. m_8056_
 * sends the owner's navigation to that point. m_8045_ keeps the goal going while a target exists,
 * the match is not in POST_GAME, m_26571_ on the navigation is false, and the saved target
 * position stays within maxDistance of the owner.
 */
package com.cyvovia.blockfront;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.phys.Vec3;

public class ApproachTargetGoal extends MobGoal {
   private final double speed;
   private final float maxDistance;
   private double targetX;
   private double targetY;
   private double targetZ;
   private Vec3 targetPos;

   public ApproachTargetGoal(InfectedEntity infectedEntity, double speed, float maxDistance) {
      super(infectedEntity);
      this.speed = speed;
      this.maxDistance = maxDistance;
      // The goal claims only the MOVE flag, so goals holding other flags can run alongside it.
      this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
   }

   public boolean m_8036_() {
      InfectedEntity infectedEntity = this.getOwner();
      LivingEntity entity = infectedEntity.m_5448_();
      Match match = infectedEntity.getMatch();
      // A null match also fails this instanceof test, so the goal never starts outside an
      // ObjectiveListener match.
      if (!(match instanceof ObjectiveListener)) {
         return false;
      }

      // targetPos is stored even when no land point is found, so getTargetPos reflects the latest
      // attempt.
      this.targetPos = (entity != null ? entity.m_20318_(1.0F) : null);
      if (this.targetPos != null) {
         Vec3 pos = LandRandomPos.m_148492_(infectedEntity, 8, 4, this.targetPos);
         if (pos == null) {
            return false;
         } else {
            this.targetX = pos.f_82479_;
            this.targetY = pos.f_82480_;
            this.targetZ = pos.f_82481_;
            return true;
         }
      } else {
         return false;
      }
   }

   public boolean m_8045_() {
      InfectedEntity infectedEntity = this.getOwner();
      if (infectedEntity.m_5448_() == null) {
         return false;
      } else if (infectedEntity.getMatch() != null && infectedEntity.getMatch().getPhase() == GameState.POST_GAME) {
         return false;
      } else {
         // This measures from the target position saved in m_8036_, which is not refreshed here,
         // and compares squared distances; a maxDistance of 16 allows up to 256.
         return !infectedEntity.m_21573_().m_26571_() && this.targetPos.m_82557_(infectedEntity.m_20318_(1.0F)) < (double)(this.maxDistance * this.maxDistance);
      }
   }

   public void clearTargetPos() {
      this.targetPos = null;
   }

   public void m_8056_() {
      InfectedEntity infectedEntity = this.getOwner();
      if (infectedEntity.m_5448_() != null) {
         // This is skipped if the target has gone since m_8036_ picked the point.
         infectedEntity.m_21573_().m_26519_(this.targetX, this.targetY, this.targetZ, this.speed);
      }
   }

   public Vec3 getTargetPos() {
      return this.targetPos;
   }
}
