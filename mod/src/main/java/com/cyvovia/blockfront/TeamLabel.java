/*
 * Shows the local player's team as the team-colored name with an allies or axis icon. When the
 * team manager finds no team for the player, the icon is cleared and the text becomes a gray
 * spectating message or a no-team message, depending on the client mod manager. The text and icon
 * are set on every update.
 */
package com.cyvovia.blockfront;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/** Team name panel: team-colored name with the team's icon. */
public class TeamLabel<G extends Game<G, P, ?>, P extends GameState<G>> extends AbstractIconLabel<G, P> {

    @NotNull private static final ResourceLocation TEAM_ALLIES_ICON = ResourceLocations.bfLocation("textures/text/team_allies.png");
    @NotNull private static final ResourceLocation TEAM_AXIS_ICON = ResourceLocations.bfLocation("textures/text/team_axis.png");
    @NotNull private static final Component NO_TEAM_MESSAGE = Component.translatable("bf.message.no.team");
    @NotNull private static final Component SPECTATING_MESSAGE = Component.translatable("bf.message.spectating").withStyle(ChatFormatting.GRAY);

    @Override
    public void update(@NotNull Minecraft minecraft, @NotNull G game, @NotNull P gamePlayer, @NotNull ClientGamemode<G, P> gamemode, @NotNull LocalPlayer player) {
        Team team = game.getTeamManager().getPlayerTeam(player.getUUID());

        MutableComponent teamName = null;
        if (team != null) {
            teamName = Component.literal(team.getName()).withColor(team.getColor());
            // Any team whose isAllies is false gets the axis icon.
            setIcon(team.isAllies() ? TEAM_ALLIES_ICON : TEAM_AXIS_ICON);
            setText(teamName);
        } else {
            ClientModManager clientModManager = ClientModManager.getInstance();
            assert clientModManager != null : "Client mod manager is null!";

            // The spectating flag comes from the client mod manager rather than the game; the
            // assert above only runs when assertions are enabled.
            boolean spectating = clientModManager.isSpectating();

            // Clearing the icon keeps a previous team's icon from staying on screen.
            setIcon((ResourceLocation) null);
            setText(spectating ? SPECTATING_MESSAGE : NO_TEAM_MESSAGE);
        }
    }
}
