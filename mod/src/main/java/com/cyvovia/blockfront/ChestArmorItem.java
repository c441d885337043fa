package com.cyvovia.blockfront;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A class chest piece. One with a hit effect (the flamethrower tanks) reacts when its wearer is shot; one with a
 * sound plays it around the wearer while worn.
 */
public class ChestArmorItem extends ArmorItem {
    private final boolean hitEffect;
    @Nullable
    private DeferredHolder<SoundEvent, SoundEvent> equipSound;
    private boolean variedPitch;

    public ChestArmorItem(@NotNull String name, @NotNull Holder<ArmorMaterial> material, @NotNull ArmorItem.Type type, @NotNull Properties properties, boolean hitEffect) {
        // The name is the registry name ModItems registers the piece under.
        super(material, type, properties);
        this.hitEffect = hitEffect;
    }

    /** The sound played while the piece is worn; with variedPitch each equip plays it at a slightly different pitch. */
    @NotNull
    public ChestArmorItem setSound(@NotNull DeferredHolder<SoundEvent, SoundEvent> sound, boolean variedPitch) {
        this.equipSound = sound;
        this.variedPitch = variedPitch;
        return this;
    }

    public boolean hasHitEffect() {
        return this.hitEffect;
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getEquipSound() {
        return this.equipSound;
    }

    public float getSoundPitch() {
        return this.variedPitch ? 0.9F + ThreadLocalRandom.current().nextFloat() * 0.2F : 1.0F;
    }
}
