/*
 * Renders a chat Component as a list entry, wrapped to the list width, optionally at half scale
 * and with or without a text shadow. For a left click or a tooltip, it finds the style under the
 * mouse by mapping mouse Y to a wrapped line and mouse X to a width along that line. An open-URL
 * click event with an http or https address is then opened or shown as a tooltip. Wrapping,
 * hit-testing and height all split the text at the same width from getTextWidth. withSmall and
 * withShadow change how the text is drawn and how height is computed.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NewsTextEntry extends ListEntry {

    /**
     * Vertical spacing between drawn lines at normal size; getStyleAt uses the same spacing to
     * turn mouse Y into a line index.
     */
    private static final int LINE_HEIGHT = 10;
    /**
     * Half of LINE_HEIGHT, because small text is drawn at 0.5 scale.
     */
    private static final int SCALED_LINE_HEIGHT = 5;
    @NotNull
    private static final Component LINK_TOOLTIP = Component.translatable("bf.menu.news.link.tooltip");
    @NotNull
    private final Component text;
    private boolean small = false;
    private boolean shadow = false;

    public NewsTextEntry(@NotNull Component text) {
        this.text = text;
    }

    /**
     * Mutates and returns this, so it can be chained after the constructor the way setMessages
     * chains withShadow.
     */
    @NotNull
    public NewsTextEntry withSmall() {
        this.small = true;
        return this;
    }

    @NotNull
    public NewsTextEntry withShadow() {
        this.shadow = true;
        return this;
    }

    @Override
    public void tick2(@NotNull Minecraft mc) {}

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public void render(
            @NotNull PoseStack poseStack,
            @NotNull Minecraft mc,
            @NotNull ClientModManager manager,
            @NotNull GuiGraphics guiGraphics,
            @NotNull ClientContext clientContext,
            @NotNull Font font,
            int mouseX,
            int mouseY,
            float alpha,
            float partialTick) {

        super.render(poseStack, mc, manager, guiGraphics, clientContext, font, mouseX, mouseY, alpha, partialTick);

        List<FormattedCharSequence> sequences = font.split(this.text, this.getTextWidth());
        for (int i = 0, count = sequences.size(); i < count; i++) {
            if (this.small) {
                poseStack.pushPose();
                // Translates to the line's unscaled position before scaling, so drawing at 0,0
                // lands there and only the glyphs shrink; the text was split at double width, so
                // half-scale lines fill the same space.
                poseStack.translate(this.posX + 2, this.posY + 2 + SCALED_LINE_HEIGHT * i, 0.0F);
                poseStack.scale(0.5F, 0.5F, 1.0F);
                this.drawLine(font, guiGraphics, sequences.get(i), 0, 0);
                poseStack.popPose();
            } else {
                this.drawLine(font, guiGraphics, sequences.get(i), this.posX + 2, this.posY + 2 + LINE_HEIGHT * i);
            }
        }
    }

    @Override
    public void handleClick(
            @NotNull Minecraft mc,
            @NotNull ClientModManager manager,
            @NotNull ClientContext clientContext,
            int mouseX,
            int mouseY,
            int button) {

        super.handleClick(mc, manager, clientContext, mouseX, mouseY, button);

        // Only the primary button follows links.
        if (button != 0) {
            return;
        }

        final String url = getUrl(this.getStyleAt(mc.font, mouseX, mouseY));
        if (url != null) {
            BaseMenuScreen.openUrl(mc, url);
        }
    }

    @Override
    public void renderTooltip(
            @NotNull PoseStack poseStack,
            @NotNull Minecraft mc,
            @NotNull ClientModManager manager,
            @NotNull GuiGraphics guiGraphics,
            @NotNull ClientContext clientContext,
            @NotNull Font font,
            int mouseX,
            int mouseY,
            float alpha,
            float partialTick) {

        super.renderTooltip(poseStack, mc, manager, guiGraphics, clientContext, font, mouseX, mouseY, alpha, partialTick);
        if (!this.isHovered()) {
            return;
        }

        // Get the URL, and if it is not null, render a tooltip for it.
        final String url = getUrl(this.getStyleAt(font, mouseX, mouseY));
        if (url != null) {
            guiGraphics.renderComponentTooltip(
                    font, List.of(LINK_TOOLTIP, Component.literal(url).withStyle(ChatFormatting.DARK_GRAY)), mouseX, mouseY);
        }
    }

    /**
     * Shadowed text uses GuiRenderUtil's default overload; otherwise it is drawn in opaque white
     * with shadow turned off.
     */
    private void drawLine(@NotNull Font font, @NotNull GuiGraphics guiGraphics, @NotNull FormattedCharSequence formattedCharSequence, int x, int y) {
        if (this.shadow) {
            GuiRenderUtil.drawText(font, guiGraphics, formattedCharSequence, x, y);
        } else {
            GuiRenderUtil.drawText(font, guiGraphics, formattedCharSequence, x, y, 0xFFFFFFFF, false);
        }
    }

    @Nullable
    private Style getStyleAt(@NotNull Font font, int mouseX, int mouseY) {
        // Entries are drawn translated up by this offset, so adding it to mouse Y converts screen
        // space into the entry's layout space.
        final float scrollbarOffset = this.list.getScrollbarOffset(1.0F);

        final int lineHeight = this.small ? SCALED_LINE_HEIGHT : LINE_HEIGHT;
        final int lineIndex = (int) ((mouseY + scrollbarOffset - this.posY - 2.0F) / lineHeight);
        final List<FormattedCharSequence> sequences = font.split(this.text, this.getTextWidth());

        if (lineIndex >= 0 && lineIndex < sequences.size()) {
            final FormattedCharSequence formattedCharSequence = sequences.get(lineIndex);
            // Small lines were split at double width in unscaled font units, so the mouse distance
            // is doubled: 10 pixels right of posX + 2 becomes width 20 into the line.
            final double scale = this.small ? 2.0F : 1.0F;
            final double sequenceX = Math.round((mouseX - this.posX - 2) * scale);
            // The pointer is left of the text, so there is no style to report.
            if (sequenceX < 0) {
                return null;
            }
            return font.getSplitter().componentStyleAtWidth(formattedCharSequence, (int) sequenceX);
        }
        return null;
    }

    @Nullable
    private static String getUrl(@Nullable Style style) {
        if (style == null) return null;

        final ClickEvent event = style.getClickEvent();
        if (event != null && event.getAction() == ClickEvent.Action.OPEN_URL) {
            // Get the URL, and if it starts with http:// or https://, return it.
            final String url = event.getValue();
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return url;
            }
        }
        return null;
    }

    @Override
    public int height() {
        // If the text is empty, return a fixed height (4 when small, 5 otherwise).
        if (this.text.getString().isEmpty()) {
            return this.small ? 4 : 5;
        }

        // Otherwise, each wrapped line takes 12 pixels, or 6 when small.
        return Minecraft.getInstance().font.split(this.text, this.getTextWidth()).size() * (this.small ? 6 : 12);
    }

    private int getTextWidth() {
        // 19 pixels narrower than the list, and doubled when small because the text is drawn at
        // half scale: a 200-pixel list wraps at 181, or 362 in small mode.
        final int width = this.getWidth() - 19;
        return this.small ? width * 2 : width;
    }

    @Override
    public int getWidth() {
        return this.list.getWidth();
    }
}
