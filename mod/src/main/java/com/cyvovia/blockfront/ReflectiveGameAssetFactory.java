/*
 * Creates game definitions by looking up a game asset type by name and building its game class
 * through reflection. It also supplies a codec that maps stored asset data to and from game
 * definitions for one match context.
 */
package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;

import java.lang.reflect.InvocationTargetException;

import net.minecraft.server.level.ServerLevel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReflectiveGameAssetFactory extends GameAssetFactory<GameDefinition> {
    @Override
    public @Nullable GameDefinition create(boolean valid, @NotNull MatchContext<?, ?, ?> gameHost, @NotNull String name, @NotNull String typeName) {
        final GameAssetType assetType = GameAssetType.fromName(typeName);
        // An unknown type name gives null rather than an exception.
        if (assetType == null)
            return null;

        //noinspection rawtypes,unchecked
        final Class<? extends Game> assetClass = assetType.getAssetClass();
        try {
            //noinspection rawtypes,unchecked
            final Game gameSession = assetClass.getDeclaredConstructor(MatchContext.class).newInstance(gameHost);
            gameSession.setName(name);
            // The new game starts with no level. The cast gives null the ServerLevel type for
            // setLevel.
            gameSession.setLevel((ServerLevel) null);
            return new GameDefinition(gameSession, gameHost);
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException ex) {
            ModLogger.logErrorWithCause("Failed to create new game asset from game type %s for game %s (Class type: %s)", ex, typeName, name, assetClass.getName());
            // After logging, the failure is rethrown unchecked, so callers see an exception rather
            // than a null result.
            throw new RuntimeException(ex);
        }
    }

    @Override
    public @NotNull Codec<GameDefinition> codec(@NotNull MatchContext<?, ?, ?> gameHost) {
        // Decoding builds a definition from the asset data with this match context, and encoding
        // reads the asset data back off the definition.
        return AssetData.CODEC.xmap(assetData -> GameDefinition.fromAssetData(assetData, gameHost),
                GameDefinition::getAssetData);
    }
}
