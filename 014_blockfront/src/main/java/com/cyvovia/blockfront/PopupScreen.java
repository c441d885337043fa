/*
 * Shows a popup over an optional parent screen, with a wrapped message, an icon and a row of
 * option buttons. The constructor sizes the box from the wrapped message. init lays out one button
 * per option and plays a sound. tick moves an easing value toward 1, and renderBackground draws
 * the parent, then the popup and its widgets, using that value to fade, slide and settle the
 * popup. The parent screen is ticked, initialised and rendered from here, so it stays live behind
 * the popup, and the popup type picks the accent colour, text colour, sound and icon.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.PopupType;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

public class PopupScreen extends BaseScreen {

    public static final Component updateButton = Component.translatable("bf.cloud.popup.update.button");
    public static final Component updateButtonTip = Component.translatable("bf.cloud.popup.update.button.tip");
    public static final Component rulesButton = Component.translatable("bf.cloud.popup.rules.button");
    public static final Component rulesButtonTip = Component.translatable("bf.cloud.popup.rules.button.tip");
    public static final Component privacyButton = Component.translatable("bf.cloud.popup.privacy.button");
    public static final Component privacyButtonTip = Component.translatable("bf.cloud.popup.privacy.button.tip");
    public static final Component discordButton = Component.translatable("bf.cloud.popup.discord.button");
    public static final Component discordButtonTip = Component.translatable("bf.cloud.popup.discord.button.tip", "BlockFront");
    public static final Component acceptMessage = Component.translatable("bf.message.accept");
    public static final Component declineMessage = Component.translatable("bf.message.decline");
    public static final Component okayMessage = Component.translatable("bf.message.okay");

    /**
     * Icon drawn at the popup's right side; the error variant is used only when the type is FAIL.
     */
    private static final ResourceLocation playerIcon = ResourceUtil.location("textures/gui/popup/player.png");
    private static final ResourceLocation playerErrorIcon = ResourceUtil.location("textures/gui/popup/player_error.png");

    @Nullable
    private final Screen parentScreen;

    @Nonnull
    private final Component title;

    private final int popupHeight;
    private final int popupWidth;

    private final boolean failed;

    @Nonnull
    private final List<FormattedCharSequence> lines;

    @Nonnull
    private final PopupType type;
    private final List<PopupOption> buttons = new ObjectArrayList<>();

    /**
     * Eased entry progress that starts at 0 and moves toward 1 each tick; previousProgress keeps
     * the prior tick's value so rendering can smooth between ticks.
     */
    private float animationProgress;
    private float previousProgress = 0.0F;

    public PopupScreen(@Nullable Screen parentScreen, @Nonnull Component title, @Nonnull Component message,
                       @Nonnull PopupType type, @Nonnull PopupOption ... options) {
        // The screen's own title joins title and message, so the whole popup text is available as
        // one string.
        super(Component.literal(title.getString() + ", " + message.getString()));
        this.minecraft = Minecraft.getInstance();
        this.parentScreen = parentScreen;
        this.title = title;
        this.type = type;
        this.buttons.addAll(List.of(options));

        final int margin = 10;

        this.popupWidth = 300;
        // Wraps the message to 300 - 10 * 9 = 210 pixels wide.
        this.lines = new ObjectArrayList<>(this.minecraft.font.split(message, this.popupWidth - margin * 9));

        // Allows ten pixels per wrapped line plus 80 for the title, margins and button row, so
        // three lines give 30 + 80 = 110.
        this.popupHeight = this.lines.size() * 10 + margin * 8;

        this.failed = type == PopupType.FAIL;
    }

    @Override
    public void tick() {

        // Tick the parent screen, if present.
        if (this.parentScreen != null) {
            this.parentScreen.tick();
        }

        this.previousProgress = this.animationProgress;
        // Covers 10% of the remaining distance to 1 each tick: 0, 0.1, 0.19, 0.271, and about 0.65
        // after ten ticks, closing in on 1 without a fixed end.
        this.animationProgress = Mth.lerp(0.1F, this.animationProgress, 1.0F);
    }

    @Override
    public void init() {
        assert this.minecraft != null;

        // Init the parent screen.
        if (this.parentScreen != null) {
            // Gives the parent this screen's size so it lays out for the current window before
            // being drawn behind the popup.
            this.parentScreen.init(this.minecraft, this.width, this.height);
        }

        // Play the popup sound.
        this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(this.failed ? SoundEvents.NOTE_BLOCK_BASS.value() : ModSounds.popupSound.get(), this.failed ? 0.5F : 1.0F, 1.0F));

        final int middleX = this.width / 2;
        final int middleY = this.height / 2;

        // Calculate the x/y for where the popup should start.
        final int x = middleX - this.popupWidth / 2;
        final int y = middleY - this.popupHeight / 2;

        final int buttonWidth = 5;
        final int buttonHeight = 5;

        int buttonX = x + 8;
        // All buttons share one row, 20 pixels above the popup's bottom edge and starting 8 pixels
        // in from its left edge.
        final int buttonY = y + this.popupHeight - 20;

        // Add a button for each option.
        for (PopupOption button : this.buttons) {
            // Width is the label plus 5 pixels on each side, so a label 40 pixels wide gives a
            // button 50 wide and 13 tall, and the next button starts 55 pixels further right.
            final int width = this.minecraft.font.width(button.label()) + buttonWidth * 2;
            PopupButton popupButton = new PopupButton(buttonX, buttonY, width, buttonHeight + 8, button.label(), button.onPress()).styled();

            final Component tooltip = button.tooltip();
            if (tooltip != null) {
                popupButton = popupButton.withTooltip(tooltip);
            }

            this.addRenderableWidget(popupButton);

            // Update the button X.
            buttonX += width + buttonWidth;
        }
    }

    @Override
    public void renderBackground(@Nonnull GuiGraphics guiGraphics, int mouseX, int mouseY, float delta) {
        assert this.minecraft != null;

        final PoseStack poseStack = guiGraphics.pose();
        final MultiBufferSource.BufferSource bufferSource = guiGraphics.bufferSource();

        // Render the parent screen's background.
        if (this.parentScreen != null) {
            // The parent is drawn in full, widgets included, before the pose is pushed, so it
            // stays at its own depth beneath the popup.
            this.parentScreen.render(guiGraphics, mouseX, mouseY, delta);
        }

        // Tween/progress.
        final float progress = MathUtil.interpolate(this.animationProgress, this.previousProgress, this.minecraft.getFrameTime());

        // Push the pose and move in front of the parent screen.
        poseStack.pushPose();
        // The 400 z offset puts everything drawn until popPose, this screen's widgets included, in
        // front of the parent.
        poseStack.translate(0.0F, 0.0F, 400.0F);

        // Colours to use.
        int color0 = 0xFF000000;
        // Accent colour for the gradient, title bar and icon tint; the type checks below replace
        // this dark grey default.
        int color1 = ChatFormatting.DARK_GRAY.getColor();

        // If this is an update popup, render with a different set of colours.
        if (this.type == PopupType.UPDATE) {
            // getColor gives only RGB, so adding 0xFF000000 makes the accent fully opaque.
            color1 = 0xFF000000 + ChatFormatting.YELLOW.getColor();

            // Rules/fail popups.
        } else if (this.type == PopupType.RULES || this.type == PopupType.FAIL) {
            color1 = 0xFF000000 + ChatFormatting.RED.getColor();

            // Discord link popup.
        } else if (this.type == PopupType.DISCORD_LINK) {
            color1 = PopupColors.discordColor;
        }

        final int padding = 10;

        final int middleX = this.width / 2;
        final int middleY = this.height / 2;
        final float halfWidth = (this.popupWidth / 2.0F);
        final float halfHeight = (this.popupHeight / 2.0F);

        final float x = middleX - halfWidth;
        final float y = middleY - halfHeight;

        GuiDraw.drawTexture(guiGraphics, PopupTextures.background, middleX, middleY, this.width, this.width, 0.0F, progress);

        // The black dim layer fades in to at most 40% alpha as progress nears 1.
        GuiDraw.fillRectWithAlpha(guiGraphics, 0.0F, 0.0F, this.width, this.height, 0xFF000000, 0.4F * progress);

        // Wiggle the popup.
        poseStack.translate(middleX, middleY, 0.0F);

        // Only failed popups wiggle, turning about the screen centre by up to 2 degrees times (1 -
        // progress), so the shake dies out as the popup settles; at progress 0.5 the swing is at
        // most 1 degree.
        if (this.failed) {
            final float rot = (float) Math.sin(GuiDraw.getTime() / 2.0F);
            poseStack.mulPose(Axis.ZP.rotationDegrees(2.0F * rot * (1.0F - progress)));
        }

        // Translating back after the rotation makes it pivot on the screen centre rather than the
        // origin.
        poseStack.translate(-middleX, -middleY, 0.0F);

        final int imageSize = 128;
        final float iconSize = imageSize / 2.0F;

        final float iconX = x + this.popupWidth - iconSize;
        float iconY = y + iconSize;

        // Move the icon to the bottom of tall popups.
        if (this.popupHeight > imageSize) {
            // Above 128 pixels of height the icon is anchored to the bottom edge instead; five
            // message lines give 130 and take this branch.
            iconY = y + this.popupHeight - iconSize;
        }

        // Render the popup background.
        GuiDraw.drawBackground(guiGraphics, x, y, this.popupWidth, this.popupHeight, 0xFF000000, 0.85F);

        // Render the popup gradient and clip to its bounds.
        GuiDraw.fillGradientRect(guiGraphics, x, y, this.popupWidth, this.popupHeight, 0, color1, 0.0F, 0.2F);
        // Clips the title bar and icon to the popup rectangle, so the 128-pixel icon is cut at the
        // box edges.
        GuiDraw.enableScissor(guiGraphics, (int) x, (int) y, this.popupWidth, this.popupHeight);

        // Render the popup title box.
        GuiDraw.fillRect(guiGraphics, x, y + 6, this.popupWidth, 15.0F, 0xFF000000);
        GuiDraw.fillRectWithAlpha(guiGraphics, x, y + 6, this.popupWidth, 15.0F, color1, 1.0F);

        // Render the icon (player or error).
        GuiDraw.drawTintedTexture(guiGraphics, this.failed ? playerErrorIcon : playerIcon, iconX + 30.0F * (1.0F - progress), iconY, imageSize, imageSize, 0.0F, progress, color1);

        // The scissor is dropped before the text and widgets, so they are not clipped.
        guiGraphics.disableScissor();

        // Title and message slide from the popup's left edge to 10 pixels in as progress rises.
        final float titleX = x + padding * progress;
        // White for failures and green otherwise; UPDATE and RULES then switch to black, and
        // DISCORD_LINK to white.
        ChatFormatting textColor = this.failed ? ChatFormatting.WHITE : ChatFormatting.GREEN;

        // Determine the style to use for the popup if specified.
        if (this.type == PopupType.UPDATE || this.type == PopupType.RULES) {
            textColor = ChatFormatting.BLACK;
        } else if (this.type == PopupType.DISCORD_LINK) {
            textColor = ChatFormatting.WHITE;
        }

        // Draw the title.
        GuiDraw.drawText(this.minecraft, guiGraphics, Component.literal(this.title.getString()).withStyle(textColor).withStyle(PopupColors.titleStyle), titleX, y + 10.0F);

        // Message lines start 40 pixels below the top with a 10-pixel step, matching the 10 pixels
        // per line counted in popupHeight.
        GuiDraw.drawLines(this.minecraft, poseStack, bufferSource, this.lines, titleX, y + 8.0F * 5.0F, 10);

        // Render widgets.
        for (Renderable renderable : this.renderables) {
            // Widgets are drawn inside the pushed pose, so they share the popup's depth and
            // wiggle.
            renderable.render(guiGraphics, mouseX, mouseY, delta);
        }

        // A second pass draws button overlays after every button, so overlays end up above all
        // buttons.
        for (Renderable renderable : this.renderables) {
            if (renderable instanceof PopupButton button) {
                button.renderOverlay(guiGraphics, mouseX, mouseY, delta);
            }
        }

        // Pops the pose pushed earlier, undoing the depth offset and rotation for whatever draws
        // next.
        poseStack.popPose();
    }
}
