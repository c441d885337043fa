package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.PlayerRank;
import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.common.player.PlayerRoundData;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec2;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;

/**
 * Draws a player's class loadout icon and a custom name tag with rank graphic and mark glyph, for
 * teammates of the viewed team only.
 */
public class PlayerEntityRenderer extends LoadoutIconRenderer<Player> {

    /**
     * Replaces the class icon when a medic views an injured teammate.
     */
    private static final ResourceLocation textureInjured = ResourceLocations.bfLocation("textures/misc/waypoints/waypoint_player_injured.png");

    @Override
    public String getTeamName(@Nonnull Player player, @Nonnull Game<?, ?, ?> match) {
        final Team team = match.getTeams().getTeamStyle(player.getUUID());
        // Falls back to "unknown" when the player has no team, so callers always get a name
        // to compare.
        return team == null ? "unknown" : team.getName();
    }

    @Override
    public String getClassKey(@Nonnull Player player, @Nonnull Game<?, ?, ?> match) {
        final int classIndex = match.getPlayerData(player.getUUID()).getInteger(MessageKind.SELECTED_CLASS.getKey(), -1);
        // -1 is the default when no class is stored; any other value indexes SoldierClass.values(),
        // so it must be a valid ordinal.
        return classIndex == -1 ? "unknown" : SoldierClass.values()[classIndex].getKey();
    }

    @Override
    public boolean shouldRenderNameTag(@Nonnull RenderNameTagEvent event, @Nonnull Minecraft minecraft, LocalPlayer cameraPlayer, @Nonnull Player player, @Nonnull Game<?, ?, ?> match, @Nonnull HudPanel<?> hudPanel, @Nonnull Team chatStyle) {
        // Get the target player.
        final UUID playerUUID = player.getUUID();
        final PlayerRoundData data = PlayerDataManager.getRoundData(playerUUID);

        // Skip restricted players and the camera player's own tag.
        if (InteractionRules.isRestricted(player, data) || (cameraPlayer != null && cameraPlayer.getUUID().equals(playerUUID))) {
            return false;
        }

        // If the player is not targeted for a waypoint check for line of sight.
        if (data.getWaypointTicks() <= 0 && cameraPlayer != null) {
            if (!cameraPlayer.hasLineOfSight(player)) {
                return false;
            }
        }

        // Only render the nametag if the player is on the same team we are rendering the nametag for.
        final String team = getTeamName(player, match);
        // Both checks must pass: the team must match exactly, and a player riding anything gets no
        // tag.
        if (team.equals(chatStyle.getName()) && player.getVehicle() == null) {
            // Show the rank graphic and name, with a marker glyph for marked players.
            final PlayerProfile profile = PlayerDataManager.getProfile(playerUUID);
            final PlayerRank rank = profile.getRank();
            // Unmarked players get an empty suffix, so their text is just rank graphic, space and
            // display name.
            final String marker = MarkedPlayers.getMarkedPlayers().contains(player.getUUID()) ? " \ue014" : "";
            // Overwrites the event's content, so this text replaces the default name.
            event.setContent(Component.literal(rank.getGraphic() + " ").append(profile.getDisplayName()).append(marker));
            return true;
        }
        return false;
    }

    @Override
    public void renderLoadoutIcon(@Nonnull Player player, @Nonnull GuiGraphics graphics, @Nonnull Game<?, ?, ?> match, int color, int backgroundSize, int iconSize, float yOffset, @Nonnull Vec2 rotation, float scale, float backgroundOffset, float iconOffset) {
        // Get the game instance.
        final Minecraft minecraft = Minecraft.getInstance();

        // Get the texture for the player class.
        ResourceLocation texture = ResourceLocations.bfLocation("textures/gui/game/loadout/" + this.getClassKey(player, match) + ".png");
        ResourceLocation backgroundTexture = textureDefault;
        float alpha = 0.5f;

        // Medics see injured teammates with a dedicated icon.
        final LocalPlayer cameraPlayer = minecraft.player;
        if (cameraPlayer != null) {
            final UUID playerUUID = cameraPlayer.getUUID();
            // The class is read for the viewing player, not the one whose icon is drawn.
            final int playerClassIndex = InteractionRules.getClassIndex(match, playerUUID, MessageKind.SELECTED_CLASS);
            if (SoldierClass.values()[playerClassIndex] == SoldierClass.CLASS_MEDIC) {
                final UUID nameTagUUID = player.getUUID();
                // A medic's own icon never switches; only other teammates' icons do.
                if (!nameTagUUID.equals(playerUUID) && InteractionRules.areTeammates(nameTagUUID, playerUUID)) {
                    // Strictly below injuredHealthThreshold (15.0): health 14.5 switches, 15.0
                    // does not.
                    if (player.getHealth() < injuredHealthThreshold) {
                        texture = textureInjured;
                        backgroundTexture = null;
                        alpha = 1.0f;
                        // The injured icon has no background, full opacity and yOffset lowered by
                        // 0.2.
                        yOffset -= 0.2f;
                    }
                }
            }

            // If the player is being targeted for a waypoint, they are prioritized for display.
            final PlayerRoundData data = PlayerDataManager.getRoundData(player.getUUID());
            // Checked after the medic branch, so a waypoint overrides texture, alpha and color, while
            // background and yOffset keep any injured values.
            if (data.getWaypointTicks() > 0) {
                texture = data.getTexture();
                color = -171;
                // Pulses between 0 and 1; |sin(t/10)| repeats every 10π, about 31.4 time units.
                alpha = Math.abs((float) Math.sin(GuiDraw.getTime() / 10f));
            }
        }

        // Draw the icon.
        this.drawIcon(graphics, color, backgroundSize, iconSize, yOffset, rotation, scale, backgroundOffset, iconOffset, texture, backgroundTexture, alpha);
    }
}
