package com.cyvovia.blockfront;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class TeamElement<G extends Game<G, P, ?>, P extends MapProvider<G>> extends IconElement<G, P> {

    private static final @NotNull ResourceLocation ALLIES_ICON = ModResources.bfLocation("textures/text/team_allies.png");
    private static final @NotNull ResourceLocation AXIS_ICON = ModResources.bfLocation("textures/text/team_axis.png");
    private static final @NotNull Component NO_TEAM_MESSAGE = Component.translatable("bf.message.no.team");
    private static final @NotNull Component SPECTATING_MESSAGE = Component.translatable("bf.message.spectating").withStyle(ChatFormatting.GRAY);

    /**
     * Updates the value of this element, feeding values into it.
     *
     * @param minecraft The instance of {@link Minecraft} from the client.
     * @param game      The instance of the {@link Game}.
     * @param state     The client-side state of the game.
     * @param player    The instance of the {@link LocalPlayer} as maintained by the client.
     */
    @Override
    public void update(@NotNull Minecraft minecraft, @NotNull G game, @NotNull P map, @NotNull PlayerState<G, P> state, @NotNull LocalPlayer player) {

        // Fetch the team this player is on, if one exists.
        PlayerRole playerRole = game.getPlayerManager().getPlayerTeam(player.getUUID());

        // A team exists for this player! Let's use that to
        // set the properties of this element.
        if (playerRole != null) {
            // The team name is shown as a literal in the team's own colour.
            MutableComponent text = Component.literal(playerRole.getName()).withColor(playerRole.getColor());
            // Any role that is not allies gets the axis icon.
            this.setIcon(playerRole.isAllies() ? ALLIES_ICON : AXIS_ICON);
            this.setText(text);
        }

        // If the player is on no team, then let's set that.
        else {
            // Get the client mod manager.
            ClientContext2 manager = ClientContext2.getInstance();
            // This assert only runs with assertions enabled. Otherwise a null manager throws on
            // the next line.
            assert manager != null : "Client mod manager is null!";

            boolean spectator = manager.isSpectating();
            // Clearing the icon also removes its 12 px of width and the 7 px text offset.
            this.setIcon((ResourceLocation)null);
            // Spectators get the grey spectating text, and everyone else without a team gets the
            // no-team message.
            this.setText(spectator ? SPECTATING_MESSAGE : NO_TEAM_MESSAGE);
        }
    }

}
