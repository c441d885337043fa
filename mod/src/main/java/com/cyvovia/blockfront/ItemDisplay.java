package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.CloudRegistry;
import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;

import java.util.List;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The icon of a cloud item stack (none while the stack is null), over an inset background, with
 * the stack's name as tooltip. The item is drawn scaled to the widget's width (16 pixels is 1).
 */
public class ItemDisplay extends Widget<ItemDisplay> {

    private static final float BASE_SIZE = 16.0F;
    private @Nullable CloudItemStack stack;
    private boolean background = true;
    private boolean showTooltip = true;

    public ItemDisplay() {
        this.setSize(BASE_SIZE, BASE_SIZE);
        this.setTooltip(this::tooltipLines);
    }

    public ItemDisplay(@Nullable CloudItemStack stack) {
        this();
        this.stack = stack;
    }

    public ItemDisplay(@Nullable CloudItemStack stack, float size) {
        this(stack);
        this.setSize(size, size);
    }

    public @NotNull ItemDisplay setStack(@Nullable CloudItemStack stack) {
        this.stack = stack;
        return this;
    }

    public @NotNull ItemDisplay noBackground() {
        this.background = false;
        return this;
    }

    public @NotNull ItemDisplay setDecorations(boolean background, boolean tooltip) {
        this.background = background;
        this.showTooltip = tooltip;
        return this;
    }

    public @NotNull ItemDisplay setShowTooltip(boolean showTooltip) {
        this.showTooltip = showTooltip;
        return this;
    }

    private @NotNull List<Component> tooltipLines() {
        if (!this.showTooltip || this.stack == null) {
            return List.of();
        }
        return List.of(Component.literal(this.stack.getDisplayName(registry())));
    }

    private static @NotNull CloudRegistry registry() {
        return ClientModManager.getInstance().getCloudRegistry();
    }

    @Override
    protected boolean drawsContent() {
        return true;
    }

    @Override
    protected void render(@NotNull UiCanvas canvas) {
        if (this.background) {
            canvas.fillRect(getX(), getY(), getWidth(), getHeight(), canvas.toPixelColor(ThemeColor.INSET));
        }
        CloudItem<?> item = this.stack != null ? this.stack.getCloudItem(registry()) : null;
        if (item != null) {
            GuiRenderUtil.renderItem(canvas.getPoseStack(), canvas.getGuiGraphics(), CloudItemStackCache.getItemStack(item),
                    getX() + getWidth() / 2.0F, getY() + getHeight() / 2.0F, getWidth() / BASE_SIZE);
        }
    }
}
