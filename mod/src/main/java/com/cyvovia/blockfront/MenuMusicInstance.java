/*
 * Looping, non-attenuated music from Sounds.musicMenuSearching, the opposite of the lobby track.
 * It rises by 0.01 per tick to full volume while matchmaking is searching and falls back to
 * silence otherwise, so a full swing takes 100 ticks. It never stops on its own.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.sounds.SoundSource;

public class MenuMusicInstance extends SimpleSoundInstance implements TickableSoundInstance {
    public MenuMusicInstance() {
        super(Sounds.musicMenuSearching.getId(), SoundSource.MUSIC, 0.5f, 1.0f, SoundInstance.createUnseededRandom(), true, 0, Attenuation.NONE, 0.0, 0.0, 0.0, true);
        // This overrides the 0.5 passed above, so the track stays silent until a search begins.
        this.volume = 0.0f;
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
        this.volume = PositionHelper.stepTowards(this.volume, searching ? 1.0f : 0.0f, 0.01f);
    }
}
