package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.client.Minecraft;

import org.jetbrains.annotations.NotNull;

/**
 * The HUD's kill feed: one row per kill-feed line the game mode holds, drawn like the team list rows
 * (sections, outline in the line's style, sliding in).
 */
public final class KillFeed extends Widget<KillFeed> {

    private final @NotNull List<FeedContext> entries = new ObjectArrayList<>();
    private final @NotNull TeamListHud rows = new TeamListHud();

    public KillFeed() {
        this.rows.addTo(this);
    }

    /** Shows the given lines, newest last; rows of lines no longer listed are removed. */
    public void update(@NotNull ClientModManager manager, @NotNull List<FeedContext> lines) {
        this.entries.clear();
        this.entries.addAll(lines);
        this.rows.updateTeams(this.entries, Minecraft.getInstance().font);
    }

    /** True while at least one line is listed. */
    public boolean hasEntries(float partialTick) {
        return !this.entries.isEmpty();
    }
}
