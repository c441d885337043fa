package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * HUD panel centred at the top of the screen. It shows one or more text lines and, when a pointer
 * is set, a compass pointing at that world position. It slides and fades in and out.
 */
public class CompassNotification {

    public static final int LINE_HEIGHT_BASE = 13;
    public static final int LINE_HEIGHT = 9;
    public static final int TOP_OFFSET = 23;
    private static final int FRAME_COUNT = 32;
    private static final int ICON_SIZE = 16;
    private static final int NO_ICON_OFFSET = 0;
    @NotNull
    private static final ResourceLocation[] COMPASS_FRAMES = loadFrames("compass");
    @NotNull
    private static final ResourceLocation[] POINTER_FRAMES = loadFrames("compass_pointer");
    @NotNull
    private static final ResourceLocation BACKGROUND_TEXTURE = ModResources.bfLocation("textures/gui/game/notification/compass_background.png");
    @NotNull
    private List<Component> messages;
    @NotNull
    private List<FormattedCharSequence> lines;
    private int timer;
    /**
     * -1 means not yet measured. Width needs a Font, so it is measured lazily in render;
     * setMessages resets it to -1.
     */
    private int cachedWidth = -1;
    @Nullable
    private final String key;
    @Nullable
    private Vec3 pointer = null;
    private int pointerColor = 0xFFFFFF;
    private int backgroundColor = 0xFFFFFF;
    /**
     * Alpha is the hidden fraction. At 0 the content sits in place; at 1 it is pushed a full box
     * height down, outside the scissor. Starting at 1 makes it slide in, while visible=false
     * starts at 0 and shows it at once.
     */
    private float currentAlpha = 1.0f;
    private float previousAlpha = 1.0f;
    private boolean fadingOut;

    public CompassNotification(@NotNull Component component, int timer, boolean visible, @Nullable String key) {
        this(List.of(component), timer, visible, key);
    }

    public CompassNotification(@NotNull List<Component> messages, int timer, boolean visible, @Nullable String key) {
        this.timer = timer;
        // Immutable copy, so later changes to the caller's list are not seen. List.copyOf throws
        // on null elements.
        this.messages = List.copyOf(messages);
        this.lines = toFormattedLines(this.messages);
        this.key = key;
        if (!visible) {
            this.currentAlpha = 0.0f;
            this.previousAlpha = 0.0f;
        }
    }

    @NotNull
    public CompassNotification setPointer(@Nullable Vec3 pointer, int pointerColor, int backgroundColor) {
        this.pointer = pointer;
        this.pointerColor = pointerColor;
        this.backgroundColor = backgroundColor;

        return this;
    }

    @Nullable
    public Vec3 getPointer() {
        return this.pointer;
    }

