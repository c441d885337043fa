/*
 * Holds the bots drawn in menus: one shared fake level, a bot wearing the signed-in user's
 * profile, the Barkowitz bot, and a UUID-keyed map of further bots. The level and both fixed bots
 * are built together by whichever getter first finds its field null. tickAll advances every bot
 * once per call.
 */
package com.cyvovia.blockfront;

import com.mojang.authlib.GameProfile;

import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;

public final class BotManager {

    /**
     * Keyed by UUID and filled by getOrCreateBot, so each UUID maps to one bot instance.
     */
    public final Object2ObjectMap<UUID, BotPlayer> bots = new Object2ObjectOpenHashMap<>();
    public final UUID playerUuid;
    public final String playerName;

    private DummyClientLevel level;
    private BotPlayer localBot;
    private BarkowitzBot barkowitzBot;

    private static BotManager shared;

    /** The one bot set the menus share (the tutorial's instructor among them), made on first use. */
    public static BotManager get(@Nonnull Minecraft minecraft) {
        if (shared == null) {
            shared = new BotManager(minecraft);
        }
        return shared;
    }

    public BotManager(@Nonnull Minecraft minecraft) {
        // The local bot reuses this id and name, so it wears the player's own profile.
        GameProfile profile = new GameProfile(minecraft.getUser().getProfileId(), minecraft.getUser().getName());

        this.playerName = profile.getName();
        this.playerUuid = profile.getId();
    }

    public void tickAll(@Nonnull Minecraft minecraft) {
        this.bots.values().forEach(BotPlayer::tick);
        // Going through the getters means the first tickAll also builds the level and both fixed
        // bots.
        this.getLocalBot(minecraft).tick();
        this.getBarkowitzBot(minecraft).tick();
    }

    /**
     * Only the level and the local bot are dropped; the next getLocalBot or getLevel call runs
     * createEntities, which replaces the level and both fixed bots.
     */
    public void reset() {
        this.level = null;
        this.localBot = null;
    }

    private void createEntities(@Nonnull Minecraft minecraft) {
        this.level = new DummyClientLevel(minecraft);
        this.localBot = new BotPlayer(this.level, new GameProfile(this.playerUuid, this.playerName));
        this.barkowitzBot = new BarkowitzBot(this.level);
    }

    public BotPlayer getLocalBot(@Nonnull Minecraft minecraft) {
        if (this.localBot == null) {
            this.createEntities(minecraft);
        }

        return this.localBot;
    }

    public BarkowitzBot getBarkowitzBot(@Nonnull Minecraft minecraft) {
        if (this.barkowitzBot == null) {
            this.createEntities(minecraft);
        }

        return this.barkowitzBot;
    }

    public BotPlayer getBotFor(@Nonnull Minecraft minecraft, @Nonnull PlayerProfile playerData) {
        return this.getOrCreateBot(minecraft, playerData.getUUID());
    }

    public BotPlayer getOrCreateBot(@Nonnull Minecraft minecraft, @Nonnull UUID uuid) {
        if (this.bots.containsKey(uuid)) {
            return this.bots.get(uuid);
        }

        // A new bot gets a profile with this UUID and a null name, and joins the shared level.
        BotPlayer bot = new BotPlayer(this.getLevel(minecraft), new GameProfile(uuid, null));
        this.bots.put(uuid, bot);
        return bot;
    }

    public DummyClientLevel getLevel(@Nonnull Minecraft minecraft) {
        if (this.level == null) {
            this.createEntities(minecraft);
        }

        return this.level;
    }
}
