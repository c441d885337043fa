/*
 * Modal popup drawn over an optional parent screen; its buttons, sound and colours depend on the
 * PopupType. The constructor wraps the body to fix the popup's height. tick eases an animation
 * value toward 1, and render uses it for fades, slides and a shake on FAIL that dies out. init
 * centres the popup, adds an accept/okay button and any type-specific link buttons, and keeps the
 * parent laid out behind it. Closing returns to the parent; for RULES it first stores acceptance
 * and saves settings.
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
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

public class CloudPopupScreen extends Screen {
    private static final Component updateButtonText = Component.translatable("bf.cloud.popup.update.button");
    private static final Component updateButtonTip = Component.translatable("bf.cloud.popup.update.button.tip");
    private static final Component rulesButtonText = Component.translatable("bf.cloud.popup.rules.button");
    private static final Component rulesButtonTip = Component.translatable("bf.cloud.popup.rules.button.tip");
    private static final Component privacyButtonText = Component.translatable("bf.cloud.popup.privacy.button");
    private static final Component privacyButtonTip = Component.translatable("bf.cloud.popup.privacy.button.tip");
    private static final Component discordButtonText = Component.translatable("bf.cloud.popup.discord.button");
    private static final Component discordButtonTip = Component.translatable("bf.cloud.popup.discord.button.tip");
    private static final Component acceptButtonText = Component.translatable("bf.message.accept");
    private static final Component okayButtonText = Component.translatable("bf.message.okay");
    private static final String siteUrl = "https://www.gamesite.example/";
    public static final String rulesUrl = "https://www.gamesite.example/rules";
    public static final String privacyUrl = "https://www.gamesite.example/privacy";
    public static final String discordUrl = "https://discord.gamesite.example/";
    private static final ResourceLocation playerIconTexture = ResourceLocations.bfLocation("textures/gui/popup/player.png");
    private static final ResourceLocation playerErrorIconTexture = ResourceLocations.bfLocation("textures/gui/popup/player_error.png");
    @Nullable
    private final Screen parentScreen;
    @Nonnull
    private final Component title;
    private final int popupHeight;
    private final int popupWidth;
    private final boolean failed;
    @Nonnull
    private final List<FormattedCharSequence> wrappedLines;
    @Nonnull
    private final PopupType popupType;
    private float animProgress;
    private float prevAnimProgress = 0.0F;

    public CloudPopupScreen(@Nullable Screen parentScreen, @Nonnull Component title, @Nonnull Component body, @Nonnull PopupType popupType) {
        // The superclass title joins the title and body text with a comma. The separate title
        // field holds the heading drawn in render.
        super(Component.literal(title.getString() + ", " + body.getString()));
        // Set here because the constructor needs the font to wrap the body before init runs.
        this.minecraft = Minecraft.getInstance();
        this.parentScreen = parentScreen;
        this.title = title;
        this.popupType = popupType;
        int maxLineWidth = 10;
        this.popupWidth = 300;
        // The body wraps to 210 pixels (300 - 90), which leaves the right side of the popup to the
        // icon.
        this.wrappedLines = new ObjectArrayList(this.minecraft.font.split(body, this.popupWidth - 90));
        // Each wrapped line takes 10 pixels, plus 80 for the title bar and buttons; three lines
        // give a height of 110.
        this.popupHeight = this.wrappedLines.size() * 10 + 80;
        this.failed = popupType == PopupType.FAIL;
    }

    public void tick() {
        // Ticking the parent keeps the screen behind the popup animating.
        if (this.parentScreen != null) {
            this.parentScreen.tick();
        }

        // The previous value is saved before the update so render can blend between the two ticks.
        this.prevAnimProgress = this.animProgress;
        // Each tick closes 20% of the remaining gap to 1: 0, 0.2, 0.36, 0.488, and so on. The
        // value approaches 1 but never reaches it exactly.
        this.animProgress = Mth.lerp(0.2F, this.animProgress, 1.0F);
    }

    public void init() {
        assert this.minecraft != null;

        if (this.parentScreen != null) {
            // The parent is re-initialised at this screen's size so it lays out correctly behind
            // the popup, also after a resize.
            this.parentScreen.init(this.minecraft, this.width, this.height);
        }

        // FAIL plays a note-block bass at 0.5 pitch; every other type plays the mod's new-message
        // sound at pitch 1.
        this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(this.failed ? SoundEvents.NOTE_BLOCK_BASS.value() : Sounds.guiNewmessage.get(), this.failed ? 0.5F : 1.0F, 1.0F));
        // With a 640x480 screen and a height of 110, the popup's top-left is (170, 185). This
        // matches cornerX and cornerY in render, so the buttons sit inside the drawn box.
        int middleX = this.width / 2;
        int middleY = this.height / 2;
        int minX = middleX - this.popupWidth / 2;
        int minY = middleY - this.popupHeight / 2;
        Component component = this.popupType == PopupType.RULES ? acceptButtonText : okayButtonText;
        this.addRenderableWidget(
                new MenuButton(minX + 8, minY + this.popupHeight - 20, 30, 15, component, button -> {
                    if (this.popupType == PopupType.RULES) {
                        // Acceptance is stored and saved before the screen closes, so it survives
                        // a restart.
                        ClientConfig.acceptedRules.setValue(true);
                        SettingsIO.save(ClientModManager.getInstance());
                    }

                    // A null parent closes the screen entirely.
                    this.minecraft.setScreen(this.parentScreen);
                }).hideBackground()
        );
        if (this.popupType == PopupType.UPDATE) {
            this.addRenderableWidget(
                    new MenuButton(minX + 80, minY + this.popupHeight - 20, 60, 15, updateButtonText, button -> {
                        BaseMenuScreen.openUrl(this.minecraft, siteUrl);
                    }).setTooltip(updateButtonTip).hideBackground()
            );
        } else if (this.popupType == PopupType.RULES) {
            this.addRenderableWidget(
                    new MenuButton(minX + 80, minY + this.popupHeight - 20, 60, 15, rulesButtonText, button -> {
                        BaseMenuScreen.openUrl(this.minecraft, rulesUrl);
                    }).setTooltip(rulesButtonTip)
            );
            this.addRenderableWidget(
                    new MenuButton(minX + 80 + 65, minY + this.popupHeight - 20, 60, 15, privacyButtonText, button -> {
                        BaseMenuScreen.openUrl(this.minecraft, privacyUrl);
                    }).setTooltip(privacyButtonTip)
            );
        } else if (this.popupType == PopupType.DISCORD_LINK) {
            this.addRenderableWidget(
                    new MenuButton(minX + 80, minY + this.popupHeight - 20, 60, 15, discordButtonText, button -> {
                        BaseMenuScreen.openUrl(this.minecraft, discordUrl);
                    }).setTooltip(discordButtonTip).hideBackground()
            );
        }
    }

    public void render(@Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        PoseStack poseStack = graphics.pose();
        MultiBufferSource.BufferSource buffer = graphics.bufferSource();
        if (this.parentScreen != null) {
            // The parent is drawn first so the popup overlays it.
            this.parentScreen.render(graphics, mouseX, mouseY, partialTicks);
        }

        // Blends the current and previous tick values by the frame time, so the animation moves
        // smoothly between ticks.
        float animProgress = VectorUtil.lerpFloat(this.animProgress, this.prevAnimProgress, this.minecraft.getFrameTime());
        poseStack.pushPose();
        // Everything after this is raised in z so it draws above the parent's content. The pose is
        // popped at the end of render.
        poseStack.translate(0.0F, 0.0F, 400.0F);
        int color = -16777216;
        int titleBarColor = 5592405;
        // RULES and FAIL share the red bar. DISCORD_LINK uses the primary style's colour. Any
        // other type keeps the default.
        if (this.popupType == PopupType.UPDATE) {
            titleBarColor = -171;
        } else if (this.popupType == PopupType.RULES || this.popupType == PopupType.FAIL) {
            titleBarColor = -16777216 + ChatFormatting.RED.getColor();
        } else if (this.popupType == PopupType.DISCORD_LINK) {
            titleBarColor = CloudTextStyles.STYLE_PRIMARY.getColor().getValue();
        }

        int middleX = 10;
        int centerX = this.width / 2;
        int centerY = this.height / 2;
        float halfWidth = (float)this.popupWidth / 2.0F;
        float halfHeight = (float)this.popupHeight / 2.0F;
        float cornerX = (float)centerX - halfWidth;
        float cornerY = (float)centerY - halfHeight;
        // The background texture fades in with the animation value.
        GuiRenderUtil.drawTexture(graphics, Textures.POPUP_BACKGROUND, centerX, centerY, this.width, this.width, 0.0F, animProgress);
        // The full-screen dark overlay reaches 0.4 alpha as the animation completes.
        GuiRenderUtil.fillRect(graphics.pose(), graphics, 0.0F, 0.0F, (float)this.width, (float)this.height, -16777216, 0.4F * animProgress);
        if (this.failed) {
            // Shake the popup while it animates in
            poseStack.translate(halfWidth, halfHeight, 0.0F);
            // The sine of half the render time swings between -1 and 1.
            float angle = (float)Math.sin(RenderUtil.getRenderTime() / 2.0F);
            // The swing is up to 2 degrees, scaled by (1 - progress): at progress 0.5 it is at
            // most 1 degree, and it shrinks toward zero.
            poseStack.mulPose(Axis.ZP.rotationDegrees(2.0F * angle * (1.0F - animProgress)));
            poseStack.translate(-halfWidth, -halfHeight, 0.0F);
        }

        int iconSize = 128;
        float iconSizeHalf = 64.0F;
        // The 128-pixel icon is centred 64 pixels in from the popup's right and top edges, so it
        // fills the top-right corner.
        float iconCenterX = cornerX + (float)this.popupWidth - iconSizeHalf;
        float iconCenterY = cornerY + iconSizeHalf;
        RenderUtil.fillBackground(graphics, cornerX, cornerY, this.popupWidth, this.popupHeight, -16777216, 0.85F);
        // At progress 0 the icon is offset 30 pixels to the right and invisible. It slides into
        // place and fades up to 0.6 alpha.
        GuiRenderUtil.drawTexture(graphics.pose(), graphics, this.failed ? playerErrorIconTexture : playerIconTexture, iconCenterX + 30.0F * (1.0F - animProgress), iconCenterY, (float)iconSize, (float)iconSize, 0.0F, 0.6F * animProgress);
        RenderUtil.drawOutline(graphics.pose(), graphics, (int)cornerX, (int)cornerY, this.popupWidth, this.popupHeight);
        // A solid black band is drawn first; the type's title colour is filled over it on the next
        // line.
        RenderUtil.fillRectSolid(graphics, cornerX, cornerY + 6.0F, (float)this.popupWidth, 15.0F, -16777216);
        RenderUtil.fillRect(graphics, cornerX, cornerY + 6.0F, (float)this.popupWidth, 15.0F, titleBarColor, 1.0F);
        RenderUtil.fillGradient(graphics, iconCenterX - iconSizeHalf, iconCenterY - iconSizeHalf, (double)iconSize, (double)iconSize, 0, -16777216);
        // Flushing draws the batched shapes before the text, so the text lands on top.
        graphics.flush();
        // Text slides from the popup's left edge to 10 pixels in as the animation finishes.
        float textX = cornerX + 10.0F * animProgress;
        ChatFormatting titleColor = this.failed ? ChatFormatting.WHITE : ChatFormatting.GREEN;
        // These checks run after the FAIL/default choice and override it. UPDATE and RULES become
        // black and DISCORD_LINK white, whatever failed is.
        if (this.popupType == PopupType.UPDATE || this.popupType == PopupType.RULES) {
            titleColor = ChatFormatting.BLACK;
        }

        if (this.popupType == PopupType.DISCORD_LINK) {
            titleColor = ChatFormatting.WHITE;
        }

        // Rebuilding the title from its plain string drops its own styling, so only the chosen
        // colour and bold apply.
        GuiRenderUtil.drawText(graphics.pose(), this.minecraft.font, graphics, Component.literal(this.title.getString()).withStyle(titleColor).withStyle(CloudTextStyles.BOLD), textX, cornerY + 10.0F);
        // Body lines start 40 below the top and are 10 apart, matching the 10 per line reserved in
        // popupHeight.
        GuiRenderUtil.drawLines(poseStack, this.minecraft.font, buffer, this.wrappedLines, textX, cornerY + 40.0F, 10);
        // Drawing the widgets inside the pushed pose gives the buttons the same z offset and shake
        // as the popup.
        super.render(graphics, mouseX, mouseY, partialTicks);
        poseStack.popPose();
    }
}
