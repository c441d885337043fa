/*
 * Looping, non-attenuated music from Sounds.musicMenu that never reports itself stopped, so it
 * never ends on its own. Each tick it reads the matchmaking search flag from the client manager
 * and moves the volume towards the matching target.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.sounds.SoundSource;

public class LobbyMusicInstance extends SimpleSoundInstance implements TickableSoundInstance {
    public LobbyMusicInstance() {
        // It starts at volume 0.5, so the first rise to 1 takes 100 ticks.
        super(Sounds.musicMenu.getId(), SoundSource.MUSIC, 0.5f, 1.0f, SoundInstance.createUnseededRandom(), true, 0, Attenuation.NONE, 0.0, 0.0, 0.0, true);
    }

    @Override
    public boolean isStopped() {
        return false;
    }

    @Override
    public void tick() {
        final ClientModManager mgr = ClientModManager.getInstance();
        assert mgr != null : "Client mod manager is null!";

        final boolean searching = mgr.getMatchmaking().isSearching();
        // It fades out while searching and back in otherwise. At 0.005 per tick a full
        // swing takes 200 ticks.
        this.volume = PositionHelper.stepTowards(this.volume, searching ? 0.0f : 1.0f, 0.005f);
    }
}