    public int getPointerColor() {
        return this.pointerColor;
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    @NotNull
    private static ResourceLocation[] loadFrames(@NotNull String baseName) {
        // Names are zero-padded to two digits, for example compass_07.png.
        ResourceLocation[] frames = new ResourceLocation[FRAME_COUNT];

        for (int i = 0; i < FRAME_COUNT; ++i) {
            frames[i] = ModResources.bfLocation(String.format(Locale.ROOT, "textures/gui/game/notification/%s_%02d.png", baseName, i));
        }

        return frames;
    }

    @NotNull
    private static List<FormattedCharSequence> toFormattedLines(@NotNull List<Component> messages) {
        List<FormattedCharSequence> lines = new ObjectArrayList<>(messages.size());

        for (Component message : messages) {
            lines.add(message.getVisualOrderText());
        }

        return lines;
    }

    /**
     * Height of this panel in pixels. Grows with more lines of text.
     */
    public int getHeight() {
        // One line gives 13 px and three lines give 13 + 2*9 = 31. An empty list gives 4.
        return LINE_HEIGHT_BASE + (this.lines.size() - 1) * LINE_HEIGHT;
    }

    /**
     * Renders the compass panel with its background box and the compass display.
     *
     * @param stack
     *            matrix stack
     * @param graphicsForeground
     *            graphics context to draw with
     * @param font
     *            font used for rendering the message
     * @param offsetY
     *            vertical offset in pixels, used to place further active notifications below the first one
     * @param screenWidth
     *            screen width to determine where to place the notification
     * @param partialTick
     *            the fraction between ticks - used for smoother updates within a tick (e.g. FPS > TPS, so there are
     *            plenty render calls in between two ticks)
     */
    public void render(@NotNull PoseStack stack, @NotNull GuiGraphics graphicsForeground, @NotNull Font font, int offsetY, int screenWidth, float partialTick) {
        if (this.cachedWidth < 0) {
            this.cachedWidth = measureWidth(font, this.lines);
        }

        // pixels to reserve on the right side of the box for the compass display
        int compassWidth = this.pointer != null ? ICON_SIZE : NO_ICON_OFFSET;

        // 3 px padding on each side of the text.
        int boxWidth = this.cachedWidth + 6 + compassWidth;
        int boxHeight = this.getHeight();
        // For example, a 320-wide screen and a 100-wide box give a left edge of 110.
        int boxX = screenWidth / 2 - boxWidth / 2;
        int startY = TOP_OFFSET + offsetY;
        float alpha = PositionHelper.lerpFloat(this.currentAlpha, this.previousAlpha, partialTick);

        int darkColor = GuiRenderUtil.getPanelColor() + PositionHelper.lerpArgb(0, 0xCCCCCC, alpha);
        float bgAlpha = (darkColor >> 24 & 0xFF) / 255.0f;
        // While fading out, the background fades with the content. While fading in, it stays at
        // full opacity.
        float finalBgAlpha = this.fadingOut ? bgAlpha * (1.0f - alpha) : bgAlpha;
        GuiRenderUtil.fillRect(graphicsForeground, boxX, startY, boxWidth, boxHeight, darkColor, finalBgAlpha);
        // Clips the sliding text and icon to the box. It must be matched by disableScissor before
        // returning.
        RenderUtil2.enableScissor(graphicsForeground, boxX, startY, boxWidth, boxHeight);
        float yOffset = boxHeight * alpha;
        // Horizontal centre of the text column. For example, left edge 110 and text width 94 give
        // 160.
        float textX = boxX + 3 + this.cachedWidth / 2.0f;
        float textY = startY + 3.0f + yOffset;

        for (FormattedCharSequence formattedLine : this.lines) {
            RenderUtil2.drawCenteredText(stack, font, graphicsForeground, formattedLine, textX, textY);
            textY += LINE_HEIGHT;
        }

        if (this.pointer != null) {
            // Icon sits at the box's right edge, vertically centred, and slides with the text.
            this.renderPointer(stack, graphicsForeground, this.pointer, boxX + boxWidth - ICON_SIZE - NO_ICON_OFFSET, startY + (boxHeight - ICON_SIZE) / 2.0f + yOffset);
        }

        graphicsForeground.disableScissor();
    }

    /**
     * Renders the compass and the pointer one inside the other. Offsets the selected compass/pointer frames depending
     * on the camera's position and viewing direction.
     *
     * @param stack
     *            matrix stack
     * @param graphicsForeground
     *            graphics context to draw with
     * @param pointer
     *            point in the world to point the pointer to
     * @param startX
     *            x coordinate of the icon's left edge
     * @param startY
     *            y coordinate of the icon's top edge
     */
    private void renderPointer(@NotNull PoseStack stack, @NotNull GuiGraphics graphicsForeground, @NotNull Vec3 pointer, float startX, float startY) {
        Minecraft minecraft = Minecraft.getInstance();
        Camera camera = minecraft.gameRenderer.getMainCamera();
        Vec3 cameraPos = camera.getPosition();
        // Bearing to the target in turns, in (-0.5, 0.5].
        double relativeAngle = Math.atan2(pointer.z - cameraPos.z, pointer.x - cameraPos.x) / (Math.PI * 2);

        // Camera yaw in turns, wrapped to [0, 1).
        double directionAngle = Mth.positiveModulo(camera.getYRot() / 360.0, 1.0);

        // Relative direction as a fraction of a turn in [0, 1). For example, yaw 0 and bearing 0
        // give 1.25, which wraps to 0.25.
        double relativeTurns = Mth.positiveModulo(1.0 - (directionAngle - 0.25 - relativeAngle), 1.0);
        // Adding 0.5 rounds to the nearest frame, and % wraps the top back to 0. For example, 0.25
        // gives frame 8, and 0.99 gives 32, which becomes 0.
        int frameIndex = Mth.floor(relativeTurns * FRAME_COUNT + 0.5) % FRAME_COUNT;

        // Drawn in order: compass, then the tinted pointer, then the tinted background over both.
        GuiRenderUtil.drawTexture(stack, graphicsForeground, COMPASS_FRAMES[frameIndex], startX, startY, ICON_SIZE, ICON_SIZE);
        GuiRenderUtil.drawTexture(stack, graphicsForeground, POINTER_FRAMES[frameIndex], startX, startY, ICON_SIZE, ICON_SIZE, 0.0f, 1.0f, this.pointerColor);
        GuiRenderUtil.drawTexture(stack, graphicsForeground, BACKGROUND_TEXTURE, startX, startY, ICON_SIZE, ICON_SIZE, 0.0f, 1.0f, this.backgroundColor);
    }

    private static int measureWidth(@NotNull Font font, @NotNull List<FormattedCharSequence> lines) {
        int width = 0;
        for (FormattedCharSequence formattedLine : lines) {
            width = Math.max(width, font.width(formattedLine));
        }
        return width;
    }

    /**
     * Advances the timer and the fade animation.
     *
     * @return true if this notification is faded out and ready for removal
     */
    public boolean tick() {
        // Post-decrement: a timer of 0 starts fading on the first tick. The timer keeps going
        // negative, and setMessages with a positive timer reverses the fade.
        this.fadingOut = this.timer-- <= 0;
        this.previousAlpha = this.currentAlpha;
        // Eases toward hidden at rate 0.5 when fading out, and toward shown at rate 0.35
        // otherwise.
        this.currentAlpha = PositionHelper.lerpTo(this.currentAlpha, this.fadingOut ? 1.0f : 0.0f, this.fadingOut ? 0.5f : 0.35f);

        // Removal is reported once the panel is within 0.05 of fully hidden.
        return this.fadingOut && this.currentAlpha >= 0.95f;
    }

    /**
     * Resets the currently active message, switching to the given one instead.
     *
     * @param component
     *            new message
     * @param timer
     *            number of client ticks to show the new message
     */
    public void setMessage(@NotNull Component component, int timer) {
        this.setMessages(List.of(component), timer);
    }

    /**
     * Resets the currently active message, switching to the given ones instead.
     *
     * @param messages
     *            new messages to display
     * @param timer
     *            number of client ticks to show the new message
     */
    public void setMessages(@NotNull List<Component> messages, int timer) {
        this.messages = List.copyOf(messages);
        this.lines = toFormattedLines(this.messages);
        // Lines changed, so the width must be measured again.
        this.cachedWidth = -1;
        this.timer = timer;
    }

    /**
     * Sets the timer to zero, so the notification starts fading out.
     */
    public void resetTimer() {
        // The next tick sees 0 and starts fading out.
        this.timer = 0;
    }

    /**
     * Current timer - when this hits <= 0, the notification will fade out and be removed.
     */
    public int getTimer() {
        return this.timer;
    }

    /**
     * Current messages.
     *
     * @return message list
     */
    @NotNull
    public List<Component> getMessages() {
        return this.messages;
    }

    /**
     * Notification key.
     */
    @Nullable
    public String getKey() {
        return this.key;
    }
}
