/*
 * Bakes GeckoLib-animated block entities into a chunk section's static geometry instead of drawing
 * them every frame. registerBlockEntityGeometry runs for each section being built, collects the
 * positions of block entities whose block is a GeoBlock, and registers a renderer callback with
 * those positions. When the section is compiled, that callback calls renderBlockEntity for each
 * position, which poses the model at a fixed animation moment and writes its vertices into the
 * section buffer through a LightingUvVertexConsumer. The model's render lock is held while posing
 * and drawing, the same lock GeoBlockEntityRenderer takes for per-frame rendering of that model.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.client.ChunkRenderTypeSet;
import net.neoforged.neoforge.client.event.AddSectionGeometryEvent;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector2d;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.constant.dataticket.DataTicket;

public class BakedBlockEntityCompiler
{
    public static void registerBlockEntityGeometry(@NotNull AddSectionGeometryEvent event) {
        final BlockPos sectionPosition = event.getSectionOrigin();
        final Level level = event.getLevel();
        final LevelChunk chunk = level.getChunkAt(sectionPosition);

        ObjectArrayList<BlockPos> bakedPoses = null;
        for (Map.Entry<BlockPos, BlockEntity> data : chunk.getBlockEntities().entrySet()) {
            final BlockPos pos = data.getKey();
            // The chunk map holds block entities for the whole column, so only those inside this
            // section's 16-block height are kept; for a section origin at y=64 that is y=64 to 79.
            if(pos.getY() >= sectionPosition.getY() && pos.getY() < sectionPosition.getY() + 16) {
                if (data.getValue().getBlockState().getBlock() instanceof GeoBlock) {
                    if (bakedPoses == null) {
                        bakedPoses = new ObjectArrayList<>();
                    }
                    // The list is captured by the renderer lambda and read later during section
                    // compilation, so an immutable position is stored.
                    bakedPoses.add(pos.immutable());
                }
            }
        }
        // With no GeoBlock entities in the section, no renderer is registered at all.
        if (bakedPoses == null) return;

        // The lambda needs an effectively final variable, and bakedPoses is reassigned above.
        final ObjectArrayList<BlockPos> finalBakedPoses = bakedPoses;
        event.addRenderer(
            context -> renderBlockEntities(finalBakedPoses, context)
        );
    }

    private static void renderBlockEntities(
            @NotNull List<BlockPos> poses,
            @NotNull AddSectionGeometryEvent.SectionRenderingContext context) {
        for (BlockPos pos : poses) {
            // A failure on one block entity is logged and the remaining positions are still baked
            // into the section.
            try {
                BakedBlockEntityCompiler.renderBlockEntity(pos, context);
            } catch (RuntimeException e) {
                ModLogger.error("Failed to compile baked entity block", e);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void renderBlockEntity(@NotNull BlockPos pos, @NotNull AddSectionGeometryEvent.SectionRenderingContext context) {
        final BlockAndTintGetter level = context.getRegion();
        final BlockEntity blockEntity = level.getBlockEntity(pos);
        // The block entity is read from the section's render region and may be absent or already
        // removed by compile time.
        if (blockEntity == null || blockEntity.isRemoved()) return;

        final Minecraft minecraft = Minecraft.getInstance();
        // The client level is needed later for the lighting consumer's dimension check.
        if (minecraft.level == null) return;
        final BlockEntityRenderer blockEntityRenderer = minecraft.getBlockEntityRenderDispatcher().getRenderer(blockEntity);
        if (blockEntityRenderer instanceof final GeoBlockEntityRenderer geoBlockEntityRenderer) {
            // Only block entities whose renderer skips its own per-frame geo render are baked, so
            // each model is drawn by one path only.
            if (!geoBlockEntityRenderer.shouldSkipGeoRender(blockEntity)) return;
            final BlockEntityGeoModel geoModel = (BlockEntityGeoModel) geoBlockEntityRenderer.getGeoModel();
            final BlockEntity animatable = (BlockEntity) blockEntity;
            // The model texture is looked up as a sprite in the block atlas, and its UV bounds are
            // used to remap the model's 0..1 UVs into the atlas.
            final ResourceLocation texture = geoModel.getAtlasSpriteLocation(animatable);
            final TextureAtlasSprite sprite =
                    minecraft.getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(texture);

            final BlockState blockState = blockEntity.getBlockState();
            final BakedModel blockModel = minecraft.getBlockRenderer().getBlockModel(blockState);
            // The random source is seeded from the position, so the same block always resolves the
            // same render types.
            final ChunkRenderTypeSet renderTypes = blockModel.getRenderTypes(blockState,
                    RandomSource.create(blockState.getSeed(pos)),
                    ModelData.EMPTY);
            // The first render type of the block model is used for the output buffer, with cutout
            // when the model reports none.
            final RenderType outputRenderType = renderTypes.isEmpty() ? RenderType.cutout() : renderTypes.asList().getFirst();
            final VertexConsumer vertexConsumer = context.getOrCreateChunkBuffer(outputRenderType);
            final PoseStack poseStack = context.getPoseStack();
            poseStack.pushPose();
            // Section buffers use section-relative coordinates: x=35 gives 3 and x=-1 gives 15.
            poseStack.translate(
                    SectionPos.sectionRelative(pos.getX()),
                    SectionPos.sectionRelative(pos.getY()),
                    SectionPos.sectionRelative(pos.getZ())
            );

            if (blockEntity instanceof AnimatedBlockEntity animatedBlockEntity) {
                float rotation = animatedBlockEntity.getRotation();
                if (rotation != 0) {
                    // The rotation is applied about the block's centre by moving to it, rotating
                    // about +Y, then moving back; a rotation of 90 turns the model a quarter turn
                    // in place.
                    poseStack.translate(0.5f, 0.5f, 0.5f);
                    poseStack.mulPose(Axis.YP.rotationDegrees(rotation));
                    poseStack.translate(-0.5f, -0.5f, -0.5f);
                }
            }

            final Vector2d uvMin = new Vector2d(sprite.getU0(), sprite.getV0());
            final Vector2d uvMax = new Vector2d(sprite.getU1(), sprite.getV1());
            // Baked geometry is built once rather than per frame, so a fixed partial tick is used.
            final float partialTick = 1;
            final long instanceId = geoBlockEntityRenderer.getInstanceId(blockEntity);
            final LightingUvVertexConsumer consumer = new LightingUvVertexConsumer(minecraft.level, vertexConsumer, uvMin, uvMax);
            // Light is sampled from the block above the position, not the block's own cell.
            final int combinedLight = LevelRenderer.getLightColor(level, pos.above());

            final AnimationState animationState =
                    new AnimationState(
                            (GeoAnimatable) animatable,
                            0,
                            0,
                            partialTick,
                            false
                    );
            // The tick and the block entity are supplied as animation data so that animation
            // handlers can read them.
            animationState.setData(DataTickets.TICK, ((GeoAnimatable) animatable).getTick(animatable));
            animationState.setData(DataTickets.BLOCK_ENTITY, animatable);

            try {
                // Holding the model's render lock keeps this bone posing and drawing from
                // interleaving with GeoBlockEntityRenderer.render on the same model.
                synchronized (geoModel.getRenderLock()) {
                    geoModel.addAdditionalStateData((GeoAnimatable) animatable, instanceId,
                            (ticket, value) -> animationState.setData((DataTicket) ticket, value));
                    final ResourceLocation modelResource = geoModel.getModelResource((GeoAnimatable) animatable, geoBlockEntityRenderer);
                    final BakedGeoModel boneModel = geoModel.getBakedModel(modelResource);
                    geoModel.handleAnimations((GeoAnimatable) animatable, instanceId, animationState, partialTick);
                    // Vertices go through the lighting/UV consumer into the section's chunk
                    // buffer, with no render type passed.
                    geoBlockEntityRenderer.defaultRender(
                            poseStack,
                            (GeoAnimatable) animatable,
                            minecraft.renderBuffers().bufferSource(),
                            null,
                            consumer,
                            0,
                            partialTick,
                            combinedLight
                    );
                }
            } finally {
                // The pose is popped in finally so the shared pose stack stays balanced even when
                // rendering throws and the caller moves on to the next position.
                poseStack.popPose();
            }
        }

    }


}
