package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A reinforcements radio command, ticked in a conquest match's fight, sends soldier bots of the
 * caller's team into the level, one every third tick; a fallen bot leaves the team.
 */
class ReinforcementsTest {

    @Test
    void botsOfTheCallersTeamComeIn() throws Exception {
        ServerPlayer alex = TestServer.player();
        ServerLevel level = alex.serverLevel();
        MatchContext<?, ?, ?> context = BlockFrontMod.getInstance().getMatchContext();
        ConquestMatch match = new ConquestMatch(context);
        match.setPhase(GamePhase.GAME);
        match.getMap().addPlayer(alex.getUUID());
        Team allies = match.getMap().getTeam("Allies");
        allies.addPlayer(alex);
        AABB everywhere = new AABB(-3.0E7, -512, -3.0E7, 3.0E7, 512, 3.0E7);
        int before = level.getEntitiesOfClass(BotEntity.class, everywhere).size();

        ReinforcementsCommand command = new ReinforcementsCommand(alex, 0);
        for (int i = 0; i < 6; i++) {
            assertTrue(command.tick(level, match, match.getMap().getAllMembers()));
        }

        List<BotEntity> bots = level.getEntitiesOfClass(BotEntity.class, everywhere);
        assertEquals(2, bots.size() - before);
        for (BotEntity bot : bots.subList(before, bots.size())) {
            assertTrue(allies.hasPlayer(bot.getUUID()));
            assertEquals(allies, bot.getGameTeam());
        }
        BotEntity fallen = bots.get(bots.size() - 1);
        fallen.die(level.damageSources().generic());
        assertFalse(allies.hasPlayer(fallen.getUUID()));
    }
}
