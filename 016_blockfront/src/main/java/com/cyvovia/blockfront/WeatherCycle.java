/*
 * Runs a weighted, timed rotation of weather entries. The server decides which entry is current,
 * when a cross-fade toward another entry starts and when it ends, and sends the target index and
 * duration in a transition packet. Clients step the same elapsed counter to blend fog, sky, tint,
 * HUD overlays, effect instances, looping sounds and timed one-shot sounds. Both sides keep a
 * current index and a next index, where a next index of -1 means idle. The fraction t, elapsed
 * over duration, weights the current entry by 1 - t and the next entry by t. Four ints carry the
 * state to clients through writeState and readState, and config properties edit the live entries
 * in place.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.RandomCollection;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Timed weather cycle effect driven by the server.
 * <p>
 * The server picks a {@link WeatherEntry} from the configured list, waits for
 * its nominal duration, then transitions to the next entry over
 * {@link #transitionTicks}. During the transition both the previous and the
 * next entry contribute their visuals and sounds, blended linearly.
 * </p>
 */
public class WeatherCycle extends MapEffect implements ClientTickListener, NetworkSyncable, SkyListener, ColorListener, FogListener, ServerTickListener, DebugInfoProvider {

    /**
     * Icon texture returned by getTexture, resolved once when the class loads.
     */
    @NotNull
    private static final ResourceLocation TEXTURE = ModIds.location("textures/misc/debug/mapeffect/weather.png");

    /**
     * Scratch vector passed to every TintSource.sample call in blendTint. Because it is static,
     * all instances share it, so a sampled value must be used at once and never kept across calls.
     */
    private static final Vector3f TMP_VEC = new Vector3f();
    /**
     * Number of looping emitters built for each ambient sound. It must not exceed
     * SOUND_OFFSETS.length, because ensureAmbientSounds indexes that array with the same counter.
     */
    private static final int AMBIENT_SOUND_COUNT = 3;
    private static final float SOUND_RADIUS = 16f;
    /**
     * Three horizontal points on a circle of radius SOUND_RADIUS, spaced 120 degrees apart: (16,
     * 0, 0), (-8, 0, about 13.86) and (-8, 0, about -13.86). Each ambient emitter index uses one
     * of them.
     */
    private static final Vec3[] SOUND_OFFSETS = new Vec3[] {
        new Vec3(SOUND_RADIUS, 0, 0),
        new Vec3(-SOUND_RADIUS / 2.0f, 0, SOUND_RADIUS * (Math.sqrt(3) / 2.0f)),
        new Vec3(-SOUND_RADIUS / 2.0f, 0, -SOUND_RADIUS * (Math.sqrt(3) / 2.0f))
    };
    /**
     * Fallback for both the codec field and the field initializer, so a decoded cycle and a blank
     * one both fade over 200 ticks.
     */
    private static final int DEFAULT_TRANSITION_TICKS = 200;
    /**
     * Cap for bot view distance. A missing per-entry value counts as this distance when blending,
     * and any blended result at or above it is reported as -1, the same value used when no limit
     * applies. It is also the upper bound of the per-entry property.
     */
    private static final float MAX_VIEW_DISTANCE = 64f;

