/*
 * Keeps per-turret state (yaw, ammo, reloading) for an armed vehicle entity in synced entity data,
 * through five static SyncedSeatData slots. Slot n belongs to the nth AmmoAttachment in the
 * component's attachment list. getSeatDataFor, tick and handleClientInput count only
 * AmmoAttachments, so each of them maps a turret to the same slot. Each tick rotates every turret
 * from its slot's yaw. The server side then counts down the fire cooldown. The client side sends a
 * fire payload once per mouse press and plays aim or idle UI sounds for the riding local player.
 * Subclasses supply the VehicleDefinition that provides those sounds and the vehicle profile.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractVehicle extends Vehicle implements ArmedVehicleEntity, FireableVehicle {
	/**
	 * The list is static, so the five slots and the fifteen data accessors they define are created
	 * once, when the class initializes, and are shared by every vehicle instance. Each entity's
	 * own SynchedEntityData holds the actual values. A component with more than five ammo
	 * attachments would ask for a slot index past 4.
	 */
	private @NotNull static final List<SyncedSeatData> seatData = new ObjectArrayList<>() {
		{
			for (int i = 0; i < 5; i++)
				add(new SyncedSeatData());
		}
	};

	public @NotNull static SyncedSeatData getSeatData(int index) {
		// Index must be 0 to 4; List.get throws IndexOutOfBoundsException for anything else.
		return seatData.get(index);
	}
	
	public static boolean aiming = false;
	
	public int cooldown = 0;
	private boolean leftClickSent = false;
	private boolean aimSoundPlaying = false;
	private boolean idleSoundPlaying = false;
	
	public AbstractVehicle(@NotNull EntityType<? extends AbstractVehicle> entityType, @NotNull Level level, @NotNull BlockModelSpec geoBlockSpec, @NotNull BlockModelSpec combinedTurretSpec) {
		super(entityType, level, geoBlockSpec, combinedTurretSpec);
	}
	
	/**
	 * Only ammo attachments advance the index, matching tick. Returns null when the
	 * attachment is not on this component.
	 */
	public SyncedSeatData getSeatDataFor(@NotNull AmmoAttachment ammoAttachment) {
		// Counts only the AmmoAttachments seen before the match. With attachments [other, ammoA,
		// other, ammoB], ammoB gets slot 1.
		int index = 0;
		for (Attachment attachment : this.getComponent().attachments) {
			if (attachment == ammoAttachment) {
				return getSeatData(index);
			}
			if (attachment instanceof AmmoAttachment)
				index++;
		}
		return null;
	}
	
	public SyncedSeatData getSeatData(@NotNull AmmoAttachment ammoAttachment) {
		return this.getSeatDataFor(ammoAttachment);
	}

	@Override
	public SyncedSeatData getWeaponState(@NotNull WeaponComponent weapon) {
		// Returns null both for weapons that are not ammo attachments and for ammo attachments not
		// on this component.
		return weapon instanceof AmmoAttachment ammoAttachment ? this.getSeatDataFor(ammoAttachment) : null;
	}

	@Override
	public void playFireEffect() {
		VehicleDefinition definition = this.getDefinition();
		if (definition.turretFireSound != null) {
			// Plays only on the calling side as a local sound, at volume 4 and pitch 1, with no
			// distance delay.
			this.level().playLocalSound(this.getX(), this.getY(), this.getZ(), definition.turretFireSound.get(), net.minecraft.sounds.SoundSource.NEUTRAL, 4.0F, 1.0F, false);
		}
		// Spawns six large-smoke particles at the top of the bounding box, each rising at 0.05 per
		// tick.
		for (int i = 0; i < 6; i++) {
			this.level().addParticle(net.minecraft.core.particles.ParticleTypes.LARGE_SMOKE, this.getX(), this.getY() + this.getBbHeight(), this.getZ(), 0.0, 0.05, 0.0);
		}
	}

	@Override
	public void tick() {
		super.tick();
		Level level = this.level();
		ModComponent<?> component = this.getComponent();
		
		// Uses the same ammo-only numbering as getSeatDataFor, so each turret reads the yaw slot
		// that lookups hand out. The accessor is passed, not the current value.
		int ammoIndex = 0;
		for (Attachment attachment : component.attachments) {
			if (attachment instanceof AmmoAttachment ammoAttachment) {
				ammoAttachment.tickRotation(getSeatData(ammoIndex).yaw);
				ammoIndex++;
			}
		}
		
		if (!level.isClientSide) {
			// Cooldown counts down only on the server and stops at 0; a value of 3 reaches 0 after
			// three ticks.
			if (this.cooldown > 0)
				this.cooldown--;
		} else {
			// Input handling and sounds run only on the client copy of the entity.
			this.handleClientInput();
		}
	}
	
	/** Whether a turret turns this tick (the turret loop sound is heard only then). */
	public boolean isActive() {
		return this.isStateActive();
	}

	public abstract @NotNull VehicleDefinition getDefinition();
	
	@OnlyIn(Dist.CLIENT)
	public void handleClientInput() {
		Minecraft mc = Minecraft.getInstance();
		LocalPlayer player = mc.player;

		VehicleDefinition definition = this.getDefinition();

		// Edge-triggered: one FireShellPayload per press, however many ticks the button is held.
		// Releasing the button, or not riding this vehicle, re-arms the send.
		if (mc.mouseHandler.isLeftPressed() && player != null && this.hasPassenger(player)) {
			if (!this.leftClickSent) {
				this.leftClickSent = true;
				PacketDispatcher.sendToServer(new FireShellPayload());
			}
		} else {
			this.leftClickSent = false;
		}
		
		// Sounds play only for the local player riding this vehicle. Rotation still runs
		// for everyone.
		if (player != null && this.hasPassenger(player)) {
			SoundManager soundManager = mc.getSoundManager();
			
			// aiming is static, so one flag is shared by every vehicle on this client.
			if (AbstractVehicle.aiming) {
	            // The two flags make each sound play once when the state changes, not every tick.
	            // Going aiming, idle, aiming plays the aim, idle and aim sounds once each.
	            idleSoundPlaying = false;
	            if (!aimSoundPlaying) {
		        	aimSoundPlaying = true;
	                soundManager.play(SimpleSoundInstance.forUI(definition.aimSound.get(), 1.0f, 1.0f));
	            }
			} else {
				aimSoundPlaying = false;
	            if (!idleSoundPlaying) {
	            	idleSoundPlaying = true;
	                soundManager.play(SimpleSoundInstance.forUI(definition.idleSound.get(), 1.0f, 1.0f));
	            }
			}
			
		}
		
		// A second rotation pass that runs only on the client, with the same slot numbering. It
		// runs for every vehicle, ridden or not.
		int ammoIndex = 0;
		for (Attachment attachment : this.getComponent().attachments) {
			if (attachment instanceof AmmoAttachment ammoAttachment) {
				ammoAttachment.tickClientRotation(getSeatData(ammoIndex).yaw);
				ammoIndex++;
			}
		}
	}

	@Override
	public void defineSynchedData(@NotNull SynchedEntityData.Builder builder) {
		// Super defines its entries first. Then all five slots register their three accessors,
		// whatever number of turrets the component has.
		super.defineSynchedData(builder);
		for (SyncedSeatData seat : seatData)
			seat.defineSynchedData(builder);
	}

	@Override
	public float getHealthFraction() {
		ModComponent component = this.getComponent();
		float baseHealth = this.getRawHealth();

		// Health at or above zero is divided by maxHealth, negative health by minHealth. Raw
		// health 30 with maxHealth 60 gives 0.5.
		return baseHealth / ((baseHealth < 0)? component.minHealth : component.maxHealth);
	}

	@Override
	public VehicleProfile getVehicleProfile() {
		// The definition is also returned as the vehicle profile.
		return this.getDefinition();
	}

	public static class SyncedSeatData {
		/**
		 * defineId runs when the slot is constructed, so each slot gets its own three IDs
		 * registered under AbstractVehicle.
		 */
		EntityDataAccessor<Float> yaw = SynchedEntityData.defineId(AbstractVehicle.class, EntityDataSerializers.FLOAT);
		EntityDataAccessor<Integer> ammo = SynchedEntityData.defineId(AbstractVehicle.class, EntityDataSerializers.INT);
		EntityDataAccessor<Boolean> reloading = SynchedEntityData.defineId(AbstractVehicle.class, EntityDataSerializers.BOOLEAN);

		public void defineSynchedData(@NotNull SynchedEntityData.Builder builder) {
			// Defaults for a fresh entity: yaw 0, 32 ammo, not reloading.
			builder
				.define(yaw, 0F)
				.define(ammo, 32)
				.define(reloading, false);
		}

		/**
		 * Getters and setters take the owning entity's data, because the slot itself holds only
		 * the keys.
		 */
		public float getYaw(@NotNull SynchedEntityData synchedEntityData) {
			return synchedEntityData.get(yaw);
		}

		public void setYaw(@NotNull SynchedEntityData synchedEntityData, float newYaw) {
			synchedEntityData.set(yaw, newYaw);
		}

		public int getAmmo(@NotNull SynchedEntityData synchedEntityData) {
			return synchedEntityData.get(ammo);
		}

		public void setAmmo(@NotNull SynchedEntityData synchedEntityData, int newAmmo) {
			synchedEntityData.set(ammo, newAmmo);
		}

		public boolean isReloading(@NotNull SynchedEntityData synchedEntityData) {
			return synchedEntityData.get(reloading);
		}

		public void setReloading(@NotNull SynchedEntityData synchedEntityData, boolean isReloading) {
			synchedEntityData.set(reloading, isReloading);
		}
	}
}
