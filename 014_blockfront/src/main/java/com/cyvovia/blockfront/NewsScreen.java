/*
 * Shows a news menu screen whose list widget first holds a red loading line and is then filled
 * with lines fetched from a remote text file on a separate thread, drawn over a half-opacity
 * backing panel.
 */
package com.cyvovia.blockfront;

import com.google.common.collect.ImmutableList;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;

public final class NewsScreen extends MenuScreen {

    private static final Component TITLE = Component.translatable("bf.screen.menu.news");
    private static final Component NAV_TEXT = Component.translatable("bf.menu.button.nav.text.news");

    private ListWidget newsList;

    public NewsScreen() {
        super(TITLE, NAV_TEXT);
        navIndex = 4;
    }

    @Override
    public void renderBackground(@Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(graphics, mouseX, mouseY, partialTick);
        // The list's own background is turned off in initWidgets, so this panel covering its exact
        // bounds is its only backdrop.
        GuiDraw.fillRect(graphics, newsList.x, newsList.y, newsList.width, newsList.height, -16579837, 0.5f);
    }

    @Override
    public void init() {
        super.init();
        // A malformed URI is only logged; the loading line stays and the screen still opens.
        try { loadNews(); } catch (URISyntaxException e) { Logger.error("Failed to update news.", e); }
    }

    @Override
    public void initWidgets() {
        super.initWidgets();

        // For an 854-wide screen x is 254, so the list's left edge lands at 368.
        int x = width / 2 - 173;
        newsList = new NewsListWidget(x + 114, 52, 241, 136, this).withFont(GuiDraw.getFont());
        newsList.drawBackground = false;
        addMenuWidget(newsList);
    }

    /**
     * Writes to newsList, so initWidgets must have created it before this runs.
     */
    public void loadNews()  throws URISyntaxException {
        newsList.setLines(Collections.singletonList(ChatFormatting.RED + I18n.get("bf.container.news.loading")));
        // Fetch the news text in the background; a null result shows the failure message
        new Thread(new NewsFetcher.NewsResultHandler(new URI("https://www.game.example/texts/news.txt")) {
            @Override
            public void onResult(@Nonnull List<String> list) {
                // Replaces the loading line with the fetched lines.
                newsList.setLines(Objects.requireNonNullElseGet(list, () -> ImmutableList.of(
                    I18n.get("bf.container.news.fail.par1"),
                    I18n.get("bf.container.news.fail.par2")
                )));
            }
        }).start();
    }
}
