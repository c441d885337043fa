/*
 * After enough kill events, plays a fart sound on one randomly chosen traitor who is not
 * spectating. Start and end do nothing. The countdown and triggered flag live on the instance, so
 * they only count kills reported to this randomat.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

import com.cyvovia.blockfront.common.player.GamePlayer;

public class TraitorFartRandomat extends Randomat {
    /**
     * Post-decremented in onKill: calls one to ten see 10 down to 1, and the eleventh call sees 0
     * and fires.
     */
    private int countdown = 10;
    private boolean triggered = false;

    @Override
    public void onKill(@NotNull GameState2 gameState, @NotNull GamePlayer<?> player, @NotNull Level level, @NotNull Set<UUID> players) {
        if (this.countdown-- <= 0 && !this.triggered) {
            // Set before the search, so the sound is tried at most once, even if no traitor
            // qualifies.
            this.triggered = true;
            Set<UUID> traitors = gameState.getPlayersWithRole(PlayerRole.TRAITOR, players);
            List<UUID> traitorsList = new ObjectArrayList<>(traitors);

            // Shuffle traitors.
            Collections.shuffle(traitorsList);

            for (UUID traitorUUID : traitorsList) {
                final ServerPlayer traitor = GameUtils.getPlayer(traitorUUID);
                if (traitor != null) {
                    if (!GameUtils.isSpectating(traitor, player.getPlayerData(traitor))) {
                        traitor.playSound(Sounds.traitorFart.get(), 8.0F, (float) (0.8F + 0.3F * Math.random()));
                        // Returning after the first match means only one traitor is heard. The
                        // pitch varies between 0.8 and 1.1 at volume 8.
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onStart(@NotNull GameState2 gameState, @NotNull Player player, @NotNull Level level, @NotNull Set<UUID> players) {
    }

    @Override
    public void onEnd(@NotNull GameState2 gameState, @NotNull Level level, @NotNull Set<UUID> players) {
    }

    @Override
    public @NotNull String getName() {
        return "bf.message.gamemode.ttt.traitor.fart";
    }

    @Override
    public @NotNull String getDescription() {
        return "bf.message.gamemode.ttt.traitor.fart.desc";
    }
}
