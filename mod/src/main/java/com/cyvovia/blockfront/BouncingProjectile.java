package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.network.syncher.SynchedEntityData;
import net.neoforged.neoforge.network.PacketDistributor;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * A projectile that wobbles in flight and may ricochet upwards off vehicles that allow it.
 * It explodes on impact or once its lifetime runs out.
 *
 * @see ExplodingProjectile
 */
public class BouncingProjectile extends ExplodingProjectile implements ItemLauncher {

    private static final int START_DELAY = 20;
    private static final int LIFETIME = 60;
    private static final float BOUNCE_CHANCE = 0.1F;
    private static final float JITTER_SCALE = 1.5F;
    private static final float SOUND_PITCH = 1.0F;
    private SoundEvent soundEvent;
    private int delayTicks = START_DELAY;
    private int lifeTicks = 0;
    private boolean hasPlayedWarning = false;
    private final IntList hitEntityIds = new IntArrayList();
    private EntitySound2<BouncingProjectile> ambientSound = null;
    private EntitySound2<BouncingProjectile> warningSound = null;

    public BouncingProjectile(@Nonnull EntityType<? extends BouncingProjectile> entityType,
                              @Nonnull Level level) {
        super(entityType, level);
    }

    /**
     * Used to set the sound event that plays in the game before the projectile hits the ground.
     * It will only play if the shell is sufficiently close to the ground.
     *
     * @param soundEvent The provided sound event. (NO LOOPING SOUNDS)
     */
    public void setSoundEvent(SoundEvent soundEvent) {
        this.soundEvent = soundEvent;
    }

    @Override
    public void launch(@Nonnull Player player, float speed, @Nonnull ItemStack weapon,
                                 float spread, float spreadIncrement) {
        // @Nonnull is not checked at runtime, so a null player is discarded through discard
        // instead of being launched.
        if (player == null) {
            this.discard();
            return;
        }
        this.owner = player;
        this.itemStack = weapon;
        float adjustedSpeed = speed;
        // Same rule as ImpactProjectile: passes only when the first component of the player's
        // getDeltaMovement vector is -0.08 or lower, e.g. -0.085 gives -8 + 7 = -1.
        if ((int) (player.getDeltaMovement().x * 100.0D) + 7 < 0) {
            adjustedSpeed += 0.3F;
        }

        this.shoot(player.getEyePosition(), player.getYRot(), player.getXRot(), speed, adjustedSpeed);
    }

    @Override
    public void launch(@Nonnull Vec3 pos, float speed, @Nonnull ItemStack weapon,
                                   float spread, float spreadIncrement) {
        this.itemStack = weapon;
        this.shoot(pos, spread, spreadIncrement, speed, speed);
    }

    /**
     * Unlike launch(Vec3, ...), this sets the owner and takes an explicit yaw and pitch.
     */
    public void launch(Player owner, Vec3 pos, float speed, ItemStack weapon, float yaw,
                       float pitch) {
        this.owner = owner;
        this.itemStack = weapon;
        this.shoot(pos, yaw, pitch, speed, speed);
    }

    /**
     * Determines whether this projectile collides with the given entity.
     */
    @Override
    public boolean canCollideWith(@Nonnull Entity entity) {
        if (entity instanceof Player player) {
            return !InteractionRules.isRestricted(player);
        }
        return true;
    }

    @Override
    protected void onHitEntity(@Nonnull EntityHitResult entityHitResult) {
        super.onHitEntity(entityHitResult);
        final Entity entity = entityHitResult.getEntity();
        if (entity.isRemoved()) {
            return;
        }
        this.explode();
    }

    @Override
    public void defineSynchedData(SynchedEntityData.Builder builder) {
        // No synched entity data is defined.
    }

    @Override
    public void tick() {
        super.tick();

        final Level level = this.level();
        final ThreadLocalRandom random = ThreadLocalRandom.current();
        final Vec3 pos = this.position();

        double groundDistance = 0.0;
        // Scans down at most 150 blocks for the first position where canSeeSky is false.
        // groundDistance stays 0 if none is found or if the start position already fails.
        for (int i = 0; i < 150; ++i) {
            if (!level.canSeeSky(new BlockPos(Mth.floor(pos.x), Mth.floor(pos.y) - i,
                    Mth.floor(pos.z)))) {
                groundDistance = i;
                break;
            }
        }

        // The threshold grows with the drop from yo to getY(): a drop of 0.5 gives 0.5 *
        // 20 * 1.5 = 15 blocks. With no drop the threshold is 0 and only a groundDistance of 0
        // passes. hasPlayedWarning limits this to one play per entity.
        if (this.soundEvent != null && groundDistance <= -((this.getY() - this.yo) * 20.0) * 1.5 && !this.hasPlayedWarning) {
            this.hasPlayedWarning = true;
            level.playLocalSound(pos.x, pos.y, pos.z, this.soundEvent, SoundSource.BLOCKS, 20.0F, SOUND_PITCH, false);
        }

        // Jitter begins only after the first 20 calls, and subclasses can turn it off through
        // shouldRepeat().
        if (this.delayTicks > 0) {
            --this.delayTicks;
        } else if (this.shouldRepeat()) {
            this.jitterMotion(random);
        }

        // Explodes on the 61st call, because the counter is compared before it is incremented.
        if (this.lifeTicks++ >= this.getLifetime()) {
            this.explode();
        }

        // Particles and sounds run only where isClientSide() is true.
        if (level.isClientSide()) {
            this.playClientEffects(random, level, pos);
        }
    }

