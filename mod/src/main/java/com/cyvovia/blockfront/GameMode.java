package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.mm.SearchGame;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The game modes as players see them (match history, lobby): one per cloud game mode, with its
 * shown name and icon. The lobby's mode chooser lists them by filter (casual or competitive, as the
 * cloud's game mode is) and hides those whose cloud feature flag is not enabled.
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

    /** The modes a filter of the mode chooser lists, in their order. */
    @NotNull
    public static List<GameMode> forFilter(@NotNull GameModeFilter filter) {
        return Arrays.stream(values()).filter(mode -> filter == GameModeFilter.ALL || mode.getFilter() == filter).toList();
    }

    @NotNull
    public String getId() {
        return this.mode.getId();
    }

    /** The cloud's game mode a search for this mode asks for. */
    @NotNull
    public SearchGame getSearchGame() {
        return this.mode;
    }

    @NotNull
    public GameModeFilter getFilter() {
        return this.mode.isCompetitive() ? GameModeFilter.COMPETITIVE : GameModeFilter.CASUAL;
    }

    /** Hidden until the cloud enables the mode's feature flag (a flag never set counts as disabled). */
    public boolean isHidden() {
        final ClientModManager manager = ClientModManager.getInstance();
        return manager == null || !manager.getFeatureFlags().isEnabled(this.mode.getFeatureFlag());
    }

    /** No mode is marked experimental: neither the cloud's game modes nor their flags carry such a mark. */
    public boolean isExperimental() {
        return false;
    }

    @NotNull
    public Component getDisplayName() {
        return Component.literal(this.mode.getDisplayName());
    }

    @NotNull
    public ResourceLocation getIconTexture() {
        return ResourceLocations.bfLocation("textures/gui/gamemode/" + this.getId() + ".png");
    }

    /** The filters of the lobby's mode chooser: every mode, or the casual or competitive ones. */
    public enum GameModeFilter {
        ALL,
        CASUAL,
        COMPETITIVE;

        @NotNull
        public Component getTitle() {
            return Component.translatable("bf.screen.menu.lobby.edit.filter." + this.name().toLowerCase(Locale.ROOT));
        }

        @NotNull
        public Component getTip() {
            return Component.translatable("bf.screen.menu.lobby.edit.filter." + this.name().toLowerCase(Locale.ROOT) + ".tip");
        }
    }
}
