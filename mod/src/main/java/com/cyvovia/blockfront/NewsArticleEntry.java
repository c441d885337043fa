/*
 * Draws one row for a news article: a translucent panel, a thumbnail box, the title, a byline with
 * author and date, up to three snippet lines and an unread ribbon. The thumbnail and read state
 * are fetched from the news manager by article id on each render, so the row changes as images
 * load or the article is marked read. Hovering plays a sound once and tints the title yellow; a
 * click plays a press sound and opens the article screen.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.news.NewsArticleSummary;
import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public final class NewsArticleEntry extends ListEntry {

    private static final int HEIGHT = 46;
    private static final int THUMB_WIDTH = 72;
    private static final int THUMB_HEIGHT = 40;

    @NotNull
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MMM d, yyyy", Locale.ROOT);
    @NotNull
    private static final ResourceLocation LOADING_TEXTURE = ModResources.bfLocation("textures/gui/loading.png");
    @NotNull
    private static final Component UNREAD_LABEL = Component.translatable("bf.menu.news.unread").withStyle(ChatFormatting.BOLD);

    @NotNull
    private final NewsArticleSummary article;
    /**
     * Rearmed on each frame the row is not hovered, so the hover sound plays once each time the
     * pointer enters.
     */
    private boolean soundPlayed = false;

    public NewsArticleEntry(@NotNull NewsArticleSummary article) {
        super();

        this.article = article;
    }

    @Override
    public void tick2(@NotNull Minecraft minecraft) {

    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public void render(@NotNull PoseStack matrices, @NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull GuiGraphics graphics, @NotNull ClientContext clientContext, @NotNull Font font, int mouseX, int mouseY, float zoom, float partialTicks) {
        super.render(matrices, minecraft, context, graphics, clientContext, font, mouseX, mouseY, zoom, partialTicks);

        boolean isHovered = this.isHovered();
        int backgroundColor = GuiRenderUtil.getPanelColor();

        if (isHovered) {
            if (!this.soundPlayed) {
                this.soundPlayed = true;
                minecraft.getSoundManager().play(SimpleSoundInstance.forUI(Sounds.guiButtonHover.get(), 1.0F));
            }
        } else {
            this.soundPlayed = false;
        }

        // Rows are drawn 15 pixels narrower than the list width that getWidth reports, so a
        // 300-pixel list gives 285.
        int width = this.getWidth() - 15;

        // Inset by one pixel on every side, so the panel measures width-2 by 44 pixels.
        GuiRenderUtil.fillRect(
                graphics,
                this.posX + 1, this.posY + 1,
                width - 2, HEIGHT - 2,
                backgroundColor, 0.5F
        );

        int thumbLeft = this.posX + 3;
        int thumbTop = this.posY + 3;

        GuiRenderUtil.fillRect(graphics, thumbLeft, thumbTop, THUMB_WIDTH, THUMB_HEIGHT, backgroundColor);

        NewsManager.NewsArticleState state = context.getNewsManager().getState(this.article.id());
        // With no state yet, a 16-pixel loading icon is centred in the box; a state whose texture
        // is null leaves only the empty box.
        if (state == null) {
            GuiRenderUtil.drawTexture(
                    matrices, graphics,
                    LOADING_TEXTURE,
                    thumbLeft + THUMB_WIDTH / 2 - 8,
                    thumbTop + THUMB_HEIGHT / 2 - 8,
                    16, 16
            );
        } else if (state.getTexture() != null) {
            // Fit the thumbnail inside the box while keeping its aspect ratio.
            float scale = Math.min(THUMB_WIDTH / (float) state.getWidth(), THUMB_HEIGHT / (float) state.height());
            // Example: a 1280x720 image gives scale min(72/1280, 40/720) = 0.0556, so it is drawn
            // 71x40 at thumbLeft + 0. The max with 1 keeps very thin images at least one pixel in
            // size.
            int drawW = Math.max(1, Math.round(state.getWidth() * scale));
            int drawH = Math.max(1, Math.round(state.height() * scale));
            int drawX = thumbLeft + (THUMB_WIDTH - drawW) / 2;
            int drawY = thumbTop + (THUMB_HEIGHT - drawH) / 2;
            GuiRenderUtil.fillRect(graphics, drawX, drawY, drawW, drawH, 0x000000, 0.4F);
            GuiRenderUtil.drawTexture(matrices, graphics, state.getTexture(), drawX, drawY, drawW, drawH);
        }

        int textLeft = this.posX + THUMB_WIDTH + 6;
        // The text column starts after the thumbnail, and its width leaves room for the thumbnail
        // and margins, so a 285-pixel row gives 203 pixels.
        int textWidth = width - THUMB_WIDTH - 10;

        // The title is cut to fit textWidth rather than wrapped.
        Component article$Title = Component.literal(font.plainSubstrByWidth(this.article.title(), textWidth))
                .withStyle(ChatFormatting.BOLD)
                .withColor(isHovered ? 0xFFFF55 : ColorReferences.COLOR_WHITE);
        GuiRenderUtil.drawText(
                font,
                graphics,
                article$Title,
                textLeft, this.posY + 4
        );

        MutableComponent author = Component.literal(this.article.author()).withColor(0xFFD375);
        MutableComponent date = Component.literal(DATE_FORMAT.format(new Date(this.article.timestamp()))).withStyle(ChatFormatting.DARK_GRAY);
        GuiRenderUtil.drawText(
                matrices, font, graphics,
                Component.translatable("bf.menu.news.byline", author, date).withStyle(ChatFormatting.GRAY),
                textLeft, this.posY + 15,
                ColorReferences.COLOR_WHITE, 0.5F
        );

        // Wraps at twice textWidth, matching the 0.5 factor the lines are drawn with, then keeps
        // at most three lines spaced 6 pixels apart.
        ObjectList<String> snippetLines = TextUtils.wrapLines(font, this.article.snippet(), textWidth * 2);
        int snippetLineCount = Math.min(3, snippetLines.size());
        for (int i = 0; i < snippetLineCount; i++) {
            GuiRenderUtil.drawText(
                    matrices, font, graphics,
                    Component.literal(snippetLines.get(i)).withStyle(ChatFormatting.GRAY),
                    textLeft, this.posY + 24 + 6 * i,
                    ColorReferences.COLOR_WHITE, 0.5F
            );
        }

        // The ribbon is tinted with the allies colour and sits 6 pixels in from the right edge,
        // with the unread label centred over it.
        if (!context.getNewsManager().isRead(this.article.id())) {
            int ribbonSize = 16;
            int ribbonX = this.posX + width - ribbonSize - 6;
            int ribbonY = this.posY + 2;
            GuiRenderUtil.drawTexture(
                    matrices, graphics,
                    ModResources.bfLocation("textures/gui/ribbon.png"),
                    ribbonX, ribbonY,
                    ribbonSize, ribbonSize,
                    0.0F, 1.0F,
                    ColorReferences.COLOR_TEAM_ALLIES_SOLID
            );
            GuiRenderUtil.drawCenteredText(
                    matrices, font, graphics,
                    UNREAD_LABEL,
                    ribbonX + ribbonSize / 2, this.posY + 4,
                    ColorReferences.COLOR_WHITE, 0.65F
            );
        }
    }

    @Override
    public void handleClick(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull ClientContext clientContext, int clickX, int clickY, int clickButton) {
        // Child buttons get the click first, but the sound and screen change below run whether or
        // not a child handled it.
        super.handleClick(minecraft, context, clientContext, clickX, clickY, clickButton);

        // The pitch is picked at random between 0.8 and 1.0.
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(Sounds.guiButtonPress.get(), (float) (0.8F + (Math.random() * 0.2F))));
        // The screen that was open when the row was clicked is handed to NewsArticleScreen
        // together with the article.
        minecraft.setScreen(new NewsArticleScreen(minecraft.screen, this.article));
    }

    @Override
    public int height() {
        return HEIGHT;
    }

    @Override
    public int getWidth() {
        return this.list.getWidth();
    }

    @Override
    public int getPaddingRight() {
        return 2;
    }
}
