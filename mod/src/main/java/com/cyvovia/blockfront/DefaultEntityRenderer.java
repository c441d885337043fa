/*
 * Labels other players' name tags during a game. It first runs the shared living-entity checks,
 * then replaces the tag text with the rank graphic, the formatted name and a talking marker. It
 * also supplies the team and class names that those checks and the waypoint icon look up.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.PlayerRank;
import com.cyvovia.blockfront.common.player.PlayerDataManager;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RenderNameTagEvent;

public class DefaultEntityRenderer extends LivingEntityRenderer<Player> {

    @Override
    public boolean shouldRender(@Nonnull RenderNameTagEvent event, @Nonnull Minecraft mc, LocalPlayer localPlayer, @Nonnull Player player, @Nonnull Game<?, ?, ?, ?> game, @Nonnull Bonus<?> bonus, @Nonnull Team team) {
        if (!super.shouldRender(event, mc, localPlayer, player, game, bonus, team)) return false;

        UUID uuid = player.m_20148_();
        // The tag is kept only for a player whose state is not locked, for whom m_6084_ holds, and
        // who is not the local player. A null local player counts as someone else.
        if (!PlayerDataManager.getState(uuid).isLocked() && player.m_6084_() && (localPlayer == null || !localPlayer.m_20148_().equals(uuid))) {
            PlayerProfile profile = PlayerDataManager.getProfile(uuid);

            PlayerRank rank = profile.getRank();
            // The suffix is added only when this UUID is in the talking set; otherwise the empty
            // string leaves the label unchanged.
            String talk = TalkingManager.getTalkingPlayers().contains(player.m_20148_()) ? " \ue014" : "";

            // The built text reads rank graphic, a space, the formatted name, then the suffix, and
            // it replaces whatever content the event carried.
            event.setContent(Component.m_237113_(rank.getGraphic() + " ").m_7220_(profile.getFormattedName()).m_130946_(talk));

            return true;
        }
        return false;
    }

    @Override
    public String getTeamName(@Nonnull Player entity, @Nonnull Game<?, ?, ?, ?> game) {
        Team team = game.getPlayerManager().getPlayerTeam(entity.m_20148_());
        // With no team, the result is "unknown", so the parent's team comparison passes only
        // against a team actually named "unknown".
        return team == null ? "unknown" : team.getName();
    }

    @Override
    public String getClassName(@Nonnull Player player, @Nonnull Game<?, ?, ?, ?> game) {
        int classIndex = game.getPlayerData(player.m_20148_()).getInteger(TeamKey.CLASS.getKey(), -1);
        // A missing class entry reads as -1 and maps to "unknown"; any other value indexes
        // SoldierClass by position, so 0 is its first constant.
        return classIndex == -1 ? "unknown" : SoldierClass.values()[classIndex].getKey();
    }
}
