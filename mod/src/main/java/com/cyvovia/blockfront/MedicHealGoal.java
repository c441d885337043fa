/*
 * Lets a bot medic walk to a hurt teammate and heal it. canUse picks the nearest qualifying player
 * within five blocks, but only when the medic has no combat target, belongs to a game and may act.
 * tick steers toward that target and heals it on a timer. stop drops the target and blocks new
 * searches for a while, and the target chosen in canUse is what tick and healNearbyPlayer work on.
 */
package com.cyvovia.blockfront;

import java.util.EnumSet;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;

/**
 * A goal that allows a medic mob to heal nearby friendly players or entities.
 */
public class MedicHealGoal extends MobGoal {

	private static final int HEAL_INTERVAL = 40; // 2 seconds
	/**
	 * Smaller than HEAL_REACH, so a medic that has stopped walking is already close enough to
	 * heal.
	 */
	public static final double STOP_DISTANCE = 1.5;
	public static final float HEAL_REACH = 2.0F;
	public static final float SEARCH_RADIUS = 5.0F;
	/**
	 * Counted in canUse calls, not ticks. stop sets cooldown to this value, and each later canUse
	 * poll lowers it by one until a search is allowed again.
	 */
	public static final int RETARGET_DELAY = 60;

	protected @Nullable LivingEntity healTarget;
	private int cooldown;

	/**
	 * Not reset by stop, so a partly counted interval carries over to the next target.
	 */
	private int healTimer = HEAL_INTERVAL;

	public MedicHealGoal(@NotNull BotEntity mob) {
		super(mob);
		this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
	}

	@Override
	public boolean canUse() {
		if (mob.getTarget() != null) {
			return false;
		}

		Game game = ((GameMob) mob).getGame();
		if (game == null) {
			return false;
		}

		if (!mob.getBehavior().canAct()) {
			return false;
		}

		if (this.cooldown > 0) {
			cooldown--;
			return false;
		}

		MapProvider mode = game.getMap();
		BlockPos pos = this.mob.getOnPos();
		// The search is centred on the block under the medic. A player qualifies only if the map
		// lists them, their team equals the medic's game team and they are below full health.
		this.healTarget = this.mob.level().getNearestPlayer(pos.getX(), pos.getY(), pos.getZ(), SEARCH_RADIUS,
				(entity) -> {
					if (entity instanceof Player player) {
						UUID uuid = player.getUUID();
						if (!mode.getPlayerUuids().contains(uuid)) {
							return false;
						}

						Team team = mode.getTeam(uuid);
						if (team == null) {
							return false;
						}

						return team.equals(mob.getGameTeam()) && player.getHealth() < player.getMaxHealth();
					}

					if (entity instanceof BotEntity bot) {
						return bot.getTeamId().equals(this.mob.getTeamId());
					}

					return false;
				});
		return this.healTarget != null;
	}

	@Override
	public void stop() {
		super.stop();

		this.healTarget = null;
		this.cooldown = RETARGET_DELAY;
	}

	@Override
	public void tick() {
		super.tick();

		float distance = this.mob.distanceTo(this.healTarget);

		this.mob.getLookControl().setLookAt(healTarget, this.mob.getMaxHeadYRot() + 20, this.mob.getMaxHeadXRot());
		if (distance < STOP_DISTANCE) {
			this.mob.getNavigation().stop();
		} else {
			this.mob.getNavigation().moveTo(this.healTarget, 0.55F);
		}

		// Post-decrement: the timer is tested before it drops. Starting from 40, it takes 41 ticks
		// in reach (40, 39 … 0) before the first heal, and then the timer restarts at 40.
		if (distance <= HEAL_REACH && healTimer-- <= 0) {
			healTimer = HEAL_INTERVAL;
			healNearbyPlayer();
		}
	}

	public void healNearbyPlayer() {
		if (this.healTarget == null) {
			return;
		}

		// Heals four health points, which is two hearts. Only a ServerPlayer target gets a chat
		// message naming the medic, styled in the medic's team style.
		this.healTarget.heal(4.0F);
		this.mob.playSound(BlockfrontSounds.itemMedicalbagHeal, SoundSource.PLAYERS, 1.0F, 1.0F);

		InteractionRules.spawnParticles(healTarget, ModParticles.MEDICAL_SYRINGE_PARTICLE.get(), healTarget.getRandom(),
				0.0F, 0.0F, 0.0F, 5);

		if (healTarget instanceof ServerPlayer player) {
			MutableComponent component = Component.literal(mob.getNameString());
			Team team = mob.getGameTeam();
			if (team != null) {
				component = component.copy().withStyle(team.getStyle());
			}

			InteractionRules.sendMessage(player, Component.translatable("bf.message.gamemode.medicalsyringe.heal", component).withStyle(ChatFormatting.GRAY));
		}
	}
}
