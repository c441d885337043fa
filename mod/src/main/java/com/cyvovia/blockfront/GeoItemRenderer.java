/*
 * Renders a HiddenItem stack as a GeckoLib model on the item rendering path. Each render call
 * stores the stack's item in currentItem, runs the model provider's animations for it, fetches the
 * baked model chosen for that item and draws it with the provider's texture. The GeoRenderer hooks
 * read the same currentItem, so getAnimatable and the texture lookups follow the most recent
 * render. The render event hooks are empty or fixed.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;

public class GeoItemRenderer extends BlockEntityWithoutLevelRenderer implements GeoRenderer<HiddenItem> {

    /**
     * Supplies animations, baked model and texture; it is set once at construction and used by
     * every render.
     */
    private final EntityGeoModel modelProvider;
    /**
     * Replaced on each render call, so until the first render it holds the item given to the
     * constructor.
     */
    private HiddenItem currentItem;

    public GeoItemRenderer(HiddenItem currentItem) {
        // Takes the block entity dispatcher and entity model set from the running client and pairs
        // them with a new EntityGeoModel.
        this(currentItem, Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_(), new EntityGeoModel());
    }

    public GeoItemRenderer(HiddenItem item, BlockEntityRenderDispatcher blockEntityRenderDispatcher, EntityModelSet entityModelSet, EntityGeoModel modelProvider) {
        super(blockEntityRenderDispatcher, entityModelSet);
        this.modelProvider = modelProvider;
        this.currentItem = item;
    }

    public EntityGeoModel getModelProvider() {
        return this.modelProvider;
    }

    public HiddenItem getCurrentItem() {
        return currentItem;
    }

    @Override
    public void m_108829_(@Nonnull ItemStack itemStack,
                             @Nonnull ItemDisplayContext displayContext,
                             @Nonnull PoseStack poseStack,
                             @Nonnull MultiBufferSource bufferSource,
                             int packedLight,
                             int packedOverlay) {
        // The cast means this renderer expects only stacks whose item is a HiddenItem. This field
        // is what getAnimatable and getCurrentItem later return.
        this.currentItem = (HiddenItem) itemStack.m_41720_();

        float ticks = Minecraft.m_91087_().m_91296_();

        EntityGeoModel model = this.getModelProvider();
        // Animations are handled before the baked model is fetched, so the model drawn reflects
        // this frame's animation state. The state is built with ticks, and then ticks is added to
        // its animationTick once more.
        AnimationState<HiddenItem> animationState = new AnimationState<>(this.currentItem, 0f, 0f, ticks, false);
        long instanceId = getInstanceId(this.currentItem);
        animationState.animationTick += ticks;
        modelProvider.handleAnimations(this.currentItem, instanceId, animationState);

        BakedGeoModel modelData = model.getBakedModel(model.modelLocation(getCurrentItem()));

        // The render type and the vertex buffer both come from the provider's texture for the
        // current item.
        RenderType rt = RenderType.m_110470_(this.getTexture(this.currentItem));
        VertexConsumer bufferBuilder = bufferSource.m_6299_(rt);

        // A fixed packed light constant and the no-overlay value are used instead of the
        // packedLight and packedOverlay arguments, and all colour channels are 1.
        this.actuallyRender(poseStack, this.currentItem, modelData, rt, bufferSource, bufferBuilder, false, ticks, 0xF000F0, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 1.0f);
    }

    @Override
    public void fireCompileRenderLayersEvent() {

    }

    @Override
    public boolean firePreRenderEvent(PoseStack poseStack, BakedGeoModel model, MultiBufferSource bufferSource, float partialTick, int packedLight) {
        // Returns true for every call; since the other event hooks are empty, this renderer posts
        // no render events of its own.
        return true;
    }

    @Override
    public void firePostRenderEvent(PoseStack poseStack, BakedGeoModel model, MultiBufferSource bufferSource, float partialTick, int packedLight) {

    }

    public void updateAnimatedTexture(HiddenItem animatable) {

    }

    public ResourceLocation getTexture(HiddenItem animatable) {
        return modelProvider.textureLocation(animatable);
    }

    @Override
    public void updateAnimatedTextureFrame(GeoAnimatable animatable) {
        // Casts to HiddenItem, so only HiddenItem animatables are expected here;
        // updateAnimatedTexture does nothing.
        updateAnimatedTexture((HiddenItem) animatable);
    }

    @Override
    public ResourceLocation getTextureLocation(GeoAnimatable animatable) {
        return getTexture((HiddenItem) animatable);
    }

    @Override
    public GeoAnimatable getAnimatable() {
        return getCurrentItem();
    }

    @Override
    public GeoModel getGeoModel() {
        return getModelProvider();
    }
}
