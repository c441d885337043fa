package com.cyvovia.blockfront;

import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Finds the skin texture a player wears for a key (class name or "backpack"): the file of that
// name in the skin folder of the appearance of the player's team in the client's game mode.
public final class SkinTextureResolver {
    private SkinTextureResolver() {
    }

    /** Null when the player has no team in the mode. The map's seed set does not change the file yet. */
    public static @Nullable ResourceLocation resolve(@NotNull UUID uuid, @NotNull ClientGamemode<?, ?> gamemode, @NotNull String key, @NotNull Set<?> seeds) {
        final Team team = gamemode.getMode().getTeam(uuid);
        if (team == null) {
            return null;
        }
        final Appearance appearance = team.getTeamIcon(gamemode.getGame());
        return ResourceLocations.bfLocation("textures/skins/game/nations/" + appearance.getTeam().getNationId() + "/" + appearance.getSkin() + "/" + key + ".png");
    }
}
