package com.cyvovia.blockfront;

import java.util.UUID;
import net.minecraft.server.level.ServerEntity;

import javax.annotation.Nonnull;

import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Represents a grenade that bounces on impact with surfaces.
 * <p>
 * This class extends {@link ExplodingProjectile} and implements {@link ItemSupplier} to allow for
 * grenades that bounce off blocks until their fuse runs out.
 */
public class BouncingGrenade extends ExplodingProjectile implements ItemSupplier {

    /**
     * Synced so clients can render the grenade's item and read its fuse; a max fuse of -1 disables
     * detonation by fuse.
     */
    private static final EntityDataAccessor<ItemStack> DATA_ITEM = SynchedEntityData.defineId(BouncingGrenade.class, EntityDataSerializers.ITEM_STACK);
    private static final EntityDataAccessor<Integer> DATA_FUSE = SynchedEntityData.defineId(BouncingGrenade.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_MAX_FUSE = SynchedEntityData.defineId(BouncingGrenade.class, EntityDataSerializers.INT);

    /**
     * Counts only hits on an upward-facing block face, so wall and ceiling hits never use up the
     * bounce limit. Saved to NBT, and subclasses read it.
     */
    protected int bounceCount;
    /**
     * Cleared after the first onBounce call; it is not saved, so a reloaded grenade fires
     * onFirstImpact again.
     */
    private boolean firstImpact;
    /**
     * Ticks left before another bounce sound may play; decremented once per tick in tick.
     */
    private int soundCooldown;

    /**
     * Constructs a new BouncingGrenade entity.
     *
     * @param entityType The type of the entity.
     * @param level      The level in which this entity exists.
     */
    public BouncingGrenade(EntityType<? extends BouncingGrenade> entityType, Level level) {
        super(entityType, level);
        this.bounceCount = 0;
        this.firstImpact = true;
        this.soundCooldown = 0;
    }

    /**
     * Returns the packet to add this entity to a client's world.
     */
    @Override
    @Nonnull
    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity serverEntity) {
        return new ClientboundAddEntityPacket(this, serverEntity);
    }

    /**
     * Indicates whether this projectile can damage entities.
     */
    @Override
    protected boolean canDamageEntities() {
        return true;
    }

    /**
     * The damage dealt by the grenade.
     */
    @Override
    public float getDamage() {
        return 0.5f;
    }

    /**
     * The explosion radius of the grenade.
     */
    @Override
    public float getRadius() {
        return 5f;
    }

    /**
     * Sets the item associated with this grenade.
     *
     * @param item The item to be associated with the grenade.
     * @return The current instance of {@link BouncingGrenade}.
     */
    public BouncingGrenade setItem(@Nonnull Item item) {
        this.entityData.set(DATA_ITEM, new ItemStack(item));
        return this;
    }

    /**
     * Launches the grenade with a specified power, fuse time, and stack.
     *
     * @param player The player launching the grenade.
     * @param power  The initial power of the grenade.
     * @param fuse   The fuse time of the grenade.
     * @param stack  The item stack representing the grenade.
     */
    public void launch(@Nonnull Player player, float power, int fuse, @Nonnull ItemStack stack) {
        // The match is looked up by the launcher's UUID; a player outside any match, or without a
        // team, leaves the synced text unchanged.
        final UUID uuid = player.getUUID();
        final Game<?, ?, ?> match = BlockFrontMod.getInstance().getMatchContext().getGame(uuid);
        this.setItem(stack.getItem());
        this.owner = player;
        this.itemStack = stack;
        if (match != null) {
            final Team team = match.getMap().getPlayerTeam(uuid);
            if (team != null) {
                this.setSyncedText(team.getName());
            }
        }
        // Only the vertical component gets the +0.3 boost when the player is moving upward. Both
        // components are then capped by the getMax*Speed values: power 1.4 while rising gives
        // vertical 1.7, capped to 1.5, and horizontal 1.4.
        float verticalPower = power;
        if (player.getDeltaMovement().y > 0.0) {
            verticalPower += 0.3;
        }
        final float horizontal = Math.min(power, this.getMaxHorizontalSpeed());
        final float vertical = Math.min(verticalPower, this.getMaxVerticalSpeed());
        this.setYRot(player.getYHeadRot());
        this.shoot(player.getEyePosition(), player.getYRot(), player.getXRot(), horizontal, vertical);
        // Sets only the limit; the fuse counter is not reset here.
        this.setMaxFuse(fuse);
    }

