/*
 * A stationary decoy mob that draws nearby InfectedEntity mobs onto itself, then kills the ones
 * close by when its fuse runs out. Each server-side baseTick retargets infected within 32 blocks
 * horizontally, plays its sounds and counts down fuseTicks; when the count is spent, detonate
 * damages infected in a smaller box, sends a DamagePacket to each ServerPlayer and discards the
 * mob. The detonated flag, set at the start of detonate, stops the fuse check from starting a
 * second detonation.
 */
package com.cyvovia.blockfront;

import java.util.List;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.network.PacketDistributor;

import javax.annotation.Nonnull;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class BombMob extends PathfinderMob {

    /**
     * Credited as the attacker in the detonation damage source; stays null unless setOwner is
     * called.
     */
    private Player owner = null;
    private int soundCooldown = 5;
    /**
     * Compared before the decrement, so the values 100 down to 0 are seen and detonation happens
     * on the 101st server baseTick.
     */
    private int fuseTicks = 100;
    private boolean detonated = false;

    public BombMob(EntityType<? extends BombMob> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Zero follow range, attack damage and movement speed keep the mob in place, so it only
        // serves as a target.
        return Mob.createMobAttributes()
                .add(Attributes.FOLLOW_RANGE, 0)
                .add(Attributes.ATTACK_DAMAGE, 0)
                .add(Attributes.MOVEMENT_SPEED, 0)
                .add(Attributes.MAX_HEALTH, Double.MAX_VALUE)  // Maximum health: Double.MAX_VALUE.
                ;
    }

    public void setOwner(Player player) {
        this.owner = player;
    }

    public void detonate() {
        final Level level = this.level();

        // Set before damage is dealt, so the fuse check in baseTick cannot call detonate() a second
        // time.
        this.detonated = true;

        if (level instanceof ServerLevel serverLevel) {
            // On the server, one explosion particle is sent to clients; on the client it is added
            // locally instead.
            serverLevel.sendParticles(ParticleTypes.EXPLOSION, this.getX(), this.getY(), this.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
        } else {
            level.addParticle(ParticleTypes.EXPLOSION, this.getX(), this.getY(), this.getZ(), 0.0, 0.0, 0.0);
        }

        // The search box grows 5 blocks on each horizontal side and extends 4 blocks upward only.
        List<InfectedEntity> nearbyEntities = level.getEntitiesOfClass(InfectedEntity.class, this.getBoundingBox().inflate(5.0, 0.0, 5.0).expandTowards(0.0, 4.0, 0.0));
        DamageSource damageSource = new GrenadeDamageSource(this.owner, new ItemStack((ItemLike) BlockfrontItems.equipmentMonkeyBomb.get()), new Vec3(this.getX(), this.getY(), this.getZ()));
        // Float.MAX_VALUE is used so a single hit kills every infected in range.
        for (InfectedEntity infected : nearbyEntities) {
            infected.hurt(damageSource, Float.MAX_VALUE);
        }

        // Let every player's client know that we've applied damage here.
        List<? extends Player> players = level.players();
        for (Player otherPlayer : players) {
            if (otherPlayer instanceof ServerPlayer serverPlayer) {
                PacketDistributor.sendToPlayer(serverPlayer, new DamagePacket(DamageType2.GENERIC, this.position()));
            }
        }

        this.discard();
    }

    @Override
    public void baseTick() {
        super.baseTick();

        final Level level = this.level();

        // Re-equips cymbals in both hands whenever the main hand is empty, including on the first
        // tick.
        if (this.getMainHandItem().isEmpty()) {
            this.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack((ItemLike) BlockfrontItems.cymbal.get()));
            this.setItemInHand(InteractionHand.OFF_HAND, new ItemStack((ItemLike) BlockfrontItems.cymbal.get()));
        }

        if (!level.isClientSide()) {
            List<InfectedEntity> nearbyInfected = level.getEntitiesOfClass(InfectedEntity.class, this.getBoundingBox().inflate(32.0, 0.0, 32.0).expandTowards(0.0, 5.0, 0.0));
            for (InfectedEntity infectedEntity : nearbyInfected) {
                LivingEntity target = infectedEntity.getTarget();
                // Infected already targeting any BombMob, this one or another, keep their target,
                // so bombs do not take targets from each other.
                if (!(target instanceof BombMob)) {
                    infectedEntity.setTarget(this);
                }
            }

            if (Math.random() < 0.01D) {
                this.playAmbientSound();
            }

            // Checked before fuseTicks is decremented below, so the primed sound plays 20 ticks
            // before detonation.
            if (this.fuseTicks == 20) {
                level.playSound(
                        null,
                        this,
                        SoundEvents.TNT_PRIMED,
                        SoundSource.NEUTRAL,
                        5.0F, 0.75F
                );
            }

            if (this.fuseTicks-- <= 0 && !this.detonated) {
                this.detonate();
            } else if (this.soundCooldown-- <= 0) {
                this.soundCooldown = 5;
                level.playSound(null, this, SoundEvents.ANVIL_LAND, SoundSource.NEUTRAL, 1.0F, 1.7F + (0.2F * (float)Math.random()));
            }
        }
    }

    @Override
    @Nonnull
    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity serverEntity) {
        return new ClientboundAddEntityPacket(this, serverEntity);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return Sounds.ENTITY_MONKEYBOMB_SCREAM.get();
    }
}
