/*
 * Adjusts damage to a living entity before it is applied and sends hit feedback. It zeroes damage
 * for riders a vehicle protects and for early falls, and tells a hurt server player where the hit
 * came from. Bots cannot hurt their own team. Firearm damage from a player in a game is scaled and
 * recorded, and the step ends with a damage sound. Any step that zeroes damage returns at once, so
 * the later feedback and bookkeeping are skipped. Later steps read the container's new damage, so
 * they see the scaled value.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

import org.jetbrains.annotations.NotNull;

import com.cyvovia.blockfront.common.player.PlayerContext;
import com.cyvovia.blockfront.common.player.PlayerData;
import com.cyvovia.blockfront.common.player.PlayerSounds;

public final class DamageHandler2 {

    public static void onLivingDamage(final @NotNull LivingDamageEvent.Pre event) {
        final LivingEntity entity = event.getEntity();
        final DamageContainer container = event.getContainer();
        final DamageSource source = container.getSource();
        final Entity attacker = source.getEntity();
        final float originalDamage = container.getOriginalDamage();
        final MatchContext ctx = BlockFrontMod.getInstance().getMatchContext();
        assert ctx != null : "Mod manager is null!";
        final PlayerContext playerContext = ctx.getHost();

        // Only damage with an attacking entity is blocked for a protected rider, and damage of
        // exactly Float.MAX_VALUE is let through.
        if (attacker != null && entity.getVehicle() instanceof final Vehicle vehicle && originalDamage < Float.MAX_VALUE && vehicle.protectsRider(entity)) {
            container.setNewDamage(0.0F);
            return;
        }

        // tickCount counts ticks since the entity was created, so falls in its first second, at 20
        // ticks per second, do no damage.
        if (source.is(DamageTypeTags.IS_FALL) && entity.tickCount < 20) {
            container.setNewDamage(0.0F);
            return;
        }

        if (entity instanceof final ServerPlayer player) {
            final Vec3 pos = source.getSourcePosition();

            if (pos != null) {
                // The indicator scales linearly up to 5 damage and is capped at 1: 2 damage gives
                // 0.4, and 8 damage gives 1.
                final float strength = Math.min(1f, originalDamage / 5f);
                PacketDispatcher.sendToPlayer(new DamageIndicatorPacket(pos, strength), player);
            }

            // The marker goes to the player who was hit and carries whether the attacker was a
            // bot.
            if (source instanceof FirearmDamageSource)
                PacketDispatcher.sendToPlayer(new HitMarkerPacket(attacker instanceof BotEntity), player);
        }

        // Bots never hurt their own team, whether the target is a player whose team comes from
        // their game, or another bot.
        if (attacker instanceof BotEntity botEntity) {

            final Team team = botEntity.getGameTeam();

            if (entity instanceof Player playerEntity) {
                final Game game = ctx.getGame(playerEntity.getUUID());

                if (game != null) {
                    final Team playerTeam = game.getMap().getTeam(playerEntity.getUUID());

                    // A null team never matches the bot's team, so players without a team still take
                    // bot damage.
                    if (playerTeam != null && playerTeam.equals(team)) {
                        container.setNewDamage(0.0F);
                        return;
                    }

                }
            } else if (entity instanceof BotEntity targetBot) {
                if (targetBot.getGameTeam() != null && targetBot.getGameTeam().equals(team)) {
                    container.setNewDamage(0.0F);
                    return;
                }
            }
        }

        if (attacker instanceof Player attackerPlayer) {
            final UUID uuid = attackerPlayer.getUUID();
            final Game game = ctx.getGame(uuid);

            // Scaling starts from the original damage: 10 firearm damage with a multiplier of 1.5
            // becomes 15.
            if (game != null && (source instanceof FirearmDamageSource)) {
                container.setNewDamage(originalDamage * game.getDamageMultiplier());
            }

            // Read back so the steps below use the scaled value when scaling happened and the
            // unchanged value otherwise.
            final float newDamage = container.getNewDamage();

            if (entity instanceof Player playerEntity) {
                if (newDamage > 0F) {
                    final PlayerData entityData = playerContext.getPlayerData(playerEntity);
                    // The victim's data credits the damage to the attacker's UUID only when it is
                    // positive.
                    entityData.addDamage(uuid, newDamage);
                }
            }

            if (newDamage > 0F) {
                ProjectileImpactLogic.spawnBloodEffect(entity.level(), entity.position(), 1.5F);
            }

            if (attackerPlayer instanceof ServerPlayer serverPlayer) {
                final PlayerData data = playerContext.getPlayerData(attackerPlayer);
                // trackSeenId gets the target's entity id and the current game time, and only a
                // true result sends the attacker a SoundTogglePacket with false.
                if (data.trackSeenId(entity.getId(), entity.level().getGameTime())) {
                    PacketDispatcher.sendToPlayer(new SoundTogglePacket(false), serverPlayer);
                }

            }

        }

        if (ClientState.playerSoundsEnabled && entity instanceof final ServerPlayer player) {
            final float newDamage = container.getNewDamage();
            // The sound plays only for a hit the player survives (damage below current health),
            // and only when tryNextAction accepts the current game time.
            if (newDamage > 0F && newDamage < player.getHealth()) {
                final Game game = ctx.getGame(player.getUUID());

                if (game != null) {
                    final PlayerData playerData = playerContext.getPlayerData(player);
                    if (playerData.tryNextAction(player.level().getGameTime()))
                        PlayerSounds.playDamageSound(player, game);
                }
            }
        }

    }

}