    protected float getMaxHorizontalSpeed() {
        return 1.5f;
    }

    protected float getMaxVerticalSpeed() {
        return 1.5f;
    }

    /**
     * Defines synchronized data fields.
     */
    @Override
    public void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // These defaults hold until launch or setItem overwrites them: a 28-tick fuse and the frag
        // Mk2 item.
        builder.define(DATA_ITEM, new ItemStack(BlockfrontItems.grenadeFragMk2.get()));
        builder.define(DATA_FUSE, 0);
        builder.define(DATA_MAX_FUSE, 28);
    }

    /**
     * Sets the velocity of the grenade.
     */
    @OnlyIn(Dist.CLIENT)
    public void lerpMotion(double x, double y, double z) {
        this.setDeltaMovement(x, y, z);
    }

    /**
     * Ticks the grenade, applying physics and checking for explosions.
     */
    @Override
    public void tick() {
        super.tick();
        // Trail particles are gated by the client setting only; the fuse and physics below run
        // either way.
        if (ClientConfig.particles.get()) {
            spawnParticles();
        }

        final Vec3 velocity = this.getDeltaMovement();
        // Fires on every tick that the grenade rests with exactly zero velocity, not just once.
        if (this.onGround() && velocity.x == 0.0 && velocity.y == 0.0 && velocity.z == 0.0) {
            this.onSettle();
        }

        // Applies 2% air damping per tick.
        this.setDeltaMovement(velocity.x * 0.9800000190734863, velocity.y * 0.9800000190734863, velocity.z * 0.9800000190734863);
        if (this.onGround()) {
            // Both calls scale the same pre-tick velocity, so on the ground this replaces the
            // damping above: horizontal speed keeps 70% and vertical is multiplied by 1.7.
            this.setDeltaMovement(velocity.x * 0.699999988079071, velocity.y * 1.699999988079071, velocity.z * 0.699999988079071);
        }

        // Short-circuits, so the fuse only advances while a max fuse is set. With the default of
        // 28, the grenade explodes on the 28th counted tick.
        if (this.getMaxFuse() != -1 && this.tickFuse() >= this.getMaxFuse()) {
            this.explode();
        }

        // Must keep counting down so onBounce can play sounds again after its 4-tick lockout.
        if (this.soundCooldown > 0) {
            this.soundCooldown--;
        }
    }

    /**
     * The power of the explosion when the grenade detonates.
     */
    @Override
    protected float getExplosionPower() {
        return 4.5f;
    }

    /**
     * Called when the grenade impacts with an object.
     *
     * @param result The hit result of the impact.
     */
    @Override
    protected void onHit(@Nonnull final HitResult result) {
        // Once the bounce limit is passed or the grenade has exploded, any further impact zeroes
        // its velocity instead of reflecting it.
        if (!this.exploded && this.bounceCount <= this.getMaxBounces()) {
            if (result instanceof final BlockHitResult blockResult && result.getType().equals(HitResult.Type.BLOCK)) {
                final Direction direction = blockResult.getDirection();
                final Vec3 velocity = this.getDeltaMovement();
                final double velX = velocity.x;
                final double velY = velocity.y;
                final double velZ = velocity.z;
                // Reflection keeps 25% of the speed along the hit axis. A downward speed of -0.8
                // becomes 0.2 upward.
                final float friction = this.getBounceFriction();
                switch (direction) {
                    case UP -> {
                        this.setDeltaMovement(velocity.x, -friction * velY, velocity.z);
                        ++this.bounceCount;
                    }
                    case DOWN -> this.setDeltaMovement(velocity.x, -friction * velY, velocity.z);
                    case EAST, WEST -> this.setDeltaMovement(-friction * velX, velocity.y, velocity.z);
                    case NORTH, SOUTH -> this.setDeltaMovement(velocity.x, velocity.y, -friction * velZ);
                }
                // Rechecked because the UP case may just have pushed the count past the limit. In
                // that case, for example on the 5th floor hit with the limit of 4, the hooks and
                // sound are skipped.
                if (this.bounceCount <= this.getMaxBounces()) {
                    this.onBounce(blockResult);
                }
            }
        } else {
            this.setDeltaMovement(0.0, 0.0, 0.0);
        }
    }

    private float getBounceFriction() {
        return 0.25f;
    }

    protected void onBounce(@Nonnull BlockHitResult result) {
        final Level level = this.level();
        final SoundType bounceSound = level.getBlockState(result.getBlockPos()).getSoundType();
        final Vec3 velocity = this.getDeltaMovement();
        // onFirstImpact runs only from here, so it never fires for an impact that exceeds the
        // bounce limit.
        if (this.firstImpact) {
            this.onFirstImpact();
            this.firstImpact = false;
        }
        // Sound plays only while moving and airborne, at most once per 4 ticks, with pitch
        // randomised between 0.9 and 1.0.
        if ((velocity.x != 0.0 || velocity.y != 0.0 || velocity.z != 0.0) && !this.onGround() && this.soundCooldown <= 0) {
            this.soundCooldown = 4;
            level.playLocalSound(this.getX(), this.getY(), this.getZ(), this.getBounceSound(bounceSound).get(), SoundSource.BLOCKS, 1.0f, (float) (0.9f + 0.1f * Math.random()), false);
        }
    }

    /**
     * Maps a sound type to a corresponding bounce sound.
     *
     * @param type The sound type.
     * @return The associated sound event.
     */
    @SuppressWarnings("deprecation")
    protected DeferredHolder<SoundEvent, SoundEvent> getBounceSound(@Nonnull final SoundType type) {
        // Any sound type other than the two checked below falls back to the dirt bounce sound.
        DeferredHolder<SoundEvent, SoundEvent> sound = Sounds.itemGrenadeBounceDirt;
        if (type.equals(SoundType.METAL)) {
            sound = Sounds.itemGrenadeBounceMetal;
        } else if (type.equals(SoundType.WOOD)) {
            sound = Sounds.itemGrenadeBounceWood;
        }
        return sound;
    }

    protected void onFirstImpact() {
    }

    /**
     * Indicates the grenade has settled on the ground.
     */
    protected void onSettle() {
    }

    /**
     * Saves data to the NBT tag.
     */
    @Override
    public void addAdditionalSaveData(@Nonnull final CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // The max fuse is not written, so a reloaded grenade keeps the value from defineSynchedData (28)
        // unless it is set again.
        tag.putInt("fuse", this.getFuse());
        tag.putInt("bounceCount", this.bounceCount);
    }

    /**
     * Loads data from the NBT tag.
     */
    @Override
    public void readAdditionalSaveData(@Nonnull final CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A missing key reads as 0, restarting the fuse and bounce count.
        this.setFuse(tag.getInt("fuse"));
        this.bounceCount = tag.getInt("bounceCount");
    }

    /**
     * Always returns false for the given entity.
     */
    public boolean canCollideWith(@Nonnull final Entity entity) {
        return false;
    }

    /**
     * Spawns particle effects for the grenade.
     */
    public void spawnParticles() {
        this.level().addParticle(ParticleTypes.SMOKE, true, this.getX(), this.getY() + this.getEyeHeight(), this.getZ(), 0.0, 0.0, 0.0);
    }

    /**
     * Increments and returns the current fuse time.
     */
    public int tickFuse() {
        this.entityData.set(DATA_FUSE, this.getFuse() + 1);
        return (int) this.entityData.get(DATA_FUSE);
    }

    /**
     * Gets the current fuse time.
     */
    public int getFuse() {
        return (int) this.entityData.get(DATA_FUSE);
    }

    /**
     * Sets the current fuse time.
     */
    public void setFuse(final int fuse) {
        this.entityData.set(DATA_FUSE, fuse);
    }

    /**
     * Gets the maximum fuse time.
     */
    public int getMaxFuse() {
        return (int) this.entityData.get(DATA_MAX_FUSE);
    }

    /**
     * Sets the maximum fuse time.
     */
    public void setMaxFuse(final int maxFuse) {
        this.entityData.set(DATA_MAX_FUSE, maxFuse);
    }

    /**
     * Gets the item associated with this grenade.
     *
     * @return The item stack associated with the grenade.
     */
    public ItemStack getLaunchItem() {
        // Returns the stack recorded by launch, not the synced DATA_ITEM copy that m_7846_ reads.
        return this.itemStack;
    }

    public double getRadius2() {
        return 4.0;
    }

    public int getMaxBounces() {
        return 4;
    }

    /**
     * Reads the synced item, so clients see what setItem stored.
     */
    @Nonnull
    public ItemStack getItem() {
        return this.entityData.get(DATA_ITEM);
    }
}
