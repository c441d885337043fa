package com.cyvovia.blockfront;

import java.util.List;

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

/**
 * Pulls nearby InfectedEntity targets onto itself, then detonates when fuseTicks runs out.
 */
public class BombMob extends PathfinderMob {

    private Player owner = null;
    private int soundCooldown = 5;
    /**
     * The post-decrement fires detonate() on the 101st server tick, the first one that reads 0.
     */
    private int fuseTicks = 100;
    private boolean detonated = false;

    public BombMob(EntityType<? extends BombMob> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22277_, 0)
                .m_22268_(Attributes.f_22281_, 0)
                .m_22268_(Attributes.f_22279_, 0)
                .m_22268_(Attributes.f_22276_, Double.MAX_VALUE)  // Maximum health: Double.MAX_VALUE.
                ;
    }

    public void setOwner(Player player) {
        this.owner = player;
    }

    public void detonate() {
        final Level level = this.m_9236_();

        // Set before damage is dealt, so the fuse check in m_6075_ cannot call detonate() a second
        // time.
        this.detonated = true;

        level.m_7106_(ParticleTypes.f_123813_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.0, 0.0, 0.0);

        // The box grows 5 blocks on each horizontal side and then extends 4 blocks upward only.
        List<InfectedEntity> nearbyEntities = level.m_45976_(InfectedEntity.class, this.m_20191_().m_82377_(5.0, 0.0, 5.0).m_82363_(0.0, 4.0, 0.0));
        DamageSource src = new GrenadeDamageSource(this.owner, new ItemStack((ItemLike) BlockfrontItems.equipmentMonkeyBomb.get()), new Vec3(this.m_20185_(), this.m_20186_(), this.m_20189_()));
        for (InfectedEntity e : nearbyEntities) {
            e.m_6469_(src, Float.MAX_VALUE);
        }

        // Let every player's client know that we've applied damage here.
        List<? extends Player> players = level.m_6907_();
        for (Player otherPlayer : players) {
            if (otherPlayer instanceof ServerPlayer serverPlayer) {
                // Only ServerPlayer instances receive the packet, one per player.
                PacketHandler2.sendToPlayer(new DamagePacket(DamageType2.GENERIC, this.m_20182_()), serverPlayer);
            }
        }

        this.m_146870_();
    }

    @Override
    public void m_6075_() {
        super.m_6075_();

        final Level level = this.m_9236_();

        // Both hands get cymbals whenever the main hand is empty.
        if (this.m_21205_().m_41619_()) {
            this.m_21008_(InteractionHand.MAIN_HAND, new ItemStack((ItemLike) BlockfrontItems.cymbal.get()));
            this.m_21008_(InteractionHand.OFF_HAND, new ItemStack((ItemLike) BlockfrontItems.cymbal.get()));
        }

        if (!level.m_5776_()) {
            // Searches 32 blocks horizontally and 5 up. Infected already targeting any BombMob
            // keep that target.
            List<InfectedEntity> nearbyInfected = level.m_45976_(InfectedEntity.class, this.m_20191_().m_82377_(32.0, 0.0, 32.0).m_82363_(0.0, 5.0, 0.0));
            for (InfectedEntity infectedEntity : nearbyInfected) {
                LivingEntity target = infectedEntity.m_5448_();
                if (!(target instanceof BombMob)) {
                    infectedEntity.m_6710_(this);
                }
            }

            // 1% chance per tick.
            if (Math.random() < 0.01D) {
                this.m_8032_();
            }

            // This plays once, 20 ticks before the fuse reaches 0.
            if (this.fuseTicks == 20) {
                level.m_6269_(
                        null,
                        this,
                        SoundEvents.f_12512_,
                        SoundSource.NEUTRAL,
                        5.0F, 0.75F
                );
            }

            if (this.fuseTicks-- <= 0 && !this.detonated) {
                this.detonate();
            } else if (this.soundCooldown-- <= 0) {
                this.soundCooldown = 5;
                level.m_6269_(null, this, SoundEvents.f_11669_, SoundSource.NEUTRAL, 1.0F, 1.7F + (0.2F * (float)Math.random()));
            }
        }
    }

    @Override
    @Nonnull
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    @Override
    protected SoundEvent m_7515_() {
        return (SoundEvent) Sounds.ENTITY_MONKEYBOMB_SCREAM.get();
    }
}
