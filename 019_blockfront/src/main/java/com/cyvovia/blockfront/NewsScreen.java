/*
 * Shows a news panel in the menu. initWidgets builds a hidden scroll list, and m_7856_ then calls
 * loadNews. loadNews puts a red loading line in the list and starts a thread that fetches a text
 * file. The fetched lines replace the loading line, or two failure paragraphs do if the result is
 * null.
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

public final class NewsScreen extends BaseMenuScreen {

    private ScrollEntryList newsPanel;

    public NewsScreen() {
        super(Component.m_237115_("bf.screen.menu.news"), Component.m_237115_("bf.menu.button.nav.text.news"));
        this.navIndex = 4;
    }

    @Override
    public void renderNews(@Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.renderNews(graphics, mouseX, mouseY, partialTick);

        // Drawn after super.renderNews, so the dark 0xFF030303 fill at half alpha covers the
        // panel's bounds; it reads newsPanel, so initWidgets must already have built it.
        RenderUtil.fillRect(graphics, this.newsPanel.posX, this.newsPanel.posY, this.newsPanel.width, this.newsPanel.height, 0xFF030303, 0.5F);
    }

    @Override
    public void m_7856_() {
        super.m_7856_();

        try {
            this.loadNews();
        } catch (URISyntaxException e) {
            ResourceHelper.error("Failed to update news.", e);
        }
    }

    @Override
    public void initWidgets() {
        super.initWidgets();

        // The list's x is px + 114, which is half of f_96543_ minus 59; with f_96543_ at 480, px
        // is 67 and the list starts at 181.
        int px = this.f_96543_ / 2 - 173;
        int py = 52;

        this.newsPanel = new VerticalScrollList(px + 114, py, 241, 136, this).withStyle(RenderUtil.defaultStyle());
        this.newsPanel.visible = false;
        this.addWidget(this.newsPanel);
    }

    public void loadNews() throws URISyntaxException {
        // The loading line is set before the URI is built, so if the URI fails it is only logged
        // and the loading line stays.
        this.newsPanel.setContentLines(Collections.singletonList(ChatFormatting.RED + I18n.m_118938_("bf.container.news.loading")));
        new Thread(new CloudClient.TextRequest(new URI("https://news.example/texts/news.txt")) {
            @Override
            public void onLoaded(@Nonnull List<String> content) {
                // A null content list falls back to the two failure paragraphs; otherwise the
                // fetched lines replace the loading line.
                newsPanel.setContentLines(Objects.requireNonNullElseGet(content, () -> ImmutableList.of(I18n.m_118938_("bf.container.news.fail.par1"), I18n.m_118938_("bf.container.news.fail.par2"))));
            }
        }).start();
    }
}
