package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.commands.CommandSource;

import org.jetbrains.annotations.NotNull;

/**
 * A template asset that holds nothing but its name: templates are stored and listed, and their
 * content comes from the maps that use them.
 */
public final class EmptyGameAsset implements CommandProvider {

    @NotNull
    public static final Codec<EmptyGameAsset> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.optionalFieldOf("name", "").forGetter(asset -> asset.name)
    ).apply(i, EmptyGameAsset::new));

    private final @NotNull String name;
    private final @NotNull AssetCommand command = new AssetCommand();

    public EmptyGameAsset(@NotNull String name) {
        this.name = name;
    }

    @Override
    public @NotNull AssetCommand getCommand() {
        return this.command;
    }

    @Override
    public void execute(@NotNull CommandSource source) {
    }

    @Override
    public void onReload() {
    }
}
