package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * One map of the post-game vote (MapVoteScreen): the map's name; a click votes for it.
 */
public final class MapVoteButton extends MenuButton {

    public MapVoteButton(int x, int y, int width, int height, @Nonnull Screen screen, @Nonnull MapVoting.Candidate candidate) {
        super(x, y, width, height, Component.literal(candidate.name()),
                button -> PacketDistributor.sendToServer(new VoteMapPacket(candidate.name(), candidate.id())));
    }
}
