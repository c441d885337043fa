package com.cyvovia.blockfront;

import java.util.Arrays;

import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The shot sounds as the 012 shot and impact code asks for them, each read from a role of the gun's
 * sounds (see {@link SoundEventGroup}): a shot role where one matches (close is "near", far is
 * "distant"), else a role of its own from {@link #ROLES}.
 */
public interface ImpactSounds {
    @Nullable
    DeferredHolder<SoundEvent, SoundEvent> get(@NotNull String role);

    float getChance();

    int getStartDelay();

    boolean isContinuous();

    /** The roles read here beyond the shot roles of {@link SoundEventGroup}; data may set each. */
    @NotNull
    String[] ROLES = {"start", "stop", "spring", "hit", "delayed", "close_echo", "far_echo", "uncovered",
            "suppressed", "unsuppressed", "reverb_tail", "source", "loop"};

    /** The given roles followed by {@link #ROLES}. */
    @NotNull
    static String[] withRoles(@NotNull String[] roles) {
        String[] all = Arrays.copyOf(roles, roles.length + ROLES.length);
        System.arraycopy(ROLES, 0, all, roles.length, ROLES.length);
        return all;
    }

    @Nullable default DeferredHolder<SoundEvent, SoundEvent> getSound() { return get("shot"); }
    @Nullable default DeferredHolder<SoundEvent, SoundEvent> getMainSound() { return get("shot"); }
    @Nullable default DeferredHolder<SoundEvent, SoundEvent> getStereoSound() { return get("first_person_shot"); }
    @Nullable default DeferredHolder<SoundEvent, SoundEvent> getCloseSound() { return get("near"); }
    @Nullable default DeferredHolder<SoundEvent, SoundEvent> getFarSound() { return get("distant"); }
    @Nullable default DeferredHolder<SoundEvent, SoundEvent> getOccludedSound() { return get("indoor_distant"); }
    @Nullable default DeferredHolder<SoundEvent, SoundEvent> getTailSound() { return get("distant_tail"); }
    @Nullable default DeferredHolder<SoundEvent, SoundEvent> getEchoSound() { return get("echo"); }
    @Nullable default DeferredHolder<SoundEvent, SoundEvent> getReverbSound() { return get("reverb"); }
    @Nullable default DeferredHolder<SoundEvent, SoundEvent> getMechanicalSound() { return get("action"); }
    @Nullable default DeferredHolder<SoundEvent, SoundEvent> getStartSound() { return get("start"); }
    @Nullable default DeferredHolder<SoundEvent, SoundEvent> getStopSound() { return get("stop"); }
    @Nullable default DeferredHolder<SoundEvent, SoundEvent> getSpringSound() { return get("spring"); }
    @Nullable default DeferredHolder<SoundEvent, SoundEvent> getHitSound() { return get("hit"); }
    @Nullable default DeferredHolder<SoundEvent, SoundEvent> getDelayedSound() { return get("delayed"); }
    @Nullable default DeferredHolder<SoundEvent, SoundEvent> getCloseEchoSound() { return get("close_echo"); }
    @Nullable default DeferredHolder<SoundEvent, SoundEvent> getFarEchoSound() { return get("far_echo"); }
    @Nullable default DeferredHolder<SoundEvent, SoundEvent> getUncoveredSound() { return get("uncovered"); }
    @Nullable default DeferredHolder<SoundEvent, SoundEvent> getSuppressedSound() { return get("suppressed"); }
    @Nullable default DeferredHolder<SoundEvent, SoundEvent> getUnsuppressedSound() { return get("unsuppressed"); }
    @Nullable default DeferredHolder<SoundEvent, SoundEvent> getReverbTailSound() { return get("reverb_tail"); }
    @Nullable default DeferredHolder<SoundEvent, SoundEvent> getSourceSound() { return get("source"); }
    @Nullable default DeferredHolder<SoundEvent, SoundEvent> getLoopSound() { return get("loop"); }
}
