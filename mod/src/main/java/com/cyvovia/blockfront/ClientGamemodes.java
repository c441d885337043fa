package com.cyvovia.blockfront;

import java.util.List;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Tells the client manager which client mode each kind of game gets, once client setup has made
 * the manager (BlockFrontMod's own setup listener runs before this one).
 */
@EventBusSubscriber(modid = BlockFrontMod.MOD_ID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class ClientGamemodes {

    /** Width of a team's score bar in the Domination HUD row. */
    private static final int SCORE_BAR_WIDTH = 100;

    private ClientGamemodes() {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        final ClientModManager manager = ClientModManager.getInstance();
        if (manager != null) {
            manager.registerGamemode(DefusalGameState.class, ClientDefusalMode::new);
            manager.registerGamemode(WarGame.class, OffensiveClientMode::new);
            // The games with no mode of their own show the HUD rows their types take; Team Deathmatch both teams' kills.
            manager.registerGamemode(MatchSettings.class, (m, game, context) -> new BasicClientMode<>(m, game, context,
                    List.of(new TeamLabel<>(), new TeamScorePanel<>(MessageKind.KILLS), new TimerLabel<>())));
            manager.registerGamemode(ConquestMatch.class, (m, game, context) -> new BasicClientMode<>(m, game, context,
                    List.of(new TeamLabel<>(), new TeamScoreBar<>(() -> ConquestSession.WIN_SCORE, SCORE_BAR_WIDTH, "Allies", false),
                            new TeamScorePanel<>(MessageKind.SCORE), new TeamScoreBar<>(() -> ConquestSession.WIN_SCORE, SCORE_BAR_WIDTH, "Axis", true),
                            new TimerLabel<>())));
            // Free For All and Gun Game (built on it): the player's own score, in Gun Game his kills up the ladder
            // and its overlay (the weapon cards).
            manager.registerGamemode(ConquestMap.class, (m, game, context) -> new BasicClientMode<>(m, game, context,
                    List.of(game instanceof GunGameMode
                                    ? new ScoreLabel<>(Textures.TROPHY, MessageKind.KILLS, GunGameMode.weapons.size())
                                    : new ScoreLabel<>(Textures.TROPHY, MessageKind.PLAYER_SCORE),
                            new TimerLabel<>()),
                    game instanceof GunGameMode gunGame ? new SpectatorOverlay(gunGame) : null));
            // Infected: the wave and the infected still to come and alive.
            manager.registerGamemode(InfectedGame.class, (m, game, context) -> new BasicClientMode<>(m, game, context,
                    List.of(new WaveWidget(), new InfectedWidget(), new TimerLabel<>())));
            manager.registerGamemode(RandomatContext.class, (m, game, context) -> new BasicClientMode<>(m, game, context,
                    List.of(new RoleLabel(), new TttPointsLabel(), new TimerLabel<>())));
        }
    }
}
