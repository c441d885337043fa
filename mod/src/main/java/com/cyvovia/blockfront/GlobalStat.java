/*
 * A named statistic whose trigger forwards all its arguments to a pluggable handler. By default,
 * the handler records the count under this stat's key for the player UUID and ignores the other
 * arguments. Group and synced are plain flags with fluent setters.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.PlayerStatExtra;

import java.util.UUID;

import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GlobalStat {
    @NotNull
    private final String key;
    private boolean synced;
    @Nullable
    private String group;
    @NotNull
    private StatHandler handler = (manager, stat, game, uuid, count, extra, stack, slot) -> {
        manager.getStats().record(uuid, this.getKey(), count, PlayerStatExtra.EMPTY);
    };

    public GlobalStat(@NotNull String key) {
        this.key = key;
    }

    /**
     * Replaces the default recording entirely, so a custom handler must record the stat itself if
     * it should still be stored.
     */
    public GlobalStat setHandler(@NotNull StatHandler handler) {
        this.handler = handler;
        return this;
    }


    public void trigger(
        @NotNull MatchContext<?, ?, ?> manager,
        @NotNull Game<?, ?, ?> game,
        @NotNull UUID uuid,
        int count,
        int extra,
        @Nullable ItemStack weapon,
        int slot
    ) {
        this.handler.onGlobalStat(manager, this, game, uuid, count, extra, weapon, slot);
    }

    @NotNull
    public String getKey() {
        return this.key;
    }

    @Nullable
    public String getGroup() {
        return this.group;
    }

    @NotNull
    public GlobalStat setGroup(@NotNull String group) {
        this.group = group;
        return this;
    }

    public boolean isSynced() {
        return this.synced;
    }

    @NotNull
    public GlobalStat setSynced(boolean synced) {
        this.synced = synced;
        return this;
    }

    /**
     * Receives trigger's arguments in order, with the stat inserted second; trigger's extra
     * arrives as touchStreak and its weapon as stack.
     */
    public interface StatHandler {

        void onGlobalStat(
            @NotNull MatchContext<?, ?, ?> manager,
            @NotNull GlobalStat stat,
            @NotNull Game<?, ?, ?> game,
            @NotNull UUID uuid,
            int value,
            int touchStreak,
            @Nullable ItemStack stack,
            int slot
        );
    }
}
