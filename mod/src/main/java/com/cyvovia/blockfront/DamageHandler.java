/*
 * Decides on the server whether an incoming hit on a living entity may land, and cancels the event
 * at the first rule that forbids it. Each cancel returns at once, so later rules never run. The
 * checks run in a fixed order: the attacker's vehicle seat, the victim's vehicle protection, the
 * victim player's state and game rules, then the attacking player's state and game rules. The
 * shared match context supplies the player data and the game for each UUID. The one side effect is
 * in a scored game, where a player who hits another player has their shield stat reset to zero.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerData;
import com.cyvovia.blockfront.common.player.PlayerContext;

import java.util.Iterator;
import java.util.UUID;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import org.jetbrains.annotations.NotNull;

public final class DamageHandler {

    public static void onIncomingDamage(@NotNull LivingIncomingDamageEvent event) {
        MatchContext modManager = BlockFrontMod.getInstance().getMatchContext();
        assert modManager != null : "Mod manager is null!";

        PlayerContext<?> ctx = modManager.getHost();
        LivingEntity hurt = event.getEntity();
        // Client-side copies of the event are ignored, so only the server's decision counts.
        if (hurt.level().isClientSide) {
            return;
        }

        DamageSource ds = event.getSource();
        Entity directAttacker = ds.getEntity();

        // Attackers in shielded or armored seats only deal non-explosive damage through a bullet attachment
        if (directAttacker != null && directAttacker.getVehicle() instanceof Vehicle vehicle) {
            SeatAnchor seat = vehicle.getSeatFor(directAttacker);
            boolean allowDamage = true;
            // With no seat found for the attacker, damage stays allowed. A bullet ammo attachment
            // on the seat turns damage back on even after the shield or armour rule turned it off.
            if (seat != null) {
                if (!ds.is(DamageTypeTags.IS_EXPLOSION) && (seat.shielded || seat.armored)) {
                    allowDamage = false;
                }

                Iterator iterator = seat.getAttachments().iterator();

                while (iterator.hasNext()) {
                    Attachment attachment = (Attachment) iterator.next();
                    if (attachment instanceof AmmoAttachment ammo) {
                        if (ammo.getAmmoType() == AmmoType.BULLET) {
                            allowDamage = true;
                            break;
                        }
                    }
                }
            }

            if (!allowDamage) {
                event.setCanceled(true);
                return;
            }
        }

        if (directAttacker != null && hurt.getVehicle() instanceof Vehicle hurtVehicle) {
            float eventAmount = event.getAmount();
            // Only amounts below Float.MAX_VALUE can be stopped by the vehicle's protection. A hit
            // of exactly Float.MAX_VALUE still passes, and so does NaN, because the comparison is
            // then false.
            if (eventAmount < Float.MAX_VALUE && hurtVehicle.isProtected(hurt)) {
                event.setCanceled(true);
                return;
            }
        }

        if (hurt instanceof Player hurtPlayer) {
            UUID uuid = hurtPlayer.getUUID();
            PlayerData data = ctx.getPlayerData(hurtPlayer);
            // An armed victim takes only explosive damage; every other kind is cancelled here.
            if (!ds.is(DamageTypeTags.IS_EXPLOSION) && data.getState().isArmed()) {
                event.setCanceled(true);
                return;
            }

            if (data.isImmobile()) {
                event.setCanceled(true);
                return;
            }

            Game<?, ?, ?> game = modManager.getGame(uuid);
            if (game != null) {
                MapProvider gameMode = game.getMap();
                // A positive shield stat in a scored game blocks every hit, explosions included.
                if (game instanceof ScoredGame && InteractionRules.getStat(game, uuid, MessageKind.SHIELD) > 0) {
                    event.setCanceled(true);
                    return;
                }

                Entity attacker = ds.getEntity();
                if (!gameMode.allowDamage(hurtPlayer, uuid, ds, attacker)) {
                    event.setCanceled(true);
                    return;
                }

                // Attacking another player removes the attacker's own shield
                if (attacker instanceof Player attackerPlayer) {
                    UUID attackerUUID = attackerPlayer.getUUID();
                    // The shield is only spent once the victim-side rules have let the hit
                    // through, but the attacker-side rules below can still cancel the same hit.
                    if (game instanceof ScoredGame scoredGame && scoredGame.hasShield(attackerUUID)) {
                        InteractionRules.setStat(game, attackerPlayer.getUUID(), MessageKind.SHIELD, 0);
                    }
                }
            }
        }

        // This runs after the victim-side checks, so a player-on-player hit must pass both sides.
        if (directAttacker instanceof Player attackingPlayer) {
            UUID uuid = attackingPlayer.getUUID();
            PlayerData data = ctx.getPlayerData(attackingPlayer);
            if (data.getState().isArmed()) {
                event.setCanceled(true);
                return;
            }

            // For example, an attacker with tickCount 15, an immobile attacker, or a player
            // hitting itself has this hit cancelled. Explosion or fire damage from that same
            // player still gets through.
            if ((attackingPlayer.tickCount <= 20 || data.isImmobile() || attackingPlayer.equals(event.getEntity()))
                    && !ds.is(DamageTypeTags.IS_EXPLOSION) && !ds.is(DamageTypeTags.IS_FIRE)) {
                event.setCanceled(true);
                return;
            }

            // The game here is looked up by the attacker's UUID, not the victim's.
            Game<?, ?, ?> game = modManager.getGame(uuid);
            if (game != null) {
                if (!game.getMap().allowDamage(hurt, ds)) {
                    event.setCanceled(true);
                    return;
                }

                // Damage to a bot is cancelled when its game makes it invulnerable to the source.
                if (hurt instanceof BotEntity npcHurt && game instanceof GameEntityListener entityListener
                        && entityListener.isInvulnerable(npcHurt, ds)) {
                    event.setCanceled(true);
                    return;
                }

                // The game's listener has the last word on infected targets, and a false return
                // cancels the hit.
                if (hurt instanceof InfectedEntity && game instanceof EntityListener eventListener
                        && !eventListener.onHurt(modManager, (InfectedEntity) hurt, ds, event.getAmount())) {
                    event.setCanceled(true);
                }
            }
        }
    }
}
