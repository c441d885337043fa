package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;

import java.util.Locale;

import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The sound sets of guns, melee weapons and short feedback cues, each tied to one registered
 * sound key of {@link Sounds}.
 */
public enum FireSoundKind {
    PISTOL("item.gun.shared.corebass.close.pistol"),
    PISTOL_RAPID("item.gun.shared.corebass.close.pistol"),
    REVOLVER("item.gun.shared.corebass.close.pistol"),
    RIFLE("item.gun.shared.corebass.close.rifle"),
    CARBINE("item.gun.shared.corebass.close.rifle"),
    SMG("item.gun.shared.corebass.close.smg"),
    ROCKET_LAUNCHER("item.gun.shared.corebass.rocket.distant"),
    AT("item.gun.shared.corebass.rocket.distant"),
    DRY_FIRE_LIGHT("item.gun.shared.dryfire.pistol"),
    DRY_FIRE("item.gun.shared.dryfire.rifle"),
    DRY_FIRE_HEAVY("item.gun.shared.dryfire.mg"),
    KLAPPSPATEN("gui.armory.default.melee"),
    SHIN_GUNTO("gui.armory.default.melee"),
    WRENCH("item.wrench.swing"),
    NEAR_MISS("item.gun.bullet.pass"),
    FAIL("gui.game.vote.error");

    @NotNull
    public static final Codec<FireSoundKind> CODEC = Codec.STRING.xmap(name -> FireSoundKind.valueOf(name.toUpperCase(Locale.ROOT)), kind -> kind.name().toLowerCase(Locale.ROOT));

    @NotNull
    private final String soundKey;

    FireSoundKind(@NotNull String soundKey) {
        this.soundKey = soundKey;
    }

    @NotNull
    public String getSoundKey() {
        return this.soundKey;
    }

    /** The registered sound of this set, or null if its key was never registered. */
    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getHolder() {
        return Sounds.registeredSoundsByKey.get(this.soundKey);
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> resolve() {
        return this.getHolder();
    }
}
