/*
 * Renders RotatableBlockEntity models through GeckoLib, turning each model about the block's
 * vertical centre line by the entity's rotation before the base pre-render runs. The generic
 * preRender and getInstanceId overloads, which take a BlockEntity or a GeoAnimatable, cast to
 * RotatableBlockEntity and forward. Every entry point therefore shares the same rotation and an
 * instance id derived from the block position. An argument of any other type fails the cast with a
 * ClassCastException.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;

public class GeoBlockRenderer2 extends GeoBlockEntityRenderer<RotatableBlockEntity> {

	public GeoBlockRenderer2(BlockEntityRendererProvider.@NotNull Context context) {
		super(new BlockGeoModel());
	}

	@Override
	public long getRenderInstanceId(@NotNull RotatableBlockEntity animatable) {
		// The packed block position serves as the id, so each placed block keeps its own animation
		// state keyed by where it sits.
		return animatable.getBlockPos().asLong();
	}

	@Override
	public void preRenderBlock(PoseStack poseStack, RotatableBlockEntity animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour) {
		float rotation = animatable.getRotation();
		// A zero rotation leaves the pose untouched.
		if (rotation != 0.0f) {
			// Translating to the block centre, rotating and translating back pivots the model on
			// the centre instead of the corner. With 90 degrees, the model turns in place and
			// stays inside its own cell.
			poseStack.translate(0.5f, 0.5f, 0.5f);

			poseStack.mulPose(Axis.YP.rotationDegrees(rotation));

			poseStack.translate(-0.5f, -0.5f, -0.5f);
		}

		// The base pre-render runs after the rotation, so its transforms are applied on top of it.
		super.preRenderBlock(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, colour);
	}

	@Override
	public void preRender(PoseStack poseStack, BlockEntity blockEntity, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour) {
		// Both preRender overloads forward here, so whichever one GeckoLib calls, the rotation is
		// applied.
		preRenderBlock(poseStack, ((RotatableBlockEntity) blockEntity), model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, colour);
	}

	@Override
	public long getInstanceId(@NotNull BlockEntity blockEntity) {
		return getRenderInstanceId(((RotatableBlockEntity) blockEntity));
	}

	@Override
	public void preRender(PoseStack poseStack, GeoAnimatable animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour) {
		preRenderBlock(poseStack, ((RotatableBlockEntity) animatable), model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, colour);
	}

	@Override
	public long getInstanceId(@NotNull GeoAnimatable animatable) {
		// The id matches getRenderInstanceId, so both lookups resolve to the same per-position
		// animation state.
		return getRenderInstanceId((RotatableBlockEntity) animatable);
	}
}
