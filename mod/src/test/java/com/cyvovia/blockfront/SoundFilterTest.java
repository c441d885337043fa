package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 014 SoundFilter, a client subscriber (registered here as a client's loader does), answering the sound events as the
 * host stand-in posts them: a player's step reaches the player at the filter's volume; on the client an explosion and
 * music of another namespace stop as they start, the mod's own music plays.
 */
class SoundFilterTest {

    @BeforeAll
    static void registerTheClientsFilter() {
        NeoForge.EVENT_BUS.register(SoundFilter.class);
    }

    @AfterAll
    static void unregister() {
        NeoForge.EVENT_BUS.unregister(SoundFilter.class);
    }

    @Test
    void aStepReachesThePlayerQuieter() throws Exception {
        ServerPlayer alex = TestServer.player();
        int from = TestServer.sentCount(alex);
        // The mod's step at a sprint's volume, at his place (PlayLevelSoundEvent.AtPosition) and at him (AtEntity); then a sound the filter leaves.
        alex.level().playSound(null, alex.getX(), alex.getY(), alex.getZ(), Sounds.blockRubbleStep.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        alex.level().playSound(null, alex, Sounds.blockRubbleStep.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        alex.level().playSound(null, alex, SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 1.0F, 1.0F);
        List<Object> sent = alex.connection.connection.getSent();
        assertEquals(List.of(0.3F, 0.3F, 1.0F), sent.subList(from, sent.size()).stream()
                .filter(ClientboundSoundPacket.class::isInstance).map(p -> ((ClientboundSoundPacket) p).volume()).toList());
    }

    @Test
    void anExplosionAndAnotherNamespacesMusicStopAsTheyStart() {
        SoundManager sounds = Minecraft.getInstance().getSoundManager();
        ResourceLocation explode = ResourceLocation.withDefaultNamespace("entity.generic.explode");
        ResourceLocation music = ResourceLocation.withDefaultNamespace("music.game");
        for (ResourceLocation id : List.of(explode, music, Sounds.musicMenu.getId())) {
            WeighedSoundEvents events = new WeighedSoundEvents(id);
            events.addSound(new Sound(id, 1.0F, 1.0F, 1, id != explode));
            sounds.register(events);
        }
        SoundInstance blast = new SimpleSoundInstance(explode, SoundSource.BLOCKS, 4.0F, 1.0F, SoundInstance.createUnseededRandom(), false, 0,
                SoundInstance.Attenuation.LINEAR, 0.0, 0.0, 0.0, false);
        SoundInstance otherMusic = new SimpleSoundInstance(music, SoundSource.MUSIC, 1.0F, 1.0F, SoundInstance.createUnseededRandom(), false, 0,
                SoundInstance.Attenuation.NONE, 0.0, 0.0, 0.0, true);
        SoundInstance lobbyMusic = new LobbyMusicInstance();
        List.of(blast, otherMusic, lobbyMusic).forEach(sounds::play);
        assertFalse(sounds.isActive(blast), "the explosion is stopped");
        assertFalse(sounds.isActive(otherMusic), "another namespace's music is stopped");
        assertTrue(sounds.isActive(lobbyMusic), "the mod's music plays");
        sounds.stop();
    }
}
