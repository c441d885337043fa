/*
 * Waits a fixed number of ticks, then plays a fart sound on one randomly chosen traitor who is
 * online and not restricted. A countdown field and a triggered flag live on the instance, so each
 * instance fires at most once. Start and end do nothing.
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

import com.cyvovia.blockfront.common.player.PlayerContext;

public class TraitorFartRandomat extends Randomat {

    /**
     * Ticks left before firing, decremented on every onTick call. The check reads the value before
     * decrementing, so values 10 through 1 fail and the sound fires on the 11th call.
     */
    private int countdown = 10;
    /**
     * Set before the traitor search, so if no traitor qualifies the event is not retried on later
     * ticks.
     */
    private boolean triggered = false;

    @Override
    public void onTick(@NotNull RandomatContext randomatContextIn, @NotNull PlayerContext<?> playerContext, @NotNull Level level, @NotNull Set<UUID> activePlayersIn) {
        // Once the countdown runs out, play the sound on one randomly chosen eligible traitor
        if (countdown-- <= 0 && !triggered) {
            triggered = true;
            Set<UUID> traitors = randomatContextIn.filterByRole(PlayerRole.TRAITOR, activePlayersIn);
            List<UUID> list = new ObjectArrayList<>(traitors);
            // Shuffling and then taking the first player that passes the checks gives each
            // qualifying traitor an equal chance.
            Collections.shuffle(list);
            for (UUID traitorUuid : list) {
                ServerPlayer traitor = InteractionRules.getPlayer(traitorUuid);
                if (traitor != null && !InteractionRules.isRestricted(traitor, playerContext.getPlayerData(traitor))) {
                    // Volume is 8 and pitch is random in 0.8 to 1.1.
                    traitor.playSound(Sounds.matchGamemodeTttRandomatFart.get(), 8f, (float) (0.8f + 0.3f * Math.random()));
                    break;
                }
            }
        }
    }

    @Override
    public void onStart(@NotNull RandomatContext randomatContextIn, @NotNull Player randomatPlayer, @NotNull Level level, @NotNull Set<UUID> activePlayersIn) {
    }

    @Override
    public void onEnd(@NotNull RandomatContext randomatContextIn, @NotNull Level level, @NotNull Set<UUID> activePlayersIn) {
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
