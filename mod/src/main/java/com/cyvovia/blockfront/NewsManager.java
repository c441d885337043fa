package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.news.NewsArticleSummary;
import com.cyvovia.bflib.cloud.packet.common.news.PacketNewsListRequest;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The client's news: the article list the cloud sent, each article's body and image once fetched,
 * and which articles the player has opened. The version changes with the list, so screens know
 * when to rebuild.
 */
public class NewsManager {
    @NotNull
    private final ClientModManager manager;
    @NotNull
    private final List<NewsArticleSummary> articles = new ObjectArrayList<>();
    @NotNull
    private final Map<String, String> contents = new Object2ObjectOpenHashMap<>();
    @NotNull
    private final Map<String, NewsArticleState> states = new Object2ObjectOpenHashMap<>();
    @NotNull
    private final Set<String> read = new ObjectOpenHashSet<>();
    private int version;
    private boolean requested;

    public NewsManager(@NotNull ClientModManager manager) {
        this.manager = manager;
    }

    /** Asks the cloud for the news list now. */
    public void refresh() {
        this.requested = true;
        this.manager.getCloudConnection().sendPacket(new PacketNewsListRequest());
    }

    /** True while a requested list has not arrived. */
    public boolean isLoading() {
        return this.requested && this.articles.isEmpty();
    }

    public int getVersion() {
        return this.version;
    }

    @NotNull
    public List<NewsArticleSummary> getArticles() {
        return this.articles;
    }

    /** The article's body, or null until it is fetched. */
    @Nullable
    public String getContent(@NotNull String id) {
        return this.contents.get(id);
    }

    /** The article's image, or null until it is loaded. */
    @Nullable
    public NewsArticleState getState(@NotNull String id) {
        return this.states.get(id);
    }

    public void markRead(@NotNull String id) {
        this.read.add(id);
    }

    public boolean isRead(@NotNull String id) {
        return this.read.contains(id);
    }

    /** A loaded article image and its size in pixels. */
    public record NewsArticleState(@Nullable ResourceLocation image, int width, int height) {
        @Nullable
        public ResourceLocation getImage() {
            return this.image;
        }

        public int getWidth() {
            return this.width;
        }

        @Nullable
        public ResourceLocation getTexture() {
            return this.image;
        }
    }
}
