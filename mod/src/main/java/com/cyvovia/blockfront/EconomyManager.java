package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Collection;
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
        /** Set once the round's buy time is over: the player plays with what he bought. */
        private boolean equipped;
        /** The buy menu entries bought this round, one bit per column and place (see {@link #bit}). */
        private long selected;
    }

    /**
     * The player's entry once his buying is over for the round (he is equipped); null while he may
     * still buy (or has no money yet).
     */
    @Nullable
    public Entry getEntry(@NotNull Player player) {
        final Entry entry = this.entries.get(player.getUUID());
        return entry != null && entry.equipped ? entry : null;
    }

    public boolean isEquipped(@NotNull UUID uuid) {
        final Entry entry = this.entries.get(uuid);
        return entry != null && entry.equipped;
    }

    /** The buy time is over: everyone plays with what he bought. */
    public void equipAll() {
        this.entries.values().forEach(entry -> entry.equipped = true);
    }

    /** A new round: buying opens again and nothing is bought yet. */
    public void newRound() {
        this.entries.values().forEach(entry -> {
            entry.equipped = false;
            entry.selected = 0;
        });
    }

    /** What the entry costs the player: the helmet alone when he already wears a vest. */
    public int getPrice(@NotNull UUID uuid, @NotNull ShopEntry item) {
        if (item.getCategory() == ShopEntry.Type.VEST_HELMET && this.hasVest(uuid)) {
            return Math.max(0, item.getPrice() - ShopItems.VEST_PRICE);
        }
        return item.getPrice();
    }

    /** One bit per place: 21 places a column, so the three columns fit one long. */
    private static long bit(@NotNull BuyCategory category, int slot) {
        return 1L << (category.ordinal() * 21 + Math.min(20, Math.max(0, slot)));
    }

    /** Whether the player bought this entry (column and place) in this round. */
    public boolean isSelected(@NotNull UUID uuid, @NotNull BuyCategory category, int slot) {
        final Entry entry = this.entries.get(uuid);
        return entry != null && (entry.selected & bit(category, slot)) != 0;
    }

    public void setSelected(@NotNull UUID uuid, @NotNull BuyCategory category, int slot, boolean selected) {
        final Entry entry = this.entry(uuid);
        entry.selected = selected ? entry.selected | bit(category, slot) : entry.selected & ~bit(category, slot);
    }

    /** Writes what the client's buy menu shows (armour, bought entries, equipped, buy time) for the players. */
    public void write(@NotNull FDSTagCompound data, @NotNull Collection<UUID> players) {
        final FDSTagCompound state = new FDSTagCompound("economy");
        for (UUID uuid : players) {
            final Entry entry = this.entries.get(uuid);
            if (entry == null) continue;
            state.setInteger(uuid + ".flags", (entry.vest ? 1 : 0) | (entry.helmet ? 2 : 0) | (entry.equipped ? 4 : 0));
            state.setLong(uuid + ".selected", entry.selected);
        }
        data.setTagCompound("economy", state);
        data.setInteger("buyTicks", this.getTicksLeft());
    }

    public void read(@NotNull FDSTagCompound data) {
        if (!data.hasTag("economy")) return;
        final FDSTagCompound state = data.getTagCompound("economy");
        for (String key : state.getValue().keySet()) {
            if (!key.endsWith(".flags")) continue;
            final UUID uuid = UUID.fromString(key.substring(0, key.length() - ".flags".length()));
            final int flags = state.getInteger(key, 0);
            final Entry entry = this.entry(uuid);
            entry.vest = (flags & 1) != 0;
            entry.helmet = (flags & 2) != 0;
            entry.equipped = (flags & 4) != 0;
            entry.selected = state.getLong(uuid + ".selected", 0L);
        }
        this.startBuyTime(data.getInteger("buyTicks", 0));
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
            entry.equipped = false;
            entry.selected = 0;
        });
        this.buyUntilMillis = 0L;
    }

    public void clear() {
        this.entries.clear();
        this.buyUntilMillis = 0L;
    }
}
