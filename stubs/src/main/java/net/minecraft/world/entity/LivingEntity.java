// Stand-in for the host's net.minecraft.world.entity.LivingEntity; hits, knockback, death
// and drops post the loader's events where the host does.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    private float health;
    private float speed;
    private boolean invulnerable;
    private DamageSource lastDamageSource;
    private LivingEntity lastHurtByMob;
    private Collection<ItemEntity> capturedDrops;
    private ItemStack useItem = ItemStack.EMPTY;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    public float xxa;
    public float yya;
    public float zza;
    public boolean jumping;
    public boolean swinging;
    public InteractionHand swingingArm = InteractionHand.MAIN_HAND;
    public int swingTime;
    public int hurtTime;
    public int deathTime;
    public int invulnerableTime;
    private int noJumpDelay;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        if (supplier == null) supplier = createLivingAttributes().build();
        this.attributes = supplier.createInstances();
        this.health = getMaxHealth();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) health = tag.getFloat("Health");
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", health);
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.EXPLOSION_KNOCKBACK_RESISTANCE);
    }

    // The limb swing follows the distance moved this tick (the vertical part only when asked).
    public void calculateEntityAnimation(boolean includeHeight) {
        double dy = includeHeight ? getY() - yo : 0.0;
        float moved = (float) Math.sqrt((getX() - xo) * (getX() - xo) + dy * dy + (getZ() - zo) * (getZ() - zo));
        walkAnimation.update(Math.min(moved * 4.0F, 1.0F), 0.4F);
    }

    @Override
    public void tick() {
        super.tick();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        calculateEntityAnimation(false);
        if (hurtTime > 0) hurtTime--;
        if (invulnerableTime > 0) invulnerableTime--;
        if (swinging && ++swingTime >= 6) {
            swingTime = 0;
            swinging = false;
        }
        for (Iterator<MobEffectInstance> it = activeEffects.values().iterator(); it.hasNext(); )
            if (!it.next().tick()) it.remove();
        if (!level().isClientSide()) detectEquipmentUpdates();
        if (isDeadOrDying()) {
            if (++deathTime >= 20 && !level().isClientSide()) remove(RemovalReason.KILLED);
        } else {
            aiStep();
        }
    }

    /** The attribute modifiers of the items in the entity's slots follow what it holds and wears. */
    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.EMPTY), now = getItemBySlot(slot);
            if (ItemStack.matches(last, now)) continue;
            last.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY).forEach(slot, (attribute, modifier) -> {
                if (getAttribute(attribute) != null) getAttribute(attribute).removeModifier(modifier.id());
            });
            now.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY).forEach(slot, (attribute, modifier) -> {
                if (getAttribute(attribute) != null) getAttribute(attribute).addTransientModifier(modifier);
            });
            lastEquipment.put(slot, now.copy());
        }
    }

    /** With the jump key held (jumping), an entity on the ground (no passenger) jumps, at most once in 10 ticks; then it moves. */
    public void aiStep() {
        if (noJumpDelay > 0) noJumpDelay--;
        if (!jumping) noJumpDelay = 0;
        else if (onGround() && !isPassenger() && noJumpDelay == 0) {
            jumpFromGround();
            noJumpDelay = 10;
        }
        travel(new Vec3(xxa, yya, zza));
    }

    /** A jump: the entity rises at 0.42 blocks a tick, then LivingJumpEvent is posted (a handler may change that motion). */
    protected void jumpFromGround() {
        setDeltaMovement(getDeltaMovement().x, 0.42, getDeltaMovement().z);
        NeoForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
    }

    public void travel(Vec3 input) {
        Vec3 motion = getDeltaMovement();
        if (input.lengthSqr() > 1.0E-7 && speed > 0.0F) {
            Vec3 in = (input.lengthSqr() > 1.0 ? input.normalize() : input).scale(speed);
            double sin = Math.sin(Math.toRadians(getYRot())), cos = Math.cos(Math.toRadians(getYRot()));
            motion = motion.add(in.x * cos - in.z * sin, 0.0, in.z * cos + in.x * sin);
        }
        if (!isNoGravity()) motion = motion.add(0.0, -0.08, 0.0);
        move(MoverType.SELF, motion);
        setDeltaMovement(motion.multiply(0.91, 0.98, 0.91));
    }

    @Override
    public float getYHeadRot() { return yHeadRot; }

    @Override
    public boolean isPickable() { return !isRemoved(); }

    @Override
    public void setYHeadRot(float rot) { this.yHeadRot = rot; }

    public void setYBodyRot(float rot) { this.yBodyRot = rot; }

    public AttributeInstance getAttribute(Attribute attribute) { return attributes.get(attribute); }

    public double getAttributeValue(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.getDescriptionId());
        return instance.getValue();
    }

    public double getAttributeBaseValue(Attribute attribute) { return getAttribute(attribute).getBaseValue(); }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, getMaxHealth())); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public boolean isDeadOrDying() { return health <= 0.0F; }

    @Override
    public boolean isAlive() { return !isRemoved() && health > 0.0F; }

    public void heal(float amount) {
        if (health > 0.0F) setHealth(health + amount);
    }

    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }

    /** Out of the world: hurt until dead. */
    @Override
    protected void onBelowWorld() { hurt(damageSources().fellOutOfWorld(), 4.0F); }

    /**
     * A hit: LivingIncomingDamageEvent first (a cancel stops it), then LivingDamageEvent.Pre sets what reaches the health;
     * the entity is knocked back from where the hit came from and dies at no health. Only the server's entities are hurt, and
     * no player in spectator mode.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (invulnerable || isSpectator() || level().isClientSide() || isRemoved() || isDeadOrDying() || invulnerableTime > 0) return false;
        DamageContainer container = new DamageContainer(source, amount);
        if (NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, container)).isCanceled()) return false;
        lastDamageSource = source;
        if (source.getEntity() instanceof LivingEntity attacker) lastHurtByMob = attacker;
        float damage = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, container)).getNewDamage();
        if (damage != 0.0F) setHealth(health - damage);
        hurtTime = 10;
        invulnerableTime = 10;
        Vec3 from = source.getSourcePosition();
        if (from != null) {
            double x = from.x - getX(), z = from.z - getZ();
            while (x * x + z * z < 1.0E-4) {
                x = (Math.random() - Math.random()) * 0.01;
                z = (Math.random() - Math.random()) * 0.01;
            }
            knockback(0.4, x, z);
        }
        if (isDeadOrDying()) die(source);
        return true;
    }

    /** Death: LivingDeathEvent first (a cancel keeps the entity alive), then a server level gets its drops. */
    public void die(DamageSource source) {
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        this.lastDamageSource = source;
        if (!level().isClientSide()) dropAllDeathLoot(source);
    }

    /** What the death leaves (equipment, experience) is gathered and posted as a LivingDropsEvent; uncancelled drops enter the level. */
    protected void dropAllDeathLoot(DamageSource source) {
        this.capturedDrops = new ArrayList<>();
        dropEquipment();
        Entity attacker = source.getEntity();
        if (isAlwaysExperienceDropper() || attacker instanceof Player) {
            // The stand-in keeps no experience: the event is posted with none to drop.
            NeoForge.EVENT_BUS.post(new LivingExperienceDropEvent(this, attacker instanceof Player player ? player : null, 0));
        }
        Collection<ItemEntity> drops = this.capturedDrops;
        this.capturedDrops = null;
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, attacker instanceof Player)).isCanceled()) {
            drops.forEach(level()::addFreshEntity);
        }
    }

    protected void dropEquipment() {
    }

    protected boolean isAlwaysExperienceDropper() {
        return false;
    }

    /** The drops of a death in progress, gathered before the LivingDropsEvent (null otherwise). */
    public Collection<ItemEntity> captureDrops() {
        return capturedDrops;
    }

    public DamageSource getLastDamageSource() { return lastDamageSource; }
    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public void setLastHurtByMob(LivingEntity mob) { this.lastHurtByMob = mob; }

    /** A push away from (x, z) unless a LivingKnockBackEvent handler cancels it. */
    public void knockback(double strength, double x, double z) {
        if (NeoForge.EVENT_BUS.post(new LivingKnockBackEvent(this, (float) strength, x, z)).isCanceled()) return;
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0) return;
        Vec3 motion = getDeltaMovement();
        Vec3 push = new Vec3(x, 0.0, z).normalize().scale(strength);
        setDeltaMovement(motion.x / 2.0 - push.x, onGround() ? Math.min(0.4, motion.y / 2.0 + strength) : motion.y, motion.z / 2.0 - push.z);
    }

    public boolean canAttack(LivingEntity target) { return target != this && target.isAlive(); }

    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        Vec3 from = new Vec3(getX(), getEyeY(), getZ());
        Vec3 to = new Vec3(other.getX(), other.getEyeY(), other.getZ());
        if (to.distanceTo(from) > 128.0) return false;
        return level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }

    public boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old != null && old.getAmplifier() > effect.getAmplifier()) return false;
        activeEffects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean removeEffect(MobEffect effect) { return activeEffects.remove(effect) != null; }
    public boolean hasEffect(MobEffect effect) { return activeEffects.containsKey(effect); }
    public MobEffectInstance getEffect(MobEffect effect) { return activeEffects.get(effect); }
    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }

    public boolean removeAllEffects() {
        boolean any = !activeEffects.isEmpty();
        activeEffects.clear();
        return any;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public void startUsingItem(InteractionHand hand) {
        this.useItem = getItemInHand(hand);
        this.usedHand = hand;
    }

    public void stopUsingItem() { this.useItem = ItemStack.EMPTY; }
    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    public InteractionHand getUsedItemHand() { return usedHand; }

    public void swing(InteractionHand hand) {
        this.swinging = true;
        this.swingTime = 0;
        this.swingingArm = hand;
    }

    /** Shows the pick-up of an item entity; the stand-in has no animation to show. */
    public void take(Entity entity, int amount) {
    }

    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public void setJumping(boolean jumping) { this.jumping = jumping; }
    public float getScale() { return 1.0F; }
}
