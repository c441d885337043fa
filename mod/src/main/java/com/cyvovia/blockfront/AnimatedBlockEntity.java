package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A block entity drawn as an animated model (vehicles and props on maps, configurable models):
 * the model comes from a {@link BlockModelSpec}, the animations are named without the spec's
 * prefix ("move" for "animation.flak88.move"). One main animation loops; {@link #playAnimation}
 * plays one through once before the looping one goes on; layers loop on top of it.
 */
public class AnimatedBlockEntity extends BlockEntity implements GeoAnimatable {
    /** Built anew when the layers change, as its controllers are registered once per cache. */
    @NotNull private AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    @NotNull private final List<String> layers = new ObjectArrayList<>();
    @NotNull private final List<SoundInstance> playingSounds = new ObjectArrayList<>();
    @Nullable private BlockModelSpec modelSpec;
    @Nullable private ResourceLocation textureOverride;
    /** The looping animation and a one-off to play first (full names). */
    @Nullable private String loopAnimation;
    @Nullable private String oneShotAnimation;
    /** Set when the animation changed, so the controller starts over. */
    private boolean restart;
    @Nullable private Vec3 renderPosition;
    private boolean bypassCulling;
    private boolean clientOnly;

    public AnimatedBlockEntity(@NotNull BlockEntityType<?> type, @NotNull BlockPos pos, @NotNull BlockState state) {
        super(type, pos, state);
    }

    // ==================== Model and texture ====================

    /** Shows the spec's model with the texture of the given variant. */
    public void setModelSpec(@NotNull BlockModelSpec spec, int variant) {
        this.modelSpec = spec;
        this.textureOverride = spec.getTexture(variant);
    }

    /** The texture to draw instead of the model's default, or null. */
    @Nullable
    public ResourceLocation getTextureOverride() {
        return this.textureOverride;
    }

    public void setTexture(@Nullable ResourceLocation texture) {
        this.textureOverride = texture;
    }

    // ==================== Animations ====================

    @NotNull
    private String fullName(@NotNull String name) {
        return this.modelSpec != null && !name.startsWith("animation.") ? this.modelSpec.getAnimationPrefix() + name : name;
    }

    /** Sets the looping animation; setting the one already looping changes nothing. */
    public void setAnimation(@NotNull String name) {
        final String full = this.fullName(name);
        if (!full.equals(this.loopAnimation)) {
            this.loopAnimation = full;
            this.oneShotAnimation = null;
            this.restart = true;
        }
    }

    /**
     * Plays the animation from its start: once, when a looping animation is set (which then goes
     * on), else it becomes the looping one.
     */
    public void playAnimation(@NotNull String name) {
        if (this.loopAnimation == null) {
            this.loopAnimation = this.fullName(name);
            this.oneShotAnimation = null;
        } else {
            this.oneShotAnimation = this.fullName(name);
        }
        this.restart = true;
    }

    /** An animation looping on top of the main one. */
    public void addAnimationLayer(@NotNull String name) {
        this.layers.add(this.fullName(name));
        this.cache = GeckoLibUtil.createInstanceCache(this);
    }

    /** Back to the model alone: no animations, layers or texture override. */
    public void reset() {
        this.loopAnimation = null;
        this.oneShotAnimation = null;
        this.layers.clear();
        this.cache = GeckoLibUtil.createInstanceCache(this);
        this.textureOverride = this.modelSpec != null ? this.modelSpec.getTexture(0) : null;
        this.restart = true;
    }

    /** Animated textures advance only while an animation runs. */
    public boolean shouldUpdateAnimatedTexture() {
        return this.loopAnimation != null || this.oneShotAnimation != null;
    }

    @Override
    public void registerControllers(@NotNull AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<AnimatedBlockEntity>(this, "main", 0, this::animationPredicate));
        for (int i = 0; i < this.layers.size(); i++) {
            final String layer = this.layers.get(i);
            controllers.add(new AnimationController<AnimatedBlockEntity>(this, "layer_" + i, 0, state -> state.setAndContinue(RawAnimation.begin().thenLoop(layer))));
        }
    }

    /** The main controller's choice each frame: the one-off (if any), then the looping animation. */
    @NotNull
    public <E extends BlockEntity & GeoAnimatable> PlayState animationPredicate(@NotNull AnimationState<E> state) {
        if (this.loopAnimation == null) return PlayState.STOP;
        if (this.restart) {
            this.restart = false;
            state.resetCurrentAnimation();
        }
        RawAnimation animation = RawAnimation.begin();
        if (this.oneShotAnimation != null) animation = animation.thenPlay(this.oneShotAnimation);
        return state.setAndContinue(animation.thenLoop(this.loopAnimation));
    }

    @Override
    @NotNull
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    // ==================== Placement and visibility ====================

    /** The yaw the model is turned by: its block's facing, or 0 for a block without one. */
    public float getRotation() {
        final BlockState state = this.getBlockState();
        return state.hasProperty(BlockStateProperties.HORIZONTAL_FACING) ? state.getValue(BlockStateProperties.HORIZONTAL_FACING).toYRot() : 0.0F;
    }

    public float getRenderRotation() {
        return this.getRotation();
    }

    /** Where a model not placed in the level is drawn, or null to draw it at its block. */
    @Nullable
    public Vec3 getRenderPosition() {
        return this.renderPosition;
    }

    public void setRenderPosition(@Nullable Vec3 position) {
        this.renderPosition = position;
    }

    /** Drawn even when its block is outside the view (large models reaching far past their block). */
    public void enableBypassCulling() {
        this.bypassCulling = true;
    }

    public boolean isAlwaysVisible() {
        return this.bypassCulling;
    }

    /** Marks a model the client made for itself (a map effect), not one the server placed. */
    public void setupClient() {
        this.clientOnly = true;
    }

    /** A model is drawn once it has one: a spec or, for a configured model, its own. */
    public boolean isRenderable() {
        return this.modelSpec != null || this.clientOnly || this.hasLevel();
    }

    /** Sounds this model started, stopped when it goes away. */
    @NotNull
    public List<SoundInstance> getPlayingSounds() {
        return this.playingSounds;
    }
}
