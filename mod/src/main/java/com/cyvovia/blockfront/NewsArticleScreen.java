/*
 * Shows one news article inside a centred panel, as a scrollable list of entries built from what
 * the NewsManager holds for that article. Opening the screen builds the list, marks the article
 * read and fills the entries. Each tick compares the current content and image availability with
 * the snapshot taken at the last build. When either differs, the list is rebuilt, so a loading
 * placeholder gives way to the body once the content arrives. The image entry asks the manager for
 * the image on every layout and draw, so it reflects the latest state.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.news.NewsArticleSummary;
import com.mojang.blaze3d.vertex.PoseStack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Renders a single news article's title, author byline, and body onto a
 * panel.
 *
 * <p>Each body line goes through {@link MarkdownText#parseLinks}. The
 * article's image, when one is available, is shown above the body text.</p>
 */
public final class NewsArticleScreen extends FramedScreen {

    /**
     * Shown in place of the body while the manager returns null content for this article.
     */
    @NotNull
    private static final Component LOADING = Component.translatable("bf.container.news.loading").withStyle(ChatFormatting.GRAY);
    private static final int PANEL_WIDTH = 300;
    private static final int PANEL_TOP = 20;
    private static final int PADDING = 5;

    /**
     * Uses a fixed locale, so the date text does not depend on the JVM default locale.
     */
    @NotNull
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MMM d, yyyy", Locale.ROOT);

    @NotNull
    private final NewsArticleSummary summary;
    private ScrollableEntryList<ListEntry> entryList;
    /**
     * Snapshot of the state at the last rebuild, which tick compares against; it starts as null
     * and false.
     */
    private String lastContent = null;
    private boolean lastHasArticle = false;


    /**
     * Centres the panel horizontally; with a screen width of 500 this gives (500 - 300) / 2 = 100.
     */
    private int panelX() {
        return (this.width - PANEL_WIDTH) / 2;
    }

    /**
     * Callers pass this where the panel height goes; a screen height of 240 gives 200.
     */
    private int panelBottom() {
        return this.height - 40;
    }

    @Override
    protected boolean isOutsidePanel(double mouseX, double mouseY) {
        // Reports a position as outside whenever it falls outside the same rectangle that render
        // fills.
        return !GuiRenderUtil.isMouseOver(this.panelX(), PANEL_TOP, PANEL_WIDTH, this.panelBottom(), mouseX, mouseY);
    }

    @Override
    public void render(@NotNull final GuiGraphics graphics, final float partialTick) {
        super.render(graphics, partialTick);
        // The panel fill is drawn after the parent screen's rendering.
        GuiRenderUtil.fillRect(graphics, this.panelX(), PANEL_TOP, PANEL_WIDTH, this.panelBottom(), GuiRenderUtil.getPanelColor());
    }

    public NewsArticleScreen(@Nullable final Screen parent, @NotNull final NewsArticleSummary summary) {
        super(parent, Component.literal(summary.title()));
        this.summary = summary;
    }

    @Override
    public void init() {
        super.init();

        // Insets the list by PADDING on every side, so it is 290 wide and panelBottom() - 10 tall.
        this.entryList = new ScrollableEntryList<>(this.panelX() + PADDING, PANEL_TOP + PADDING, PANEL_WIDTH - PADDING * 2, this.panelBottom() - PADDING * 2, this);
        this.addList(this.entryList);

        // Marks the article read as soon as the screen opens, even if its content has not loaded
        // yet.
        this.manager.getNewsManager().markRead(this.summary.id());

        this.rebuildEntries();
    }

    @Override
    public void tick() {
        super.tick();

        // Guards against ticks that arrive before init has created the list.
        if (this.entryList == null) return;

        final NewsManager newsManager = this.manager.getNewsManager();
        final String content = newsManager.getContent(this.summary.id());
        final NewsManager.NewsArticleState article = newsManager.getState(this.summary.id());
        // Mirrors how rebuildEntries derives lastHasArticle, so both sides of the comparison use
        // the same rule.
        final boolean hasArticle = article != null && article.getImage() != null;

        // Rebuild whenever the content or the image availability changes.
        if (Objects.equals(this.lastContent, content) && this.lastHasArticle == hasArticle) {
            return;
        }

        this.rebuildEntries();
    }

