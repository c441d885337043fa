package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

@OnlyIn(Dist.CLIENT)
public abstract class GeoEntityRenderer<V extends SeatEntity> extends EntityRenderer<V> {

    public GeoEntityRenderer(@Nonnull EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    /**
     * Always true, so frustum culling is skipped and the entity is drawn even when its bounding
     * box is off-screen.
     */
    public boolean shouldRender(@Nonnull V entity, @Nonnull Frustum frustum, double camX, double camY, double camZ) {
        return true;
    }

    public void renderModel(@Nonnull V entity, float entityYaw, float partialTick,
                            @Nonnull PoseStack poseStack,
                            @Nonnull MultiBufferSource bufferSource,
                            int light) {
        Minecraft minecraft = Minecraft.m_91087_();
        poseStack.m_85836_();

        Vec3 pos = entity.m_20318_(partialTick);

        // Rotate by entity yaw and interpolated pitch
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180 - entityYaw));
        // Yaw is turned by 180 degrees before pitch is applied, and both happen before the
        // animator's own transform.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(entity.m_5686_(partialTick)));
        entity.getAnimator().applyTransform(poseStack, partialTick);

        // Calculate sway using animation ticks
        float time = RenderUtil.getAnimationTicks();
        // Different divisors give the two axes different periods: about 18.8 ticks for time/3 and
        // 25.1 ticks for time/4. This keeps the sway from tracing a fixed diagonal.
        float swaySinX = (float) Math.sin(time / 3F);
        float swaySinZ = (float) Math.sin(time / 4F);
        // Sway scales with interpolated damage, so zero damage gives no sway. For example, damage
        // 2 allows at most 0.7 * 2 = 1.4 per axis.
        float swayIntensity = entity.getInterpolatedDamage(partialTick);
        float swayAngleX = 0.7F * swaySinX * swayIntensity;
        float swayAngleZ = 0.7F * swaySinZ * swayIntensity;
        poseStack.m_252781_(Axis.f_252529_.m_252977_(swayAngleX));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(swayAngleZ));

        // Center model on entity's origin
        poseStack.m_85837_(-0.5, 0, -0.5);

        // Apply model-specific animation
        applyAnimation(entity, entity.getVehicleConfig(), poseStack);

        // Render the GeoBlockEntity using its own GeoBlockRenderer
        BlockEntityRenderDispatcher blockEntityRenderer = minecraft.m_167982_();
        // A dead entity draws its match block entity; a live one draws its primary module.
        GeoBlockEntityBase blockEntity = entity.isDead() ? entity.getMatch() : entity.getPrimaryModule();
        // Only a GeoBlockRenderer is used to draw; any other renderer ends the method here without
        // drawing anything.
        if (blockEntityRenderer.m_112265_(blockEntity) instanceof GeoBlockRenderer geoRenderer) {
            // The light is sampled one block above the entity. The coordinates are floored, so
            // x = -0.5 samples block -1.
            int rLight = LevelRenderer.m_109541_(entity.m_9236_(), new BlockPos(Mth.m_14107_(pos.f_82479_), Mth.m_14107_(pos.f_82480_) + 1, Mth.m_14107_(pos.f_82481_)));

            geoRenderer.m_6922_(
                blockEntity, partialTick,
                poseStack, minecraft.m_91269_().m_110104_(),
                rLight, // Light at the block above the entity
                OverlayTexture.f_118083_
            );
        } else {
            poseStack.m_85849_();
            return;
        }

        poseStack.m_85849_();
        // The base renderer runs only after the model has been drawn, and never on the
        // early-return path.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, light);
    }

    /**
     * Runs after sway and centering and before the block entity is drawn, so its transforms affect
     * only the model.
     */
    public abstract void applyAnimation(V entity, VehicleType<?> config, PoseStack poseStack);

    /**
     * Computes the render offset of the specified entity as the difference between its lerped position
     * and its position interpolated between the previous and current tick.
     *
     * @param entity The entity whose render offset is being computed. This is a non-null {@code Entity}.
     * @param partialTick A float value representing the interpolation factor between ticks. Ranges from 0.0 to 1.0.
     * @return The render offset of the entity as a {@code Vec3} object.
     */
    @Nonnull
    public Vec3 getRenderOffset(@Nonnull V entity, float partialTick) {
        // Position interpolated between the previous and current tick. For example, partialTick
        // 0.5 between x 10 and 12 gives 11.
        double d0 = Mth.m_14139_(partialTick, entity.f_19790_, entity.m_20185_());
        double d1 = Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_());
        double d2 = Mth.m_14139_(partialTick, entity.f_19792_, entity.m_20189_());
        // The result is zero when the lerped position matches the tick interpolation. A lerped x
        // of 11.2 against 11 gives 0.2.
        return entity.getLerpedPosition(partialTick).m_82492_(d0, d1, d2);
    }

    /**
     * Retrieves the {@code ResourceLocation} of the texture associated with the provided entity.
     * This method is intended to determine the texture based on the specific entity type.
     *
     * @param entity The {@code Entity} for which the texture resource is being retrieved. This is a non-null instance.
     * @return The {@code ResourceLocation} of the texture that should be used for rendering the specified entity.
     */
    @Nonnull
    public ResourceLocation getTexture(@Nonnull V entity) {
        // Default texture name. renderModel draws through the block entity's renderer and never
        // reads this value.
        return ResourceHelper.create("null");
    }

    /**
     * Retrieves the {@code ResourceLocation} of the texture associated with the provided entity.
     * This method is intended to determine the texture based on the specific entity type.
     *
     * @param entity The {@code Entity} for which the texture resource is being retrieved. This is a non-null instance.
     * @return The {@code ResourceLocation} of the texture that should be used for rendering the specified entity.
     */
    @Nonnull
    @Override
    public ResourceLocation m_5478_(@Nonnull Entity entity) {
        // The cast only checks against SeatEntity, so an entity that is not the subclass's type
        // fails once the typed override runs.
        return getTexture((V) entity);
    }

    /**
     * Renders the specified entity in the game world. This method is responsible for handling the visual representation
     * of the provided entity on the client side, using the given rendering parameters.
     *
     * @param entity The {@code Entity} to be rendered. This is a non-null instance of the entity.
     * @param entityYaw The yaw of the entity during rendering. This represents the horizontal rotation
     *                  of the entity in degrees.
     * @param partialTick The interpolation factor for smooth rendering between game updates. Values
     *                    range between 0.0 and 1.0.
     * @param poseStack A {@code PoseStack} instance representing the pose transformations to apply to the entity's
     *                  rendering, such as translations, rotations, or scaling.
     * @param bufferSource A {@code MultiBufferSource} used to queue up vertices and other rendering data
     *                     for batching operations.
     * @param light An integer value representing the light intensity to be used for rendering the entity.
     *              This value typically relates to block or sky light levels.
     */
    @Override
    public void m_7392_(@Nonnull Entity entity, float entityYaw, float partialTick,
                       @Nonnull PoseStack poseStack,
                       @Nonnull MultiBufferSource bufferSource,
                       int light) {
        // All drawing goes through renderModel; subclasses change it by overriding applyAnimation
        // or renderModel.
        renderModel((V) entity, entityYaw, partialTick, poseStack, bufferSource, light);
    }

    /**
     * Retrieves the interpolated rendering offset for the specified entity.
     * This method is used to calculate a position offset during rendering
     * based on the entity's state and a partial tick value.
     *
     * @param entityIn The {@link Entity} for which the render offset should be calculated.
     *                 This must be a non-null instance.
     * @param partialTicks A value representing the interpolation factor between ticks.
     *                     Typically, this is the portion of a tick that has elapsed during
     *                     rendering.
     * @return A {@link Vec3} representing the calculated render offset for the entity.
     */
    @Nonnull
    @Override
    public Vec3 m_7860_(@Nonnull Entity entityIn, float partialTicks) {
        return this.getRenderOffset((V) entityIn, partialTicks);
    }

    /**
     * Determines whether the specified entity should be rendered by delegating to the typed overload.
     *
     * @param livingEntity The entity instance to be evaluated for rendering; must not be null.
     * @param camera The camera's view frustum, which defines the visible area; must not be null.
     * @param camX The x-coordinate of the camera's position in world space.
     * @param camY The y-coordinate of the camera's position in world space.
     * @param camZ The z-coordinate of the camera's position in world space.
     * @return {@code true} if the entity should be rendered; {@code false} otherwise.
     */
    @Override
    public boolean m_5523_(@Nonnull Entity livingEntity, @Nonnull Frustum camera, double camX, double camY, double camZ) {
        return this.shouldRender((V) livingEntity, camera, camX, camY, camZ);
    }
}
