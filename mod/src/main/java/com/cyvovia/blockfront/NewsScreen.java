/*
 * Shows a scrollable list of news article entries inside a framed menu screen, filled from the
 * news manager's articles. onInit builds the list, asks the manager to refresh and shows what it
 * already holds. tick then compares the manager's version counter with the one last shown and
 * rebuilds the list when they differ. With no articles, the list shows either a loading line or a
 * two-line failure message.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.news.NewsArticleSummary;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;

public final class NewsScreen extends FramedScreen {
   private static final Component TITLE = Component.translatable("bf.menu.news.title");
   public static final Component NAV_TEXT = Component.translatable("bf.menu.button.nav.text.news");
   private ScrollableEntryList<ListEntry> newsList;
   /**
    * Holds -1 until the first refreshNews, then the manager version the list was last built from.
    */
   private int lastNewsVersion = -1;

   /** Opened from the menus' nav row; closing it (Esc, or a click beside the list) shows the parent again. */
   public NewsScreen(@Nullable Screen parent) {
      super(parent, TITLE);
   }

   @Override
   protected boolean isOutsidePanel(double mouseX, double mouseY) {
      // Before onInit creates the list, nothing counts as outside the panel. The rectangle matches
      // the list's bounds: onInit places the list at width/2 - 173 + 113, which equals width/2 -
      // 60.
      return this.newsList != null && !GuiRenderUtil.isMouseOver(this.width / 2 - 60, 55, 233, 136, mouseX, mouseY);
   }

   @Override
   public void onInit() {
      super.onInit();
      int x = this.width / 2 - 173;
      this.newsList = new ScrollableEntryList<>(x + 114 - 1, 55, 233, 136, this);
      this.newsList.setRenderBackground(true);
      this.addMenuWidget(this.newsList);
      // The screen requests fresh news, then shows whatever is already there. tick catches any
      // later version change.
      manager.getNewsManager().refresh();
      this.refreshNews();
   }

   @Override
   public void tick() {
      super.tick();
      if (this.newsList != null && this.lastNewsVersion != manager.getNewsManager().getVersion()) {
         this.refreshNews();
      }
   }

   private void refreshNews() {
      NewsManager newsManager = manager.getNewsManager();
      this.lastNewsVersion = newsManager.getVersion();
      List<NewsArticleSummary> articles = newsManager.getArticles();
      if (articles.isEmpty()) {
         // An empty article list is shown as still loading for a verified account. Otherwise the
         // red and gray lines are shown instead.
         if (manager.getCloudConnection().getLocalAccount().isVerified()) {
            this.newsList.setMessages(List.of(I18n.get("bf.container.news.loading")));
         } else {
            this.newsList
               .setMessages(List.of(ChatFormatting.RED + I18n.get("bf.container.news.fail.par1"), ChatFormatting.GRAY + I18n.get("bf.container.news.fail.par2")));
         }
      } else {
         this.newsList.clearEntries();

         for (NewsArticleSummary article : articles) {
            this.newsList.addEntry(new NewsArticleEntry(article));
         }
      }
   }
}
