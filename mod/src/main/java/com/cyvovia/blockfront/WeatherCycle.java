/*
 * Cycles a map through a list of weather entries, each held for a rolled duration and then
 * cross-faded into another entry over a transition. On the server, applyOnServer advances
 * currentIndex, nextIndex and the transition counters, and sends a transition payload to the team
 * whenever a fade starts. On the client, render counts transitionElapsed up on its own and, when
 * the fade ends, advanceEntry moves the "next" sounds and timers into the "current" slots. Every
 * client consumer uses alpha = transitionElapsed / transitionLength, clamped to 0..1, weighting
 * the current entry by 1 − alpha and the next by alpha; these consumers are fog, sky and light
 * blending, looping and one-shot sounds, particle and overlay effects, clouds and wind offsets.
 * The four index and counter ints are what write sends and read restores through setState; reset
 * and restoreEnabled return them to the idle value -1.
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

public class WeatherCycle extends MapEffect implements FloatSupplier, ClientLevelRenderer, InfoProvider, Vector3Factory, ServerTicker, ByteBufSerializer, DebugHudRenderer {

    /**
     * Length in ticks of a cross-fade when nothing else is set; CODEC also falls back to it when
     * "transitionTicks" is absent.
     */
    private static final int DEFAULT_TRANSITION_TICKS = 200;

    /**
     * Both fields are optional. A missing "entries" decodes to an empty list, and with no entries
     * applyOnServer and every render path return at once.
     */
    @NotNull
    public static final MapCodec<WeatherCycle> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            WeatherEntry.CODEC.listOf().optionalFieldOf("entries", List.of()).forGetter(e -> e.entries),
            Codec.INT.optionalFieldOf("transitionTicks", DEFAULT_TRANSITION_TICKS).forGetter(e -> e.transitionTicks)
    ).apply(instance, WeatherCycle::new));

    @NotNull
    private static final ResourceLocation ICON_TEXTURE = ResourceLocations.bfLocation("textures/misc/debug/mapeffect/weather.png");
    /**
     * Shared scratch vector for wave samples. accumulateOffset adds each sample into its target
     * before the next sample overwrites it, so the value never has to outlive one add.
     */
    private static final Vector3f TMP_VECTOR = new Vector3f();
    private static final int SOUND_COUNT = 3;
    private static final float SOUND_RADIUS = 16.0F;
    /**
     * Three points spaced 120 degrees apart on a horizontal circle of radius 16: (16, 0, 0), (-8,
     * 0, about 13.86) and (-8, 0, about -13.86), one per looping voice.
     */
    private static final Vec3[] SOUND_OFFSETS = new Vec3[]{
            new Vec3(SOUND_RADIUS, 0.0, 0.0),
            new Vec3(-SOUND_RADIUS / 2.0, 0.0, SOUND_RADIUS * Math.sqrt(3.0) / 2.0),
            new Vec3(-SOUND_RADIUS / 2.0, 0.0, -SOUND_RADIUS * Math.sqrt(3.0) / 2.0)
    };
    /**
     * Bot view distance at or above which updateViewDistance reports -1 (no limit). It is also the
     * value assumed for an entry that sets none, and the maximum of the Bot View Distance option.
     */
    private static final float DEFAULT_VIEW_DISTANCE = 64.0F;

    /**
     * Effect instances per weather type. applyEffect creates them lazily; updateEffects finishes
     * and removes one once neither the current nor the next entry lists its type.
     */
    @NotNull
    private final EnumMap<WeatherType, WeatherEffect> activeEffects = new EnumMap<>(WeatherType.class);
    @NotNull
    public List<WeatherEntry> entries = new ObjectArrayList<>();
    public int transitionTicks = DEFAULT_TRANSITION_TICKS;
    /**
     * -1 means the cycle has not started; render, create and addInfo treat any out-of-range value
     * as inactive.
     */
    private int currentIndex = -1;
    /**
     * -1 means no transition is in progress; any value from 0 up marks the entry being faded in.
     */
    private int nextIndex = -1;
    /**
     * Counts ticks toward transitionLength. It is advanced on the server in applyOnServer and
     * separately on the client in render.
     */
    private int transitionElapsed = 0;
    /**
     * Copied from transitionTicks when a fade starts, so changing transitionTicks mid-fade does
     * not alter the fade already running.
     */
    private int transitionLength = 0;
    /**
     * Server game time at which the current entry's rolled duration ends; the fade toward the next
     * entry begins transitionTicks before it.
     */
    private long nextChangeTime = 0L;
    /**
     * Ticks since the current entry became active, reset on each swap; addInfo shows it.
     */
    private int activeTicks = 0;
    /**
     * Value handed out by getFloat; -1 means no bot view limit.
     */
    private float viewDistance = -1.0F;
    @Nullable
    private RandomCollection<WeatherEntry> weightedEntries;

    /**
     * Three-voice positional loops for the current entry's interior sound. The matching next*
     * field holds the incoming entry's voices during a fade, and advanceEntry moves them here when
     * the fade ends.
     */
    @OnlyIn(Dist.CLIENT)
    @Nullable
    private AmbientSound[] currentInteriorSounds;
    @OnlyIn(Dist.CLIENT)
    @Nullable
    private AmbientSound[] currentExteriorSounds;
    @OnlyIn(Dist.CLIENT)
    @Nullable
    private AmbientSound[] nextInteriorSounds;
    @OnlyIn(Dist.CLIENT)
    @Nullable
    private AmbientSound[] nextExteriorSounds;

    /**
     * Single non-positional loop for the current entry's player interior sound; it follows the
     * same current/next handover as the three-voice arrays.
     */
    @OnlyIn(Dist.CLIENT)
    @Nullable
    private FadingAmbientSound currentPlayerInteriorSound;
    @OnlyIn(Dist.CLIENT)
    @Nullable
    private FadingAmbientSound currentPlayerExteriorSound;
    @OnlyIn(Dist.CLIENT)
    @Nullable
    private FadingAmbientSound nextPlayerInteriorSound;
    @OnlyIn(Dist.CLIENT)
    @Nullable
    private FadingAmbientSound nextPlayerExteriorSound;

    /**
     * Countdown per sound rule for the current entry, where element i pairs with
     * soundRules.get(i); an array of the wrong length is replaced by tickEntryTimers.
     */
    private int[] currentEntryTimers = new int[0];
    /**
     * Countdowns for the incoming entry's sound rules. They start empty on each fade and become
     * currentEntryTimers in advanceEntry.
     */
    private int[] nextEntryTimers = new int[0];

    public WeatherCycle() {
    }

    /**
     * Copies the list into an ObjectArrayList, so this.entries is always mutable and the Add and
     * Remove options in createSettings can change it even when the codec hands in an immutable
     * list.
     */
    public WeatherCycle(@NotNull List<WeatherEntry> entries, int transitionTicks) {
        this.entries = new ObjectArrayList<>(entries);
        this.transitionTicks = transitionTicks;
    }

    /**
     * Adds this entry's wave offset to offset, scaled by weight. windZ splits the weight between
     * primary waves (1 − windZ) and secondary waves (windZ), and both are sampled at windX. For
     * example, weight 0.5 and windZ 0.25 add the primary sample times 0.375 and the secondary
     * sample times 0.125. A missing wave set, or a share of zero or less, adds nothing.
     */
    @OnlyIn(Dist.CLIENT)
    private static void accumulateOffset(
            @NotNull Vector3f offset,
            @NotNull WeatherEntry entry,
            float windX,
            float windZ,
            float weight
    ) {
        if (weight <= 0.0F) return;

        SineWaveSet primary = entry.settings.getPrimaryWaves();
        if (primary != null) {
            float w = weight * (1.0F - windZ);
            if (w > 0.0F) {
                offset.add(primary.sample(windX, 1.0F, TMP_VECTOR).mul(w));
            }
        }

        SineWaveSet secondary = entry.settings.getSecondaryWaves();
        if (secondary != null) {
            float w = weight * windZ;
            if (w > 0.0F) {
                offset.add(secondary.sample(windX, 1.0F, TMP_VECTOR).mul(w));
            }
        }
    }

    /**
     * Interpolates each RGB channel separately and keeps current's top alpha byte. For example,
     * red 0x20 to 0xA0 at alpha 0.5 gives lerp(32, 160) = 96 = 0x60. The int cast truncates, and
     * the clamp keeps each channel within 0..255 even if alpha leaves 0..1.
     */
    private static int blendColor(int current, int next, float alpha) {
        return (current & 0xFF000000)
                | (Mth.clamp((int) Mth.lerp(alpha, (current >> 16) & 0xFF, (next >> 16) & 0xFF), 0, 255) << 16)
                | (Mth.clamp((int) Mth.lerp(alpha, (current >> 8) & 0xFF, (next >> 8) & 0xFF), 0, 255) << 8)
                | (Mth.clamp((int) Mth.lerp(alpha, current & 0xFF, next & 0xFF), 0, 255));
    }

    /**
     * Applies one entry pair's atmosphere to the profile. Each of fog colour, fog distance, sky
     * colour and light colour follows one rule. With both present, the blended value is set at
     * strength 1. With only the current, its value is set at strength 1 − alpha so it fades out.
     * With only the next, its value is set at strength alpha so it fades in. With neither, the
     * setting is cleared.
     */
    @OnlyIn(Dist.CLIENT)
    private static void blendFogState(
            @NotNull MapProfile profile,
            @NotNull WeatherEntry currentEntry,
            @Nullable WeatherEntry nextEntry,
            float alpha
    ) {
        boolean currentHasFogColor = currentEntry.hasFogColor;
        boolean nextHasFogColor = nextEntry != null && nextEntry.hasFogColor;
        if (currentHasFogColor && nextHasFogColor) {
            profile.setFogColor(blendColor(currentEntry.fogColor, nextEntry.fogColor, alpha), 1.0F);
        } else if (currentHasFogColor) {
            profile.setFogColor(currentEntry.fogColor, 1.0F - alpha);
        } else if (nextHasFogColor) {
            profile.setFogColor(nextEntry.fogColor, alpha);
        } else {
            profile.clearFogColor();
        }

        // Near and far fog distances are lerped together when both entries define them; otherwise
        // the defining entry's pair fades in or out through the strength argument.
        boolean currentHasDensity = currentEntry.hasFogDensity;
        boolean nextHasDensity = nextEntry != null && nextEntry.hasFogDensity;
        if (currentHasDensity && nextHasDensity) {
            profile.setFogDistance(
                    Mth.lerp(alpha, currentEntry.nearFogDensity, nextEntry.nearFogDensity),
                    Mth.lerp(alpha, currentEntry.farFogDensity, nextEntry.farFogDensity),
                    1.0F
            );
        } else if (currentHasDensity) {
            profile.setFogDistance(currentEntry.nearFogDensity, currentEntry.farFogDensity, 1.0F - alpha);
        } else if (nextHasDensity) {
            profile.setFogDistance(nextEntry.nearFogDensity, nextEntry.farFogDensity, alpha);
        } else {
            profile.clearFogDistance();
        }

        boolean currentHasSkyColor = currentEntry.hasSkyColor;
        boolean nextHasSkyColor = nextEntry != null && nextEntry.hasSkyColor;
        if (currentHasSkyColor && nextHasSkyColor) {
            profile.setSkyColor(blendColor(currentEntry.skyColor, nextEntry.skyColor, alpha), 1.0F);
        } else if (currentHasSkyColor) {
            profile.setSkyColor(currentEntry.skyColor, 1.0F - alpha);
        } else if (nextHasSkyColor) {
            profile.setSkyColor(nextEntry.skyColor, alpha);
        } else {
            profile.clearSkyColor();
        }

        boolean currentHasLightColor = currentEntry.hasLightColor;
        boolean nextHasLightColor = nextEntry != null && nextEntry.hasLightColor;
        if (currentHasLightColor && nextHasLightColor) {
            profile.setLightColor(blendColor(currentEntry.lightColor, nextEntry.lightColor, alpha), 1.0F);
        } else if (currentHasLightColor) {
            profile.setLightColor(currentEntry.lightColor, 1.0F - alpha);
        } else if (nextHasLightColor) {
            profile.setLightColor(nextEntry.lightColor, alpha);
        } else {
            profile.clearLightColor();
        }

        // Darkness is blended as a plain number, and a missing value counts as 0. For example,
        // current 0.6 fading into an entry with none at alpha 0.25 gives lerp = 0.45.
        Float currentDarkness = currentEntry.settings.getDarkness();
        Float nextDarkness = nextEntry != null ? nextEntry.settings.getDarkness() : null;
        if (currentDarkness == null && nextDarkness == null) {
            profile.clearFade();
        } else {
            float current = currentDarkness != null ? currentDarkness : 0.0F;
            float next = nextDarkness != null ? nextDarkness : 0.0F;
            float darkness = nextEntry != null ? Mth.lerp(alpha, current, next) : current;
            // A blended darkness of exactly 0, reached at the end of a fade toward an entry
            // without darkness, clears the fade instead of setting 0.
            if (darkness > 0.0F) {
                profile.setFadeAmount(darkness);
            } else {
                profile.clearFade();
            }
        }

        // The glint flag becomes 0 or 1 and is lerped, and brightness is set to 1 minus the
        // result. For example, fading from hidden (1) to not hidden (0) at alpha 0.3 gives 0.7, so
        // brightness is 0.3.
        float currentHideSniperGlint = currentEntry.settings.isHideSniperGlint() ? 1.0F : 0.0F;
        float nextHideSniperGlint = nextEntry != null && nextEntry.settings.isHideSniperGlint() ? 1.0F : 0.0F;
        float hideGlint = nextEntry != null ? Mth.lerp(alpha, currentHideSniperGlint, nextHideSniperGlint) : currentHideSniperGlint;
        if (hideGlint > 0.0F) {
            profile.setBrightness(1.0F - hideGlint);
        } else {
            profile.resetBrightness();
        }
    }

    /**
     * Returns the existing voices unchanged whatever the supplier now yields. Otherwise it starts
     * SOUND_COUNT AmbientSounds, one at each SOUND_OFFSETS point, with volumes 0.7, 0.95 and 1.2.
     * A null event gives null, so creation is tried again on every call.
     */
    @OnlyIn(Dist.CLIENT)
    private static @Nullable AmbientSound[] ensureAmbientSounds(
            @NotNull Minecraft mc,
            @NotNull Game<?, ?, ?> session,
            @NotNull ClientModManager modManager,
            @Nullable AmbientSound[] current,
            @NotNull Supplier<SoundEvent> soundSupplier
    ) {
        if (current != null) return current;

        SoundEvent soundEvent = soundSupplier.get();
        if (soundEvent == null) return null;

        AnimationTimer timer = modManager.getAnimationTimer();
        SoundManager soundManager = mc.getSoundManager();
        AmbientSound[] result = new AmbientSound[SOUND_COUNT];
        for (int index = 0; index < SOUND_COUNT; index++) {
            float volume = 0.7F + index * 0.25F;
            AmbientSound sound = new AmbientSound(mc, session, soundEvent, SoundSource.AMBIENT, SOUND_OFFSETS[index], volume, timer, index);
            soundManager.play(sound);
            result[index] = sound;
        }
        return result;
    }

    /**
     * Sets the target volume on each voice; a null array or null element is skipped.
     */
    @OnlyIn(Dist.CLIENT)
    private static void setAmbientVolume(@Nullable AmbientSound[] sounds, float volume) {
        if (sounds == null) return;
        for (AmbientSound sound : sounds) {
            if (sound != null) sound.setTargetVolume(volume);
        }
    }

    /**
     * Same lazy creation as ensureAmbientSounds, but for a single FadingAmbientSound that is
     * started as soon as it is created.
     */
    @OnlyIn(Dist.CLIENT)
    private static @Nullable FadingAmbientSound ensureSound(
            @NotNull Minecraft mc,
            @Nullable FadingAmbientSound current,
            @NotNull Supplier<SoundEvent> soundSupplier
    ) {
        if (current != null) return current;

        SoundEvent soundEvent = soundSupplier.get();
        if (soundEvent == null) return null;

        FadingAmbientSound sound = new FadingAmbientSound(soundEvent);
        mc.getSoundManager().play(sound);
        return sound;
    }

    @OnlyIn(Dist.CLIENT)
    private static void setSoundVolume(@Nullable FadingAmbientSound sound, float volume) {
        if (sound != null) sound.setTargetVolume(volume);
    }

    @OnlyIn(Dist.CLIENT)
    private static void stopSound(@NotNull Minecraft mc, @Nullable FadingAmbientSound sound) {
        if (sound != null) mc.getSoundManager().stop(sound);
    }

    @OnlyIn(Dist.CLIENT)
    private static void stopAmbientSounds(@NotNull Minecraft mc, @Nullable AmbientSound[] sounds) {
        if (sounds == null) return;
        SoundManager soundManager = mc.getSoundManager();
        for (AmbientSound sound : sounds) {
            if (sound != null) soundManager.stop(sound);
        }
    }

    /**
     * Runs one tick of an entry's one-shot sound rules. When a rule's countdown has run out, it is
     * rerolled uniformly within the rule's range. If weight is positive and the placement fits the
     * player's cover, the rule's environment sound plays at the camera with that weight. The
     * caller must store the returned array, because it may be a new one.
     */
    @OnlyIn(Dist.CLIENT)
    private static int[] tickEntryTimers(
            @NotNull Minecraft mc,
            @NotNull ClientModManager modManager,
            @NotNull ClientLevel level,
            @NotNull LocalPlayer player,
            @NotNull WeatherEntry entry,
            @NotNull int[] timers,
            float weight,
            @NotNull RandomSource random
    ) {
        int rules = entry.soundRules.size();
        if (rules == 0) return timers;

        // A length mismatch (another entry, or rules edited) yields a fresh zeroed array, so every
        // rule fires on its next tick.
        if (timers.length != rules) {
            timers = new int[rules];
        }

        for (int index = 0; index < rules; index++) {
            // The timer is checked before it is decremented
            if (timers[index]-- > 0) continue;

            // Reaching here means the timer was 0 or below. A timer set to N is skipped on the
            // following N ticks and fires on the tick after; for example, N = 2 fires on the third
            // tick.
            WeatherEntry.SoundRule rule = entry.soundRules.get(index);
            int minTicks = rule.getMinTicks();
            // A max below min is treated as min. For example, min 40 and max 100 give 40 +
            // nextInt(61), a value from 40 to 100.
            int maxTicks = Math.max(minTicks, rule.getMaxTicks());
            timers[index] = maxTicks == minTicks ? minTicks : minTicks + random.nextInt(maxTicks - minTicks + 1);
            // The timer is rerolled even at zero weight, so a silent entry's rules keep their
            // rhythm without playing.
            if (weight <= 0.0F) continue;

            ResourceLocation sound = rule.getSound();
            if (sound == null) continue;

            WeatherEntry.SoundPlacement placement = rule.getPlacement();
            // The cover lookup is only made for INTERIOR and EXTERIOR rules; an ANY rule plays
            // whether the player is covered or not.
            if (placement != WeatherEntry.SoundPlacement.ANY) {
                boolean indoor = modManager.getCoverSampler().isCovered(level, player);
                if (placement == WeatherEntry.SoundPlacement.INTERIOR && !indoor) continue;
                if (placement == WeatherEntry.SoundPlacement.EXTERIOR && indoor) continue;
            }

            EnvironmentSoundGroup group = EnvironmentSoundGroup.get(sound);
            if (group == null) continue;

            EnvironmentSoundEntry envEntry = group.getEntry();
            if (envEntry == null) continue;

            Entity camera = mc.getCameraEntity();
            // Falls back to the player's position when there is no camera entity.
            Vec3 soundPos = camera != null ? camera.position() : player.position();
            envEntry.play(mc, soundPos, level, player, weight);
        }

        return timers;
    }

    /**
     * Joins the type ids with ", ", or returns "none" for an empty list.
     */
    @OnlyIn(Dist.CLIENT)
    private static @NotNull String describeWeatherTypes(@NotNull List<WeatherType> types) {
        if (types.isEmpty()) {
            return "none";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int index = 0; index < types.size(); index++) {
            if (index > 0) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(types.get(index).getId());
        }
        return stringBuilder.toString();
    }

    @OnlyIn(Dist.CLIENT)
    private static @NotNull String describeSound(@NotNull Supplier<SoundEvent> soundSupplier) {
        SoundEvent sound = soundSupplier.get();
        if (sound == null) {
            return "none";
        }
        return sound.getLocation().toString();
    }

    /**
     * Entries with weight 0 or below are left out, so random picks never choose them and the pool
     * may end up empty. Every weight or list change made in createSettings calls this again.
     */
    private void rebuildWeightedEntries() {
        RandomCollection<WeatherEntry> pool = new RandomCollection<>();
        for (WeatherEntry entry : this.entries) {
            if (entry.weight > 0.0) {
                pool.add(entry.weight, entry);
            }
        }

        this.weightedEntries = pool;
    }

    /**
     * Compares by identity (==), so equal but distinct entries resolve to their own positions. An
     * entry no longer in the list gives -1.
     */
    private int indexOfEntry(@NotNull WeatherEntry entry) {
        int size = this.entries.size();
        for (int index = 0; index < size; index++) {
            if (this.entries.get(index) == entry) return index;
        }
        return -1;
    }

    /**
     * Weighted pick that may return currentIndex itself, since nothing excludes it. It returns -1
     * when no entry has a positive weight.
     */
    private int pickRandomIndex(@NotNull RandomSource random) {
        if (this.weightedEntries == null) {
            rebuildWeightedEntries();
        }
        if (this.weightedEntries == null || this.weightedEntries.isEmpty()) {
            return -1;
        }
        return indexOfEntry(this.weightedEntries.getRandom(random.nextDouble()));
    }

    /**
     * Weighted pick that differs from index where possible. It makes up to 8 weighted draws, then
     * falls back to the next position in list order whatever its weight; with 3 entries and index
     * 2, the fallback is (2 + 1) % 3 = 0. The first fallback candidate never equals index, so -1
     * only comes back when the pool is empty or the list has one entry.
     */
    private int pickDifferentIndex(@NotNull RandomSource random, int index) {
        if (this.weightedEntries == null) {
            rebuildWeightedEntries();
        }

        if (this.weightedEntries == null || this.weightedEntries.isEmpty()) {
            return -1;
        }

        if (index < 0) {
            return indexOfEntry(this.weightedEntries.getRandom(random.nextDouble()));
        }

        for (int i = 0; i < 8; i++) {
            int candidate = indexOfEntry(this.weightedEntries.getRandom(random.nextDouble()));
            if (candidate != index) return candidate;
        }

        for (int offset = 1; offset < this.entries.size(); offset++) {
            int candidate = (index + offset) % this.entries.size();
            if (candidate != index) return candidate;
        }

        return -1;
    }

    /**
     * Passes a uniform double in [0, 1) to the entry, which turns it into a duration in ticks.
     */
    private int rollEntryDuration(@NotNull WeatherEntry entry, @NotNull RandomSource random) {
        return entry.rollDuration(random.nextDouble());
    }

    /**
     * Registers this effect with the profile as a HUD, world and debug renderer, which makes the
     * three render overloads below get called.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public void applyConfig(@NotNull Minecraft mc, @NotNull MapProfile mapProfile) {
        super.applyConfig(mc, mapProfile);
        mapProfile.addHudRenderer(this);
        mapProfile.addWorldRenderer(this);
        mapProfile.addDebugRenderer(this);
    }

    /**
     * One server step. The first call starts at entry 0, not a random one. The fade begins once
     * game time reaches nextChangeTime − transitionTicks, so it ends near the rolled time. For
     * example, a 1200-tick roll at time 1000 gives nextChangeTime 2200; with 200 transition ticks
     * the pick happens at 2000 and the swap about 200 calls later.
     */
    @Override
    public void applyOnServer(@NotNull ServerLevel serverLevel, @NotNull MatchContext<?, ?, ?> matchContext, @NotNull Game<?, ?, ?> gameSession, @NotNull RandomSource randomSource, @NotNull Set<UUID> set) {
        if (this.entries.isEmpty()) return;

        if (this.currentIndex == -1) {
            this.currentIndex = 0;
            this.nextChangeTime = serverLevel.getGameTime() + rollEntryDuration(this.entries.get(this.currentIndex), randomSource);
            this.activeTicks = 0;
        }

        long now = serverLevel.getGameTime();
        this.activeTicks++;

        // A single entry never fades. If the pick returns -1 (no positive weights), nextIndex
        // stays -1 and the check runs again on the next call without sending anything.
        if (this.nextIndex == -1 && now >= this.nextChangeTime - this.transitionTicks && this.entries.size() > 1) {
            this.nextIndex = pickRandomIndex(randomSource);
            this.transitionLength = this.transitionTicks;
            this.transitionElapsed = 0;
            if (this.nextIndex >= 0) {
                // Clients receive only the target index and length, not the elapsed count; they
                // count elapsed ticks themselves in render.
                PacketSender.sendToTeam(new WeatherTransitionPayload(this.uniqueId, this.nextIndex, this.transitionLength), gameSession);
            }
        }

        if (this.nextIndex >= 0) {
            this.transitionElapsed++;
            // A transitionLength of 0 swaps on the first step, since elapsed 1 >= 0; a fresh
            // duration is then rolled from the current time.
            if (this.transitionElapsed >= this.transitionLength) {
                this.currentIndex = this.nextIndex;
                this.nextIndex = -1;
                this.transitionElapsed = 0;
                this.transitionLength = 0;
                this.nextChangeTime = now + rollEntryDuration(this.entries.get(this.currentIndex), randomSource);
                this.activeTicks = 0;
            }
        }

        // Recomputed on each call so getFloat follows the fade step by step.
        updateViewDistance();
    }

    /**
     * Blends the two entries' bot view distances, using 64 for an entry without one. For example,
     * current 32 and next unset at alpha 0.5 give lerp(32, 64) = 48. A result of 64 or more, or
     * neither entry setting a distance, is reported as -1.
     */
    private void updateViewDistance() {
        if (this.currentIndex < 0 || this.currentIndex >= this.entries.size()) {
            this.viewDistance = -1.0F;
            return;
        }

        WeatherEntry currentEntry = this.entries.get(this.currentIndex);
        WeatherEntry nextEntry = this.nextIndex >= 0 && this.nextIndex < this.entries.size() ? this.entries.get(this.nextIndex) : null;

        Float currentBotViewDistance = currentEntry.settings.getBotViewDistance();
        Float nextBotViewDistance = nextEntry != null ? nextEntry.settings.getBotViewDistance() : null;

        if (currentBotViewDistance == null && nextBotViewDistance == null) {
            this.viewDistance = -1.0F;
            return;
        }

        float alpha = nextEntry != null && this.transitionLength > 0
                ? Mth.clamp((float) this.transitionElapsed / this.transitionLength, 0.0F, 1.0F)
                : 0.0F;
        float current = currentBotViewDistance != null ? currentBotViewDistance : DEFAULT_VIEW_DISTANCE;
        float next = nextBotViewDistance != null ? nextBotViewDistance : DEFAULT_VIEW_DISTANCE;
        float distance = nextEntry != null ? Mth.lerp(alpha, current, next) : current;
        this.viewDistance = distance >= DEFAULT_VIEW_DISTANCE ? -1.0F : distance;
    }

    /**
     * Returns the blended bot view distance from the last updateViewDistance, or -1 for no limit.
     */
    @Override
    public float getFloat() {
        return this.viewDistance;
    }

    /**
     * Starts a fade on demand. It needs at least two entries, a started cycle and no fade already
     * running, and the target always differs from the current entry. nextChangeTime is left alone,
     * and applyOnServer rolls a fresh duration after the swap. Returns true only when the payload
     * was sent.
     */
    public boolean tryStartTransition(@NotNull Game<?, ?, ?> gameSession, @NotNull RandomSource randomSource) {
        if (this.entries.size() < 2) return false;
        if (this.currentIndex == -1 || this.nextIndex != -1) return false;

        this.nextIndex = pickDifferentIndex(randomSource, this.currentIndex);
        if (this.nextIndex == -1) return false;

        this.transitionLength = this.transitionTicks;
        this.transitionElapsed = 0;
        PacketSender.sendToTeam(new WeatherTransitionPayload(this.uniqueId, this.nextIndex, this.transitionLength), gameSession);
        return true;
    }

    /**
     * One client step. It first advances the client's copy of the transition and swaps via
     * advanceEntry when it completes, so the rest of the call already sees the new entry. It then
     * drives fog, looping sounds, one-shot rules and particle effects from one shared alpha.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public void render(@NotNull Minecraft mc, @NotNull ClientModManager modManager, @NotNull RandomSource randomSource, @NotNull Game<?, ?, ?> gameSession, @NotNull LocalPlayer localPlayer, @NotNull ClientLevel clientLevel, float partialTick) {
        if (this.entries.isEmpty() || this.currentIndex < 0 || this.currentIndex >= this.entries.size()) return;

        this.activeTicks++;
        if (this.nextIndex >= 0) {
            this.transitionElapsed++;
            if (this.transitionElapsed >= this.transitionLength) {
                advanceEntry(mc);
            }
        }

        WeatherEntry currentEntry = this.entries.get(this.currentIndex);
        WeatherEntry nextEntry = this.nextIndex >= 0 && this.nextIndex < this.entries.size() ? this.entries.get(this.nextIndex) : null;
        // For example, 50 of 200 elapsed ticks gives alpha 0.25, so the current entry is weighted
        // 0.75 and the next 0.25.
        float alpha = nextEntry != null && this.transitionLength > 0
                ? Mth.clamp((float) this.transitionElapsed / this.transitionLength, 0.0F, 1.0F)
                : 0.0F;

        blendFogState(gameSession.getProfile(), currentEntry, nextEntry, alpha);
        updateSounds(mc, modManager, gameSession, clientLevel, localPlayer, currentEntry, nextEntry, alpha);
        updateAmbientSounds(mc, modManager, clientLevel, localPlayer, currentEntry, nextEntry, alpha, randomSource);
        updateEffects(mc, modManager, clientLevel, localPlayer, randomSource, currentEntry, nextEntry, alpha);
    }

    /**
     * Finishes and removes effects whose type neither entry lists, then spawns particles. A type
     * shared by both entries stays at weight 1 for the whole fade instead of dipping. A type only
     * in the current entry gets 1 − alpha, and one only in the next gets alpha.
     */
    @OnlyIn(Dist.CLIENT)
    private void updateEffects(
            @NotNull Minecraft mc,
            @NotNull ClientModManager modManager,
            @NotNull ClientLevel clientLevel,
            @NotNull LocalPlayer localPlayer,
            @NotNull RandomSource randomSource,
            @NotNull WeatherEntry currentEntry,
            @Nullable WeatherEntry nextEntry,
            float alpha
    ) {
        Entity camera = mc.getCameraEntity();
        Vec3 frustumPos = camera != null ? camera.position() : localPlayer.position();
        BlockPos blockPos = camera != null ? camera.blockPosition() : localPlayer.blockPosition();

        List<WeatherType> currentTypes = currentEntry.settings.getWeatherTypes();
        List<WeatherType> nextTypes = nextEntry != null ? nextEntry.settings.getWeatherTypes() : List.of();

        Iterator<Map.Entry<WeatherType, WeatherEffect>> iterator = this.activeEffects.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<WeatherType, WeatherEffect> entry = iterator.next();
            WeatherType type = entry.getKey();
            if (currentTypes.contains(type) || nextTypes.contains(type)) continue;

            entry.getValue().onFinish(mc, modManager);
            // Removing through the iterator keeps the EnumMap iteration valid while entries are
            // dropped.
            iterator.remove();
        }

        float currentWeight = nextEntry != null ? 1.0F - alpha : 1.0F;
        for (WeatherType type : currentTypes) {
            float weight = nextTypes.contains(type) ? 1.0F : currentWeight;
            applyEffect(mc, modManager, clientLevel, randomSource, frustumPos, blockPos, type, weight);
        }

        for (WeatherType type : nextTypes) {
            if (currentTypes.contains(type)) continue;
            applyEffect(mc, modManager, clientLevel, randomSource, frustumPos, blockPos, type, alpha);
        }
    }

    /**
     * computeIfAbsent stores nothing when create returns null, so a type without an effect is
     * tried again on every call and simply spawns nothing.
     */
    @OnlyIn(Dist.CLIENT)
    private void applyEffect(
            @NotNull Minecraft mc,
            @NotNull ClientModManager modManager,
            @NotNull ClientLevel clientLevel,
            @NotNull RandomSource randomSource,
            @NotNull Vec3 frustumPos,
            @NotNull BlockPos blockPos,
            @NotNull WeatherType weatherType,
            float weight
    ) {
        WeatherEffect effect = this.activeEffects.computeIfAbsent(
                weatherType,
                WeatherEffects::create
        );
        if (effect == null) return;
        effect.spawnParticles(mc, modManager, clientLevel, randomSource, frustumPos, blockPos, weight);
    }

    /**
     * HUD pass with the same weighting as updateEffects. It reads the transition state without
     * advancing it, and only draws overlays for effects the world step has already created.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public void render(@NotNull Minecraft mc, @NotNull ClientModManager modManager, @NotNull GuiGraphics gfx, int w, int h, float partialTick) {
        if (this.entries.isEmpty() || this.currentIndex < 0 || this.currentIndex >= this.entries.size()) return;

        WeatherEntry currentEntry = this.entries.get(this.currentIndex);
        WeatherEntry nextEntry = this.nextIndex >= 0 && this.nextIndex < this.entries.size() ? this.entries.get(this.nextIndex) : null;
        float alpha = nextEntry != null && this.transitionLength > 0
                ? Mth.clamp((float) this.transitionElapsed / this.transitionLength, 0.0F, 1.0F)
                : 0.0F;

        List<WeatherType> currentTypes = currentEntry.settings.getWeatherTypes();
        List<WeatherType> nextTypes = nextEntry != null ? nextEntry.settings.getWeatherTypes() : List.of();

        float currentWeight = nextEntry != null ? 1.0F - alpha : 1.0F;
        for (WeatherType type : currentTypes) {
            float weight = nextTypes.contains(type) ? 1.0F : currentWeight;
            renderHudEffect(mc, modManager, gfx, w, h, partialTick, type, weight);
        }

        for (WeatherType type : nextTypes) {
            if (currentTypes.contains(type)) continue;
            renderHudEffect(mc, modManager, gfx, w, h, partialTick, type, alpha);
        }
    }

    @OnlyIn(Dist.CLIENT)
    private void renderHudEffect(
            @NotNull Minecraft mc,
            @NotNull ClientModManager modManager,
            @NotNull GuiGraphics gfx,
            int w,
            int h,
            float partialTick,
            @NotNull WeatherType weatherType,
            float weight
    ) {
        // Overlays at weight 0, such as a next-only type at the very start of a fade, are skipped.
        if (weight <= 0.0F) return;
        WeatherEffect effect = this.activeEffects.get(weatherType);
        if (effect == null) return;
        effect.renderOverlay(mc, modManager, gfx, w, h, partialTick, weight);
    }

    /**
     * World pass for clouds. When both entries use an equal cloud source, it is drawn once at full
     * weight so the layer does not dim mid-fade. Otherwise the current layer is drawn at 1 − alpha
     * and the next at alpha. A null next source makes equals false, so the current layer alone is
     * drawn.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public void render(@NotNull Minecraft minecraft, @NotNull ClientLevel clientLevel, int modelIndex, @NotNull PoseStack poseStack, @NotNull Matrix4f renderMatrix, @NotNull Matrix4f projectionMatrix, float partialTick, double cameraX, double cameraY, double cameraZ) {
        if (this.entries.isEmpty() || this.currentIndex < 0 || this.currentIndex >= this.entries.size()) return;

        WeatherEntry currentEntry = this.entries.get(this.currentIndex);
        WeatherEntry nextEntry = this.nextIndex >= 0 && this.nextIndex < this.entries.size() ? this.entries.get(this.nextIndex) : null;
        float alpha = nextEntry != null && this.transitionLength > 0
                ? Mth.clamp((float) this.transitionElapsed / this.transitionLength, 0.0F, 1.0F)
                : 0.0F;

        CloudLayerSource currentSource = currentEntry.settings.getCloudLayer();
        CloudLayerSource nextSource = nextEntry != null ? nextEntry.settings.getCloudLayer() : null;
        if (currentSource != null && currentSource.equals(nextSource)) {
            CloudRenderer.render(currentSource, minecraft, clientLevel, modelIndex, poseStack, renderMatrix, projectionMatrix, partialTick, cameraX, cameraY, cameraZ, 1.0F);
            return;
        }

        float currentWeight = nextEntry != null ? 1.0F - alpha : 1.0F;
        if (currentSource != null) {
            CloudRenderer.render(currentSource, minecraft, clientLevel, modelIndex, poseStack, renderMatrix, projectionMatrix, partialTick, cameraX, cameraY, cameraZ, currentWeight);
        }

        if (nextSource != null) {
            CloudRenderer.render(nextSource, minecraft, clientLevel, modelIndex, poseStack, renderMatrix, projectionMatrix, partialTick, cameraX, cameraY, cameraZ, alpha);
        }
    }

    /**
     * Builds a new wind-offset vector on each call: the current entry's waves at 1 − alpha plus
     * the next entry's at alpha. With no active entry it is the zero vector.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public @NotNull Vector3f create(float windX, float windZ) {
        Vector3f offset = new Vector3f();
        if (this.entries.isEmpty() || this.currentIndex < 0 || this.currentIndex >= this.entries.size()) return offset;

        WeatherEntry currentEntry = this.entries.get(this.currentIndex);
        WeatherEntry nextEntry = this.nextIndex >= 0 && this.nextIndex < this.entries.size() ? this.entries.get(this.nextIndex) : null;
        float alpha = nextEntry != null && this.transitionLength > 0
                ? Mth.clamp((float) this.transitionElapsed / this.transitionLength, 0.0F, 1.0F)
                : 0.0F;
        float currentWeight = nextEntry != null ? 1.0F - alpha : 1.0F;

        accumulateOffset(offset, currentEntry, windX, windZ, currentWeight);
        if (nextEntry != null) {
            accumulateOffset(offset, nextEntry, windX, windZ, alpha);
        }

        return offset;
    }

    /**
     * Client swap at the end of a fade. The outgoing loops are stopped before the fields are
     * reassigned, because afterwards nothing refers to them. The incoming entry's voices and rule
     * countdowns carry over, so they continue without restarting.
     */
    @OnlyIn(Dist.CLIENT)
    private void advanceEntry(@NotNull Minecraft mc) {
        stopAmbientSounds(mc, this.currentInteriorSounds);
        stopAmbientSounds(mc, this.currentExteriorSounds);
        this.currentInteriorSounds = this.nextInteriorSounds;
        this.currentExteriorSounds = this.nextExteriorSounds;
        this.nextInteriorSounds = null;
        this.nextExteriorSounds = null;

        stopSound(mc, this.currentPlayerInteriorSound);
        stopSound(mc, this.currentPlayerExteriorSound);
        this.currentPlayerInteriorSound = this.nextPlayerInteriorSound;
        this.currentPlayerExteriorSound = this.nextPlayerExteriorSound;
        this.nextPlayerInteriorSound = null;
        this.nextPlayerExteriorSound = null;

        this.currentIndex = this.nextIndex;
        this.nextIndex = -1;
        this.transitionElapsed = 0;
        this.transitionLength = 0;
        this.activeTicks = 0;

        this.currentEntryTimers = this.nextEntryTimers;
        this.nextEntryTimers = new int[0];
    }

    /**
     * Sets loop volumes from the transition weights and the cover sampler's
     * getInterpolatedCover(1.0F) value. Interior loops get weight × (1 − that value) and exterior
     * loops weight × that value. For example, weight 0.75 and value 0.4 give interior 0.45 and
     * exterior 0.3. The player exterior loop is also set to 0 whenever the block check says
     * outdoor.
     */
    @OnlyIn(Dist.CLIENT)
    private void updateSounds(
            @NotNull Minecraft mc,
            @NotNull ClientModManager modManager,
            @NotNull Game<?, ?, ?> gameSession,
            @NotNull ClientLevel clientLevel,
            @NotNull LocalPlayer localPlayer,
            @NotNull WeatherEntry currentEntry,
            @Nullable WeatherEntry nextEntry,
            float alpha
    ) {
        float outdoorAlpha = modManager.getCoverSampler().getInterpolatedCover(1.0F);
        float currentWeight = nextEntry != null ? 1.0F - alpha : 1.0F;
        float nextWeight = nextEntry != null ? alpha : 0.0F;
        boolean outdoor = !InteractionRules.isBlockedAt(clientLevel, localPlayer.getBlockX(), localPlayer.getBlockZ(), localPlayer.getBlockY());

        this.currentInteriorSounds = ensureAmbientSounds(mc, gameSession, modManager, this.currentInteriorSounds, currentEntry.interiorSound);
        this.currentExteriorSounds = ensureAmbientSounds(mc, gameSession, modManager, this.currentExteriorSounds, currentEntry.exteriorSound);
        setAmbientVolume(this.currentInteriorSounds, currentWeight * (1.0F - outdoorAlpha));
        setAmbientVolume(this.currentExteriorSounds, currentWeight * outdoorAlpha);

        this.currentPlayerInteriorSound = ensureSound(mc, this.currentPlayerInteriorSound, currentEntry.playerInteriorSound);
        this.currentPlayerExteriorSound = ensureSound(mc, this.currentPlayerExteriorSound, currentEntry.playerExteriorSound);
        setSoundVolume(this.currentPlayerInteriorSound, currentWeight * (1.0F - outdoorAlpha));
        setSoundVolume(this.currentPlayerExteriorSound, currentWeight * (outdoor ? 0.0F : outdoorAlpha));

        // The next entry's loops are only created once a fade is under way, starting at the small
        // weight alpha has then.
        if (nextEntry == null) return;

        this.nextInteriorSounds = ensureAmbientSounds(mc, gameSession, modManager, this.nextInteriorSounds, nextEntry.interiorSound);
        this.nextExteriorSounds = ensureAmbientSounds(mc, gameSession, modManager, this.nextExteriorSounds, nextEntry.exteriorSound);
        setAmbientVolume(this.nextInteriorSounds, nextWeight * (1.0F - outdoorAlpha));
        setAmbientVolume(this.nextExteriorSounds, nextWeight * outdoorAlpha);

        this.nextPlayerInteriorSound = ensureSound(mc, this.nextPlayerInteriorSound, nextEntry.playerInteriorSound);
        this.nextPlayerExteriorSound = ensureSound(mc, this.nextPlayerExteriorSound, nextEntry.playerExteriorSound);
        setSoundVolume(this.nextPlayerInteriorSound, nextWeight * (1.0F - outdoorAlpha));
        setSoundVolume(this.nextPlayerExteriorSound, nextWeight * (outdoor ? 0.0F : outdoorAlpha));
    }

    /**
     * Ticks one-shot rules for both entries with their fade weights. nextEntryTimers starts empty
     * on each fade, so each of the next entry's rules is rolled and may play on the fade's first
     * tick.
     */
    @OnlyIn(Dist.CLIENT)
    private void updateAmbientSounds(
            @NotNull Minecraft mc,
            @NotNull ClientModManager modManager,
            @NotNull ClientLevel clientLevel,
            @NotNull LocalPlayer localPlayer,
            @NotNull WeatherEntry currentEntry,
            @Nullable WeatherEntry nextEntry,
            float alpha,
            @NotNull RandomSource randomSource
    ) {
        float currentWeight = nextEntry != null ? 1.0F - alpha : 1.0F;
        this.currentEntryTimers = tickEntryTimers(mc, modManager, clientLevel, localPlayer, currentEntry, this.currentEntryTimers, currentWeight, randomSource);
        if (nextEntry != null) {
            this.nextEntryTimers = tickEntryTimers(mc, modManager, clientLevel, localPlayer, nextEntry, this.nextEntryTimers, alpha, randomSource);
        }
    }

    /**
     * Client side of a server-announced fade. An index outside the list is ignored; otherwise
     * elapsed restarts at 0 and render counts it up.
     */
    @OnlyIn(Dist.CLIENT)
    public void setTransition(int index, int transitionLength) {
        if (index < 0 || index >= this.entries.size()) return;
        this.nextIndex = index;
        this.transitionLength = transitionLength;
        this.transitionElapsed = 0;
    }

    /**
     * Overwrites the whole transition state from a sync. activeTicks resets only when the current
     * index actually changes. The current rule timers are zeroed whenever the index is in range,
     * so each rule fires on the next tick.
     */
    @OnlyIn(Dist.CLIENT)
    public void setState(int currentIndex, int nextIndex, int transitionElapsed, int transitionLength) {
        boolean resetTimer = this.currentIndex != currentIndex;
        this.currentIndex = currentIndex;
        this.nextIndex = nextIndex;
        this.transitionElapsed = transitionElapsed;
        this.transitionLength = transitionLength;
        if (resetTimer) this.activeTicks = 0;

        if (this.currentIndex >= 0 && this.currentIndex < this.entries.size()) {
            this.currentEntryTimers = new int[this.entries.get(this.currentIndex).soundRules.size()];
        }
    }

    /**
     * Four ints in a fixed order. read consumes them in the same order, because Java evaluates
     * setState's arguments left to right.
     */
    @Override
    public void write(@NotNull ByteBuf byteBuf) {
        byteBuf.writeInt(this.currentIndex);
        byteBuf.writeInt(this.nextIndex);
        byteBuf.writeInt(this.transitionElapsed);
        byteBuf.writeInt(this.transitionLength);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void read(@NotNull ByteBuf byteBuf) {
        setState(byteBuf.readInt(), byteBuf.readInt(), byteBuf.readInt(), byteBuf.readInt());
    }

    /**
     * The server ticker only starts the cycle, the same way applyOnServer does, so whichever runs
     * first sets entry 0 and its end time.
     */
    @Override
    public void tick(@NotNull ServerLevel serverLevel, @NotNull RandomSource randomSource) {
        if (this.currentIndex == -1 && !this.entries.isEmpty()) {
            this.currentIndex = 0;
            this.nextChangeTime = serverLevel.getGameTime() + rollEntryDuration(this.entries.get(this.currentIndex), randomSource);
            this.activeTicks = 0;
        }
    }

    @Override
    public void addDebugInfo(@NotNull Minecraft minecraft, @NotNull ClientModManager clientModManager, @NotNull LocalPlayer localPlayer, @NotNull ClientLevel clientLevel, @NotNull List<Component> list) {
        super.addDebugInfo(minecraft, clientModManager, localPlayer, clientLevel, list);
        list.add(Component.literal("Entries: " + this.entries.size()));
        list.add(Component.literal("Transition Ticks: " + this.transitionTicks));
        list.add(Component.literal("Current Index: " + this.currentIndex));
        list.add(Component.literal("Next Index: " + this.nextIndex));
        if (this.nextIndex >= 0 && this.transitionLength > 0) {
            // For example, 50 of 200 ticks shows "Transition: 25.0%".
            float progress = 100.0F * this.transitionElapsed / this.transitionLength;
            list.add(Component.literal(String.format("Transition: %.1f%%", progress)).withStyle(ChatFormatting.GRAY));
        }
    }

    @Override
    public @NotNull ResourceLocation getTexture() {
        return ICON_TEXTURE;
    }

    /**
     * Builds editor options whose lambdas read and write the live fields. Each entry gets a block
     * of options coloured by its position. labelIndex fixes the position each entry had when this
     * list was built.
     */
    @Override
    public @NotNull List<Property2<?>> createSettings() {
        List<Property2<?>> options = new ObjectArrayList<>(super.createSettings());
        options.add(new IntegerRangeOption(
                Component.literal("Transition Ticks"),
                () -> this.transitionTicks,
                value -> this.transitionTicks = value,
                0,
                24000
        ));

        for (int i = 0; i < this.entries.size(); i++) {
            int labelIndex = i;
            WeatherEntry entry = this.entries.get(i);
            int color = Property2.COLORS[labelIndex % Property2.COLORS.length];

            options.add(new FloatRangeOption(
                    Component.literal("Entry " + labelIndex + " Weight"),
                    () -> (float) entry.weight,
                    value -> {
                        // The pool is rebuilt right away so the new weight counts from the next
                        // pick; a weight of 0 removes the entry from random picks.
                        entry.weight = value;
                        rebuildWeightedEntries();
                    },
                    0.0F,
                    100.0F
            ).setColor(color));
            options.add(new IntegerRangeOption(
                    Component.literal("Entry " + labelIndex + " Min Duration"),
                    () -> entry.minDuration,
                    value -> entry.minDuration = value,
                    0,
                    1000000
            ).setColor(color));
            options.add(new IntegerRangeOption(
                    Component.literal("Entry " + labelIndex + " Max Duration"),
                    () -> entry.maxDuration,
                    value -> entry.maxDuration = value,
                    0,
                    1000000
            ).setColor(color));
            // Wraps the chosen event in a constant supplier; no selection becomes a supplier that
            // returns null, which the sound helpers treat as no sound.
            options.add(new SoundOption(
                    Component.literal("Entry " + labelIndex + " Interior Sound"),
                    () -> entry.interiorSound.get(),
                    soundEvent -> entry.interiorSound = soundEvent != null ? () -> soundEvent : () -> null
            ).setColor(color));
            options.add(new SoundOption(
                    Component.literal("Entry " + labelIndex + " Exterior Sound"),
                    () -> entry.exteriorSound.get(),
                    soundEvent -> entry.exteriorSound = soundEvent != null ? () -> soundEvent : () -> null
            ).setColor(color));
            options.add(new SoundOption(
                    Component.literal("Entry " + labelIndex + " Player Interior Sound"),
                    () -> entry.playerInteriorSound.get(),
                    soundEvent -> entry.playerInteriorSound = soundEvent != null ? () -> soundEvent : () -> null
            ).setColor(color));
            options.add(new SoundOption(
                    Component.literal("Entry " + labelIndex + " Player Exterior Sound"),
                    () -> entry.playerExteriorSound.get(),
                    soundEvent -> entry.playerExteriorSound = soundEvent != null ? () -> soundEvent : () -> null
            ).setColor(color));
            options.add(new BooleanOption(
                    Component.literal("Entry " + labelIndex + " Has Fog Color"),
                    () -> entry.hasFogColor,
                    value -> entry.hasFogColor = value
            ).setColor(color));
            options.add(new IntegerOption(
                    Component.literal("Entry " + labelIndex + " Fog Color"),
                    () -> entry.fogColor,
                    value -> entry.fogColor = value
            ).setColor(color));
            options.add(new BooleanOption(
                    Component.literal("Entry " + labelIndex + " Has Fog Density"),
                    () -> entry.hasFogDensity,
                    value -> entry.hasFogDensity = value
            ).setColor(color));
            options.add(new FloatRangeOption(
                    Component.literal("Entry " + labelIndex + " Near Fog Density"),
                    () -> entry.nearFogDensity,
                    value -> entry.nearFogDensity = value,
                    -1024.0F,
                    1024.0F
            ).setColor(color));
            options.add(new FloatRangeOption(
                    Component.literal("Entry " + labelIndex + " Far Fog Density"),
                    () -> entry.farFogDensity,
                    value -> entry.farFogDensity = value,
                    -1024.0F,
                    1024.0F
            ).setColor(color));
            options.add(new BooleanOption(
                    Component.literal("Entry " + labelIndex + " Has Sky Color"),
                    () -> entry.hasSkyColor,
                    value -> entry.hasSkyColor = value
            ).setColor(color));
            options.add(new IntegerOption(
                    Component.literal("Entry " + labelIndex + " Sky Color"),
                    () -> entry.skyColor,
                    value -> entry.skyColor = value
            ).setColor(color));
            options.add(new BooleanOption(
                    Component.literal("Entry " + labelIndex + " Has Light Color"),
                    () -> entry.hasLightColor,
                    value -> entry.hasLightColor = value
            ).setColor(color));
            options.add(new IntegerOption(
                    Component.literal("Entry " + labelIndex + " Light Color"),
                    () -> entry.lightColor,
                    value -> entry.lightColor = value
            ).setColor(color));
            // Only the first weather type is shown. Setting one replaces the list with that single
            // type and drops any others. Like the other settings options, it builds a new
            // WeatherSettings that copies every other field.
            options.add(new EnumOption<>(
                    Component.literal("Entry " + labelIndex + " Weather Type"),
                    WeatherType.class,
                    () -> entry.settings.getWeatherTypes().isEmpty() ? null : entry.settings.getWeatherTypes().getFirst(),
                    value -> entry.settings = new WeatherSettings(
                            List.of(value),
                            entry.settings.getPrimaryWaves(),
                            entry.settings.getSecondaryWaves(),
                            entry.settings.getCloudLayer(),
                            entry.settings.getDarkness(),
                            entry.settings.getBotViewDistance(),
                            entry.settings.isHideSniperGlint()
                    )
            ).setColor(color));
            // A darkness of 0 is stored as null, so blendFogState treats the entry as having none;
            // the getter shows null as 0.
            options.add(new FloatRangeOption(
                    Component.literal("Entry " + labelIndex + " Darkness"),
                    () -> entry.settings.getDarkness() != null ? entry.settings.getDarkness() : 0.0F,
                    value -> entry.settings = new WeatherSettings(
                            entry.settings.getWeatherTypes(),
                            entry.settings.getPrimaryWaves(),
                            entry.settings.getSecondaryWaves(),
                            entry.settings.getCloudLayer(),
                            value > 0.0F ? value : null,
                            entry.settings.getBotViewDistance(),
                            entry.settings.isHideSniperGlint()
                    ),
                    0.0F,
                    1.0F
            ).setColor(color));
            // 0 is stored as null (no limit of its own). The maximum of 64 equals
            // DEFAULT_VIEW_DISTANCE, which updateViewDistance reports as -1.
            options.add(new FloatRangeOption(
                    Component.literal("Entry " + labelIndex + " Bot View Distance"),
                    () -> entry.settings.getBotViewDistance() != null ? entry.settings.getBotViewDistance() : 0.0F,
                    value -> entry.settings = new WeatherSettings(
                            entry.settings.getWeatherTypes(),
                            entry.settings.getPrimaryWaves(),
                            entry.settings.getSecondaryWaves(),
                            entry.settings.getCloudLayer(),
                            entry.settings.getDarkness(),
                            value > 0.0F ? value : null,
                            entry.settings.isHideSniperGlint()
                    ),
                    0.0F,
                    DEFAULT_VIEW_DISTANCE
            ).setColor(color));
            options.add(new BooleanOption(
                    Component.literal("Entry " + labelIndex + " Hide Sniper Glint"),
                    () -> entry.settings.isHideSniperGlint(),
                    value -> entry.settings = new WeatherSettings(
                            entry.settings.getWeatherTypes(),
                            entry.settings.getPrimaryWaves(),
                            entry.settings.getSecondaryWaves(),
                            entry.settings.getCloudLayer(),
                            entry.settings.getDarkness(),
                            entry.settings.getBotViewDistance(),
                            value
                    )
            ).setColor(color));
            // Removes the entry and keeps nextIndex on the same entry: a later target moves down
            // one, so removing 1 while nextIndex is 3 leaves 2.
            options.add(new ActionOption(Component.literal("Remove Entry " + labelIndex), () -> {
                this.entries.remove(labelIndex);
                // Removing the fade target cancels the fade.
                if (this.nextIndex == labelIndex) {
                    this.nextIndex = -1;
                    this.transitionElapsed = 0;
                    this.transitionLength = 0;
                } else if (this.nextIndex > labelIndex) {
                    this.nextIndex--;
                }
                rebuildWeightedEntries();
            }).setColor(color));
        }

        // Appends a default WeatherEntry and rebuilds the pool so the new entry's weight is
        // counted.
        options.add(new ActionOption(Component.literal("Add Entry"), () -> {
            this.entries.add(new WeatherEntry());
            rebuildWeightedEntries();
        }));
        return options;
    }

    /**
     * Returns the shared cycle state to idle. The pool is set to null and rebuilt lazily on the
     * next pick. Client sounds and effects are left for reset.
     */
    @Override
    public void restoreEnabled() {
        super.restoreEnabled();
        this.currentIndex = -1;
        this.nextIndex = -1;
        this.transitionElapsed = 0;
        this.transitionLength = 0;
        this.nextChangeTime = 0L;
        this.activeTicks = 0;
        this.viewDistance = -1.0F;
        this.weightedEntries = null;
    }

    /**
     * Client teardown. It stops every loop in all eight sound fields, clears the transition state
     * and rule timers, finishes each active effect, and releases cloud buffers. Effects are only
     * finished when a ClientModManager instance exists, but the map is cleared either way.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public void reset(@NotNull Minecraft minecraft, @NotNull RandomSource randomSource) {
        super.reset(minecraft, randomSource);
        stopAmbientSounds(minecraft, this.currentInteriorSounds);
        stopAmbientSounds(minecraft, this.currentExteriorSounds);
        stopAmbientSounds(minecraft, this.nextInteriorSounds);
        stopAmbientSounds(minecraft, this.nextExteriorSounds);
        this.currentInteriorSounds = null;
        this.currentExteriorSounds = null;
        this.nextInteriorSounds = null;
        this.nextExteriorSounds = null;

        stopSound(minecraft, this.currentPlayerInteriorSound);
        stopSound(minecraft, this.currentPlayerExteriorSound);
        stopSound(minecraft, this.nextPlayerInteriorSound);
        stopSound(minecraft, this.nextPlayerExteriorSound);
        this.currentPlayerInteriorSound = null;
        this.currentPlayerExteriorSound = null;
        this.nextPlayerInteriorSound = null;
        this.nextPlayerExteriorSound = null;

        this.currentIndex = -1;
        this.nextIndex = -1;
        this.transitionElapsed = 0;
        this.transitionLength = 0;
        this.activeTicks = 0;
        this.currentEntryTimers = new int[0];
        this.nextEntryTimers = new int[0];

        ClientModManager clientModManager = ClientModManager.getInstance();
        if (clientModManager != null) {
            for (WeatherEffect effect : this.activeEffects.values()) {
                effect.onFinish(minecraft, clientModManager);
            }
        }

        this.activeEffects.clear();
        CloudRenderer.releaseBuffers();
    }

    /**
     * Debug text panel. Fog, sky, light and darkness are read back from the MapProfile as
     * blendFogState last set them, so it shows the applied values rather than the entry's
     * configuration.
     */
    @Override
    public void addInfo(@NotNull ClientModManager modManager, @NotNull Game<?, ?, ?> session, @NotNull List<String> renderInfo) {
        renderInfo.add("");
        renderInfo.add("Weather:");
        if (this.entries.isEmpty() || this.currentIndex < 0 || this.currentIndex >= this.entries.size()) {
            renderInfo.add(ChatFormatting.GRAY + "(no entry active)");
            return;
        }

        MapProfile mapProfile = session.getProfile();
        float outdoorAlpha = modManager.getCoverSampler().getInterpolatedCover(1.0F);
        WeatherEntry currentEntry = this.entries.get(this.currentIndex);
        WeatherEntry nextEntry = this.nextIndex >= 0 && this.nextIndex < this.entries.size() ? this.entries.get(this.nextIndex) : null;

        if (nextEntry != null && this.transitionLength > 0) {
            // Same progress measure as addDebugInfo, shown with the raw elapsed and length counts.
            float progress = 100.0F * this.transitionElapsed / this.transitionLength;
            renderInfo.add("Entry: " + ChatFormatting.GRAY + this.currentIndex + ChatFormatting.WHITE + " -> " + ChatFormatting.GRAY + this.nextIndex + ChatFormatting.WHITE + " of " + ChatFormatting.GRAY + this.entries.size());
            renderInfo.add("Transition: " + ChatFormatting.GRAY + String.format("%.1f%%", progress) + ChatFormatting.WHITE + " (" + this.transitionElapsed + "/" + this.transitionLength + "t)");
        } else {
            renderInfo.add("Entry: " + ChatFormatting.GRAY + this.currentIndex + ChatFormatting.WHITE + " of " + ChatFormatting.GRAY + this.entries.size());
        }

        renderInfo.add("Active: " + ChatFormatting.GRAY + this.activeTicks + "t" + ChatFormatting.WHITE + " (range " + ChatFormatting.GRAY + currentEntry.minDuration + "-" + currentEntry.maxDuration + "t" + ChatFormatting.WHITE + ")");
        renderInfo.add("Outdoor Alpha: " + ChatFormatting.GRAY + String.format("%.2f", outdoorAlpha));
        // Masking with 0xFFFFFF drops the top byte so the colour prints as six hex digits.
        renderInfo.add(mapProfile.hasFogColor() ? "Fog Color: " + ChatFormatting.GRAY + String.format("#%06X @ %.2f", mapProfile.getFogColor() & 0xFFFFFF, mapProfile.getFogColorTime()) : "Fog Color: " + ChatFormatting.DARK_GRAY + "off");
        renderInfo.add(mapProfile.hasFogDistance() ? "Fog Density: " + ChatFormatting.GRAY + String.format("near=%.2f far=%.2f @ %.2f", mapProfile.getFogNear(), mapProfile.getFogFar(), mapProfile.getFogDistanceTime()) : "Fog Density: " + ChatFormatting.DARK_GRAY + "off");
        renderInfo.add(mapProfile.hasSkyColor() ? "Sky Color: " + ChatFormatting.GRAY + String.format("#%06X @ %.2f", mapProfile.getSkyColor() & 0xFFFFFF, mapProfile.getSkyColorTime()) : "Sky Color: " + ChatFormatting.DARK_GRAY + "off");
        renderInfo.add(mapProfile.hasLightColor() ? "Light Color: " + ChatFormatting.GRAY + String.format("#%06X @ %.2f", mapProfile.getLightColor() & 0xFFFFFF, mapProfile.getLightColorTime()) : "Light Color: " + ChatFormatting.DARK_GRAY + "off");
        renderInfo.add(mapProfile.hasFade() ? "Darkness: " + ChatFormatting.GRAY + String.format("%.2f", mapProfile.getFadeAmount()) : "Darkness: " + ChatFormatting.DARK_GRAY + "off");
        renderInfo.add("Interior: " + ChatFormatting.GRAY + describeSound(currentEntry.interiorSound) + (nextEntry != null ? ChatFormatting.WHITE + " -> " + ChatFormatting.GRAY + describeSound(nextEntry.interiorSound) : ""));
        renderInfo.add("Exterior: " + ChatFormatting.GRAY + describeSound(currentEntry.exteriorSound) + (nextEntry != null ? ChatFormatting.WHITE + " -> " + ChatFormatting.GRAY + describeSound(nextEntry.exteriorSound) : ""));
        renderInfo.add("Weather Type: " + ChatFormatting.GRAY + describeWeatherTypes(currentEntry.settings.getWeatherTypes()) + (nextEntry != null ? ChatFormatting.WHITE + " -> " + ChatFormatting.GRAY + describeWeatherTypes(nextEntry.settings.getWeatherTypes()) : ""));
    }
}
