/*
 * Sends a bot toward a position taken from its match, when the match is an EntityListener and
 * m_5448_ on the mob is null. m_8036_ runs its search on every second call. It asks the listener
 * for the spawn position, picks a point near it with LandRandomPos and starts navigation there at
 * the configured speed. m_8056_ stores the listener's position as the bot's spawn position and
 * sometimes plays an objective voice line. m_8045_ keeps the goal while the path is unfinished and
 * the bot is neither aggressive nor targeting, and m_8041_ clears the stored position.
 */
package com.cyvovia.blockfront;

import java.util.EnumSet;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.phys.Vec3;

public class MoveToObjectiveGoal extends EntityGoal {

    private final double speed;
    private final float maxDistance;
    protected final PathNavigation navigation;
    private Vec3 targetPos;
    private int cooldown = 0;

    public MoveToObjectiveGoal(@Nonnull Bot mob, double speed, float maxDistance) {
        super(mob);
        this.speed = speed;
        this.maxDistance = maxDistance;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        this.navigation = mob.m_21573_();
    }

    @Override
    public boolean m_8036_() {

        // Post-decrement trace: from 0 a call proceeds and resets to 1, the next call returns
        // false and leaves 0, and the one after proceeds again.
        if (this.cooldown-- > 0) {
            return false;
        }
        this.cooldown = 1;

        if (mob.m_5448_() != null) {
            return false;
        }

        if (((MiniGameMob) mob).getMatch() instanceof EntityListener listener) {

            this.targetPos = listener.getSpawnPosition(mob);

            if (targetPos == null) {
                return false;
            }

            // The casts truncate toward zero, so -3.7 becomes -3, not -4, and the block is not
            // always the one holding the point.
            Vec3i blockPos = new Vec3i((int) this.targetPos.f_82479_, (int) this.targetPos.f_82480_, (int) this.targetPos.f_82481_);
            // The distance to the target, truncated to int, is passed to m_148492_ together with 7
            // and a Vec3 built from that block, so farther objectives give a larger first
            // argument.
            double distance = Math.sqrt(mob.m_20238_(this.targetPos));
            Vec3 vec3 = LandRandomPos.m_148492_(mob, (int) distance, 7, Vec3.m_82539_(blockPos));

            // A null point means none was found, so the goal does not start and the targetPos just
            // set is kept.
            if (vec3 != null) {
                navigation.m_26519_(vec3.f_82479_, vec3.f_82480_, vec3.f_82481_, speed);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean m_8045_() {

        // EvadeGrenadeGoal sets this flag while fleeing and ReloadGoal sets it on stop; either
        // ends this goal.
        if (mob.isAggressive()) {
            return false;
        }

        // We acquired a target, abort.
        if (this.mob.m_5448_() != null) {
            // Navigation is stopped only on this exit, so the bot is not left walking to the
            // objective once it has a target.
            this.navigation.m_26573_();
            return false;
        }

        final ActiveMatch match = ((MiniGameMob) mob).getMatch();
        // A missing match lets the goal continue; only the post-game phase ends it.
        if (match != null && match.getPhase() == MatchPhase.POST_GAME) {
            return false;
        }

        return !this.navigation.m_26571_(); // Stop when we reach target
    }

    @Override
    public void m_8041_() {
        super.m_8041_();
        this.targetPos = null;
    }

    @Override
    public void m_8056_() {
        super.m_8056_();

        // We acquired a target, abort.
        if (this.mob.m_5448_() != null) {
            // The target is checked again here, so a target gained after m_8036_ skips the
            // spawn-position update.
            return;
        }

        // The spawn position is the listener's position, not the random point being walked to.
        if (this.targetPos != null) {

            // Set bots target pos
            mob.setSpawnPos(new BlockPos((int) this.targetPos.f_82479_, (int) this.targetPos.f_82480_, (int) this.targetPos.f_82481_));

            // Objectives
            if (Math.random() < 0.2f) {
                // About one start in five tries a voice line, and it plays only when the bot has a
                // personality.
                mob.getPersonality().ifPresent((personality) -> {
                    mob.playVoiceLine(personality.getObjectiveVoiceLine());
                });
            }
        }
    }
}
