package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * One bot voice as read from {@code game/bot_voices}: its name and the sound played for each
 * thing a bot says.
 */
public final class BotVoiceData {
    @NotNull
    public static final Codec<BotVoiceData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("name").forGetter(BotVoiceData::getName),
            ResourceLocation.CODEC.fieldOf("spotted_enemy").forGetter(BotVoiceData::getSpottedEnemySounds),
            ResourceLocation.CODEC.fieldOf("reloading").forGetter(BotVoiceData::getReloadingSounds),
            ResourceLocation.CODEC.fieldOf("grenade").forGetter(BotVoiceData::getGrenadeSounds),
            ResourceLocation.CODEC.fieldOf("hurt").forGetter(BotVoiceData::getHurtSounds),
            ResourceLocation.CODEC.fieldOf("death").forGetter(BotVoiceData::getDeathSounds),
            ResourceLocation.CODEC.fieldOf("kill").forGetter(BotVoiceData::getKillSounds),
            ResourceLocation.CODEC.fieldOf("idle").forGetter(BotVoiceData::getIdleSounds)
    ).apply(instance, BotVoiceData::new));

    @NotNull private final String name;
    @NotNull private final ResourceLocation spottedEnemySounds;
    @NotNull private final ResourceLocation reloadingSounds;
    @NotNull private final ResourceLocation grenadeSounds;
    @NotNull private final ResourceLocation hurtSounds;
    @NotNull private final ResourceLocation deathSounds;
    @NotNull private final ResourceLocation killSounds;
    @NotNull private final ResourceLocation idleSounds;

    public BotVoiceData(@NotNull String name, @NotNull ResourceLocation spottedEnemySounds, @NotNull ResourceLocation reloadingSounds,
                        @NotNull ResourceLocation grenadeSounds, @NotNull ResourceLocation hurtSounds, @NotNull ResourceLocation deathSounds,
                        @NotNull ResourceLocation killSounds, @NotNull ResourceLocation idleSounds) {
        this.name = name;
        this.spottedEnemySounds = spottedEnemySounds;
        this.reloadingSounds = reloadingSounds;
        this.grenadeSounds = grenadeSounds;
        this.hurtSounds = hurtSounds;
        this.deathSounds = deathSounds;
        this.killSounds = killSounds;
        this.idleSounds = idleSounds;
    }

    @NotNull
    public String getName() {
        return this.name;
    }

    @NotNull
    public ResourceLocation getSpottedEnemySounds() {
        return this.spottedEnemySounds;
    }

    @NotNull
    public ResourceLocation getReloadingSounds() {
        return this.reloadingSounds;
    }

    @NotNull
    public ResourceLocation getGrenadeSounds() {
        return this.grenadeSounds;
    }

    @NotNull
    public ResourceLocation getHurtSounds() {
        return this.hurtSounds;
    }

    @NotNull
    public ResourceLocation getDeathSounds() {
        return this.deathSounds;
    }

    @NotNull
    public ResourceLocation getKillSounds() {
        return this.killSounds;
    }

    @NotNull
    public ResourceLocation getIdleSounds() {
        return this.idleSounds;
    }

    /** The sounds a bot calls out while moving to its objective. */
    @NotNull
    public ResourceLocation getMoveCallout() {
        return this.idleSounds;
    }

    /** The sounds a bot calls out when it reloads. */
    @NotNull
    public ResourceLocation getReloadCallout() {
        return this.reloadingSounds;
    }
}
