package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One kind of shot a gun fires (an entry of a gun file's "shots"): how many pellets, what hits,
 * the reload time after it, its own sound and its spread pattern.
 */
public class ShotData {
    @NotNull
    public static final Codec<ShotData> CODEC = ObjectCodecBuilder.of(ShotData::new, s -> s)
            .field("hitSource", CodecHelper.enumCodec(HitSourceType.class), ShotData::getHitSourceType, ShotData::setHitSourceType)
            .field("pellets", Codec.INT, ShotData::getPelletCount, ShotData::setPelletCount)
            .field("reloadTime", Codec.FLOAT, ShotData::getReloadTime, ShotData::setReloadTime)
            .field("sound", CodecHelper.<SoundEvent, SoundEvent>deferredHolderCodec(Registries.SOUND_EVENT), ShotData::getSoundHolder, ShotData::setSoundHolder)
            .field("spreadPattern", ResourceLocation.CODEC, ShotData::getSpreadPatternId, ShotData::setSpreadPatternId)
            .build().codec();

    @NotNull
    public static final ShotData DEFAULT = new ShotData();

    @NotNull
    private HitSourceType hitSourceType = HitSourceType.BULLET;
    private int pelletCount = 1;
    private float reloadTime = 40.0F;
    @Nullable
    private DeferredHolder<SoundEvent, SoundEvent> soundHolder;
    @Nullable
    private ResourceLocation spreadPatternId;

    /** What the shot fires: bullets, or a shell when it launches an entity. */
    @NotNull
    public AmmoType getAmmoType() {
        return this.hitSourceType == HitSourceType.ENTITY ? AmmoType.SHELL : AmmoType.BULLET;
    }

    @NotNull
    public HitSourceType getHitSourceType() {
        return this.hitSourceType;
    }

    public ShotData setHitSourceType(@NotNull HitSourceType hitSourceType) {
        this.hitSourceType = hitSourceType;
        return this;
    }

    public int getPelletCount() {
        return this.pelletCount;
    }

    public ShotData setPelletCount(int pelletCount) {
        this.pelletCount = Math.max(1, pelletCount);
        return this;
    }

    /** Ticks a reload takes after this shot. */
    public float getReloadTime() {
        return this.reloadTime;
    }

    public ShotData setReloadTime(float reloadTime) {
        this.reloadTime = reloadTime;
        return this;
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getSoundHolder() {
        return this.soundHolder;
    }

    public ShotData setSoundHolder(@Nullable DeferredHolder<SoundEvent, SoundEvent> soundHolder) {
        this.soundHolder = soundHolder;
        return this;
    }

    @Nullable
    public ResourceLocation getSpreadPatternId() {
        return this.spreadPatternId;
    }

    public ShotData setSpreadPatternId(@Nullable ResourceLocation spreadPatternId) {
        this.spreadPatternId = spreadPatternId;
        return this;
    }
}
