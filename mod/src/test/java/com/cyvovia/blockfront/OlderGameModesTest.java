package com.cyvovia.blockfront;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

/**
 * The cloud's Survival Games, Movie Studio and Domination mode ids lead to their game types, and the
 * games asset factory builds each one's game class by that type's name.
 */
class OlderGameModesTest {

    private static Game<?, ?, ?> build(String modeId) throws Exception {
        TestServer.get();
        GameDefinition made = new ReflectiveGameAssetFactory().create(true, BlockFrontMod.getInstance().getMatchContext(),
                "older_" + modeId, GameAssetType.byId(modeId).getName());
        assertEquals("older_" + modeId, made.getGame().getName());
        return made.getGame();
    }

    @Test
    void modeIdsBuildTheirGameClasses() throws Exception {
        assertSame(GameAssetType.SURVIVAL_GAMES, GameAssetType.of(assertInstanceOf(SurvivalGames.class, build("sg"))));
        assertSame(GameAssetType.MOVIE_STUDIO, GameAssetType.of(assertInstanceOf(MovieStudioGame.class, build("mov"))));
        assertSame(GameAssetType.DOMINATION, GameAssetType.of(assertInstanceOf(ConquestMatch.class, build("dom"))));
    }
}
