/*
 * Draws an entity as one fixed item model. The constructor resolves the item once into a single
 * stack that this renderer reuses. Each render fetches that stack's baked model, rotates it by the
 * entity's interpolated yaw and pitch, then scales and offsets it through overridable hooks. The
 * model is drawn with no display-context transform and no overlay.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

public class ItemEntityRenderer<T extends Entity> extends EntityRenderer<T> {

	private static final float ITEM_SCALE = 1.5f;
	/**
	 * This is applied after the scale, so the default lift is 0.5 × 1.5 = 0.75 blocks along the
	 * entity's rotated up axis.
	 */
	private static final float ITEM_HEIGHT_OFFSET = 0.5f;

	@NotNull
	private final ItemRenderer itemRenderer;
	@NotNull
	private final ItemStack itemStack;

	public ItemEntityRenderer(@NotNull EntityRendererProvider.Context context, @NotNull ItemRenderer itemRenderer, @NotNull DeferredHolder<Item, ? extends Item> itemHolder) {
		super(context);

		this.itemRenderer = itemRenderer;
		this.shadowRadius = 0.15f;
		this.shadowStrength = 0.75f;
		// The item is resolved once at construction, so every entity this renderer draws shows the
		// same stack.
		this.itemStack = new ItemStack(itemHolder.get());
	}

	@Override
	public void render(@NotNull T entity, float entityYaw, float partialTick, @NotNull PoseStack stack, @NotNull MultiBufferSource source, int packedLight) {
		super.render(entity, entityYaw, partialTick, stack, source, packedLight);

		// Get item model
		BakedModel bakedModel = this.itemRenderer.getModel(this.itemStack, entity.level(), null, entity.getId());

		// Push pose
		stack.pushPose();

		// Transform based on view angle
		stack.mulPose(Axis.YP.rotationDegrees(-entity.getViewYRot(partialTick)));
		// Yaw is negated and applied first, so pitch tilts the item about the already-turned X
		// axis.
		stack.mulPose(Axis.XP.rotationDegrees(entity.getViewXRot(partialTick)));

		// Scale and offset
		float scale = this.getItemScale();
		// The scale comes after the rotation, so the offset and the height lift below are both in
		// rotated, scaled units.
		stack.scale(scale, scale, scale);
		Vec3 offset = this.getItemOffset();
		stack.translate(offset.x(), offset.y(), offset.z());

		// Render item
		stack.pushPose();
		stack.translate(0.0f, ITEM_HEIGHT_OFFSET, 0.0f);
		// The model fetched above, seeded by the entity id, is passed in directly.
		// ItemDisplayContext.NONE means no display transform from the model is added to this pose.
		this.itemRenderer.render(this.itemStack, ItemDisplayContext.NONE, false, stack, source, packedLight, OverlayTexture.NO_OVERLAY, bakedModel);
		stack.popPose();

		// Pop pose
		stack.popPose();
	}

	@Override
	@NotNull
	public ResourceLocation getTextureLocation(@NotNull T entity) {
		// Item models sample the block atlas, so that atlas is reported as this entity's texture.
		return InventoryMenu.BLOCK_ATLAS;
	}

	/**
	 * Returns the scale to apply to the item.
	 * @return the item scale.
	 */
	public float getItemScale() {
		// This is read on every render, so an override can return a different scale each frame.
		return ITEM_SCALE;
	}

	/**
	 * Returns the offset to apply to the item.
	 * @return the item offset.
	 */
	@NotNull
	public Vec3 getItemOffset() {
		// With zero, only ITEM_HEIGHT_OFFSET moves the item away from the entity origin.
		return Vec3.ZERO;
	}
}
