/*
 * Wraps one map effect as a command provider that is built from a codec or the constructor and
 * exposes a node owned by each instance. The codec reads an optional type field and a required
 * mapEffect field.
 */
package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.commands.CommandSource;

import org.jetbrains.annotations.NotNull;

public final class SingleEffectCommand implements CommandProvider {

    /**
     * The decoded type value is discarded, so any type string, or none at all, yields the same
     * command. Only mapEffect shapes the result.
     */
    @NotNull
    public static final Codec<SingleEffectCommand> CODEC = RecordCodecBuilder.create(folder -> folder.group(
            Codec.STRING.optionalFieldOf("type", "single").forGetter(command -> "single"),
            CodecHolder.EFFECT_CODEC.fieldOf("mapEffect").forGetter(command -> command.mapEffect)
    ).apply(folder, (type, mapEffect) -> new SingleEffectCommand(mapEffect)));

    @NotNull
    private final MapEffect mapEffect;

    /**
     * Each instance owns its own empty node.
     */
    @NotNull
    private final AssetCommand commandNode = new AssetCommand();

    public SingleEffectCommand(@NotNull MapEffect mapEffect) {
        this.mapEffect = mapEffect;
    }

    public @NotNull MapEffect getMapEffect() {
        return mapEffect;
    }

    @Override
    public @NotNull AssetCommand getCommand() {
        return this.commandNode;
    }

    @Override
    public void execute(@NotNull CommandSource commandSource) {

    }

    @Override
    public void onReload() {

    }
}
