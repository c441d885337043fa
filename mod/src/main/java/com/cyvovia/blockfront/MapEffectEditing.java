package com.cyvovia.blockfront;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Applies map editor requests of creative operators to the map of the game they are in, and keeps
 * each editor's named effect templates (in memory, for the server's run). After every template
 * change the editor's client gets its templates again. A changed map is kept in the game's map
 * asset (saved to its file) and sent to the game's players.
 */
public final class MapEffectEditing {
    /** Per editor: template name to the template's effect. */
    private static final Map<UUID, Map<String, MapEffect>> TEMPLATES = new ConcurrentHashMap<>();
    /** Per editor: effect instance spawned from a template to that template's name. */
    private static final Map<UUID, Map<UUID, String>> INSTANCES = new ConcurrentHashMap<>();

    private MapEffectEditing() {
    }

    /** The map an editor works on: that of his game, when he may edit (creative, operator). */
    @Nullable
    public static MapProfile editableMap(@NotNull ServerPlayer player) {
        if (!player.isCreative() || !player.hasPermissions(2)) return null;
        final Game<?, ?, ?> game = MatchManager.getInstance().getGame(player.getUUID());
        return game != null ? game.getMapEnvironment() : null;
    }

    public static void create(@NotNull ServerPlayer player, byte @NotNull [] data) {
        final MapProfile map = editableMap(player);
        if (map == null) return;
        map.addEffect(decodeEffect(data));
        changed(player);
    }

    public static void edit(@NotNull ServerPlayer player, @NotNull UUID uuid, byte @NotNull [] data) {
        final MapProfile map = editableMap(player);
        if (map == null || map.findEffect(uuid) == null) return;
        final MapEffect updated = decodeEffect(data);
        updated.uniqueId = uuid;
        map.replaceEffect(updated);
        changed(player);
    }

    /** Stores a copy of a placed effect as the editor's template of that name. */
    public static void convertToTemplate(@NotNull ServerPlayer player, @NotNull UUID uuid, @NotNull String name) {
        final MapProfile map = editableMap(player);
        final MapEffect effect = map != null ? map.findEffect(uuid) : null;
        if (effect == null) return;
        templatesOf(player).put(name, copy(effect));
        INSTANCES.computeIfAbsent(player.getUUID(), id -> new Object2ObjectLinkedOpenHashMap<>()).put(uuid, name);
        sync(player);
    }

    public static void editTemplate(@NotNull ServerPlayer player, @NotNull String name, byte @NotNull [] data) {
        if (editableMap(player) == null || !templatesOf(player).containsKey(name)) return;
        templatesOf(player).put(name, decodeEffect(data));
        sync(player);
    }

    /** Places a new instance of the editor's template at the position. */
    public static void spawnTemplate(@NotNull ServerPlayer player, @NotNull String name, @NotNull Vec3 position) {
        final MapProfile map = editableMap(player);
        final MapEffect template = templatesOf(player).get(name);
        if (map == null || template == null) return;
        final MapEffect instance = copy(template);
        instance.uniqueId = UUID.randomUUID();
        instance.position = position;
        map.addEffect(instance);
        INSTANCES.computeIfAbsent(player.getUUID(), id -> new Object2ObjectLinkedOpenHashMap<>()).put(instance.uniqueId, name);
        sync(player);
        changed(player);
    }

    /** Moves a placed effect to the position. */
    public static void move(@NotNull ServerPlayer player, @NotNull UUID uuid, @NotNull Vec3 position) {
        final MapProfile map = editableMap(player);
        final MapEffect effect = map != null ? map.findEffect(uuid) : null;
        if (effect == null) return;
        final MapEffect updated = copy(effect);
        updated.uniqueId = uuid;
        updated.position = position;
        map.replaceEffect(updated);
        changed(player);
    }

    /** Rebuilds a template instance from its template with the given fields overridden, keeping its id and position. */
    public static void overrideTemplate(@NotNull ServerPlayer player, @NotNull UUID uuid, @NotNull JsonObject overrides) {
        final MapProfile map = editableMap(player);
        final MapEffect effect = map != null ? map.findEffect(uuid) : null;
        final String name = INSTANCES.getOrDefault(player.getUUID(), Map.of()).get(uuid);
        final MapEffect template = name != null ? templatesOf(player).get(name) : null;
        if (effect == null || template == null) return;
        final DataResult<JsonElement> encoded = CodecHolder.EFFECT_CODEC.encodeStart(JsonOps.INSTANCE, template);
        if (encoded.isError()) return;
        final JsonObject json = encoded.getOrThrow().getAsJsonObject();
        overrides.entrySet().forEach(entry -> json.add(entry.getKey(), entry.getValue()));
        final DataResult<MapEffect> decoded = CodecHolder.EFFECT_CODEC.parse(JsonOps.INSTANCE, json);
        if (decoded.isError()) return;
        final MapEffect updated = decoded.getOrThrow();
        updated.uniqueId = uuid;
        updated.position = effect.position;
        map.replaceEffect(updated);
        changed(player);
    }

    /** The effect in the network form (the effect codec's bytes); kept here so the server never loads the editor screens. */
    public static byte @NotNull [] encodeEffect(@NotNull MapEffect effect) {
        final ByteBuf buf = Unpooled.buffer();
        try {
            CodecHolder.STREAM_CODEC.encode(buf, effect);
            final byte[] bytes = new byte[buf.readableBytes()];
            buf.readBytes(bytes);
            return bytes;
        } finally {
            buf.release();
        }
    }

    @NotNull
    public static MapEffect decodeEffect(byte @NotNull [] bytes) {
        return CodecHolder.STREAM_CODEC.decode(Unpooled.wrappedBuffer(bytes));
    }

    @NotNull
    private static Map<String, MapEffect> templatesOf(@NotNull ServerPlayer player) {
        return TEMPLATES.computeIfAbsent(player.getUUID(), id -> new Object2ObjectLinkedOpenHashMap<>());
    }

    @NotNull
    private static MapEffect copy(@NotNull MapEffect effect) {
        return decodeEffect(encodeEffect(effect));
    }

    /**
     * After an edit of the editor's game's map: the game's map asset keeps the profile under its name
     * (saved to the asset's file, as the asset commands save), and the game's players get the map
     * anew, then the state of its effects.
     */
    private static void changed(@NotNull ServerPlayer player) {
        final Game<?, ?, ?> game = MatchManager.getInstance().getGame(player.getUUID());
        final MapProfile profile = game.getProfile();
        final DataWriter map = game.getDataWriter();
        if (map != null) {
            map.profiles.put(profile.getName(), profile);
            final MatchContext<?, ?, ?> context = BlockFrontMod.getInstance().getMatchContext();
            try {
                ModLogger.log("Saved maps asset '%s' in %s", map.getName(), context.getContentRegistry().save(context, "maps", map.getName()));
            } catch (IOException e) {
                ModLogger.logError("Cannot save maps asset '%s': %s", map.getName(), e.getMessage());
            }
        }
        PacketDispatcher.sendToTeam(new GameStatePacket(game, true), game);
        AssetReloader.syncMatch(game, player.serverLevel(), null);
    }

    private static void sync(@NotNull ServerPlayer player) {
        PacketDispatcher.sendToPlayer(new PlayerTemplatesPayload(templatesOf(player),
                INSTANCES.getOrDefault(player.getUUID(), Map.of())), player);
    }
}
