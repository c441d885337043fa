/*
 * Shows a modal panel for inspecting one cloud item stack: a title in the item's rarity colour, a
 * wrapped hint, a zoomable 3D preview, an optional mint badge and a close button. Opening the
 * screen resolves the stack against the client cloud registry, plays the gun's inspect sound when
 * there is one, and notifies ItemInspectHooks. buildContent stacks the sections vertically from
 * fixed offsets. The nested PreviewPanel eases its zoom toward a scroll target and draws the item
 * through a CloudItemRenderer. tick turns the change in the shared static drag values into wobble
 * on a GunItem.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.CloudRegistry;
import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ItemInspectScreen extends BaseModScreen {
    private static final Component inspectTitle;
    private static final Component closeText;
    private static final Component inspectHint;
    private static final Component mintLabel;
    private static final Component mintTip;
    private static final ColorValue frameColor;
    private static final ColorValue whiteColor;
    private static final ColorValue shadowColor;
    private static final float panelWidth = 300.0F;
    private static final float panelPadding = 2.0F;
    private static final float titleRowHeight = 12.0F;
    private static final float titleOffset = 11.0F;
    private static final float hintScale = 1.5F;
    private static final float hintTopOffset = 31.0F;
    private static final float lineSpacing = 10.0F;
    private static final float sectionGap = 6.0F;
    private static final float previewHeight = 130.0F;
    private static final float previewSize = 200.0F;
    private static final float borderWidth = 4.0F;
    private static final float iconMargin = 4.0F;
    private static final float iconSpacing = 2.0F;
    private static final float badgeMargin = 4.0F;
    private static final float badgeSize = 8.0F;
    private static final float buttonHeight = 13.0F;
    private static final float buttonGap = 5.0F;
    private static final float tipOffset = 7.0F;
    private static final float minZoom = 0.4F;
    private static final float maxZoom = 2.5F;
    private static final float zoomFactor = 1.15F;
    private static final float spinSpeed = 12.0F;
    /**
     * Drag position shared across instances, written by code outside this class; tick compares it
     * with lastDragX/lastDragY to get the per-tick movement.
     */
    public static float dragX = 0.0F;
    public static float dragY = 0.0F;
    // True while the preview item is being drawn inside the inspect panel
    private static boolean rendering;
    @NotNull
    private final CloudItemStack itemStack;
    /**
     * Drag values seen at the previous tick, so each tick only counts new movement.
     */
    public float lastDragX = 0.0F;
    public float lastDragY = 0.0F;

    static {
        inspectTitle = Component.translatable("bf.screen.armory.inspect");
        closeText = Component.translatable("bf.menu.button.close");
        inspectHint = Component.translatable("bf.menu.main.armory.inspect.hint");
        mintLabel = Component.translatable("bf.message.mint").withStyle(ChatFormatting.GRAY);
        mintTip = Component.translatable("bf.menu.main.armory.inspect.mint.tip");
        frameColor = ColorValue.of(ThemeColors.getPanelColor());
        whiteColor = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);
        shadowColor = ColorValue.of(-1308622848);
    }

    public ItemInspectScreen(@Nullable Screen screen, @NotNull CloudItemStack itemStack) {
        super(screen, inspectTitle, false);
        this.itemStack = itemStack;
        ClientModManager manager = ClientModManager.getInstance();
        // Checked only when assertions are enabled; otherwise a null manager fails on the next
        // line.
        assert manager != null : "Client mod manager is null!";
        CloudRegistry registry = manager.getCloudRegistry();
        CloudItem cloudItem = this.itemStack.getCloudItem(registry);
        if (cloudItem != null) {
            ItemStack stack = CloudItemModels.createItemStack(cloudItem, itemStack);
            // The sound plays only if the item resolves, the built stack is not empty, its item is
            // a GunItem and the gun supplies a sound holder.
            if (!stack.isEmpty() && stack.getItem() instanceof GunItem gunItem) {
                DeferredHolder<SoundEvent, SoundEvent> inspectHolder = gunItem.getInspectSound(stack);
                if (inspectHolder != null) {
                    UiSounds.playSound(inspectHolder.get(), 1.0F);
                }
            }
        }
        // Runs whether or not the item resolved or a sound played.
        ItemInspectHooks.onInspect(Minecraft.getInstance(), registry, itemStack);
    }

    public static boolean isRendering() {
        return rendering;
    }

    @NotNull
    public CloudItemStack getItemStack() {
        return this.itemStack;
    }

    @Override
    protected void buildContent(@NotNull SpacerWidget context) {
        CloudRegistry registry = this.modManager.getCloudRegistry();
        CloudItem cloudItem = this.itemStack.getCloudItem(registry);
        // Falls back to a fixed colour when the item is not in the registry, so the name still
        // renders.
        int rarityColor = cloudItem != null ? cloudItem.getRarity().getColor() : 16777215;
        float contentWidth = 276.0F;
        // The hint starts at y 31 and each wrapped line adds 10, then a 6 gap; a hint that wraps
        // to 2 lines at width 276 (300 minus 12 on each side) gives 31 + 20 + 6 = 57.
        float descriptionEnd = 31.0F + (float) this.font.split(inspectHint, 276).size() * 10.0F + 6.0F;
        // Preview height 130 plus a 6 gap; with descriptionEnd 57 this is 193, where the close
        // button sits.
        float previewBottom = descriptionEnd + 130.0F + 6.0F;
        // Adds the 13 button row and 7 of bottom margin, so 193 gives a frame 213 tall.
        float frameHeight = previewBottom + 13.0F + 7.0F;
        SpacerWidget root = new SpacerWidget().centered().setSize(300.0F, frameHeight).addTo(context);
        new FillWidget(frameColor).fillParent().addEffect(new BackgroundFill()).build().addTo(root);
        // Inset by 2 on every side, which is why width and height shrink by 4.
        new CornerFrameWidget().setX(2.0F).setY(2.0F).setSize(296.0F, frameHeight - 4.0F).addTo(root);
        MutableComponent itemName = Component.literal(this.itemStack.getDisplayName(registry)).withStyle(TextStyles.BOLD_FONT).withColor(rarityColor);
        new TextElement(itemName).setScale(1.5F).setColor(whiteColor).setX(12.0F).setY(11.0F).build().addTo(root);
        new WrappedText(inspectHint).setScale(1.0F).setColor(whiteColor).setFixedLineHeight(10.0F).setLineSpacing(10.0F).setX(12.0F).setY(31.0F).setWidth(276.0F).build().addTo(root);
        // The mint badge below is added to this panel rather than to root, so it is clipped and
        // positioned within the preview area.
        PreviewPanel previewPanel = new PreviewPanel().setX(12.0F).setY(descriptionEnd).setSize(276.0F, 130.0F).addTo(root);
        if (cloudItem != null) {
            Component mint = MintText.of(cloudItem, this.itemStack);
            // The badge is built only when MintText yields text for this item.
            if (mint != null) {
                RowLayout mintRow = new RowLayout().setSpacing(4.0F).setPadding(4.0F, 2.0F).build()
                        .addChildren(new Widget[]{new TextElement(mintLabel).setScale(1.0F).setColor(whiteColor).build(), new TextElement(mint).setScale(1.0F).setColor(whiteColor).build()});
                // The shadow fill takes its size from the row via Insets.of and sits 4 in from the
                // start and 4 up from the far edge.
                new FillWidget(shadowColor).addEffect(new BackgroundFill()).setX(4.0F).setY(Insets.offset(4.0F).fromEnd()).setWidth(Insets.of(mintRow)).setHeight(Insets.of(mintRow)).add(mintRow).setTooltip(new Component[]{mintTip}).addTo(previewPanel);
            }
        }
        // Sized to the label width plus 10 of padding, so it fits any translation.
        float buttonWidth = (float) this.font.width(closeText) + 10.0F;
        // Placed at previewBottom, directly under the preview's trailing gap.
        new LabelButton(closeText, buttonWidth, 13.0F, LabelButton.ShadowStyle.NONE, this::closeSilently).setX(8.0F).setY(previewBottom).addTo(root);
    }

    @Override
    public void tick() {
        super.tick();
        CloudItem cloudItem = this.itemStack.getCloudItem(this.modManager.getCloudRegistry());
        if (cloudItem != null && CloudItemModels.getItem(cloudItem) instanceof GunItem gunItem) {
            // Sums both axis deltas before taking the absolute value, so opposite moves on X and Y
            // cancel; a move of +3 on X and -1 on Y gives (3 - 1) * 10 = 20.
            float dragDelta = (dragX - this.lastDragX + (dragY - this.lastDragY)) * 10.0F;
            // The example's 20 adds 0.02 to the gun's drag amount.
            gunItem.inspectDrag += Mth.abs(dragDelta) * 0.001F;
            // Saves the value before decay, giving the gun a previous and a current value to
            // interpolate between.
            gunItem.prevInspectDrag = gunItem.inspectDrag;
            // Lerping toward 0 with 0.1 keeps 90% each tick, so drag fades out once movement
            // stops.
            gunItem.inspectDrag = Mth.lerp(0.1F, gunItem.inspectDrag, 0.0F);
        }

        // Updated even when the item is not a gun, so later ticks never see a jump.
        this.lastDragX = dragX;
        this.lastDragY = dragY;
    }

    private final class PreviewPanel extends Widget<ItemInspectScreen.PreviewPanel> {
        private float currentScale = 1.0F;
        /**
         * Scrolling changes only the target; currentScale follows it during rendering.
         */
        private float targetScale = 1.0F;

        PreviewPanel() {
            // Each scroll step multiplies the target by 1.15, or divides by it when the delta is
            // negative, clamped to 0.4 to 2.5; from 1.0, one step up gives 1.15 and one down about
            // 0.87.
            this.onScrolled(event -> this.targetScale = Mth.clamp(this.targetScale * (float) Math.pow(1.149999976158142, event.getScrollDelta()), 0.4F, 2.5F));
            new FillWidget(ItemInspectScreen.frameColor).fillParent().build().addTo(this);
            new TextureWidget(Textures.CORNER_SHADOW).fillParent().build().addTo(this);
            new TextureWidget(Textures.BACKSHADOW).centered().setSize(200.0F, 200.0F).build().addTo(this);
            // Added last so the item draws over the fill, shadow and backshadow textures.
            new PreviewRenderer().fillParent().build().addTo(this);
        }

        @Override
        public boolean isInteractive() {
            return true;
        }

        private void renderPreview(@NotNull UiCanvas canvas) {
            float x = this.getX();
            float y = this.getY();
            float width = this.getWidth();
            float height = this.getHeight();
            CloudItem cloudItem = ItemInspectScreen.this.itemStack.getCloudItem(ItemInspectScreen.this.modManager.getCloudRegistry());
            // Skips the item while the canvas opacity is below 0.9, such as during a fade, but the
            // background widgets still draw.
            if (cloudItem != null && !(canvas.getOpacityScale() < 0.9F)) {
                // The canvas origin relative to the panel, kept inside its bounds, is passed to
                // the renderer as the mouse position.
                int mouseX = Math.round(Mth.clamp((float) canvas.getOriginX() - x, 0.0F, width));
                int mouseY = Math.round(Mth.clamp((float) canvas.getOriginY() - y, 0.0F, height));
                GuiGraphics graphics = canvas.getGuiGraphics();
                PoseStack stack = canvas.getPoseStack();
                CloudItemRenderer renderer = CloudItemRenderers.get(cloudItem);
                // Ease the zoom towards the scroll target
                this.currentScale += (this.targetScale - this.currentScale) * (1.0F - (float) Math.exp(-12.0F * canvas.getDeltaTime()));
                // Clips the item to the panel so zooming in cannot draw outside it.
                canvas.pushScissor(x, y, width, height);
                stack.pushPose();
                stack.translate(x, y, 0.0F);
                // Moving to the centre, scaling, then moving back makes the zoom pivot on the
                // panel's centre rather than its corner.
                stack.translate(width / 2.0F, height / 2.0F, 0.0F);
                stack.scale(this.currentScale, this.currentScale, this.currentScale);
                stack.translate(-width / 2.0F, -height / 2.0F, 0.0F);
                ItemInspectScreen.rendering = true;

                try {
                    renderer.render(cloudItem, ItemInspectScreen.this.itemStack, Minecraft.getInstance(), stack, graphics, Math.round(width), Math.round(height), mouseX, mouseY, canvas.getPartialTick());
                    // Flushes pending GUI draws before the clear so they are drawn first.
                    graphics.flush();
                    RenderSystem.clear(256, Minecraft.ON_OSX);
                } finally {
                    // In finally so the flag is reset even when the renderer throws.
                    ItemInspectScreen.rendering = false;
                }

                stack.popPose();
                canvas.popScissor();
            }
        }

        /**
         * A child widget that hands its render call back to the enclosing panel, letting the item
         * draw above the sibling textures in child order.
         */
        private final class PreviewRenderer extends Widget<ItemInspectScreen.PreviewPanel.PreviewRenderer> {
            @Override
            protected void render(@NotNull UiCanvas canvas) {
                ItemInspectScreen.PreviewPanel.this.renderPreview(canvas);
            }
        }
    }
}
