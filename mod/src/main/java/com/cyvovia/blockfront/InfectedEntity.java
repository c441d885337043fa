/*
 * Defines a hostile match mob that attacks players in its own match and bomb mobs, with a random
 * texture variant and a brief synced flash. playAmbientSound starts a flash on the server.
 * baseTick then moves flashProgress up to getMaxFlash and back to 0, one step every other tick,
 * and copies it into FLASH_STATE. getTexture and getBrightTexture read the variant and that state
 * to choose a texture. registerGoals adds only a look-at-player goal; melee and targeting goals
 * come from addCombatGoals. validateMatch calls onRemove on an ObjectiveListener match once every
 * 21 calls, and animateModel sways the model on the client.
 */
package com.cyvovia.blockfront;

import java.util.UUID;
import net.minecraft.server.level.ServerEntity;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.common.player.PlayerState;

import net.minecraft.ChatFormatting;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class InfectedEntity extends MiniGameMob {

    /**
     * VARIANT and FLASH_STATE are synced ints, both defined with a default of 0 in
     * defineSynchedData.
     */
    private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.defineId(InfectedEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> FLASH_STATE = SynchedEntityData.defineId(InfectedEntity.class, EntityDataSerializers.INT);

    /**
     * Server-side counter copied into FLASH_STATE on every server base tick.
     */
    public int flashProgress = 0;

    /**
     * True while the flash is rising; cleared once flashProgress reaches getMaxFlash.
     */
    private boolean flashing = false;
    private int syncTicks = 0;

    public InfectedEntity(EntityType<? extends InfectedEntity> type, Level level) {
        super(type, level);
        // nextInt(5) gives 0 to 4, so getVariantName returns generic0 to generic4.
        setVariant(ThreadLocalRandom.current().nextInt(5));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.FOLLOW_RANGE, 128.0)
                .add(Attributes.ATTACK_DAMAGE, 9.0)
                .add(Attributes.MOVEMENT_SPEED, 0.6)
                .add(Attributes.MAX_HEALTH, 100.0);
    }

    public void triggerFlash() {
        flashing = true;
        flashProgress = 0;
    }

    public ResourceLocation getTexture() {
        // Variant 2 at flash state 1 gives textures/models/entities/infected/generic2/1.png.
        return ResourceLocations.bfLocation("textures/models/entities/infected/" + getVariantName() + "/" + getFlashState() + ".png");
    }

    @Override
    public boolean canAttack(@Nonnull LivingEntity livingEntity) {

        // Only living entities that have existed for more than 40 ticks.
        if (!livingEntity.isAlive() || livingEntity.tickCount <= 40) {
            // Entities with a tickCount of 40 or less are refused, as are dead ones.
            return false;
        }

        if (livingEntity instanceof final Player player) {
            // A locked player state means the player cannot be attacked.
            return !PlayerDataManager.getPlayerState(player.getUUID()).isLocked();
        }

        // Bomb mobs are accepted; every other non-player is rejected.
        return livingEntity instanceof BombMob;
    }

    @Override
    public void playAmbientSound() {
        super.playAmbientSound();
        // The flash starts only on the server, since the baseTick update and its sync happen
        // there.
        if (!this.level().isClientSide()) {
            triggerFlash();
        }
    }

    protected SoundEvent getAmbientSound() {
        return ModSounds.ENTITY_INFECTED_HURT.get();
    }

    protected SoundEvent m_7975_(@Nonnull DamageSource damageSource) {
        return ModSounds.ENTITY_INFECTED_HURT.get();
    }

    protected SoundEvent m_5592_() {
        return ModSounds.ENTITY_INFECTED_DEATH.get();
    }

    @Override
    public void baseTick() {
        super.baseTick();

        final Level level = level();
        HeadEntityCache.spawnFor(this);

        if (!level.isClientSide()) {

            // Drop locked or dead player targets.
            if (this.getTarget() instanceof final Player player) {
                // Returning here skips the flash update and the FLASH_STATE write for this tick.
                if (PlayerDataManager.getPlayerState(player.getUUID()).isLocked() || !player.isAlive()) {
                    setTarget(null);
                    return;
                }
            }

            // With a maximum of 2, a flash from 0 climbs to 1 and 2 on two even ticks, ends
            // flashing on the third and falls back to 0 over the next two.
            if (tickCount % 2 == 0) {
                if (flashing) {
                    if (flashProgress < getMaxFlash()) {
                        ++flashProgress;
                    } else {
                        this.flashing = false;
                    }
                } else if (flashProgress > 0) {
                    --flashProgress;
                }
            }

            // Written on every server tick, even when the value has not changed.
            setFlashState(flashProgress);
        }
    }

    @Override
    public void validateMatch() {
        super.validateMatch();

        // Post-decrement from 0 fires at once, then the next 20 calls see 20 down to 1, so
        // onRemove runs once every 21 calls.
        if (syncTicks-- <= 0) {
            syncTicks = 20;

            if (this.match instanceof final ObjectiveListener objectiveListener) {
                objectiveListener.onRemove(this);
            }
        }
    }

    @Nonnull
    @Override
    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity serverEntity) {
        return new ClientboundAddEntityPacket(this, serverEntity);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(VARIANT, 0);
        builder.define(FLASH_STATE, 0);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
    }

    public void addCombatGoals(float speed) {
        // Melee speed is capped: addCombatGoals(1.0F) gives 0.6.
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, Math.min(speed, 0.6F), true));

        // One predicate serves both target goals; since each goal looks only for its own class,
        // only the matching branch of the predicate applies.
        Predicate<LivingEntity> predicate = createTargetPredicate();
        this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, Player.class, 0, false, false, predicate));
        this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, BombMob.class, 0, false, false, predicate));
    }

    @Nonnull
    public String getVariantName()
    {
        return "generic" + getVariant();
    }

    public int getMaxFlash() {
        // The flash peaks at 2, so texture flash states run from 0 to 2.
        return 2;
    }

    /** The game this mob belongs to; DeathHandler tells it of the mob's death and kills when it is an EntityListener. */
    @Nullable
    public Game<?, ?, ?> getListener() {
        return this.match;
    }

    public String getSkinName()
    {
        return "default";
    }

    public int getVariant()
    {
        return this.entityData.get(VARIANT);
    }

    public void setVariant(int variant)
    {
        this.entityData.set(VARIANT, variant);
    }

    public int getFlashState() {
        return this.entityData.get(FLASH_STATE);
    }

    public void setFlashState(int state) {
        this.entityData.set(FLASH_STATE, state);
    }

    @Nonnull
    @Override
    public String getScoreboardName() {
        return ChatFormatting.RED + "Infected";
    }

    public Predicate<LivingEntity> createTargetPredicate() {

        return (entity) -> {

            // Living bomb mobs are valid targets
            if (entity instanceof final BombMob bombMob) {
                return bombMob.isAlive();
            }

            // Players must be alive, not locked and in this match
            if (entity instanceof final Player player) {

                UUID uuid = player.getUUID();
                // The player's game, looked up by UUID, must equal this mob's match; a player with
                // no game is rejected.
                Game<?, ?, ?> game = BlockFrontMod.getInstance().getMatchContext().getGame(uuid);
                PlayerState playerState = PlayerDataManager.getPlayerState(uuid);

                return player.isAlive()
                        && !playerState.isLocked()
                        && game != null && game.equals(match);
            }

            return false;
        };
    }

    @OnlyIn(Dist.CLIENT)
    public void animateModel(@Nonnull HumanoidModelC humanoidModel) {
        // Adding getId() shifts the phase, so entities with different values sway out of step.
        final float time = RenderUtil.getAnimationTime() + this.getId();
        // Arm swing divides time by 12, head pitch by 4 and roll by 7, so the parts sway at
        // different rates with amplitudes of 0.4, 0.2 and 0.1 radians.
        final float armSwing = 0.4F * (float) Math.sin(time / 12.0F);
        final float headPitch = 0.2F * (float) Math.sin(time / 4.0F);
        final float headRoll = 0.1F * (float) Math.sin(time / 7.0F);

        humanoidModel.head.xRot = headPitch;
        humanoidModel.hat.xRot = headPitch;

        humanoidModel.head.zRot = headRoll;
        humanoidModel.hat.zRot = headRoll;

        // Move arms
        humanoidModel.leftArm.xRot = humanoidModel.leftSleeve.xRot = -1.4f + armSwing;
        // Both arms sit at -1.4 radians with opposite swing, so one rises as the other falls, and
        // each sleeve copies its arm.
        humanoidModel.rightArm.xRot = humanoidModel.rightSleeve.xRot = -1.4f - armSwing;
    }

    public ResourceLocation getBrightTexture() {
        return ResourceLocations.bfLocation("textures/models/entities/infected/" + getVariantName() + "/" + getFlashState() + "_bright.png");
    }
}
