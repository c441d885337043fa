package com.cyvovia.blockfront;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

/**
 * The cloud's Survival Games, Movie Studio and Domination mode ids lead to their game classes.
 */
class OlderGameModesTest {

    @Test
    void modeIdsResolveToGameClasses() {
        assertSame(GameAssetType.SURVIVAL_GAMES, GameAssetType.byId("sg"));
        assertEquals(SurvivalGames.class, GameAssetType.byId("sg").getAssetClass());
        assertSame(GameAssetType.MOVIE_STUDIO, GameAssetType.fromName("movie_studio"));
        assertEquals(MovieStudioGame.class, GameAssetType.byId("mov").getAssetClass());
        assertEquals(ConquestMatch.class, GameAssetType.byId("dom").getAssetClass());
    }
}
