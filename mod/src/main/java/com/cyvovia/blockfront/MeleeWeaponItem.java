/*
 * Implements a melee weapon item with fixed main-hand attribute modifiers and a client-side
 * GeckoLib animation controller. The controller registered in registerControllers calls
 * animationPredicate. That method reads the local player's f_20911_ flag and the inherited
 * pendingTrick flag, plays attack or trick sequences with sounds, and otherwise keeps an idle loop
 * running. The attackCooldown field ties the two sides together: animationPredicate sets it when
 * an attack starts, and m_6883_ counts it down.
 */
package com.cyvovia.blockfront;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Consumer;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.RegistryObject;

import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.keyframe.event.CustomInstructionKeyframeEvent;
import software.bernie.geckolib.core.keyframe.event.SoundKeyframeEvent;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class MeleeWeaponItem extends AnimatableGun<MeleeWeaponItem> implements Attackable
{
    private static final String CONTROLLER_NAME = "melee_controller";
    /**
     * Sounds for tricks, looked up by the value of getTrickIndex; the static block fills in a
     * single entry.
     */
    private static final List<RegistryObject<SoundEvent>> SWING_SOUNDS = new ObjectArrayList<>();

    static {
        SWING_SOUNDS.add(ModSounds.ITEM_KNIFE_TRICK_0);
    }

    private final AnimatableInstanceCache animatableCache = GeckoLibUtil.createInstanceCache(this);
    private ShakeEffect animationType = AttackTypes.MELEE;
    private @Nonnull RegistryObject<SoundEvent> attackSound = ModSounds.ITEM_KNIFE_SWING;
    private static final float ATTACK_DAMAGE = 9.0F;
    private static final float ATTACK_SPEED = -1.4F;
    private final Multimap<Attribute, AttributeModifier> attributeModifiers;
    /**
     * Ticks left before another attack animation may start; zero or below means ready. It lives on
     * the item object, so all stacks backed by this instance share it.
     */
    private int attackCooldown = 0;

    public MeleeWeaponItem(@Nonnull String name) {
        super(name);

        // Built once per item and immutable, so getAttributeModifiers can return the same multimap
        // on every main-hand call.
        final ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        // With ADDITION, the 9.0 and -1.4 values are added to the named attributes rather than
        // multiplied in.
        builder.put(Attributes.f_22281_, new AttributeModifier(f_41374_, "Weapon modifier", ATTACK_DAMAGE, AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22283_, new AttributeModifier(f_41375_, "Weapon modifier", ATTACK_SPEED, AttributeModifier.Operation.ADDITION));
        this.attributeModifiers = builder.build();
    }

    @Override
    @Nonnull
    public Vec3 getRenderOffset() {
        return new Vec3(-10, 5, 0);
    }

    /**
     * Returns this so setAttackSound and setAnimationType can be chained after construction.
     */
    @Nonnull
    public MeleeWeaponItem setAttackSound(@Nonnull RegistryObject<SoundEvent> sound) {
        this.attackSound = sound;
        return this;
    }

    @Nonnull
    public MeleeWeaponItem setAnimationType(ShakeEffect animationType) {
        this.animationType = animationType;
        return this;
    }

    @OnlyIn(Dist.CLIENT)
    public void initializeClient(@Nonnull Consumer<IClientItemExtensions> consumer) {
        // The renderer is created on the first getCustomRenderer call and reused after that.
        consumer.accept(new IClientItemExtensions()
        {
            private GeoItemRenderer2<MeleeWeaponItem> renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (this.renderer == null) {
                    this.renderer = new GeoItemRenderer2<>(MeleeWeaponItem.this);
                }

                return this.renderer;
            }
        });
    }

    @Nonnull
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(@Nonnull Level level, Player player, @Nonnull InteractionHand hand) {
        // Always answers FAIL with the stack held in the given hand, whatever the level or hand.
        return new InteractionResultHolder<>(InteractionResult.FAIL, player.m_21120_(hand));
    }

    @Override
    public boolean m_6777_(@Nonnull BlockState blockState, @Nonnull Level level, @Nonnull BlockPos blockPos, @Nonnull Player player) {
        // Returns false for every block state, position and player.
        return false;
    }

    @Override
    @Nonnull
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(@Nonnull EquipmentSlot slot, @Nonnull ItemStack stack) {
        // Other slots fall back to the superclass, so the 9.0 and -1.4 modifiers count only in the
        // main hand.
        return slot == EquipmentSlot.MAINHAND ? this.attributeModifiers : super.getAttributeModifiers(slot, stack);
    }

    public boolean shouldCauseReequipAnimation(@Nonnull ItemStack oldStack, @Nonnull ItemStack newStack, boolean slotChanged) {
        return true;
    }

    @Override
    public void m_6883_(ItemStack itemStack, @Nonnull Level level, @Nonnull Entity entity, int i, boolean b) {
        super.m_6883_(itemStack, level, entity, i, b);

        // Handle attack cooldown.
        if (level.m_5776_()) {
            // Counts down once per m_6883_ call while level.m_5776_() is true and stops at zero;
            // after an attack sets it to 5, five such calls pass before the next attack can start.
            if (this.attackCooldown > 0) {
                --this.attackCooldown;
            }
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    protected PlayState animationPredicate(@Nonnull AnimationState<MeleeWeaponItem> state) {
        final Minecraft minecraft = Minecraft.m_91087_();
        assert minecraft.f_91074_ != null;
        final ItemDisplayContext display = state.getData(DataTickets.ITEM_RENDER_PERSPECTIVE);

        // A missing perspective, or one whose m_269069_() is false, stops the controller.
        if (display != null && display.m_269069_()) {

            // Return the animation base, if it's not defined then we likely are not initialized yet.
            final String animationBase = state.getAnimatable().getAnimationBase();

            if (animationBase == null) {
                return PlayState.STOP;
            } else {
                final String animationPrefix = "animation." + animationBase + ".";

                if (minecraft.f_91074_.f_20911_) {
                    // The flag is cleared before the cooldown check, so a request made while the
                    // cooldown is running is dropped rather than queued.
                    minecraft.f_91074_.f_20911_ = false;

                    if (this.attackCooldown <= 0) {
                        this.attackCooldown = 5;
                        this.animationTicks = 0;
                        // Resetting first lets a new attack restart from its first frame even when
                        // the same sequence is already playing; the idle loop follows the one-shot
                        // attack.
                        state.resetCurrentAnimation();
                        state.setAnimation(RawAnimation.begin()
                                .then(animationPrefix + "attack", Animation.LoopType.DEFAULT)
                                .then(animationPrefix + "idle", Animation.LoopType.LOOP)
                        );

                        final ThreadLocalRandom random = ThreadLocalRandom.current();
                        // The sound gets 1.0 and a random factor from 0.8 up to just under 1.0, so
                        // repeated swings vary slightly.
                        minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(this.attackSound.get(), 1.0F, 0.8F + 0.2F * random.nextFloat()));
                        ShakeEffect.register(this.animationType);
                        // Each accepted attack adds 0.3 to the inherited swingSway.
                        this.swingSway += 0.3F;
                        return PlayState.CONTINUE;
                    }
                }

                if (this.pendingTrick) {
                    // Cleared whether or not a trick plays, so a pending trick with trickTicks at
                    // zero or below is discarded.
                    this.pendingTrick = false;

                    if (this.trickTicks > 0) {
                        // The same index picks both the sound in SWING_SOUNDS and the animation
                        // name; for example, index 0 gives animation.<base>.trick0.
                        final int trickIndex = this.getTrickIndex();
                        final RegistryObject<SoundEvent> sound = SWING_SOUNDS.get(trickIndex);
                        minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(sound.get(), 1.0F, 1.0F));
                        state.resetCurrentAnimation();
                        state.setAnimation(RawAnimation.begin().then(
                                        animationPrefix + "trick" + trickIndex, Animation.LoopType.DEFAULT
                                ).then(
                                        animationPrefix + "idle", Animation.LoopType.LOOP
                                )
                        );
                        return PlayState.CONTINUE;
                    }
                }

                // Only a stopped controller is given the idle loop, so an attack or trick that is
                // still running is not cut off.
                if (state.getController().getAnimationState() == AnimationController.State.STOPPED) {
                    state.setAnimation(RawAnimation.begin().then(
                                    animationPrefix + "idle", Animation.LoopType.LOOP
                            )
                    );
                }

                return PlayState.CONTINUE;
            }
        } else {
            return PlayState.STOP;
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    protected void onSoundKeyframe(@Nonnull SoundKeyframeEvent<MeleeWeaponItem> event) {}

    @Override
    @OnlyIn(Dist.CLIENT)
    protected void onCustomInstructionKeyframe(@Nonnull CustomInstructionKeyframeEvent<MeleeWeaponItem> customInstructionKeyframeEvent) { }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void registerControllers(@Nonnull AnimatableManager.ControllerRegistrar data) {
        // A transition length of 0 switches animations without blending; the sound and custom
        // instruction handlers registered here do nothing.
        data.add(new AnimationController<>(this, CONTROLLER_NAME, 0, this::animationPredicate)
                .setSoundKeyframeHandler(this::onSoundKeyframe)
                .setCustomInstructionKeyframeHandler(this::onCustomInstructionKeyframe));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animatableCache;
    }
}
