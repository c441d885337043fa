/*
 * Decides whether an attack on a living entity goes ahead, cancelling the event at the first rule
 * that rejects it so that no later rule runs for that hit. The rules run in a fixed order. First
 * come the seat rules for an attacker riding a SeatEntity, then the seat rules for a victim riding
 * one. Next come the victim-side player rules: spectating, spawn protection and the victim's team
 * handler. Last come the attacker-side player rules: early ticks, spectating, self-hits, the
 * attacker's team handler and the game's bot and objective listeners. Games are found per player
 * UUID through GameManager, and per-player state through PlayerDataManager.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.common.player.PlayerState;

/**
 * This class handles the {@link LivingAttackEvent}, which is fired when a {@link net.minecraft.world.entity.LivingEntity} is attacked.
 *
 */
public final class DamageEventHandler {

    /**
     * A handler for the {@link LivingAttackEvent}, which is fired when a {@link net.minecraft.world.entity.LivingEntity} is attacked.
     *
     * @param event {@link LivingAttackEvent} which will fire to check against.
     */
    public static void onLivingAttack(@Nonnull LivingAttackEvent event) {
        LivingEntity livingEntity = event.getEntity();
        Level level = livingEntity.m_9236_();
        // When the level's f_46443_ flag is set the handler returns at once, so none of the rules
        // below is applied.
        if (level.f_46443_) return;

        DamageSource damageSource = event.getSource();
        if (damageSource == null) return;

        // This entity feeds both seat checks and, when it is a player, the attacker-side rules at
        // the end; a null entity skips all of those, though victim-side player rules still run.
        Entity entity = damageSource.m_7639_();
        if (entity != null) {
            Entity attackerVehicle = entity.m_20202_();
            if (attackerVehicle instanceof SeatEntity seatEntity) {
                // A null seat config means the rider has no configured seat on this entity, so the
                // attacker's seat rules are skipped.
                Seat seat = seatEntity.getSeatConfig(entity);
                if (seat != null && !damageSource.m_269533_(DamageTypeTags.f_268415_)) {
                    // Occupants of seats that rotate with the body or can zoom cannot deal this damage.
                    if (seat.rotatesWithBody || seat.canZoom) {
                        event.setCanceled(true);
                        return;
                    }
                }
            }
        }

        if (entity != null) {
            Entity entityVehicle = livingEntity.m_20202_();
            if (entityVehicle instanceof SeatEntity seatEntity) {
                // A victim with weapon access on its seat entity is shielded from any hit that has
                // an attacking entity, except amounts of Float.MAX_VALUE or more, such as positive
                // infinity, which fail the less-than test and go through.
                if (event.getAmount() < Float.MAX_VALUE && seatEntity.hasWeaponAccess(livingEntity)) {
                    event.setCanceled(true);
                    return;
                }
            }
        }

        if (livingEntity instanceof Player player) {
            UUID uuid = player.m_20148_();

            // A spectating player takes no damage from any source, and this is decided before the
            // game is even looked up.
            if (PlayerDataManager.getPlayerData(uuid).isSpectating()) {
                event.setCanceled(true);
                return;
            }

            Game game = GameManager.getInstance().getPlayerGame(uuid);
            if (game != null) {
                TeamHandler teamHandler = game.getTeamHandler();
                // Spawn protection applies only in games implementing ScoreRules; any stored value
                // above 0 blocks the hit, so a value of 3 blocks it and a value of 0 lets the
                // remaining checks run.
                if (game instanceof ScoreRules
                        && MatchUtil.getPlayerValue(game, uuid, TeamKey.SPAWN_PROTECTION) > 0) {
                    event.setCanceled(true);
                    return;
                }

                Entity source = damageSource.m_7639_();
                if (!teamHandler.canPlayerBeDamaged(player, uuid, damageSource, source)) {
                    event.setCanceled(true);
                    return;
                }

                if (source instanceof Player attacker) {
                    UUID attackerUUID = attacker.m_20148_();
                    if (game instanceof ScoreRules scoreRules && scoreRules.hasPlayer(attackerUUID)) {
                        // Hitting someone ends the attacker's own spawn protection, but only when
                        // the attacker belongs to the victim's score game. The reset happens
                        // before the attacker-side rules below, so it stays even if one of them
                        // cancels the hit.
                        MatchUtil.setPlayerValue(game, attacker.m_20148_(), TeamKey.SPAWN_PROTECTION, 0);
                    }
                }
            }
        }

        // Attacker-side rules run for any victim, player or not, whenever the damage source's
        // entity is a player.
        if (entity instanceof Player player) {
            UUID playerUUID = player.m_20148_();
            PlayerState playerState = PlayerDataManager.getPlayerData(playerUUID);

            // Attacks by players in their first ticks, by spectating players or against themselves are cancelled
            // unless the damage has one of the exempt tags.
            if ((player.f_19797_ <= 20 || playerState.isSpectating() || player.equals(event.getEntity()))
                    && !damageSource.m_269533_(DamageTypeTags.f_268415_)
                    && !damageSource.m_269533_(DamageTypeTags.f_268745_)) {
                event.setCanceled(true);
                return;
            }

            // This is the attacker's game, which may differ from the victim's game used above.
            Game game = GameManager.getInstance().getPlayerGame(playerUUID);
            if (game != null) {
                if (!game.getTeamHandler().canDamageEntity(livingEntity, damageSource)) {
                    event.setCanceled(true);
                    return;
                }

                if (livingEntity instanceof Bot bot && game instanceof EntityListener entityListener) {
                    // Damage to a bot is cancelled when shouldIgnoreDamage returns true.
                    if (entityListener.shouldIgnoreDamage(bot, damageSource)) {
                        event.setCanceled(true);
                        return;
                    }
                }

                if (livingEntity instanceof HumanoidEntityC humanoid && game instanceof ObjectiveListener objectiveListener) {
                    // The objective listener is the last check: false cancels the hit and true
                    // leaves it as is, so no return is needed afterwards.
                    if (!objectiveListener.onDamage(humanoid, damageSource, event.getAmount())) {
                        event.setCanceled(true);
                    }
                }
            }
        }
    }
}
