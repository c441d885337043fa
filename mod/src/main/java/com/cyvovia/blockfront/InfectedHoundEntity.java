/*
 * Defines an infected dog mob on top of InfectedEntity. It supplies its attribute values and barks
 * at random while alive on the server. It also sends a standard add-entity packet so clients can
 * spawn it, and shows a fixed red name on scoreboards.
 */
package com.cyvovia.blockfront;

import net.minecraft.ChatFormatting;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class InfectedHoundEntity extends InfectedEntity {

	public InfectedHoundEntity(EntityType<InfectedHoundEntity> entityType, Level level) {
		super(entityType, level);
	}

	/**
	 * Starts from the generic mob attributes, and each add replaces that attribute's default value
	 * with the hound's own.
	 */
	public static AttributeSupplier.Builder createAttributes() {
		return Mob.createMobAttributes()
				.add(Attributes.FOLLOW_RANGE, 128.0)
				.add(Attributes.ATTACK_DAMAGE, 6.0)
				.add(Attributes.MOVEMENT_SPEED, 0.6)
				.add(Attributes.MAX_HEALTH, 100.0);
	}

	@Override
	public void baseTick() {
		super.baseTick();

		// A 5% roll on each tick gives about one bark per 20 ticks. The server-side check stops
		// the sound from also being started on the client.
		if (!this.level().isClientSide && this.isAlive() && Math.random() < 0.05) {
			this.playAmbientSound();
		}
	}

	@Override
	protected SoundEvent getAmbientSound() {
		return BlockfrontSounds.entityInfectedDogBark.get();
	}

	@Override
	public @NotNull Packet<ClientGamePacketListener> getAddEntityPacket(@NotNull ServerEntity entity) {
		return new ClientboundAddEntityPacket(this, entity);
	}

	@Override
	public @NotNull String getScoreboardName() {
		return ChatFormatting.RED + "Infected Hound";
	}
}
