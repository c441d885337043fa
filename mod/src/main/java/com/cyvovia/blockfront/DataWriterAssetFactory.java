/*
 * Creates DataWriter assets and supplies their codec. Decoded writers are bound to the match's
 * content registry on the way in, and encoding passes them through unchanged.
 */
package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataWriterAssetFactory extends GameAssetFactory<DataWriter> {
    @Override
    public @Nullable DataWriter create(boolean client, @NotNull MatchContext<?, ?, ?> matchContext, @NotNull String name, @NotNull String type) {
        // The side flag and match context are ignored, and the constructor takes type before name.
        return new DataWriter(type, name);
    }

    @Override
    public @NotNull Codec<DataWriter> codec(@NotNull MatchContext<?, ?, ?> matchContext) {
        final ContentRegistry contentRegistry = matchContext.getContentRegistry();
        return DataWriter.CODEC.xmap(
                dataWriter -> {
                    dataWriter.bindRegistry(contentRegistry);
                    return dataWriter;
                },
                dataWriter -> dataWriter
        );
    }
}
