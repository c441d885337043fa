/*
 * Warmup stage that opens a defusal match, timed by the default config's warmup duration rather
 * than the instance's. On end it unfreezes players, starts the game and queues the generic start
 * announcer line followed by a delay of 5, then hands off to a new round phase.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public class StartPhase extends WarmupPhase<DefusalGameState, ServerDefusalMode> {
    public StartPhase() {
        super(DefusalConfig.DEFAULT.getWarmupDuration());
    }

    @Override
    public void onEnd(@NotNull PhaseContext<DefusalGameState, ServerDefusalMode> context) {
        InteractionRules.unfreezePlayers(context.getPlayerContext(), context.getPlayers());
        context.getGame().startGame();
        InteractionRules.sendSoundQueue(context.getPlayers(), SoundQueueBuilder.create().addSoundAfterStop(AnnouncerLine.START_GENERIC).addDelay(5));
    }

    @Override
    @NotNull
    public GameStage<DefusalGameState, ServerDefusalMode> nextStage(@NotNull DefusalGameState instance) {
        return new RoundPhase2(instance);
    }
}
