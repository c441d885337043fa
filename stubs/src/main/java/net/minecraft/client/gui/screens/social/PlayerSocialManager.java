// Stand-in for the host's net.minecraft.client.gui.screens.social.PlayerSocialManager: the
// players this client has hidden.
package net.minecraft.client.gui.screens.social;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PlayerSocialManager {
    private final Set<UUID> hiddenPlayers = new HashSet<>();

    public void hidePlayer(UUID id) {
        this.hiddenPlayers.add(id);
    }

    public void showPlayer(UUID id) {
        this.hiddenPlayers.remove(id);
    }

    public boolean isHidden(UUID id) {
        return this.hiddenPlayers.contains(id);
    }
}