    /**
     * Both fields are optional. A missing "entries" decodes to an empty list, which makes both
     * tick methods return at once, and a missing "transitionTicks" decodes to 200. Decoding goes
     * through the two-argument constructor, which copies the list.
     */
    @NotNull
    public static final MapCodec<WeatherCycle> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
        WeatherEntry.CODEC.listOf().optionalFieldOf("entries", List.of()).forGetter(weatherCycle -> weatherCycle.entries),
        Codec.INT.optionalFieldOf("transitionTicks", DEFAULT_TRANSITION_TICKS).forGetter(weatherCycle -> weatherCycle.transitionTicks)
    ).apply(instance, WeatherCycle::new));

    /**
     * Configured entries in index order. Every index field points into this list, so adding or
     * removing entries changes what those indices refer to.
     */
    @NotNull
    public List<WeatherEntry> entries = new ObjectArrayList<>();
    /**
     * Length in ticks for the next transition to start. A transition already running keeps the
     * value copied into transitionDuration when it began.
     */
    public int transitionTicks = DEFAULT_TRANSITION_TICKS;

    // ===== Server Authoritative State =====
    private int currentIndex = -1;
    /**
     * Index of the entry being faded in, or -1 when idle. Together with currentIndex, which stays
     * -1 until the cycle first starts, this pair is the core of the state sent to clients.
     */
    private int nextIndex = -1;
    /**
     * Ticks since the transition began. Both sides advance it once per tick and finish the fade
     * when it reaches transitionDuration.
     */
    private int transitionElapsed = 0;
    /**
     * Copy of transitionTicks taken when a fade starts on the server, or the synced or forced
     * value on the client. It is 0 while idle, which also makes t evaluate to 0.
     */
    private int transitionDuration = 0;
    /**
     * Game time at which the current entry's rolled duration ends. The server starts a transition
     * transitionTicks before this, so the fade finishes at about this tick.
     */
    private long nextChangeTick = 0L;
    /**
     * Ticks since the current entry became current. Server and client both count it, and only the
     * debug output reads it.
     */
    private int activeTicks = 0;
    /**
     * Blended view distance for bots, or -1 when no entry in play sets a limit. It is recomputed
     * at the end of every server tick.
     */
    private float botViewDistance = -1.0f;
    /**
     * Weighted picker over the entries with positive weight. It stays null until first needed and
     * is rebuilt whenever weights or the entry list change, so picks never return removed entries.
     */
    @Nullable
    private RandomCollection<WeatherEntry> weightedEntries;

    // ===== Client State =====
    @OnlyIn(Dist.CLIENT)
    @Nullable
    private AmbientSoundInstance[] interiorAmbientSounds;
    /**
     * Looping sounds for the current entry, three emitters each for the interior and exterior
     * mixes. The next* arrays hold the same for the entry being faded in and move into these slots
     * when a transition ends.
     */
    @OnlyIn(Dist.CLIENT)
    @Nullable
    private AmbientSoundInstance[] exteriorAmbientSounds;
    @OnlyIn(Dist.CLIENT)
    @Nullable
    private AmbientSoundInstance[] nextInteriorAmbientSounds;
    @OnlyIn(Dist.CLIENT)
    @Nullable
    private AmbientSoundInstance[] nextExteriorAmbientSounds;
    /**
     * Player-bound loops for the current entry, one interior and one exterior. Like the ambient
     * arrays, they are created lazily and kept until stopped.
     */
    @OnlyIn(Dist.CLIENT)
    @Nullable
    private PlayerSoundInstance interiorPlayerSounds;
    @OnlyIn(Dist.CLIENT)
    @Nullable
    private PlayerSoundInstance exteriorPlayerSounds;
    @OnlyIn(Dist.CLIENT)
    @Nullable
    private PlayerSoundInstance nextInteriorPlayerSounds;
    @OnlyIn(Dist.CLIENT)
    @Nullable
    private PlayerSoundInstance nextExteriorPlayerSounds;
    /**
     * Countdown for each sound slot of the current entry, in ticks until that slot may fire again.
     */
    private int[] interiorSoundTimers = new int[0];
    /**
     * Countdown for each sound slot of the entry being faded in. When the transition ends, these
     * become the current entry's timers.
     */
    private int[] exteriorSoundTimers = new int[0];
    /**
     * Visual effect instances keyed by weather type. updateEffect creates them on demand, and they
     * are disposed when no entry in play uses their type.
     */
    @NotNull
    private final EnumMap<WeatherType, WeatherEffectInstance> activeEffects = new EnumMap<>(WeatherType.class);

    public WeatherCycle() {}

    public WeatherCycle(@NotNull List<WeatherEntry> entries, int transitionTicks) {
        // A new mutable list, so the property actions that add or remove entries never touch the
        // list passed in by the codec.
        this.entries = new ObjectArrayList<>(entries);
        this.transitionTicks = transitionTicks;
    }

    // ===== Internal Helpers =====

    private void rebuildWeightedEntries() {
        // Entries with zero or negative weight are left out, so random picks never reach them.
        // Only the fallback scan in pickDifferentIndex can select such an entry.
        final RandomCollection<WeatherEntry> collection = new RandomCollection<>();
        for (final WeatherEntry entry : this.entries) {
            if (entry.weight > 0) {
                collection.add(entry.weight, entry);
            }
        }
        this.weightedEntries = collection;
    }

    /**
     * Compares by identity because the picker returns the same objects stored in entries. Returns
     * -1 if the entry is no longer in the list.
     */
    private int indexOf(@NotNull WeatherEntry entry) {
        for (int i = 0, n = this.entries.size(); i < n; i++) {
            if (this.entries.get(i) == entry) return i;
        }
        return -1;
    }

    /**
     * Weighted random pick that may return the current index again. Returns -1 when no entry has
     * positive weight.
     */
    private int pickRandomIndex(@NotNull RandomSource random) {
        if (this.weightedEntries == null) {
            this.rebuildWeightedEntries();
        }
        // An empty collection means every weight is zero or below, so there is nothing to pick.
        if (this.weightedEntries == null || this.weightedEntries.isEmpty()) return -1;
        return this.indexOf(this.weightedEntries.getRandom(random.nextDouble()));
    }

    /**
     * Works like pickRandomIndex, but whenever the list holds at least two entries the result
     * differs from excludeIndex.
     */
    private int pickDifferentIndex(@NotNull RandomSource random, int excludeIndex) {
        if (this.weightedEntries == null) {
            this.rebuildWeightedEntries();
        }
        if (this.weightedEntries == null || this.weightedEntries.isEmpty()) return -1;
        if (excludeIndex < 0) {
            return this.indexOf(this.weightedEntries.getRandom(random.nextDouble()));
        }

        // Try a few random picks; fall back to sequential scan if needed.
        for (int attempt = 0; attempt < 8; attempt++) {
            // Makes up to eight weighted draws. If the excluded entry carries most of the weight,
            // all eight can land on it, and control passes to the scan below.
            final int idx = this.indexOf(this.weightedEntries.getRandom(random.nextDouble()));
            if (idx != excludeIndex) return idx;
        }
        // Scans from the entry after excludeIndex and wraps around. The first step already differs
        // from it, so with 3 entries and excludeIndex 2 this returns (2 + 1) % 3 = 0, whatever
        // that entry's weight is.
        for (int i = 1; i < this.entries.size(); i++) {
            final int idx = (excludeIndex + i) % this.entries.size();
            if (idx != excludeIndex) return idx;
        }
        // Reached only when the list holds a single entry.
        return -1;
    }

    /**
     * The duration in ticks comes from the entry's own roll over a uniform value in [0, 1).
     */
    private int rollDuration(@NotNull WeatherEntry entry, @NotNull RandomSource random) {
        return entry.rollDuration(random.nextDouble());
    }

    // ===== Listener Registration =====

    @Override
    @OnlyIn(Dist.CLIENT)
    public void registerListeners(@NotNull Minecraft minecraft, @NotNull FogState fogState) {
        // Each cast selects which listener role the fog state records, so this object is
        // registered once for each of the three roles.
        super.registerListeners(minecraft, fogState);
        fogState.addListener((FogListener) this);
        fogState.addListener((SkyListener) this);
        fogState.addListener((ClientTickListener) this);
    }

    // ===== Server Tick =====

    @Override
    public void serverTick(@NotNull ServerLevel level, @NotNull GameModeHandler<?, ?, ?> gameMode, @NotNull ClientSession<?, ?, ?> session, @NotNull RandomSource random, @NotNull Set<UUID> receivers) {
        // With no entries the server does nothing, so currentIndex stays -1 and clients keep every
        // effect off.
        if (this.entries.isEmpty()) return;

        // On the first tick the cycle always starts at entry 0 rather than a weighted pick, and
        // the end of that entry is timed from now.
        if (this.currentIndex == -1) {
            this.currentIndex = 0;
            this.nextChangeTick = level.getGameTime() + this.rollDuration(this.entries.get(this.currentIndex), random);
            this.activeTicks = 0;
        }

        final long gameTime = level.getGameTime();
        this.activeTicks++;

        // Begin transition when the current entry is nearing its change tick.
        if (this.nextIndex == -1 && gameTime >= this.nextChangeTick - this.transitionTicks && this.entries.size() > 1) {
            // The window opens transitionTicks before the change tick. For example, nextChangeTick
            // 1000 with transitionTicks 200 starts the fade at game time 800, and it completes at
            // about 1000. With a single entry no transition ever starts. This pick can return the
            // current entry, in which case the fade goes from an entry to itself.
            this.nextIndex = this.pickRandomIndex(random);
            this.transitionDuration = this.transitionTicks;
            this.transitionElapsed = 0;
            // When no entry has positive weight the pick is -1 and nothing is sent. The same check
            // then runs again on the next tick.
            if (this.nextIndex >= 0) {
                PacketSender.send(new WeatherTransitionPacket(this.effectId, this.nextIndex, this.transitionDuration), session);
            }
        }

        // Advance transition if active.
        if (this.nextIndex >= 0) {
            // The count is compared after incrementing, so a transition of duration d finishes on
            // the d-th tick after it began, and a duration of 0 finishes on the first.
            this.transitionElapsed++;
            if (this.transitionElapsed >= this.transitionDuration) {
                // nextChangeTick is rolled only when the fade ends, so the new entry's duration is
                // measured from here, not from the start of the fade.
                this.currentIndex = this.nextIndex;
                this.nextIndex = -1;
                this.transitionElapsed = 0;
                this.transitionDuration = 0;

                final WeatherEntry current = this.entries.get(this.currentIndex);
                this.nextChangeTick = gameTime + this.rollDuration(current, random);
                this.activeTicks = 0;
            }
        }

        // Runs even while idle, so getBotViewDistance always reflects the latest current and next
        // entries.
        this.updateBotViewDistance();
    }

    /**
     * Blends the two entries' bot view limits by the transition fraction, treating a missing limit
     * as MAX_VIEW_DISTANCE. Example: current 32 and next unset, halfway through the fade, gives
     * lerp(0.5, 32, 64) = 48. A result of 64 or more is stored as -1.
     */
    private void updateBotViewDistance() {
        if (this.currentIndex < 0 || this.currentIndex >= this.entries.size()) {
            this.botViewDistance = -1.0f;
            return;
        }

        final WeatherEntry current = this.entries.get(this.currentIndex);
        final WeatherEntry next = (this.nextIndex >= 0 && this.nextIndex < this.entries.size())
            ? this.entries.get(this.nextIndex) : null;

        final Float cur = current.conditions.getBotViewDistance();
        final Float nxt = (next != null) ? next.conditions.getBotViewDistance() : null;

        // Neither entry sets a limit, so no limit is reported.
        if (cur == null && nxt == null) {
            this.botViewDistance = -1.0f;
            return;
        }

        // t is 0 while idle, so the current entry's value applies on its own.
        final float t = (next != null && this.transitionDuration > 0) ? Mth.clamp(this.transitionElapsed / (float) this.transitionDuration, 0.0f, 1.0f) : 0.0f;
        final float c = (cur != null) ? cur : MAX_VIEW_DISTANCE;
        final float n = (nxt != null) ? nxt : MAX_VIEW_DISTANCE;

        final float result = (next != null) ? Mth.lerp(t, c, n) : c;
        this.botViewDistance = result >= MAX_VIEW_DISTANCE ? -1.0f : result;
    }

    /**
     * Returns the value cached by the last server tick instead of recomputing it.
     */
    @Override
    public float getBotViewDistance() {
        return this.botViewDistance;
    }

    /**
     * Starts a new random transition if the cycle is currently idle.
     *
     * @return {@code true} if a transition was started, {@code false} if the cycle is not ready or transitioning.
     */
    public boolean startTransition(@NotNull ClientSession<?, ?, ?> session, @NotNull RandomSource random) {
        // Refuses when there are fewer than two entries, before the cycle has started, or while a
        // fade is running. nextChangeTick is left unchanged, and the following entry is timed when
        // this fade ends.
        if (this.entries.size() < 2 || this.currentIndex == -1 || this.nextIndex != -1) {
            return false;
        }

        // Unlike the timed path in serverTick, this pick never returns the current index while
        // another entry exists.
        this.nextIndex = this.pickDifferentIndex(random, this.currentIndex);
        if (this.nextIndex == -1) {
            return false;
        }

        // Uses the present transitionTicks and sends the same packet as the timed path, so clients
        // start the fade from elapsed 0.
        this.transitionDuration = this.transitionTicks;
        this.transitionElapsed = 0;
        PacketSender.send(new WeatherTransitionPacket(this.effectId, this.nextIndex, this.transitionDuration), session);
        return true;
    }

    // ===== Client Tick =====

    @Override
    @OnlyIn(Dist.CLIENT)
    public void clientTick(@NotNull Minecraft minecraft, @NotNull ClientPlayerState state, @NotNull RandomSource random, @NotNull ClientSession<?, ?, ?> session, @NotNull LocalPlayer player, @NotNull ClientLevel level, float partialTick) {
        // Clients do nothing until a valid current index arrives through state sync, so an
        // out-of-range index is ignored instead of causing an exception.
        if (this.entries.isEmpty() || this.currentIndex < 0 || this.currentIndex >= this.entries.size()) return;

        this.activeTicks++;

        // The client runs its own elapsed counter from the synced starting point. When the count
        // completes, reset promotes the next entry and its sounds, matching the server's swap.
        if (this.nextIndex >= 0) {
            this.transitionElapsed++;
            if (this.transitionElapsed >= this.transitionDuration) {
                // After reset, nextIndex is -1, so the lookups below see only the newly current
                // entry.
                this.reset(minecraft);
            }
        }

        final WeatherEntry current = this.entries.get(this.currentIndex);
        final WeatherEntry next = (this.nextIndex >= 0 && this.nextIndex < this.entries.size()) ? this.entries.get(this.nextIndex) : null;

        // Transition fraction in [0, 1]. For example, 50 of 200 ticks gives 0.25, so the current
        // entry weighs 0.75 and the next 0.25. A duration of 0 yields 0 instead of a division by
        // zero.
        final float t = (next != null && this.transitionDuration > 0) ? Mth.clamp(this.transitionElapsed / (float) this.transitionDuration, 0.0f, 1.0f) : 0.0f;

        // Fog values are set again every tick, so a property that neither entry sets is cleared on
        // the next tick instead of lingering.
        applyFogState(session.getFogState(), current, next, t);
        this.updateAmbientSounds(minecraft, state, session, level, player, current, next, t);
        this.updateTimedSounds(minecraft, state, level, player, current, next, t, random);
        this.updateEffects(minecraft, state, level, player, random, current, next, t);
    }

    /**
     * Keeps one effect instance per weather type used by either entry and sets its weight. Types
     * only in the current entry fade out as 1 - t, types only in the next fade in as t, and shared
     * types stay at 1. At t = 0.3 these are 0.7, 0.3 and 1.
     */
    @OnlyIn(Dist.CLIENT)
    private void updateEffects(
        @NotNull Minecraft minecraft,
        @NotNull ClientPlayerState state,
        @NotNull ClientLevel level,
        @NotNull LocalPlayer player,
        @NotNull RandomSource random,
        @NotNull WeatherEntry current,
        @Nullable WeatherEntry next,
        float t
    ) {
        // Effects follow the camera entity, or the player if there is none.
        final Entity cameraEntity = minecraft.getCameraEntity();
        // Position and block origin come from the same entity, so the two always describe one
        // place.
        final Vec3 effectPos = cameraEntity != null ? cameraEntity.position() : player.position();
        final BlockPos effectOrigin = cameraEntity != null ? cameraEntity.blockPosition() : player.blockPosition();

        final List<WeatherType> curTypes = current.conditions.getWeatherTypes();
        final List<WeatherType> nxtTypes = (next != null) ? next.conditions.getWeatherTypes() : List.of();

        // Stop effects that are no longer wanted by either entry.
        final Iterator<Map.Entry<WeatherType, WeatherEffectInstance>> it = this.activeEffects.entrySet().iterator();
        // The explicit iterator lets entries be removed during the walk without a
        // ConcurrentModificationException.
        while (it.hasNext()) {
            final Map.Entry<WeatherType, WeatherEffectInstance> entry = it.next();
            final WeatherType type = entry.getKey();
            if (curTypes.contains(type) || nxtTypes.contains(type)) continue;

            // Disposed before removal, while the instance is still reachable through the map
            // entry.
            entry.getValue().dispose(minecraft, state);
            it.remove();
        }

        // Types present in both entries stay at full weight.
        final float baseWeight = (next != null) ? (1.0f - t) : 1.0f;

        // Current entry effects fade out during a transition.
        for (final WeatherType type : curTypes) {
            // A type also present in the next entry keeps weight 1, so it does not dip partway
            // through the fade.
            final float weight = nxtTypes.contains(type) ? 1.0f : baseWeight;
            this.updateEffect(minecraft, state, level, random, effectPos, effectOrigin, type, weight);
        }

        // Next entry effects fade in.
        for (final WeatherType type : nxtTypes) {
            if (curTypes.contains(type)) continue; // Already handled above.
            this.updateEffect(minecraft, state, level, random, effectPos, effectOrigin, type, t);
        }
    }

    /**
     * Creates the instance for a type lazily. If the factory returns null, computeIfAbsent stores
     * nothing, so creation is retried on each later tick and this update is skipped.
     */
    @OnlyIn(Dist.CLIENT)
    private void updateEffect(
        @NotNull Minecraft minecraft,
        @NotNull ClientPlayerState state,
        @NotNull ClientLevel level,
        @NotNull RandomSource random,
        @NotNull Vec3 position,
        @NotNull BlockPos origin,
        @NotNull WeatherType type,
        float weight
    ) {
        final WeatherEffectInstance instance = this.activeEffects.computeIfAbsent(type, WeatherEffectFactory::create);
        if (instance == null) return;

        instance.update(minecraft, state, level, random, position, origin, weight);
    }

    /**
     * Draws HUD overlays with the same weights updateEffects uses, so an overlay and its world
     * effect fade together. Only instances already created by clientTick are drawn, and a type
     * with no instance yet is skipped.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderHud(
        @NotNull Minecraft minecraft,
        @NotNull ClientPlayerState state,
        @NotNull GuiGraphics graphics,
        int width,
        int height,
        float partialTick
    ) {
        if (this.entries.isEmpty() || this.currentIndex < 0 || this.currentIndex >= this.entries.size()) return;

        final WeatherEntry current = this.entries.get(this.currentIndex);
        final WeatherEntry next = (this.nextIndex >= 0 && this.nextIndex < this.entries.size()) ? this.entries.get(this.nextIndex) : null;

        // Recomputed from the same fields clientTick uses and not interpolated with partialTick,
        // so the fade advances in whole-tick steps.
        final float t = (next != null && this.transitionDuration > 0) ? Mth.clamp(this.transitionElapsed / (float) this.transitionDuration, 0.0f, 1.0f) : 0.0f;

        final List<WeatherType> curTypes = current.conditions.getWeatherTypes();
        final List<WeatherType> nxtTypes = (next != null) ? next.conditions.getWeatherTypes() : List.of();

        final float baseWeight = (next != null) ? (1.0f - t) : 1.0f;

        // Current entry HUD overlays fade out during a transition.
        for (final WeatherType type : curTypes) {
            final float alpha = nxtTypes.contains(type) ? 1.0f : baseWeight;
            this.renderHudEffect(minecraft, state, graphics, width, height, partialTick, type, alpha);
        }

        // Next entry HUD overlays fade in.
        for (final WeatherType type : nxtTypes) {
            if (curTypes.contains(type)) continue;
            this.renderHudEffect(minecraft, state, graphics, width, height, partialTick, type, t);
        }
    }

    /**
     * Skips overlays with zero alpha. This covers next-only types on the first tick of a fade,
     * when t is 0.
     */
    @OnlyIn(Dist.CLIENT)
    private void renderHudEffect(
        @NotNull Minecraft minecraft,
        @NotNull ClientPlayerState state,
        @NotNull GuiGraphics graphics,
        int width,
        int height,
        float partialTick,
        @NotNull WeatherType type,
        float alpha
    ) {
        if (alpha <= 0.0f) return;

        final WeatherEffectInstance instance = this.activeEffects.get(type);
        if (instance == null) return;

        instance.render(minecraft, state, graphics, width, height, partialTick, alpha);
    }

    /**
     * Cross-fades sky effects like the other visuals. At t = 0.4 with two different skies, the
     * current one is drawn at 0.6 and then the next at 0.4, in that order. While idle skyNxt is
     * null, so only the current sky is drawn, at full opacity.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderSky(
        @NotNull Minecraft minecraft,
        @NotNull ClientLevel level,
        int renderDistance,
        @NotNull PoseStack poseStack,
        @NotNull Matrix4f viewMatrix,
        @NotNull Matrix4f projectionMatrix,
        float partialTick,
        double camX,
        double camY,
        double camZ
    ) {
        if (this.entries.isEmpty() || this.currentIndex < 0 || this.currentIndex >= this.entries.size()) return;

        final WeatherEntry current = this.entries.get(this.currentIndex);
        final WeatherEntry next = (this.nextIndex >= 0 && this.nextIndex < this.entries.size()) ? this.entries.get(this.nextIndex) : null;

        final float t = (next != null && this.transitionDuration > 0) ? Mth.clamp(this.transitionElapsed / (float) this.transitionDuration, 0.0f, 1.0f) : 0.0f;

        final SkyEffectHandle skyCur = current.conditions.getSky();
        final SkyEffectHandle skyNxt = (next != null) ? next.conditions.getSky() : null;

        // If both entries use the same sky effect, render once at full opacity.
        if (skyCur != null && skyCur.equals(skyNxt)) {
            // Drawing once keeps a shared sky from being rendered twice at partial alpha during
            // the fade.
            SkyEffectRenderer.render(skyCur, minecraft, level, renderDistance, poseStack, viewMatrix, projectionMatrix, partialTick, camX, camY, camZ, 1.0f);
            return;
        }

        // Fade current out, next in.
        final float curAlpha = (next != null) ? (1.0f - t) : 1.0f;
        // While idle this is 0, but skyNxt is null then, so nothing is drawn with it.
        final float nxtAlpha = t;

        if (skyCur != null) {
            SkyEffectRenderer.render(skyCur, minecraft, level, renderDistance, poseStack, viewMatrix, projectionMatrix, partialTick, camX, camY, camZ, curAlpha);
        }
        if (skyNxt != null) {
            SkyEffectRenderer.render(skyNxt, minecraft, level, renderDistance, poseStack, viewMatrix, projectionMatrix, partialTick, camX, camY, camZ, nxtAlpha);
        }
    }

    /**
     * Sums both entries' weighted tints starting from zero, and returns the zero vector when no
     * valid entry is current. A new vector is created on every call, so callers may keep the
     * result.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    @NotNull
    public Vector3f getBlendedTint(float partialTick, float innerFactor) {
        final Vector3f tint = new Vector3f();

        if (this.entries.isEmpty() || this.currentIndex < 0 || this.currentIndex >= this.entries.size()) return tint;

        final WeatherEntry current = this.entries.get(this.currentIndex);
        final WeatherEntry next = (this.nextIndex >= 0 && this.nextIndex < this.entries.size()) ? this.entries.get(this.nextIndex) : null;

        final float t = (next != null && this.transitionDuration > 0) ? Mth.clamp(this.transitionElapsed / (float) this.transitionDuration, 0.0f, 1.0f) : 0.0f;

        // Blend current entry tint.
        final float curAlpha = (next != null) ? (1.0f - t) : 1.0f;
        if (curAlpha > 0.0f) {
            blendTint(tint, current, partialTick, innerFactor, curAlpha);
        }

        // During transition, blend next entry tint.
        if (next != null && t > 0.0f) {
            blendTint(tint, next, partialTick, innerFactor, t);
        }

        return tint;
    }

    /**
     * Splits an entry's weight between two tints by innerFactor: the primary tint gets weight × (1
     * - innerFactor) and the secondary gets weight × innerFactor. For example, weight 0.5 and
     * innerFactor 0.2 give 0.4 and 0.1. A missing tint source adds nothing.
     */
    @OnlyIn(Dist.CLIENT)
    private static void blendTint(@NotNull Vector3f out, @NotNull WeatherEntry entry, float partialTick, float innerFactor, float weight) {
        if (weight <= 0.0f) return;

        final TintSource primary = entry.conditions.getPrimaryTint();
        if (primary != null) {
            final float blend = weight * (1.0f - innerFactor);
            if (blend > 0.0f) {
                // The sample is scaled and added in one step, before the next sample call reuses
                // TMP_VEC.
                out.add(primary.sample(partialTick, 1.0f, TMP_VEC).mul(blend));
            }
        }

        final TintSource secondary = entry.conditions.getSecondaryTint();
        if (secondary != null) {
            final float blend = weight * innerFactor;
            if (blend > 0.0f) {
                out.add(secondary.sample(partialTick, 1.0f, TMP_VEC).mul(blend));
            }
        }
    }

    /**
     * Promotes the next entry to current on the client. It stops the current loops, moves the
     * next* handles into the current slots, clears the next ones and shifts the timers the same
     * way. Only call it while nextIndex is valid, since that value becomes currentIndex.
     */
    @OnlyIn(Dist.CLIENT)
    private void reset(@NotNull Minecraft minecraft) {
        stopAmbientSounds(minecraft, this.interiorAmbientSounds);
        stopAmbientSounds(minecraft, this.exteriorAmbientSounds);
        // The next entry's loops keep playing without a restart, already close to their final
        // volume at the end of the fade.
        this.interiorAmbientSounds = this.nextInteriorAmbientSounds;
        this.exteriorAmbientSounds = this.nextExteriorAmbientSounds;
        this.nextInteriorAmbientSounds = null;
        this.nextExteriorAmbientSounds = null;
        stopPlayerSound(minecraft, this.interiorPlayerSounds);
        stopPlayerSound(minecraft, this.exteriorPlayerSounds);
        this.interiorPlayerSounds = this.nextInteriorPlayerSounds;
        this.exteriorPlayerSounds = this.nextExteriorPlayerSounds;
        this.nextInteriorPlayerSounds = null;
        this.nextExteriorPlayerSounds = null;

        this.currentIndex = this.nextIndex;
        this.nextIndex = -1;
        this.transitionElapsed = 0;
        this.transitionDuration = 0;
        this.activeTicks = 0;
        // The next entry's slot timers carry over, so its one-shot sounds keep their schedule
        // across the swap. The emptied array is resized when the next fade begins.
        this.interiorSoundTimers = this.exteriorSoundTimers;
        this.exteriorSoundTimers = new int[0];
    }

    /**
     * Interpolates the red, green and blue bytes separately and keeps a's alpha byte unchanged.
     * Example for one channel: 0 to 200 at t = 0.25 gives 50. The cast truncates toward zero
     * before clamping.
     */
    private static int lerpColor(int a, int b, float t) {
        final int ra = (a >> 16) & 0xFF;
        final int ga = (a >> 8) & 0xFF;
        final int ba = a & 0xFF;
        final int rb = (b >> 16) & 0xFF;
        final int gb = (b >> 8) & 0xFF;
        final int bb = b & 0xFF;
        final int r = Mth.clamp((int) Mth.lerp(t, ra, rb), 0, 255);
        final int g = Mth.clamp((int) Mth.lerp(t, ga, gb), 0, 255);
        final int bc = Mth.clamp((int) Mth.lerp(t, ba, bb), 0, 255);
        return (a & 0xFF000000) | (r << 16) | (g << 8) | bc;
    }

    /**
     * For each property there are four cases. If both entries set it, the value is interpolated
     * and applied at full strength. If only the current entry sets it, its value is applied at
     * strength 1 - t. If only the next sets it, its value is applied at strength t. If neither
     * sets it, the property is cleared. For example, at t = 0.25 a fog color only the current
     * entry has is applied at 0.75.
     */
    @OnlyIn(Dist.CLIENT)
    private static void applyFogState(@NotNull FogState fogState, @NotNull WeatherEntry current, @Nullable WeatherEntry next, float t) {
        // Fog color
        final boolean curFog = current.hasFogColor;
        final boolean nxtFog = next != null && next.hasFogColor;
        if (curFog && nxtFog) {
            final int lerped = lerpColor(current.fogColor, next.fogColor, t);
            fogState.setFogColor(lerped, 1.0f);
        } else if (curFog) {
            fogState.setFogColor(current.fogColor, 1.0f - t);
        } else if (nxtFog) {
            fogState.setFogColor(next.fogColor, t);
        } else {
            fogState.clearFogColor();
        }

        // Fog density
        final boolean curDensity = current.hasFogDensity;
        final boolean nxtDensity = next != null && next.hasFogDensity;
        if (curDensity && nxtDensity) {
            fogState.setFogDensity(
                Mth.lerp(t, current.nearFogDensity, next.nearFogDensity),
                Mth.lerp(t, current.farFogDensity, next.farFogDensity),
                1.0f
            );
        } else if (curDensity) {
            fogState.setFogDensity(current.nearFogDensity, current.farFogDensity, 1.0f - t);
        } else if (nxtDensity) {
            fogState.setFogDensity(next.nearFogDensity, next.farFogDensity, t);
        } else {
            fogState.clearFogDensity();
        }

        // Sky color
        final boolean curSky = current.hasSkyColor;
        final boolean nxtSky = next != null && next.hasSkyColor;
        if (curSky && nxtSky) {
            final int lerped = lerpColor(current.skyColor, next.skyColor, t);
            fogState.setSkyColor(lerped, 1.0f);
        } else if (curSky) {
            fogState.setSkyColor(current.skyColor, 1.0f - t);
        } else if (nxtSky) {
            fogState.setSkyColor(next.skyColor, t);
        } else {
            fogState.clearSkyColor();
        }

        // Light color
        final boolean curLight = current.hasLightColor;
        final boolean nxtLight = next != null && next.hasLightColor;
        if (curLight && nxtLight) {
            final int lerped = lerpColor(current.lightColor, next.lightColor, t);
            fogState.setLightColor(lerped, 1.0f);
        } else if (curLight) {
            fogState.setLightColor(current.lightColor, 1.0f - t);
        } else if (nxtLight) {
            fogState.setLightColor(next.lightColor, t);
        } else {
            fogState.clearLightColor();
        }

        // Darkness
        final Float curD = current.conditions.getDarkness();
        final Float nxtD = (next != null) ? next.conditions.getDarkness() : null;
        if (curD != null || nxtD != null) {
            final float c = (curD != null) ? curD : 0.0f;
            final float n = (nxtD != null) ? nxtD : 0.0f;
            final float result = (next != null) ? Mth.lerp(t, c, n) : c;
            if (result > 0.0f) {
                fogState.setDarkness(result);
            } else {
                fogState.clearDarkness();
            }
        } else {
            fogState.clearDarkness();
        }
    }

    /**
     * Keeps the current entry's looping sounds alive, and the next entry's during a fade, and
     * splits each entry's weight between interior and exterior by the outdoor alpha. For example,
     * outdoor 0.6 and current weight 0.75 give interior 0.75 × 0.4 = 0.3 and exterior 0.75 × 0.6 =
     * 0.45.
     */
    @OnlyIn(Dist.CLIENT)
    private void updateAmbientSounds(
        @NotNull Minecraft minecraft,
        @NotNull ClientPlayerState state,
        @NotNull ClientSession<?, ?, ?> session,
        @NotNull ClientLevel level,
        @NotNull LocalPlayer player,
        @NotNull WeatherEntry current,
        @Nullable WeatherEntry next,
        float t
    ) {
        final float outdoor = state.getEnvironment().getOutdoorAlpha();
        final float curWeight = (next != null) ? (1.0f - t) : 1.0f;
        final float nxtWeight = (next != null) ? t : 0.0f;
        // The player-bound exterior loop goes fully silent when the block check reports the player
        // inside. The ambient exterior loops follow only the outdoor alpha.
        final float playerExteriorWeight = InteriorChecker.isInterior(level, player.getBlockX(), player.getBlockZ(), player.getBlockY()) ? 0.0f : outdoor;

        // ensureAmbientSounds returns the existing array when one is already playing, so a changed
        // sound on the entry takes effect only after these handles are stopped and cleared.
        this.interiorAmbientSounds = ensureAmbientSounds(minecraft, session, state, this.interiorAmbientSounds, current.interiorSound);
        this.exteriorAmbientSounds = ensureAmbientSounds(minecraft, session, state, this.exteriorAmbientSounds, current.exteriorSound);
        setAmbientVolume(this.interiorAmbientSounds, curWeight * (1.0f - outdoor));
        setAmbientVolume(this.exteriorAmbientSounds, curWeight * outdoor);

        this.interiorPlayerSounds = ensurePlayerSound(minecraft, this.interiorPlayerSounds, current.playerInteriorSound);
        this.exteriorPlayerSounds = ensurePlayerSound(minecraft, this.exteriorPlayerSounds, current.playerExteriorSound);
        setPlayerVolume(this.interiorPlayerSounds, curWeight * (1.0f - outdoor));
        setPlayerVolume(this.exteriorPlayerSounds, curWeight * playerExteriorWeight);

        // While idle the next* handles are left alone, because reset has already moved them into
        // the current slots and set them to null.
        if (next != null) {
            this.nextInteriorAmbientSounds = ensureAmbientSounds(minecraft, session, state, this.nextInteriorAmbientSounds, next.interiorSound);
            this.nextExteriorAmbientSounds = ensureAmbientSounds(minecraft, session, state, this.nextExteriorAmbientSounds, next.exteriorSound);
            setAmbientVolume(this.nextInteriorAmbientSounds, nxtWeight * (1.0f - outdoor));
            setAmbientVolume(this.nextExteriorAmbientSounds, nxtWeight * outdoor);

            this.nextInteriorPlayerSounds = ensurePlayerSound(minecraft, this.nextInteriorPlayerSounds, next.playerInteriorSound);
            this.nextExteriorPlayerSounds = ensurePlayerSound(minecraft, this.nextExteriorPlayerSounds, next.playerExteriorSound);
            setPlayerVolume(this.nextInteriorPlayerSounds, nxtWeight * (1.0f - outdoor));
            setPlayerVolume(this.nextExteriorPlayerSounds, nxtWeight * playerExteriorWeight);
        }
    }

    /**
     * Creates and starts three ambient emitters for the sound, or returns the existing array
     * unchanged. A null sound yields null, and because the caller stores that, creation is tried
     * again on the next tick.
     */
    @OnlyIn(Dist.CLIENT)
    @Nullable
    private static AmbientSoundInstance[] ensureAmbientSounds(
        @NotNull Minecraft minecraft,
        @NotNull ClientSession<?, ?, ?> session,
        @NotNull ClientPlayerState state,
        @Nullable AmbientSoundInstance[] current,
        @NotNull Supplier<SoundEvent> soundSupplier
    ) {
        if (current != null) return current;

        final SoundEvent sound = soundSupplier.get();
        if (sound == null) return null;

        final SoundContext ctx = state.getSoundContext();
        final SoundManager soundManager = minecraft.getSoundManager();
        final AmbientSoundInstance[] array = new AmbientSoundInstance[AMBIENT_SOUND_COUNT];

        for (int i = 0; i < AMBIENT_SOUND_COUNT; i++) {
            // Each emitter gets its own offset from SOUND_OFFSETS, its index, and a float argument
            // of 0.7, 0.95 or 1.2 for indices 0 to 2.
            final AmbientSoundInstance instance = new AmbientSoundInstance(
                minecraft, session, sound, SoundSource.AMBIENT,
                SOUND_OFFSETS[i], 0.7f + (i * 0.25f), ctx, i
            );

            // Playback starts at once, and the caller sets the volume afterwards in the same tick.
            soundManager.play(instance);
            array[i] = instance;
        }

        return array;
    }

    /**
     * Applies one volume to every non-null emitter. A null array does nothing.
     */
    @OnlyIn(Dist.CLIENT)
    private static void setAmbientVolume(@Nullable AmbientSoundInstance[] instances, float volume) {
        if (instances == null) return;

        for (final AmbientSoundInstance instance : instances) {
            if (instance != null) {
                instance.setVolume(volume);
            }
        }
    }

    /**
     * Single-handle counterpart of ensureAmbientSounds. It returns the existing handle, or creates
     * and starts a new one, or returns null when the supplier yields no sound.
     */
    @OnlyIn(Dist.CLIENT)
    @Nullable
    private static PlayerSoundInstance ensurePlayerSound(
        @NotNull Minecraft minecraft,
        @Nullable PlayerSoundInstance current,
        @NotNull Supplier<SoundEvent> soundSupplier
    ) {
        if (current != null) return current;

        final SoundEvent sound = soundSupplier.get();
        if (sound == null) return null;

        final PlayerSoundInstance instance = new PlayerSoundInstance(sound);
        minecraft.getSoundManager().play(instance);
        return instance;
    }

    @OnlyIn(Dist.CLIENT)
    private static void setPlayerVolume(@Nullable PlayerSoundInstance instance, float volume) {
        if (instance != null) {
            instance.setVolume(volume);
        }
    }

    /**
     * Null handles are ignored, so every stop path can pass fields that were never created.
     */
    @OnlyIn(Dist.CLIENT)
    private static void stopPlayerSound(@NotNull Minecraft minecraft, @Nullable PlayerSoundInstance instance) {
        if (instance != null) {
            minecraft.getSoundManager().stop(instance);
        }
    }

    /**
     * Stops each emitter but leaves the array itself in place, so the caller must clear or replace
     * the field afterwards.
     */
    @OnlyIn(Dist.CLIENT)
    private static void stopAmbientSounds(@NotNull Minecraft minecraft, @Nullable AmbientSoundInstance[] instances) {
        if (instances == null) return;

        final SoundManager soundManager = minecraft.getSoundManager();
        for (final AmbientSoundInstance instance : instances) {
            if (instance != null) {
                soundManager.stop(instance);
            }
        }
    }

    /**
     * Drives one-shot sounds. The current entry uses interiorSoundTimers at weight 1 - t, and
     * during a fade the next entry uses exteriorSoundTimers at weight t.
     */
    @OnlyIn(Dist.CLIENT)
    private void updateTimedSounds(
        @NotNull Minecraft minecraft,
        @NotNull ClientPlayerState state,
        @NotNull ClientLevel level,
        @NotNull LocalPlayer player,
        @NotNull WeatherEntry current,
        @Nullable WeatherEntry next,
        float t,
        @NotNull RandomSource random
    ) {
        final float curWeight = (next != null) ? (1.0f - t) : 1.0f;
        final float nxtWeight = t;

        this.interiorSoundTimers = playTimedSounds(minecraft, state, level, player, current, this.interiorSoundTimers, curWeight, random);
        if (next != null) {
            this.exteriorSoundTimers = playTimedSounds(minecraft, state, level, player, next, this.exteriorSoundTimers, nxtWeight, random);
        }
    }

    /**
     * Advances each sound slot's countdown and fires the slot when it reaches zero. It returns the
     * array, resized if needed, for the caller to store. An entry with no slots returns the array
     * unchanged.
     */
    @OnlyIn(Dist.CLIENT)
    private static int[] playTimedSounds(
        @NotNull Minecraft minecraft,
        @NotNull ClientPlayerState state,
        @NotNull ClientLevel level,
        @NotNull LocalPlayer player,
        @NotNull WeatherEntry entry,
        int @NotNull [] timers,
        float weight,
        @NotNull RandomSource random
    ) {
        final int size = entry.soundSlots.size();
        if (size == 0) {
            return timers;
        }

        // A size mismatch means the array is new or belonged to another entry. The fresh array is
        // all zeros, so every slot fires on the first tick.
        if (timers.length != size) {
            timers = new int[size];
        }

        for (int i = 0; i < size; i++) {
            // Post-decrement means a slot set to T fires again T + 1 ticks later. For example, T =
            // 20 is read as 20, 19, down to 1 on later ticks, and the slot fires on the tick that
            // reads 0.
            if (timers[i]-- > 0) continue;

            final WeatherEntry.SoundSlot slot = entry.soundSlots.get(i);
            // max is raised to min when configured lower, so the range is never empty. For
            // example, min 20 and max 40 use nextInt(21), giving an interval from 20 to 40
            // inclusive.
            final int min = slot.getMinTicks(), max = Math.max(min, slot.getMaxTicks());

            timers[i] = max == min ? min : min + random.nextInt(max - min + 1);

            // The interval is rolled before any skip check. A slot skipped for zero weight, a
            // missing sound or the wrong area still waits a full interval before its next chance.
            if (weight <= 0.0f) continue;
            final ResourceLocation soundId = slot.getLocation();
            if (soundId == null) continue;

            final WeatherEntry.SoundArea area = slot.getArea();
            // ANY slots skip the interior check. INTERIOR slots fire only inside and EXTERIOR
            // slots only outside, according to the environment's own check.
            if (area != WeatherEntry.SoundArea.ANY) {
                final boolean interior = state.getEnvironment().isInterior(level, player);
                if ((area == WeatherEntry.SoundArea.INTERIOR && !interior) || (area == WeatherEntry.SoundArea.EXTERIOR && interior)) {
                    continue;
                }
            }

            final WeatherEffectRegistry effect = WeatherEffectRegistry.lookup(soundId);
            if (effect == null) continue;

            final SoundEffectEmitter source = effect.getEmitter();
            if (source == null) continue;

            final Entity cameraEntity = minecraft.getCameraEntity();
            final Vec3 effectPos = cameraEntity != null ? cameraEntity.position() : player.position();

            // Emitted at the camera entity's position when there is one, otherwise at the
            // player's, with the entry's fade weight passed along.
            source.emit(minecraft, effectPos, level, player, weight);
        }

        return timers;
    }

    /**
     * Starts a transition to the given entry.
     *
     * @param index    The index of the entry to transition to.
     * @param duration The transition duration in ticks.
     */
    @OnlyIn(Dist.CLIENT)
    public void forceTransition(int index, int duration) {
        // Ignores out-of-range targets. currentIndex is left as it is, and the fade restarts from
        // elapsed 0 even if another fade was already running.
        if (index < 0 || index >= this.entries.size()) return;
        this.nextIndex = index;
        this.transitionDuration = duration;
        this.transitionElapsed = 0;
    }

    /**
     * Applies the synced state of the cycle.
     */
    @OnlyIn(Dist.CLIENT)
    public void restoreState(int currentIndex, int nextIndex, int transitionElapsed, int transitionDuration) {
        // Applies the four values as given, and only the places that use currentIndex check its
        // range. activeTicks restarts only when the current entry actually changes.
        final boolean changedEntry = this.currentIndex != currentIndex;
        this.currentIndex = currentIndex;
        this.nextIndex = nextIndex;
        this.transitionElapsed = transitionElapsed;
        this.transitionDuration = transitionDuration;

        if (changedEntry) {
            this.activeTicks = 0;
        }

        // Reset the sound timers for the current entry.
        if (this.currentIndex >= 0 && this.currentIndex < this.entries.size()) {
            final WeatherEntry current = this.entries.get(this.currentIndex);
            // A zeroed array makes every slot of the current entry fire on the next client tick.
            // This happens on every sync, even when the entry is unchanged.
            this.interiorSoundTimers = new int[current.soundSlots.size()];
        }
    }

    // ===== Network =====

    @Override
    public void writeState(@NotNull ByteBuf buf) {
        // The field order here is the wire format, and readState must read the same four ints in
        // the same order.
        buf.writeInt(this.currentIndex);
        buf.writeInt(this.nextIndex);
        buf.writeInt(this.transitionElapsed);
        buf.writeInt(this.transitionDuration);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void readState(@NotNull ByteBuf buf) {
        // Java evaluates arguments left to right, so the four reads follow the write order of
        // writeState.
        this.restoreState(buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt());
    }

    // Starts the cycle at the first entry if it has not started yet.
    @Override
    public void releaseSounds(@NotNull ServerLevel level, @NotNull RandomSource random) {
        // Uses the same start as the first-tick branch of serverTick, so whichever runs first wins
        // and the other then sees currentIndex already set.
        if (this.currentIndex != -1 || this.entries.isEmpty()) return;

        this.currentIndex = 0;
        this.nextChangeTick = level.getGameTime() + this.rollDuration(this.entries.get(this.currentIndex), random);
        this.activeTicks = 0;
    }

    // ===== Debug =====

    @Override
    public void addDebugInfo(@NotNull Minecraft minecraft, @NotNull ClientPlayerState state, @NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull List<Component> lines) {
        // Appended after the base lines. The progress line appears only during a fade with a
        // non-zero duration; 50 of 200 ticks prints 25.0%.
        super.addDebugInfo(minecraft, state, player, level, lines);

        lines.add(Component.literal("Entries: " + this.entries.size()));
        lines.add(Component.literal("Transition Ticks: " + this.transitionTicks));
        lines.add(Component.literal("Current Index: " + this.currentIndex));
        lines.add(Component.literal("Next Index: " + this.nextIndex));

        if (this.nextIndex >= 0 && this.transitionDuration > 0) {
            final float progress = 100.0f * this.transitionElapsed / (float) this.transitionDuration;
            lines.add(Component.literal(String.format("Transition: %.1f%%", progress)).withStyle(ChatFormatting.GRAY));
        }
    }

    @Override
    @NotNull
    public ResourceLocation getTexture() {
        return TEXTURE;
    }

    /**
     * Builds the editor properties on every call. Every getter and setter works directly on the
     * live entries and fields, so edits apply from the next tick. The index and entry each closure
     * captures are fixed when the list is built.
     */
    @Override
    @NotNull
    public List<ConfigProperty<?>> getProperties() {
        final ObjectArrayList<ConfigProperty<?>> props = new ObjectArrayList<>(super.getProperties());

        props.add(new IntProperty(
            Component.literal("Transition Ticks"),
            () -> this.transitionTicks,
            v -> this.transitionTicks = v,
            0, 24000
        ));

        for (int i = 0; i < this.entries.size(); i++) {
            final int index = i;
            final WeatherEntry entry = this.entries.get(index);
            // Entry colors cycle through ConfigProperty.COLORS, so when there are more entries
            // than colors, some entries share one.
            final int c = ConfigProperty.COLORS[index % ConfigProperty.COLORS.length];

            props.add(new FloatProperty(
                Component.literal("Entry " + index + " Weight"),
                () -> (float) entry.weight,
                v -> {
                    // Rebuilds so the new weight applies to the next random pick. A weight of 0
                    // removes the entry from random picks.
                    entry.weight = v;
                    this.rebuildWeightedEntries();
                },
                0.0f, 100.0f
            ).withColor(c));

            props.add(new IntProperty(
                Component.literal("Entry " + index + " Min Duration"),
                () -> entry.minDuration,
                v -> entry.minDuration = v,
                0, 1_000_000
            ).withColor(c));

            props.add(new IntProperty(
                Component.literal("Entry " + index + " Max Duration"),
                () -> entry.maxDuration,
                v -> entry.maxDuration = v,
                0, 1_000_000
            ).withColor(c));

            // The chosen sound is wrapped in a supplier, and a null choice gives a supplier
            // returning null, which the sound helpers treat as no sound. A loop that is already
            // playing is not replaced by this edit.
            props.add(new SoundProperty(
                Component.literal("Entry " + index + " Interior Sound"),
                () -> entry.interiorSound.get(),
                v -> entry.interiorSound = v != null ? () -> v : () -> null
            ).withColor(c));

            props.add(new SoundProperty(
                Component.literal("Entry " + index + " Exterior Sound"),
                () -> entry.exteriorSound.get(),
                v -> entry.exteriorSound = v != null ? () -> v : () -> null
            ).withColor(c));

            props.add(new SoundProperty(
                Component.literal("Entry " + index + " Player Interior Sound"),
                () -> entry.playerInteriorSound.get(),
                v -> entry.playerInteriorSound = v != null ? () -> v : () -> null
            ).withColor(c));

            props.add(new SoundProperty(
                Component.literal("Entry " + index + " Player Exterior Sound"),
                () -> entry.playerExteriorSound.get(),
                v -> entry.playerExteriorSound = v != null ? () -> v : () -> null
            ).withColor(c));

            // Fog color
            props.add(new BooleanProperty(
                Component.literal("Entry " + index + " Has Fog Color"),
                () -> entry.hasFogColor,
                v -> entry.hasFogColor = v
            ).withColor(c));

            props.add(new ColorProperty(
                Component.literal("Entry " + index + " Fog Color"),
                () -> entry.fogColor,
                v -> entry.fogColor = v
            ).withColor(c));

            // Fog density
            props.add(new BooleanProperty(
                Component.literal("Entry " + index + " Has Fog Density"),
                () -> entry.hasFogDensity,
                v -> entry.hasFogDensity = v
            ).withColor(c));

            props.add(new FloatProperty(
                Component.literal("Entry " + index + " Near Fog Density"),
                () -> entry.nearFogDensity,
                v -> entry.nearFogDensity = v,
                -1024.0f, 1024.0f
            ).withColor(c));

            props.add(new FloatProperty(
                Component.literal("Entry " + index + " Far Fog Density"),
                () -> entry.farFogDensity,
                v -> entry.farFogDensity = v,
                -1024.0f, 1024.0f
            ).withColor(c));

            // Sky color
            props.add(new BooleanProperty(
                Component.literal("Entry " + index + " Has Sky Color"),
                () -> entry.hasSkyColor,
                v -> entry.hasSkyColor = v
            ).withColor(c));

            props.add(new ColorProperty(
                Component.literal("Entry " + index + " Sky Color"),
                () -> entry.skyColor,
                v -> entry.skyColor = v
            ).withColor(c));

            // Light color
            props.add(new BooleanProperty(
                Component.literal("Entry " + index + " Has Light Color"),
                () -> entry.hasLightColor,
                v -> entry.hasLightColor = v
            ).withColor(c));

            props.add(new ColorProperty(
                Component.literal("Entry " + index + " Light Color"),
                () -> entry.lightColor,
                v -> entry.lightColor = v
            ).withColor(c));

            // Edits only the first weather type of the entry.
            props.add(new EnumProperty<>(
                Component.literal("Entry " + index + " Weather Type"),
                WeatherType.class,
                () -> entry.conditions.getWeatherTypes().isEmpty() ? null : entry.conditions.getWeatherTypes().get(0),
                v -> entry.conditions = new WeatherConditions(List.of(v), entry.conditions.getPrimaryTint(), entry.conditions.getSecondaryTint(), entry.conditions.getSky(), entry.conditions.getDarkness(), entry.conditions.getBotViewDistance())
            ).withColor(c));

            // Darkness
            props.add(new FloatProperty(
                Component.literal("Entry " + index + " Darkness"),
                () -> entry.conditions.getDarkness() != null ? entry.conditions.getDarkness() : 0.0f,
                v -> entry.conditions = new WeatherConditions(entry.conditions.getWeatherTypes(), entry.conditions.getPrimaryTint(), entry.conditions.getSecondaryTint(), entry.conditions.getSky(), v > 0.0f ? v : null, entry.conditions.getBotViewDistance()),
                0.0f, 1.0f
            ).withColor(c));

            // Bot view distance
            props.add(new FloatProperty(
                Component.literal("Entry " + index + " Bot View Distance"),
                () -> entry.conditions.getBotViewDistance() != null ? entry.conditions.getBotViewDistance() : 0.0f,
                v -> entry.conditions = new WeatherConditions(entry.conditions.getWeatherTypes(), entry.conditions.getPrimaryTint(), entry.conditions.getSecondaryTint(), entry.conditions.getSky(), entry.conditions.getDarkness(), v > 0.0f ? v : null),
                0.0f, MAX_VIEW_DISTANCE
            ).withColor(c));

            // Remove action for this entry.
            props.add(new ActionProperty(
                Component.literal("Remove Entry " + index),
                () -> {
                    // Later entries shift down by one.
                    this.entries.remove(index);
                    // A pending fade toward the removed entry is cancelled. A next index above the
                    // removed one is decremented so it still names the same entry.
                    if (this.nextIndex == index) {
                        this.nextIndex = -1;
                        this.transitionElapsed = 0;
                        this.transitionDuration = 0;
                    } else if (this.nextIndex > index) {
                        this.nextIndex--;
                    }
                    // The weighted picker may still hold the removed entry, so it is rebuilt.
                    this.rebuildWeightedEntries();
                }
            ).withColor(c));
        }

        // Add new entry action.
        props.add(new ActionProperty(
            Component.literal("Add Entry"),
            () -> {
                // A new entry starts with WeatherEntry's defaults and joins random picks only if
                // its default weight is positive.
                this.entries.add(new WeatherEntry());
                this.rebuildWeightedEntries();
            }
        ));

        return props;
    }

    // ===== Lifecycle =====

    @Override
    public void reset() {
        // Clears the server-side cycle so the next serverTick starts again from entry 0, and drops
        // the weighted picker so it is rebuilt lazily. Client sound handles and effects are left
        // to releaseSounds(Minecraft, RandomSource).
        super.reset();
        this.currentIndex = -1;
        this.nextIndex = -1;
        this.transitionElapsed = 0;
        this.transitionDuration = 0;
        this.nextChangeTick = 0L;
        this.activeTicks = 0;
        this.botViewDistance = -1.0f;
        this.weightedEntries = null;
    }

    /**
     * Client teardown. It stops all eight sound handles, clears the indices and timers, disposes
     * effect instances and clears the sky renderer, leaving the same not-started state a new cycle
     * has.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public void releaseSounds(@NotNull Minecraft minecraft, @NotNull RandomSource random) {
        super.releaseSounds(minecraft, random);

        stopAmbientSounds(minecraft, this.interiorAmbientSounds);
        stopAmbientSounds(minecraft, this.exteriorAmbientSounds);
        stopAmbientSounds(minecraft, this.nextInteriorAmbientSounds);
        stopAmbientSounds(minecraft, this.nextExteriorAmbientSounds);
        this.interiorAmbientSounds = null;
        this.exteriorAmbientSounds = null;
        this.nextInteriorAmbientSounds = null;
        this.nextExteriorAmbientSounds = null;

        stopPlayerSound(minecraft, this.interiorPlayerSounds);
        stopPlayerSound(minecraft, this.exteriorPlayerSounds);
        stopPlayerSound(minecraft, this.nextInteriorPlayerSounds);
        stopPlayerSound(minecraft, this.nextExteriorPlayerSounds);
        this.interiorPlayerSounds = null;
        this.exteriorPlayerSounds = null;
        this.nextInteriorPlayerSounds = null;
        this.nextExteriorPlayerSounds = null;

        this.currentIndex = -1;
        this.nextIndex = -1;
        this.transitionElapsed = 0;
        this.transitionDuration = 0;
        this.activeTicks = 0;
        this.interiorSoundTimers = new int[0];
        this.exteriorSoundTimers = new int[0];

        // Effects are disposed only when a player state exists. The map is cleared either way, so
        // without a state the instances are dropped without disposal.
        final ClientPlayerState state = ClientPlayerState.getCurrent();
        if (state != null) {
            for (final WeatherEffectInstance instance : this.activeEffects.values()) {
                instance.dispose(minecraft, state);
            }
        }
        this.activeEffects.clear();
        SkyEffectRenderer.clear();
    }

    /**
     * Joins the type ids with ", ", or returns "none" for an empty list.
     */
    @OnlyIn(Dist.CLIENT)
    @NotNull
    private static String describeWeatherTypes(@NotNull List<WeatherType> types) {
        if (types.isEmpty()) return "none";
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < types.size(); i++) {
            if (i > 0) sb.append(", ");
            sb.append(types.get(i).getId());
        }
        return sb.toString();
    }

    /**
     * Shows the sound's location, or "none" when the supplier yields null.
     */
    @OnlyIn(Dist.CLIENT)
    @NotNull
    private static String describeSound(@NotNull Supplier<SoundEvent> sound) {
        final SoundEvent value = sound.get();
        return value == null ? "none" : value.getLocation().toString();
    }

    /**
     * Debug text for the current blend. The fog, density, sky, light and darkness lines read the
     * fog state applyFogState last wrote, so they show the applied values, not each entry's
     * settings.
     */
    @Override
    public void addDebugText(@NotNull ClientPlayerState state, @NotNull ClientSession<?, ?, ?> session, @NotNull List<String> text) {
        text.add("");
        text.add("Weather:");

        if (this.entries.isEmpty() || this.currentIndex < 0 || this.currentIndex >= this.entries.size()) {
            text.add(ChatFormatting.GRAY + "(no entry active)");
            return;
        }

        final FogState fogState = session.getFogState();
        final float outdoor = state.getEnvironment().getOutdoorAlpha();

        final WeatherEntry current = this.entries.get(this.currentIndex);
        final WeatherEntry next = (this.nextIndex >= 0 && this.nextIndex < this.entries.size()) ? this.entries.get(this.nextIndex) : null;

        if (next != null && this.transitionDuration > 0) {
            final float progress = 100.0f * this.transitionElapsed / (float) this.transitionDuration;
            text.add("Entry: " + ChatFormatting.GRAY + this.currentIndex + ChatFormatting.WHITE + " -> " + ChatFormatting.GRAY + this.nextIndex + ChatFormatting.WHITE + " of " + ChatFormatting.GRAY + this.entries.size());
            text.add("Transition: " + ChatFormatting.GRAY + String.format("%.1f%%", progress) + ChatFormatting.WHITE + " (" + this.transitionElapsed + "/" + this.transitionDuration + "t)");
        } else {
            text.add("Entry: " + ChatFormatting.GRAY + this.currentIndex + ChatFormatting.WHITE + " of " + ChatFormatting.GRAY + this.entries.size());
        }

        // Shows the current entry's configured minimum and maximum duration next to the ticks it
        // has been active.
        text.add("Active: " + ChatFormatting.GRAY + this.activeTicks + "t" + ChatFormatting.WHITE + " (range " + ChatFormatting.GRAY + current.minDuration + "-" + current.maxDuration + "t" + ChatFormatting.WHITE + ")");
        text.add("Outdoor Alpha: " + ChatFormatting.GRAY + String.format("%.2f", outdoor));

        // Colors are masked to their low 24 bits so the alpha byte stays out of the #RRGGBB
        // output.
        text.add(fogState.hasFogColor()
            ? "Fog Color: " + ChatFormatting.GRAY + String.format("#%06X @ %.2f", fogState.getFogColor() & 0xFFFFFF, fogState.getFogColorAlpha())
            : "Fog Color: " + ChatFormatting.DARK_GRAY + "off");

        text.add(fogState.hasFogDensity()
            ? "Fog Density: " + ChatFormatting.GRAY + String.format("near=%.2f far=%.2f @ %.2f", fogState.getNearDensity(), fogState.getFarDensity(), fogState.getDensityAlpha())
            : "Fog Density: " + ChatFormatting.DARK_GRAY + "off");

        text.add(fogState.hasSkyColor()
            ? "Sky Color: " + ChatFormatting.GRAY + String.format("#%06X @ %.2f", fogState.getSkyColor() & 0xFFFFFF, fogState.getSkyColorAlpha())
            : "Sky Color: " + ChatFormatting.DARK_GRAY + "off");

        text.add(fogState.hasLightColor()
            ? "Light Color: " + ChatFormatting.GRAY + String.format("#%06X @ %.2f", fogState.getLightColor() & 0xFFFFFF, fogState.getLightColorAlpha())
            : "Light Color: " + ChatFormatting.DARK_GRAY + "off");

        text.add(fogState.hasDarkness()
            ? "Darkness: " + ChatFormatting.GRAY + String.format("%.2f", fogState.getDarkness())
            : "Darkness: " + ChatFormatting.DARK_GRAY + "off");

        text.add("Interior: " + ChatFormatting.GRAY + describeSound(current.interiorSound)
            + (next != null ? ChatFormatting.WHITE + " -> " + ChatFormatting.GRAY + describeSound(next.interiorSound) : ""));

        text.add("Exterior: " + ChatFormatting.GRAY + describeSound(current.exteriorSound)
            + (next != null ? ChatFormatting.WHITE + " -> " + ChatFormatting.GRAY + describeSound(next.exteriorSound) : ""));

        text.add("Weather Type: " + ChatFormatting.GRAY + describeWeatherTypes(current.conditions.getWeatherTypes())
            + (next != null ? ChatFormatting.WHITE + " -> " + ChatFormatting.GRAY + describeWeatherTypes(next.conditions.getWeatherTypes()) : ""));
    }
}
