package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.mm.SearchGame;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The game modes as players see them (match history, lobby): one per cloud game mode, with its
 * shown name and icon.
 */
public enum GameMode {
    BOOTCAMP(SearchGame.BOOT),
    DOMINATION(SearchGame.DOMINATION),
    TEAM_DEATHMATCH(SearchGame.TEAM_DEATHMATCH),
    GUN_GAME(SearchGame.GUN_GAME),
    FREE_FOR_ALL(SearchGame.FREE_FOR_ALL),
    OFFENSIVE(SearchGame.OFFENSIVE),
    INFECTED(SearchGame.INFECT),
    SURVIVAL_GAMES(SearchGame.SURVIVAL_GAMES),
    TROUBLE_TOWN(SearchGame.TROUBLE_TOWN),
    DEFUSAL(SearchGame.DEFUSAL),
    MOVIE_STUDIO(SearchGame.MOVIE_STUDIO),
    CAMPAIGN(SearchGame.CAMPAIGN),
    LOBBY(SearchGame.LOBBY);

    @NotNull
    private final SearchGame mode;

    GameMode(@NotNull SearchGame mode) {
        this.mode = mode;
    }

    /** The mode of the cloud's game mode id, or null for an unknown id. */
    @Nullable
    public static GameMode byId(@NotNull String id) {
        for (GameMode gameMode : values()) {
            if (gameMode.getId().equals(id)) return gameMode;
        }
        return null;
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
}
