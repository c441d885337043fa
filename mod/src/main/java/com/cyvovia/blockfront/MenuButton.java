/*
 * Draws and handles a configurable menu button: a flat or gradient fill, an optional overlay
 * texture and icon, a label, and hover feedback with sound and narration. Setters return the
 * button, so configuration chains after construction. render recomputes isHovered each frame
 * before drawing the background and then the label. getTextColor, getCurrentColor and
 * renderTooltip read that flag, so they reflect the latest render call. renderAddons is a separate
 * pass that draws a notification badge and a tooltip whose box widens over several frames, then
 * runs the registered listeners. When a toggleTarget is set, pressing marks it seen and saves
 * settings, which stops the icon's pulsing glow.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.NarratorStatus;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class MenuButton extends Button {
    public static final ResourceLocation fadeRedTexture = ResourceLocations.bfLocation("textures/gui/effects/fade_red.png");
    public static final ResourceLocation buttonRedTexture = ResourceLocations.bfLocation("textures/gui/menu/button_red.png");
    public static final ResourceLocation buttonRedHoverTexture = ResourceLocations.bfLocation("textures/gui/menu/button_red_hover.png");
    public static final ResourceLocation buttonYellowTexture = ResourceLocations.bfLocation("textures/gui/menu/button_yellow.png");
    public static final ResourceLocation buttonYellowHoverTexture = ResourceLocations.bfLocation("textures/gui/menu/button_yellow_hover.png");

    /**
     * Callbacks that renderAddons runs in the order they were added; nothing in this class removes
     * them.
     */
    private final List<Listener> listeners = new ObjectArrayList<>();
    /**
     * Stays null unless setTexture is called. renderBackground calls renderIcon only while this is
     * non-null, so a null texture means no icon and no unseen-feature glow.
     */
    protected ResourceLocation texture = null;
    protected ResourceLocation overlayTexture = null;
    /**
     * Both sizes start at 0, so an icon set without setSize or setTextureSize is drawn at zero
     * size.
     */
    protected int textureWidth = 0;
    protected int textureHeight = 0;
    /**
     * These shifts move the icon's centre point, not its corner.
     */
    protected int offsetX = 0;
    protected int offsetY = 0;
    protected boolean bottomText = false;
    /**
     * Alpha of the two white rules that frame the tooltip. renderTooltip multiplies it by 0.9 on
     * each shown frame and resets it to 1 when the tooltip is hidden.
     */
    private float tooltipAlpha = 1.0F;
    private int hoverColor = 0x55000000;
    private int normalColor = RenderUtil.defaultColor();
    private boolean gradient = false;
    private boolean hoverDims = true;
    private boolean drawBackground = true;
    private float textScale = 1.0F;
    /**
     * Animated width of the tooltip box. It grows frame by frame in renderTooltip and returns to 0
     * whenever the tooltip is not shown.
     */
    private int tooltipWidth;
    private Component tooltip = null;
    /**
     * Only setTooltip sets this, and it sets tooltip at the same time, so the two go together.
     */
    private boolean hasTooltip = false;
    private boolean drawOverlay = false;
    private Alignment alignment = Alignment.CENTER;
    private boolean hoverSoundEnabled = true;
    /**
     * Latches after one hover sound so the sound plays once per entry; render clears it when the
     * pointer leaves.
     */
    private boolean hoverSoundPlayed = false;
    private NotificationSource notifications;

    public ToggleSetting toggleTarget = null;
    public ResourceLocation iconTexture = null;

    public MenuButton(int x, int y, int width, int height, @Nonnull Component component, @Nonnull OnPress onPress) {
        super(x, y, width, height, component, onPress, DEFAULT_NARRATION);
    }

    public MenuButton setTexture(@Nonnull ResourceLocation location) {
        this.texture = location;
        return this;
    }

    /**
     * renderIcon reads toggleTarget.isSeen() whenever iconTexture is set, so the two are set
     * together here. renderIcon only runs when texture is non-null, so the glow also needs
     * setTexture.
     */
    public MenuButton setTargetTexture(ToggleSetting target, ResourceLocation location) {
        this.toggleTarget = target;
        this.iconTexture = location;
        return this;
    }

    /**
     * Square shorthand: setSize(16) gives a 16 by 16 icon.
     */
    public MenuButton setSize(int size) {
        return this.setTextureSize(size, size);
    }

    public MenuButton setTextureSize(int width, int height) {
        this.textureWidth = width;
        this.textureHeight = height;
        return this;
    }

    public MenuButton setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
        return this;
    }

    public MenuButton hideBackground() {
        this.drawBackground = false;
        return this;
    }

    public MenuButton disableHoverSound() {
        this.hoverSoundEnabled = false;
        return this;
    }

    public MenuButton setTooltip(@Nonnull Component tooltip) {
        this.hasTooltip = true;
        this.tooltip = tooltip;
        return this;
    }

    public MenuButton setAlignment(@Nonnull Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    public MenuButton setNotifications(@Nonnull NotificationSource notifications) {
        this.notifications = notifications;
        return this;
    }

    public MenuButton setBottomText() {
        this.bottomText = true;
        return this;
    }

    public MenuButton setOverlayTexture(@Nonnull ResourceLocation location) {
        this.overlayTexture = location;
        return this;
    }

    public MenuButton setOverlay(boolean overlay) {
        this.drawOverlay = overlay;
        return this;
    }

    public MenuButton addListener(@Nonnull Listener listener) {
        this.listeners.add(listener);
        return this;
    }

    public MenuButton setTextScale(float textScale) {
        this.textScale = textScale;
        return this;
    }

    public MenuButton setNormalColor(int color) {
        this.normalColor = color;
        return this;
    }

    public MenuButton enableGradient() {
        this.gradient = true;
        return this;
    }

    public MenuButton disableHoverDimming() {
        this.hoverDims = false;
        return this;
    }

    @Override
    public void onPress() {
        // The press action given to the constructor runs first. The target is then marked seen,
        // and settings are written only on the press that turns it from unseen to seen, so later
        // presses do not save again.
        super.onPress();
        if (this.toggleTarget != null) {
            if (!this.toggleTarget.isSeen()) {
                this.toggleTarget.setSeen(true);
                SettingsIO.save(ClientModManager.getInstance());
            }
        }
    }

    @Override
    public void playDownSound(@Nonnull SoundManager soundManager) {
        // Replaces the base click with guiButtonPress at a random pitch in [0.8, 1.0), so repeated
        // clicks sound slightly different.
        soundManager.play(SimpleSoundInstance.forUI(Sounds.guiButtonPress.get(), (float) (0.8F + 0.2F * Math.random())));
    }

    @Override
    public void render(@Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        Minecraft minecraft = Minecraft.getInstance();
        if (this.visible) {
            // Hover is recomputed here each frame over a half-open box. With getX() at 10 and
            // width 100, mouseX from 10 to 109 counts as inside, and 110 does not.
            this.isHovered = mouseX >= this.getX() && mouseY >= this.getY() && mouseX < this.getX() + this.width && mouseY < this.getY() + this.height;

            if (this.isHovered) {
                // No hover sound or narration while active is false, even when the pointer is
                // over the button.
                if (!this.hoverSoundPlayed && this.hoverSoundEnabled && this.active) {
                    this.hoverSoundPlayed = true;
                    if (minecraft.getNarrator().getStatus() != NarratorStatus.OFF) {
                        // Narration reads the message, then the tooltip after a comma, with
                        // formatting codes stripped. It is skipped when the narrator is off.
                        minecraft.getNarrator().sayNow(ChatFormatting.stripFormatting(this.getMessage().getString() + (this.tooltip != null ? ", " + this.tooltip.getString() : "")));
                    }
                    // The hover sound's pitch varies in [0.9, 1.0).
                    minecraft.getSoundManager().play(SimpleSoundInstance.forUI(Sounds.guiButtonHover.get(), (float) (0.9F + 0.1F * Math.random())));
                }
            } else {
                this.hoverSoundPlayed = false;
            }

            PoseStack poseStack = graphics.pose();
            // Background and label each get their own push and pop, so a transform applied by one
            // cannot move the other.
            poseStack.pushPose();
            this.renderBackground(graphics, poseStack, mouseX, mouseY, partialTicks);
            poseStack.popPose();
            poseStack.pushPose();
            this.renderLabel(minecraft, graphics, mouseX, mouseY, partialTicks);
            poseStack.popPose();
        }
    }

    public void renderLabel(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // These are integer halves: a width of 25 gives 12.
        int halfWidth = this.getWidth() / 2;
        int halfHeight = this.height / 2;

        int x = 0;
        int y = 0;

        // The one-pixel lift for LiftedLabelButton is added in the centered branch below.
        if (this instanceof LiftedLabelButton) {
            y = -1;
        }

        MutableComponent message = this.getMessage().copy();
        if (this.alignment == Alignment.LEFT) {
            // Left-aligned text starts 4 px in from the left edge.
            RenderUtil.drawText(minecraft, graphics, message, this.getX() + 4 + x, this.getY() + halfHeight - 4 + x, this.getTextColor(), this.getTextScale());
        } else {
            // Centered text sits 4 px above the middle, or 10 px above the bottom edge when
            // bottomText is set. For getY() 50 and height 20, that puts it at 56 or at 60.
            GuiRenderUtil.drawCenteredText(minecraft, graphics, message, this.getX() + halfWidth + x, (this.bottomText ? this.getY() + (this.height - 10) : this.getY() + halfHeight - 4) + y, this.getTextColor(), this.getTextScale());
        }
    }

    /**
     * The badge and tooltip are drawn only while this button is in the current screen's children
     * list. Listeners run either way. textWidth is 0 when there is no tooltip.
     */
    public void renderAddons(@Nonnull GuiGraphics graphics, int x, int y, float partialTicks) {
        Minecraft minecraft = Minecraft.getInstance();
        int textWidth = this.tooltip != null ? minecraft.font.width(this.tooltip) : 0;

        if (minecraft.screen != null && minecraft.screen.children().contains(this)) {
            this.renderNotificationBadge(graphics, minecraft);
            this.renderTooltip(minecraft, graphics, x, y, textWidth);
        }

        this.listeners.forEach(listener -> listener.render(this, x, y, partialTicks));
    }

    private void renderNotificationBadge(@Nonnull GuiGraphics graphics, Minecraft minecraft) {
        // There is no badge without a source, and none for a count of zero or below.
        if (this.notifications == null) {
            return;
        }

        final int notificationCount = this.notifications.getNotificationCount();

        if (notificationCount <= 0) {
            return;
        }

        final int badgeSize = 12;
        final int squareSize = 6;
        final int halfSquareSize = 3;
        // The badge is centered on the button's top-right corner.
        final float baseX = this.getX() + this.width;
        final float baseY = this.getY();

        // The sine of time over 10 swings between -1 and 1. It is passed to the larger glow layer,
        // which is drawn at twice the badge size.
        float animation =  (float) Math.sin(RenderUtil.getTime() / 10.0f);
        MutableComponent countText = Component.literal(String.valueOf(notificationCount)).withStyle(CloudTextStyles.BOLD).withStyle(ChatFormatting.WHITE);

        RenderUtil.drawCenteredTexture(graphics, fadeRedTexture, baseX, baseY, badgeSize, badgeSize);
        RenderUtil.drawCenteredTexture(graphics, fadeRedTexture, baseX, baseY, badgeSize * 2, badgeSize * 2, 0.0F, animation);
        // A 6 px red square is centered on the corner. Adding 0xFF000000 gives the RGB colour a
        // full alpha byte.
        GuiRenderUtil.fillRect(graphics, baseX - (float) halfSquareSize, baseY - (float) halfSquareSize, (float) squareSize, (float) squareSize, 0xFF000000 + ChatFormatting.RED.getColor());
        // The count is drawn bold and white at half scale, nudged up and left so it lands over the
        // square.
        RenderUtil.drawText(minecraft, graphics, countText, baseX - 1.0F, baseY - 1.5F, 0.5F);
    }

    public void renderBackground(@Nonnull GuiGraphics graphics, @Nonnull PoseStack poseStack,  int mouseX, int mouseY, float partialTicks) {
        // Layers are drawn in this order: fill, shadowed overlay texture, icon, and the
        // drawOverlay tint last, so the tint covers everything beneath it.
        if (this.drawBackground) {
            if (this.gradient) {
                // The fill uses getCurrentColor, so it switches to hoverColor while hovered.
                GuiRenderUtil.fillGradient(graphics, this.getX(), this.getY(), this.getWidth(), this.getHeight(), this.getCurrentColor());
            } else {
                GuiRenderUtil.fillRect(graphics, this.getX(), this.getY(), this.getWidth(), this.getHeight(), this.getCurrentColor());
            }
        }

        if (this.overlayTexture != null) {
            GuiRenderUtil.drawShadowRect(graphics, this.getX(), this.getY(), this.getWidth(), this.getHeight(), 0xFF000000, 0.5F);
            RenderUtil.blit(graphics, this.overlayTexture, this.getX(), this.getY(), this.getWidth(), this.getHeight());
        }

        if (this.texture != null) {
            this.renderIcon(graphics);
        }

        if (this.drawOverlay) {
            GuiRenderUtil.fillRect(graphics, this.getX(), this.getY(), this.getWidth(), this.getHeight(), GuiRenderUtil.defaultColor());
        }
    }

    public void renderIcon(GuiGraphics graphics) {
        // Glow and icon are centered on the button's middle plus offsetX and offsetY. The main
        // icon is drawn at full alpha only when the button is active and neither hovered nor
        // focused; otherwise it is drawn at half alpha.
        final int halfWidth = this.getWidth() / 2;
        final int halfHeight = this.getHeight() / 2;

        float alpha = 0.0F;
        // Both values stay 0 unless the unseen-feature branch runs. In that case the main icon
        // below reuses this rotation and wobbles with the glow.
        float rotation = 0.0F;

        if (this.iconTexture != null ) {
            if (!this.toggleTarget.isSeen()) {
                final float time = RenderUtil.getTime();
                // alpha = 1 - sin(t/3) runs from 0 to 2, and rotation = 5 * sin(t/6) runs from -5
                // to 5. The rotation wave repeats half as often as the alpha wave.
                final float sin1 = (float) Math.sin(time / 3.0F);
                final float sin2 = (float) Math.sin(time / 6.0F);

                alpha = 1.0f - sin1;
                rotation = 5.0F * sin2;

                // Pulsing glow and icon while the target feature has not been seen yet
                GuiRenderUtil.drawCenteredTexture(graphics, Textures.FADE, this.getX() + halfWidth + this.offsetX, this.getY() + halfHeight + this.offsetY, (float) (this.textureWidth * 3), (float) (this.textureHeight * 3), rotation, alpha, -3055796);
                // The glow is drawn at three times the icon size, and this icon copy uses half the
                // pulse alpha.
                GuiRenderUtil.drawCenteredTexture(graphics.pose(), graphics, this.iconTexture, this.getX() + halfWidth + this.offsetX, this.getY() + halfHeight + this.offsetY, (float) this.textureWidth, (float) this.textureHeight, rotation, alpha * 0.5f, -3055796);
            }
        }

        // Render the main icon with optional hover effects
        GuiRenderUtil.drawCenteredTexture(graphics, this.texture, this.getX() + halfWidth + this.offsetX, this.getY() + halfHeight + this.offsetY, (float) this.textureWidth, (float) this.textureHeight, rotation, !this.isHoveredOrFocused() && this.active ? 1.0f : 0.5f);
    }

    public int getTextColor() {
        // Disabled colour when active is false. The dimmed colour is used only when hovered with
        // hoverDims on. Otherwise -1, opaque white.
        return (this.active ? (this.hoverDims ? (this.isHovered ? -7829368 : -1) : -1) : -12303292);
    }

    /**
     * Sets the hover color for this component. This color is used when the component is being hovered.
     *
     * @param color The color to set for hovering, represented as an integer value.
     * @return Returns this {@link MenuButton} object for method chaining.
     */
    public MenuButton setHoverColor(int color) {
        this.hoverColor = color;
        return this;
    }

    public float getTextScale() {
        return this.textScale;
    }

    public int getCurrentColor() {
        // Depends on isHovered, which render updates each frame.
        return this.isHovered ? this.hoverColor : this.normalColor;
    }

    /**
     * The textWidth argument sets the padded target width. tooltipTextWidth is used only to decide
     * whether to shift the tooltip left when it would run past the width returned by getGuiScaledWidth.
     */
    public void renderTooltip(Minecraft minecraft, GuiGraphics graphics, int x, int y, int textWidth) {
        PoseStack poseStack = graphics.pose();
        poseStack.pushPose();
        // All four conditions must hold. Otherwise width and alpha reset, so the tooltip replays
        // its grow and fade the next time it appears.
        if (this.hasTooltip && this.tooltip != null && this.active && this.isHovered) {
            // The GUI-scaled screen width is the bound for the left shift below.
            int width = minecraft.getWindow().getGuiScaledWidth();
            int height = 11;
            int tooltipTextWidth = minecraft.font.width(this.tooltip);

            poseStack.pushPose();
            // With a screen width of 320, x at 300 and text 40 px wide, the text would end at 340,
            // so everything is shifted 40 px left.
            if (x + tooltipTextWidth > width) {
                poseStack.translate(-tooltipTextWidth, 0.0F, 0.0F);
            }

            // The box spans the 11 px above y and starts 2 px left of x, 3 px wider than the
            // current tooltipWidth. White rules sit 1 px below it and 1 px above it.
            RenderUtil.fillGradient(graphics, (float) (x - 2), (float) (y - height), (float) (this.tooltipWidth + 3), (float) height, RenderUtil.defaultColor());
            RenderUtil.fillRect(graphics, (float) (x - 2), (float) (y + 1), (float) (this.tooltipWidth + 3), 1.0F, 0xFFFFFF, tooltipAlpha);
            RenderUtil.fillRect(graphics, (float) (x - 2), (float) (y - height - 1), (float) (this.tooltipWidth + 3), 1.0F, 0xFFFFFF, tooltipAlpha);

            int textWidthWithPadding = textWidth + 2;
            if (this.tooltipWidth < textWidthWithPadding) {
                // The width grows 10 px per frame while the gap is at least 10, then 1 px per
                // frame. For a target of 25 it goes 0, 10, 20, 21, 22, 23, 24, 25. A stored width
                // larger than the target snaps down at once.
                this.tooltipWidth += (textWidthWithPadding - this.tooltipWidth >= 10 ? 10 : 1);
            } else if (this.tooltipWidth > textWidthWithPadding) {
                this.tooltipWidth = textWidthWithPadding;
            }

            // Text appears only once the box has reached its full width, so it never spills out of
            // a box that is still growing.
            if (this.tooltipWidth >= textWidthWithPadding) {
                RenderUtil.drawText(minecraft, graphics, this.tooltip, x + 1.0F, y - 9.0F);
            }

            // Lerping toward 0 by 0.1 multiplies alpha by 0.9 each frame (1, 0.9, 0.81 and so on),
            // so the rules fade while the tooltip stays.
            this.tooltipAlpha = Mth.lerp(0.1F, this.tooltipAlpha, 0.0F);
            poseStack.popPose();
        } else {
            this.tooltipWidth = 0;
            this.tooltipAlpha = 1.0F;
        }
        poseStack.popPose();
    }

    public int getHeight() {
        return this.height;
    }

    @OnlyIn(Dist.CLIENT)
    public interface Listener {
        void render(MenuButton button, int x, int y, float partialTicks);
    }

    public enum Alignment {
        LEFT,
        CENTER,
        RIGHT
    }
}
