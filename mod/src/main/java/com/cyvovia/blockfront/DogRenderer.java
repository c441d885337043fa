/*
 * Renders the infected dog with a model baked from the wolf layer and one fixed texture. Both
 * render overloads cast to InfectedDogEntity and go through renderWithWalkAnimation. That method
 * poses the legs from the walk animation state before the base mob renderer draws the model. Any
 * entity of another type fails the cast.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.WalkAnimationState;

import org.jetbrains.annotations.NotNull;

public final class DogRenderer extends MobRenderer<InfectedDogEntity, InfectedDogModel> {
    private static final ResourceLocation DOG_TEXTURE = ModResources.location("textures/models/entities/infected/dog.png");

    public DogRenderer(EntityRendererProvider.Context context) {
        super(context, new InfectedDogModel(context.bakeLayer(ModelLayers.WOLF)), 0.5F);
    }

    public void renderWithWalkAnimation(@NotNull InfectedDogEntity dog, float entityYaw, float partialTicks, @NotNull PoseStack poseStack, @NotNull MultiBufferSource bufferSource, int packedLight) {
        WalkAnimationState animationState = dog.walkAnimation;
        // Position and speed are interpolated by partialTicks, so the legs move smoothly between
        // ticks. This has to run before super.render, because the base render draws the model with
        // whatever pose is set at that point.
        this.model.setupWalkAnimation(dog, animationState.position(partialTicks), animationState.speed(partialTicks), partialTicks);
        super.render(dog, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }

    @NotNull
    public ResourceLocation getDogTexture(@NotNull InfectedDogEntity dog) {
        return DOG_TEXTURE;
    }

    @Override
    public void render(@NotNull LivingEntity entity, float entityYaw, float partialTicks, @NotNull PoseStack poseStack, @NotNull MultiBufferSource bufferSource, int packedLight) {
        // LivingEntity overload; it casts and funnels into the walk-animation path so the legs are
        // posed on every call.
        this.renderWithWalkAnimation((InfectedDogEntity) entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }

    @NotNull
    public ResourceLocation getTextureLocation(@NotNull Entity entity) {
        // Every dog gets the same texture, whatever its state.
        return this.getDogTexture((InfectedDogEntity) entity);
    }


    @Override
    public void render(@NotNull Entity entity, float entityYaw, float partialTicks, @NotNull PoseStack poseStack, @NotNull MultiBufferSource bufferSource, int packedLight) {
        // Entity overload with the same routing, so callers that hold only an Entity still get the
        // animated path.
        this.renderWithWalkAnimation((InfectedDogEntity) entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }
}
