package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;

import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The sounds of one shot, each optional and named by its role ("shot", "distant", "echo" ...).
 */
public class SoundEventGroup implements ImpactSounds {
    @NotNull
    private static final Codec<DeferredHolder<SoundEvent, SoundEvent>> HOLDER_CODEC = CodecHelper.deferredHolderCodec(Registries.SOUND_EVENT);
    @NotNull
    private static final String[] ROLES = {"shot", "first_person_shot", "indoor_shot", "first_person_indoor", "first_person_indoor_steady",
            "distant", "indoor_distant", "distant_tail", "echo", "subsonic", "reverb", "snap", "action", "layer", "first_person_layer",
            "head", "detail", "near"};

    @NotNull
    public static final Codec<SoundEventGroup> CODEC = buildCodec();

    @NotNull
    private final Map<String, DeferredHolder<SoundEvent, SoundEvent>> sounds = new Object2ObjectLinkedOpenHashMap<>();
    /** The share of impacts that play the impact sounds. */
    private float chance = 1.0F;
    /** Ticks from a start sound to the first shot. */
    private int startDelay = 0;
    /** Whether held fire goes on without the start sound again. */
    private boolean continuous = false;

    @NotNull
    private static Codec<SoundEventGroup> buildCodec() {
        ObjectCodecBuilder<SoundEventGroup, SoundEventGroup> builder = ObjectCodecBuilder.of(SoundEventGroup::new, group -> group);
        for (String role : ImpactSounds.withRoles(ROLES)) {
            Function<SoundEventGroup, DeferredHolder<SoundEvent, SoundEvent>> getter = group -> group.get(role);
            BiConsumer<SoundEventGroup, DeferredHolder<SoundEvent, SoundEvent>> setter = (group, holder) -> group.set(role, holder);
            builder.field(role, HOLDER_CODEC, getter, setter);
        }
        builder.field("chance", Codec.FLOAT, SoundEventGroup::getChance, (group, v) -> group.chance = v);
        builder.field("startDelay", Codec.INT, SoundEventGroup::getStartDelay, (group, v) -> group.startDelay = v);
        builder.field("continuous", Codec.BOOL, SoundEventGroup::isContinuous, (group, v) -> group.continuous = v);
        return builder.build().codec();
    }

    @NotNull
    public SoundEventGroup set(@NotNull String role, @Nullable DeferredHolder<SoundEvent, SoundEvent> holder) {
        if (holder == null) {
            this.sounds.remove(role);
        } else {
            this.sounds.put(role, holder);
        }
        return this;
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> get(@NotNull String role) {
        return this.sounds.get(role);
    }

    public void forEachHolder(@NotNull Consumer<DeferredHolder<SoundEvent, SoundEvent>> action) {
        this.sounds.values().forEach(action);
    }

    @Nullable public DeferredHolder<SoundEvent, SoundEvent> getShotSound() { return get("shot"); }
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> getFirstPersonShotSound() { return get("first_person_shot"); }
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> getIndoorShotSound() { return get("indoor_shot"); }
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> getFirstPersonIndoorSound() { return get("first_person_indoor"); }
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> getFirstPersonIndoorSteadySound() { return get("first_person_indoor_steady"); }
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> getDistantSound() { return get("distant"); }
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> getIndoorDistantSound() { return get("indoor_distant"); }
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> getDistantTailSound() { return get("distant_tail"); }
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> getEchoSound() { return get("echo"); }
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> getSubsonicSound() { return get("subsonic"); }
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> getReverbSound() { return get("reverb"); }
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> getSnapSound() { return get("snap"); }
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> getActionSound() { return get("action"); }
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> getLayerSound() { return get("layer"); }
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> getFirstPersonLayerSound() { return get("first_person_layer"); }
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> getHeadSound() { return get("head"); }
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> getDetailSound() { return get("detail"); }
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> getNearSound() { return get("near"); }
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> getEquipSound() { return get("equip"); }
    @Nullable public DeferredHolder<SoundEvent, SoundEvent> getLoopSound() { return get("loop"); }

    public float getChance() {
        return this.chance;
    }

    public int getStartDelay() {
        return this.startDelay;
    }

    public boolean isContinuous() {
        return this.continuous;
    }
}
