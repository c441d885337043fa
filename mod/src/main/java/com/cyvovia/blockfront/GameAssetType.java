package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.mm.SearchGame;

import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * The kinds of game a host can run: the type name a "games" asset names, the cloud's game mode
 * (its id and display name) and the game class that is built for it, by reflection with a
 * {@link MatchContext} (the server's, or the client's manager for the client's copy).
 */
public enum GameAssetType {
    DEFUSAL(SearchGame.DEFUSAL, "DefusalGameState"),
    INFECTED(SearchGame.INFECT, "InfectedGame"),
    TROUBLE_TOWN(SearchGame.TROUBLE_TOWN, "RandomatContext"),
    TEAM_DEATHMATCH(SearchGame.TEAM_DEATHMATCH, "MatchSettings"),
    SURVIVAL_GAMES(SearchGame.SURVIVAL_GAMES, "SurvivalGames"),
    MOVIE_STUDIO(SearchGame.MOVIE_STUDIO, "MovieStudioGame"),
    DOMINATION(SearchGame.DOMINATION, "ConquestMatch"),
    OFFENSIVE(SearchGame.OFFENSIVE, "WarGame"),
    FREE_FOR_ALL(SearchGame.FREE_FOR_ALL, "ConquestMap"),
    GUN_GAME(SearchGame.GUN_GAME, "GunGameMode");

    @NotNull private final SearchGame mode;
    /**
     * The game class by its simple name in this package: looked up when first needed, so the game
     * base and the packets that name a type do not depend on every game class.
     */
    @NotNull private final String className;
    @SuppressWarnings("rawtypes")
    @Nullable private Class<? extends Game> assetClass;

    GameAssetType(@NotNull SearchGame mode, @NotNull String className) {
        this.mode = mode;
        this.className = GameAssetType.class.getPackageName() + "." + className;
    }

    /** The type of that name (case ignored), or null. */
    @Nullable
    public static GameAssetType fromName(@NotNull String name) {
        for (GameAssetType type : values()) {
            if (type.getName().equalsIgnoreCase(name)) return type;
        }
        return null;
    }

    /** The type of the cloud's game mode id, or null. */
    @Nullable
    public static GameAssetType byId(@NotNull String id) {
        for (GameAssetType type : values()) {
            if (type.getId().equals(id)) return type;
        }
        return null;
    }

    /** The type the game was built as (its class or nearest registered superclass), or null. */
    @Nullable
    public static GameAssetType of(@NotNull Game<?, ?, ?> game) {
        for (Class<?> type = game.getClass(); type != null; type = type.getSuperclass()) {
            for (GameAssetType value : values()) {
                if (value.className.equals(type.getName())) return value;
            }
        }
        return null;
    }

    @NotNull
    public String getName() {
        return this.name().toLowerCase(Locale.ROOT);
    }

    @NotNull
    public String getId() {
        return this.mode.getId();
    }

    @NotNull
    public Component getDisplayName() {
        return Component.literal(this.mode.getDisplayName());
    }

    @NotNull
    public ResourceLocation getIconTexture() {
        return ResourceLocations.bfLocation("textures/gui/gamemode/" + this.getId() + ".png");
    }

    @SuppressWarnings("rawtypes")
    @NotNull
    public Class<? extends Game> getAssetClass() {
        if (this.assetClass == null) {
            try {
                this.assetClass = Class.forName(this.className).asSubclass(Game.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Game class " + this.className + " of type " + this.getName() + " is missing", e);
            }
        }
        return this.assetClass;
    }
}
