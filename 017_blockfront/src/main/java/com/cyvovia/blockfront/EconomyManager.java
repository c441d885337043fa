package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;

/**
 * The money and armour of each defusal player, and the buy time of the round.
 */
public final class EconomyManager {
    public static final int START_MONEY = 800;
    public static final int MAX_MONEY = 16000;

    @NotNull private final Map<UUID, Entry> entries = new Object2ObjectOpenHashMap<>();
    private long buyUntilMillis;

    /**
     * What one player owns; a player with no entry has not been given money this match.
     */
    public static final class Entry {
        private int money = START_MONEY;
        private boolean vest;
        private boolean helmet;
    }

    @Nullable
    public Entry getEntry(@NotNull Player player) {
        return this.entries.get(player.getUUID());
    }

    public boolean isTracked(@NotNull UUID uuid) {
        return this.entries.containsKey(uuid);
    }

    @NotNull
    private Entry entry(@NotNull UUID uuid) {
        return this.entries.computeIfAbsent(uuid, id -> new Entry());
    }

    public int getMoney(@NotNull UUID uuid) {
        final Entry entry = this.entries.get(uuid);
        return entry != null ? entry.money : 0;
    }

    public void setMoney(@NotNull UUID uuid, int money) {
        this.entry(uuid).money = Math.max(0, Math.min(MAX_MONEY, money));
    }

    public void addMoney(@NotNull UUID uuid, int amount) {
        this.setMoney(uuid, this.getMoney(uuid) + amount);
    }

    /**
     * Takes the price if the player can pay it.
     */
    public boolean trySpend(@NotNull UUID uuid, int price) {
        if (this.getMoney(uuid) < price) return false;
        this.entry(uuid).money -= price;
        return true;
    }

    public boolean hasVest(@NotNull UUID uuid) {
        final Entry entry = this.entries.get(uuid);
        return entry != null && entry.vest;
    }

    public boolean hasVestHelmet(@NotNull UUID uuid) {
        final Entry entry = this.entries.get(uuid);
        return entry != null && entry.vest && entry.helmet;
    }

    public void setArmor(@NotNull UUID uuid, boolean vest, boolean helmet) {
        final Entry entry = this.entry(uuid);
        entry.vest = vest;
        entry.helmet = vest && helmet;
    }

    /**
     * Opens the buy time for the given number of ticks.
     */
    public void startBuyTime(int ticks) {
        this.buyUntilMillis = System.currentTimeMillis() + ticks * 50L;
    }

    public int getTicksLeft() {
        return (int) Math.max(0L, (this.buyUntilMillis - System.currentTimeMillis()) / 50L);
    }

    public void removePlayer(@NotNull UUID uuid) {
        this.entries.remove(uuid);
    }

    /**
     * Everyone back to the start money without armour (match start and half time).
     */
    public void reset() {
        this.entries.values().forEach(entry -> {
            entry.money = START_MONEY;
            entry.vest = false;
            entry.helmet = false;
        });
        this.buyUntilMillis = 0L;
    }

    public void clear() {
        this.entries.clear();
        this.buyUntilMillis = 0L;
    }
}
