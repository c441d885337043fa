/*
 * Syringe heal item: canHeal accepts a target only when the target's UUID is in medicClasses, both
 * players are in the same game and the target is below maximum health. applyHeal then restores
 * full health, plays the syringe sound, spawns 5 heal particles and sends a server-side target a
 * green screen flash.
 */
package com.cyvovia.blockfront;

import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class MedicalSyringeItem extends AbstractHealItem {
	/**
	 * Built once and returned as the same instance on every getHealMessage call.
	 */
	@NotNull
	private static final Component HEAL_MESSAGE = Component.translatable("bf.popup.message.medic.bag.player.healed").withStyle(ChatFormatting.GREEN);

	public MedicalSyringeItem(@NotNull String name, @NotNull Item.Properties properties) {
		super(name, properties);
	}

	@Override
	public boolean canHeal(@NotNull MatchContext<?, ?, ?> match, @NotNull Player player, @NotNull Player targetPlayer, @NotNull Game<?, ?, ?> game, @NotNull MapProvider<?> interactionContext, @NotNull Set<UUID> medicClasses) {
		UUID playerUUID = player.getUUID();
		UUID targetUUID = targetPlayer.getUUID();
		// The full-health check makes a target at 20 of 20 health return false, so the syringe is
		// not used on them.
		return medicClasses.contains(targetUUID)
				&& GameUtils.isInSameGame(match, playerUUID, targetUUID)
				&& targetPlayer.getHealth() < targetPlayer.getMaxHealth();
	}

	@Override
	boolean canHealTarget(@NotNull Player player, @NotNull Player targetPlayer) {
		return false;
	}

	@Override
	public void applyHeal(@NotNull ItemStack itemStack, @NotNull Player player, @NotNull Player target) {
		// Sets health straight to the maximum rather than adding a fixed amount.
		target.setHealth(target.getMaxHealth());
		player.playSound(Sounds.itemSyringeUse.get(), 1.0F, 1.0F);
		GameUtils.spawnParticles(target, ParticleRegistry.HEAL.get(), target.getRandom(), 0.0F, 0.0F, 0.0F, 5);
		if (target instanceof ServerPlayer serverPlayerEntity) {
			// GREEN is 0x0055FF55; subtracting 0x1000000 wraps to 0xFF55FF55, the same green with
			// a fully opaque alpha byte.
			int color = ChatFormatting.GREEN.getColor() - 0x1000000;
			PacketSender.sendToPlayer(new ScreenFlashPacket(color, 1.0F, 0.015F, 0.2F), serverPlayerEntity);
		}
	}

	@Override
	@NotNull
	Component getHealMessage(@NotNull Player player) {
		return HEAL_MESSAGE;
	}

	@Override
	@NotNull
	Component getHealedText(@NotNull Component text) {
		return Component.translatable("bf.message.gamemode.medicalsyringe.heal", text).withStyle(ChatFormatting.GRAY);
	}

	@Override
	protected boolean usesCooldown() {
		return true;
	}
}
