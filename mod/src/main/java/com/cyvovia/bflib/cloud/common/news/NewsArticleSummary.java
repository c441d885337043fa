package com.cyvovia.bflib.cloud.common.news;

import org.jetbrains.annotations.NotNull;

/**
 * One entry of the news list; the article body is fetched separately by its id.
 *
 * @param timestamp publication time in epoch milliseconds
 */
public record NewsArticleSummary(@NotNull String id, @NotNull String title, @NotNull String author,
                                 @NotNull String snippet, long timestamp) {
}
