/*
 * Factory that never creates an asset: create returns null whatever it is given. It still supplies
 * EmptyGameAsset's codec, so such assets can be encoded and decoded.
 */
package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NullGameAssetFactory extends GameAssetFactory<EmptyGameAsset> {
    @Override
    public @Nullable EmptyGameAsset create(boolean ignored0, @NotNull MatchContext<?, ?, ?> ignored1, @NotNull String ignored2, @NotNull String ignored3) {
        return null;
    }

    @Override
    public @NotNull Codec<EmptyGameAsset> codec(@NotNull MatchContext<?, ?, ?> ignored) {
        return EmptyGameAsset.CODEC;
    }
}