    @OnlyIn(Dist.CLIENT)
    private void playClientEffects(@Nonnull ThreadLocalRandom random, @Nonnull Level level, @Nonnull Vec3 pos) {
        final Minecraft minecraft = Minecraft.getInstance();
        final LocalPlayer localPlayer = minecraft.player;
        if (localPlayer == null) {
            return;
        }

        // The owner gets no trail, ambient loop, flyby sound or shake.
        if (!localPlayer.equals(this.owner)) {
            final SoundManager soundManager = minecraft.getSoundManager();
            for (int p = 0; p < 10; p++) {
                // Each component lies in [-0.03, 0.07).
                final float x = -0.03F + (0.01F * random.nextFloat(10.0F));
                final float y = -0.03F + (0.01F * random.nextFloat(10.0F));
                final float z = -0.03F + (0.01F * random.nextFloat(10.0F));

                level.addParticle(ParticleTypes.CLOUD, true, pos.x, pos.y, pos.z, x, y, z);
            }

            // A new loop instance is queued when none exists or when the previous one reports
            // isStopped().
            if (this.ambientSound == null || this.ambientSound.isStopped()) {
                this.ambientSound = new EntitySound2<>(this, Sounds.entityRocketLoop.get(), SoundSource.NEUTRAL, 1.0F, 3.0F);
                soundManager.play(this.ambientSound);
            }
            // warningSound is never cleared, so the flyby sound and shake fire at most once per
            // entity, at a distance of 15 or less.
            if (this.distanceTo(localPlayer) <= 15.0F && this.warningSound == null) {
                this.warningSound = new EntitySound2<>(this, Sounds.entityRocketFlyby.get(), SoundSource.NEUTRAL, 0.9F + (0.2F * random.nextFloat(0.2F)), 5.0F);
                soundManager.play(this.warningSound);
                ScreenShakeManager.playShake(ShakePresets.SUBTLE_TREMOR);
            }
        }
    }

    private void jitterMotion(@Nonnull ThreadLocalRandom random) {
        // jitterX lies in [-0.10, 0.09] and jitterY in [-0.05, 0.04], in steps of 0.01. jitterY is
        // added to both the second and third components.
        final float jitterX = -0.1F + 0.01F * random.nextInt(20);
        final float jitterY = -0.05F + 0.01F * random.nextInt(10);
        this.setDeltaMovement(this.getDeltaMovement().add(jitterX, jitterY, jitterY));
    }

    public int getLifetime() {
        return LIFETIME;
    }

    @Override
    protected void onHit(@Nonnull HitResult result) {
        final Level level = this.level();
        if (level.isClientSide) return;

        if (result instanceof EntityHitResult entityHitResult) {
            final Entity entity = entityHitResult.getEntity();

            if (entity.isRemoved()) return;

            if (entity instanceof Player player && InteractionRules.isRestricted(player)) return;

            // Each vehicle is recorded before the ricochet roll, so it gets only one roll. Any
            // later hit on the same entity returns without stopping or exploding.
            if (this.hitEntityIds.contains(entity.getId())) return;

            if (entity instanceof VehicleEntity vehicle) {
                this.hitEntityIds.add(entity.getId());
                // BOUNCE_CHANCE gives a 10% ricochet on vehicles whose config allows it. A
                // ricochet skips the hit sound, the vehicle damage and the explosion.
                if (vehicle.getComponent().tracks && Math.random() < BOUNCE_CHANCE) {
                    this.bounce(level);
                    return;
                }

                for (Player near : level.getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(32.0F))) if (near instanceof ServerPlayer sp) PacketDistributor.sendToPlayer(sp, new ShakeNodePayload(ShakePresets.THUD));
                vehicle.damage(this.itemStack, this.owner, 1.0F);
            }
        }

        // Non-vehicle entities, block hits and vehicles that did not ricochet all end here.
        this.setDeltaMovement(0, 0, 0);
        if (!this.exploded) {
            this.explode();
        }
    }

    private void bounce(@Nonnull Level level) {
        final Vec3 pos = this.position();
        this.playSound(Sounds.entityRocketBounce.get(), 5.0F, (float) (0.9F + 0.1F * Math.random()));
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ModParticles.RICOCHET_SPARK.get(), pos.x, pos.y, pos.z, 1, 0, 0, 0, 0);
            serverLevel.sendParticles(ModParticles.RICOCHET_SMOKE.get(), pos.x, pos.y, pos.z, 1, 0, 0, 0, 0);
        }

        final Vec3 velocity = this.getDeltaMovement();
        // The component along the axis of the getMotionDirection().getOpposite() direction is flipped and
        // scaled by 0.1.
        final Vec3 bounced = switch (this.getMotionDirection().getOpposite()) {
            case UP, DOWN ->
                    new Vec3(velocity.x, -0.1F * velocity.y, velocity.z);
            case NORTH, SOUTH ->
                    new Vec3(velocity.x, velocity.y, -0.1F * velocity.z);
            case EAST, WEST ->
                    new Vec3(-0.1F * velocity.x, velocity.y, velocity.z);
        };
        // Always adds at least 1 upward. For example, a y velocity of -0.8 on an UP/DOWN face
        // becomes 0.08, then 0.08 + max(1, 1.6) = 1.68.
        this.setDeltaMovement(bounced.add(0.0D, Math.max(1, Math.abs(velocity.y) * 2.0D), 0.0D));
    }

    protected boolean shouldRepeat() {
        return true;
    }

    @Override
    @Nonnull
    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity serverEntity) {
        return new ClientboundAddEntityPacket(this, serverEntity);
    }

    @Override
    protected boolean canDamageEntities() {
        return true;
    }

    @Override
    public float getDamage() {
        return 1.0F;
    }

    @Override
    public float getRadius() {
        return 5.0f;
    }
}
