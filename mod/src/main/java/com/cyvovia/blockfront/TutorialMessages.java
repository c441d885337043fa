/*
 * Holds the fixed set of tutorials as static TutorialMessage constants, each built once when the
 * class loads from a ClientConfig toggle, a translatable title and an ordered List.of of
 * translatable lines, with an optional Predicate over the Minecraft client. TutorialPresenter.show
 * takes one of these constants, checks the config, the seen flag, cloud verification and the
 * predicate, then sets the toggle and opens a TutorialScreen with the title and lines. List.of
 * returns an unmodifiable list and TutorialMessage keeps it as given, so these message lists
 * cannot be changed after load.
 */
package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Shared tutorial definitions. Each ClientConfig feature is that tutorial's seen flag, and the
 * message keys are shown in list order.
 */
public class TutorialMessages {

    /**
     * welcome is held back while a ChildScreen (a popup drawn over its parent) is open. It is not
     * marked as seen then, so a later call can still show it.
     */
    public static final TutorialMessage welcome = new TutorialMessage(ClientConfig.welcomeTutorial, Component.translatable("bf.message.tutorial.welcome.title"), List.of(Component.translatable("bf.message.tutorial.welcome.0"), Component.translatable("bf.message.tutorial.welcome.1"), Component.translatable("bf.message.tutorial.welcome.2"), Component.translatable("bf.message.tutorial.welcome.3"), Component.translatable("bf.message.tutorial.welcome.4")), minecraft -> !(minecraft.screen instanceof ChildScreen));
    /**
     * No condition is given, so the three-argument constructor stores null and show skips the
     * predicate step. Only the tutorials config, the seen flag and cloud verification gate these
     * four lines.
     */
    public static final TutorialMessage friends = new TutorialMessage(ClientConfig.friendsTutorial, Component.translatable("bf.message.tutorial.friends.title"), List.of(Component.translatable("bf.message.tutorial.friends.0"), Component.translatable("bf.message.tutorial.friends.1"), Component.translatable("bf.message.tutorial.friends.2"), Component.translatable("bf.message.tutorial.friends.3")));
    /**
     * The six keys run from classes.0 to classes.5. A new line needs the next index and a language
     * entry, or the raw key is displayed.
     */
    public static final TutorialMessage classes = new TutorialMessage(ClientConfig.classesTutorial, Component.translatable("bf.message.tutorial.classes.title"), List.of(Component.translatable("bf.message.tutorial.classes.0"), Component.translatable("bf.message.tutorial.classes.1"), Component.translatable("bf.message.tutorial.classes.2"), Component.translatable("bf.message.tutorial.classes.3"), Component.translatable("bf.message.tutorial.classes.4"), Component.translatable("bf.message.tutorial.classes.5")));
    public static final TutorialMessage store = new TutorialMessage(ClientConfig.storeTutorial, Component.translatable("bf.message.tutorial.store.title"), List.of(Component.translatable("bf.message.tutorial.store.0"), Component.translatable("bf.message.tutorial.store.1")));
    public static final TutorialMessage armory = new TutorialMessage(ClientConfig.armoryTutorial, Component.translatable("bf.message.tutorial.armory.title"), List.of(Component.translatable("bf.message.tutorial.armory.0"), Component.translatable("bf.message.tutorial.armory.1"), Component.translatable("bf.message.tutorial.armory.2"), Component.translatable("bf.message.tutorial.armory.3")));
    public static final TutorialMessage scoreboard = new TutorialMessage(ClientConfig.scoreboardTutorial, Component.translatable("bf.message.tutorial.scoreboard.title"), List.of(Component.translatable("bf.message.tutorial.scoreboard.0"), Component.translatable("bf.message.tutorial.scoreboard.1"), Component.translatable("bf.message.tutorial.scoreboard.2")));
    /**
     * The keys use the dotted prefix lobby.edit, not the field name, so any new key must follow
     * that path.
     */
    public static final TutorialMessage lobbyEdit = new TutorialMessage(ClientConfig.lobbyEditTutorial, Component.translatable("bf.message.tutorial.lobby.edit.title"), List.of(Component.translatable("bf.message.tutorial.lobby.edit.0"), Component.translatable("bf.message.tutorial.lobby.edit.1")));
    /**
     * profile shows only on a ProfileScreen for the local user's own UUID. Another screen or
     * someone else's profile returns false and leaves the tutorial unseen.
     */
    public static final TutorialMessage profile = new TutorialMessage(ClientConfig.profileTutorial, Component.translatable("bf.message.tutorial.profile.title"), List.of(Component.translatable("bf.message.tutorial.profile.0"), Component.translatable("bf.message.tutorial.profile.1"), Component.translatable("bf.message.tutorial.profile.2"), Component.translatable("bf.message.tutorial.profile.3"), Component.translatable("bf.message.tutorial.profile.4"), Component.translatable("bf.message.tutorial.profile.5")), minecraft -> {
        // The screen is read when the predicate runs, which show does only after the config,
        // seen-flag and verification checks pass.
        final Screen screen = minecraft.screen;
        // A null screen or any other screen type fails this pattern match. Returning false keeps
        // the tutorial unseen for a later call.
        if (!(screen instanceof ProfileTabScreen profileScreen)) {
           return false;
        }

        // equals is called on the UUID held in the screen's playerCloudData, so that data must be
        // set by the time a ProfileTabScreen is open and show runs.
        return profileScreen.playerCloudData.getUUID().equals(minecraft.getUser().getProfileId());
     });
    public static final TutorialMessage achievements = new TutorialMessage(ClientConfig.achievementsTutorial, Component.translatable("bf.message.tutorial.achievements.title"), List.of(Component.translatable("bf.message.tutorial.achievements.0"), Component.translatable("bf.message.tutorial.achievements.1")));
    /**
     * Three lines and no condition, so this tutorial opens over whatever screen is current once
     * the other checks pass.
     */
    public static final TutorialMessage challenges = new TutorialMessage(ClientConfig.challengesTutorial, Component.translatable("bf.message.tutorial.challenges.title"), List.of(Component.translatable("bf.message.tutorial.challenges.0"), Component.translatable("bf.message.tutorial.challenges.1"), Component.translatable("bf.message.tutorial.challenges.2")));
    /**
     * rankUp has no feature, so it shows every time the other checks pass.
     */
    public static final TutorialMessage rankUp = new TutorialMessage(null, Component.translatable("bf.message.tutorial.rankup.title"), List.of(Component.translatable("bf.message.tutorial.rankup.0"), Component.translatable("bf.message.tutorial.rankup.1"), Component.translatable("bf.message.tutorial.rankup.2")));
    public static final TutorialMessage party = new TutorialMessage(ClientConfig.partyTutorial, Component.translatable("bf.message.tutorial.party.title"), List.of(Component.translatable("bf.message.tutorial.party.0"), Component.translatable("bf.message.tutorial.party.1"), Component.translatable("bf.message.tutorial.party.2")));
    /**
     * The list holds one line, so the TutorialScreen opens with a single message under the title.
     */
    public static final TutorialMessage barkowitzRename = new TutorialMessage(ClientConfig.renameTutorial, Component.translatable("bf.message.tutorial.rename.barkowitz.title"), List.of(Component.translatable("bf.message.tutorial.rename.barkowitz.0")));
}