    private void rebuildEntries() {
        final NewsManager newsManager = this.manager.getNewsManager();
        final String content = newsManager.getContent(this.summary.id());
        final NewsManager.NewsArticleState article = newsManager.getState(this.summary.id());

        // The snapshot is recorded before building, so the next tick compares against exactly what
        // this build used.
        this.lastContent = content;
        this.lastHasArticle = article != null && article.getImage() != null;

        // Each rebuild starts from an empty list and adds every entry again.
        this.entryList.clearEntries();

        this.entryList.addEntry(new NewsTextEntry(Component.literal(this.summary.title()).withStyle(ChatFormatting.BOLD)).withShadow());

        final MutableComponent author = Component.literal(this.summary.author()).withColor(16765813);
        // The timestamp is read as milliseconds since the epoch.
        final MutableComponent date = Component.literal(DATE_FORMAT.format(new Date(this.summary.timestamp()))).withStyle(ChatFormatting.DARK_GRAY);
        final MutableComponent byline = Component.translatable("bf.menu.news.byline", author, date).withStyle(ChatFormatting.GRAY);
        this.entryList.addEntry(new NewsTextEntry(byline).withSmall().withShadow());
        this.entryList.addEntry(new NewsTextEntry(Component.empty()));

        // When there is an image, it is followed by an empty spacer line.
        if (this.lastHasArticle) {
            this.entryList.addEntry(new ArticleImageEntry(this.summary.id()));
            this.entryList.addEntry(new NewsTextEntry(Component.empty()));
        }

        // The header and the optional image stay visible above the placeholder until content
        // arrives.
        if (content == null) {
            this.entryList.addEntry(new NewsTextEntry(LOADING).withShadow());
            return;
        }

        // The limit of -1 keeps trailing empty strings; "a\n\nb\n" gives a, "", b, "", so every
        // blank line becomes an empty entry.
        for (String line : content.split("\n", -1)) {
            this.entryList.addEntry(new NewsTextEntry(MarkdownText.parseLinks(line)).withShadow());
        }
    }

    /**
     * Displays an article's image, looked up from the {@link NewsManager} on
     * every render and layout query. Renders nothing while the image is
     * missing.
     */
    private static final class ArticleImageEntry extends ListEntry {

        /** Cap on the drawn image height, in pixels. */
        private static final int MAX_IMAGE_HEIGHT = 90;

        private final String articleId;

        private ArticleImageEntry(final String articleId) {
            this.articleId = articleId;
        }

        /**
         * Scale that fits the image into the entry width (less a two-pixel
         * inset at each edge and 15 pixels of margin) and the height cap.
         */
        private float scaleFor(final int imageWidth, final int imageHeight) {
            // For example, an entry width of 290 and a 400x200 image give min(271 / 400, 90 / 200)
            // = min(0.6775, 0.45) = 0.45, which draws the image at 180x90.
            return Math.min((float) (this.getWidth() - 2 * 2 - 15) / imageWidth, (float) MAX_IMAGE_HEIGHT / imageHeight);
        }

        @Override
        public int height() {
            final ClientModManager mod = ClientModManager.getInstance();
            assert mod != null : "Client mod manager is null!";
            final NewsManager.NewsArticleState article = mod.getNewsManager().getState(this.articleId);
            // A missing image gives a height of 0, so the entry takes no space in the layout.
            if (article == null || article.getImage() == null) return 0;
            // Rounding is clamped to at least one pixel, so a very small scale never collapses a
            // present image to a height of zero.
            return Math.max(1, Math.round(article.height() * this.scaleFor(article.getWidth(), article.height())));
        }

        @Override
        public int getWidth() {
            return this.list.getWidth();
        }

        @Override
        public boolean isClickable() {
            return false;
        }

        @Override
        public int getPaddingRight() {
            // Matches the two-pixel left offset that render uses for the image.
            return 2;
        }

        @Override
        public void tick2(@NotNull final Minecraft minecraft) {
        }

        @Override
        public void render(@NotNull final PoseStack stack, @NotNull final Minecraft minecraft, @NotNull final ClientModManager mod, @NotNull final GuiGraphics graphics, @NotNull final ClientContext data, @NotNull final Font font, final int mouseX, final int mouseY, final float alpha, final float partialTick) {
            super.render(stack, minecraft, mod, graphics, data, font, mouseX, mouseY, alpha, partialTick);

            final NewsManager.NewsArticleState article = mod.getNewsManager().getState(this.articleId);
            if (article == null || article.getImage() == null) return;

            final float scale = this.scaleFor(article.getWidth(), article.height());
            final int drawWidth = Math.max(1, Math.round(article.getWidth() * scale));
            final int drawHeight = Math.max(1, Math.round(article.height() * scale));

            // Draws a translucent backing rectangle of the same size first, so the texture sits on
            // a darkened area.
            GuiRenderUtil.fillRect(graphics, this.posX + 2, this.posY, drawWidth, drawHeight, 0, 0.4f);
            RenderUtil2.drawTexture(stack, graphics, article.getImage(), this.posX + 2, this.posY, drawWidth, drawHeight);
        }
    }
}
