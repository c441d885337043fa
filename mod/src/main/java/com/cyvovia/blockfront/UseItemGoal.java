/*
 * Reloads the bot's gun once its magazine is empty. start marks the bot as reloading and not
 * aggressive, plays a callout, and sets a tick countdown equal to the gun's magazine size, so a
 * 30-round gun takes about 30 ticks. tick counts it down and the goal lasts while it is positive.
 * stop then refills the magazine and restores aggression.
 */
package com.cyvovia.blockfront;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * Allows the mob to reload its weapon when possible.
 */
public class UseItemGoal extends MobGoal {

	private int remainingTicks = 0;

	public UseItemGoal(@NotNull BotEntity mob) {
		super(mob);
	}

	@Override
	public void start() {
		super.start();

		mob.setReloading(true);

		mob.setAggressive(false);
		mob.getVoice().ifPresent(t -> {
			mob.speak(t.getReloadCallout());
		});

		ItemStack itemStack = mob.getMainHandItem();
		if (itemStack.getItem() instanceof GunItem gun) {
			// If the held item is not a gun, remainingTicks keeps its last value, which is not
			// above zero after a finished reload, so the goal ends at once.
			this.remainingTicks = gun.getMagazineSize(itemStack);
			SoundEvent event = gun.getReloadSound(itemStack);
			if (event != null) {
				mob.playSound(Holder.direct(event), SoundSource.HOSTILE, 1.0F, 1.0F);
			}
		}
	}

	@Override
	public void stop() {
		super.stop();

		refillAmmo();

		this.mob.setReloading(false);
		this.mob.setAggressive(true);
	}

	@Override
	public boolean canUse() {
		ItemStack heldItem = mob.getMainHandItem();
		if (heldItem.getItem() instanceof GunItem) {
			int ammo = GunItem.getAmmo(heldItem);
			return ammo <= 0;
		}

		return false;
	}

	@Override
	public boolean canContinueToUse() {
		return this.remainingTicks > 0;
	}

	@Override
	public void tick() {
		super.tick();

		this.remainingTicks--;
	}

	private void refillAmmo() {
		ItemStack heldStack = mob.getMainHandItem();
		if (!heldStack.isEmpty() && heldStack.getItem() instanceof GunItem gun) {
			int maxAmmo = gun.getMagazineSize();
			GunItem.setAmmo(heldStack, maxAmmo);
		}
	}
}
