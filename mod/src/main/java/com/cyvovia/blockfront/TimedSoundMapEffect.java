/*
 * Plays a sound at this effect's position on a repeating client-side countdown, but only when the
 * local player is within activationDistance. Each render call lowers the timer by one. Once the
 * timer runs out, render reloads it from maxTime and starts a new SimpleSoundInstance if a sound
 * is set and the player is in range. reset stops the most recently started sound and zeroes the
 * timer, so the next render plays at once. The sound is saved as an id string, where an empty
 * string means no sound.
 */
package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TimedSoundMapEffect extends MapEffect {

    /**
     * The sound field is optional and is written as the id of the supplied event, or "" when none
     * is set. The other four fields are required.
     */
    @NotNull
    public static final MapCodec<TimedSoundMapEffect> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.STRING.optionalFieldOf("sound", "").forGetter(i -> i.sound != null ? SoundEvents2.getSoundId(i.sound.get()) : ""),
            Codec.INT.fieldOf("maxTime").forGetter(i -> i.maxTime),
            Codec.FLOAT.fieldOf("volume").forGetter(i -> i.volume),
            Codec.FLOAT.fieldOf("pitch").forGetter(i -> i.pitch),
            Codec.FLOAT.fieldOf("activationDistance").forGetter(i -> i.activationDistance)
    ).apply(instance, TimedSoundMapEffect::create));

    @NotNull
    private static final ResourceLocation loopingTexture = ResourceLocations.bfLocation("textures/misc/debug/mapeffect/sound_looping.png");

    /**
     * A null supplier means no sound, and render then only cycles the timer.
     */
    @Nullable
    public Supplier<SoundEvent> sound;
    public int maxTime;
    /**
     * The timer counts render calls rather than any fixed time unit.
     */
    public int timer = 0;
    public float volume = 1.5F;
    public float pitch = 1.0F;
    public float activationDistance = 25.0F;

    /**
     * This field holds only the most recently started instance, and each play overwrites it. reset
     * can therefore stop just that one instance.
     */
    private SimpleSoundInstance soundInstance;

    @SuppressWarnings("unused")
    public TimedSoundMapEffect() {
        // create calls this constructor and replaces the default sound and timing afterwards.
        this(BlockfrontSounds.ambientLspAlarm0, Vec3.ZERO, 0);
    }

    @Override
    public void applyOnServer(@NotNull ServerLevel serverLevel, @NotNull MatchContext<?, ?, ?> matchContext, @NotNull Game<?, ?, ?> game, @NotNull RandomSource randomSource, @NotNull Set<UUID> set) {
    }

    public TimedSoundMapEffect(@NotNull Supplier<SoundEvent> sound, @NotNull Vec3 position, int maxTime) {
        super(position);
        this.sound = sound;
        this.maxTime = maxTime;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void render(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull RandomSource randomSource, @NotNull Game game, @NotNull LocalPlayer localPlayer, @NotNull ClientLevel clientLevel, float fade) {
        // The post-decrement means a timer of 3 returns on three calls (3→2, 2→1, 1→0) and plays
        // on the fourth, so plays are maxTime + 1 calls apart. With a maxTime of 0, a sound plays
        // on every call.
        if (this.timer-- > 0) return;

        // The timer reloads even when the sound is null or the player is out of range, so range is
        // checked only once per cycle and not on every call.
        this.timer = this.maxTime;

        // The real distance is compared against activationDistance by taking the square root of
        // the squared distance.
        if (this.sound != null && Mth.sqrt((float) localPlayer.distanceToSqr(this.position)) <= this.activationDistance) {
            this.soundInstance = new SimpleSoundInstance(
                    this.sound.get(), SoundSource.AMBIENT, this.volume, this.pitch, clientLevel.random, this.position.x, this.position.y, this.position.z
            );

            minecraft.getSoundManager().play(this.soundInstance);
        }
    }

    @Override
    @NotNull
    public List<Property2<?>> createSettings() {
        List<Property2<?>> settings = new ObjectArrayList<>(super.createSettings());
        // A chosen sound is wrapped in a supplier that always returns it, and choosing null clears
        // the sound.
        settings.add(new SoundOption(Component.literal("Sound"), () -> this.sound != null ? this.sound.get() : null, s -> this.sound = s != null ? () -> s : null));
        // A Max Time of up to 24000 is counted in render calls, as described above.
        settings.add(new IntegerRangeOption(Component.literal("Max Time"), () -> this.maxTime, t -> this.maxTime = t, 0, 24000));
        settings.add(new FloatRangeOption(Component.literal("Volume"), () -> this.volume, v -> this.volume = v, 0.0F, 2560.0F));
        settings.add(new FloatRangeOption(Component.literal("Pitch"), () -> this.pitch, p -> this.pitch = p, 0.0F, 2.0F));
        settings.add(new FloatRangeOption(Component.literal("Activation Distance"), () -> this.activationDistance, d -> this.activationDistance = d, 0.0F, 512.0F));
        return settings;
    }

    @Override
    public void addDebugInfo(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull LocalPlayer localPlayer, @NotNull ClientLevel clientLevel, @NotNull List<Component> list) {
        super.addDebugInfo(minecraft, context, localPlayer, clientLevel, list);

        SoundEvent soundEvent = this.sound != null ? this.sound.get() : null;
        list.add(Component.literal("Timed Sound: " + (soundEvent != null ? SoundEvents2.getSoundId(soundEvent) : "none")));
        list.add(Component.literal(String.format("Volume: %.2f, Pitch: %.2f, Distance: %.1f", this.volume, this.pitch, this.activationDistance)));
        list.add(Component.literal("Timer: " + this.timer + "/" + this.maxTime));
    }

    @Override
    @NotNull
    public ResourceLocation getTexture() {
        return loopingTexture;
    }

    @Override
    public boolean requiresFancyGraphics() {
        return true;
    }

    @Override
    public void restoreEnabled() {
        super.restoreEnabled();
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void reset(@NotNull Minecraft minecraft, @NotNull RandomSource randomSource) {
        super.reset(minecraft, randomSource);
        if (this.soundInstance != null) {
            // Only the last started instance is stopped, and earlier overlapping instances keep
            // playing.
            minecraft.getSoundManager().stop(this.soundInstance);
            this.soundInstance = null;
        }
        // Setting the timer to 0 makes the first render after a reset play immediately instead of
        // waiting a full cycle.
        this.timer = 0;
    }

    private static TimedSoundMapEffect create(String sound, Integer maxTime, Float volume, Float pitch, Float activationDistance) {
        TimedSoundMapEffect effect = new TimedSoundMapEffect();
        // An empty id, which is also the codec default, becomes a null sound. Any other id is
        // looked up through SoundEvents2.getSoundById.
        effect.sound = sound.isEmpty() ? null : SoundEvents2.getSoundById(sound);
        effect.maxTime = maxTime;
        effect.volume = volume;
        effect.pitch = pitch;
        effect.activationDistance = activationDistance;
        return effect;
    }

}
