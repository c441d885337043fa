package com.cyvovia.blockfront;

import java.util.function.Function;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A page of a player's profile: a row of tabs (main, matches, achievements) that switch between
 * the pages of the same player with the same parent, then the page's own widgets.
 */
public abstract class ProfileTabScreen extends BaseScreen {

    private static final float TAB_WIDTH = 80.0F;
    private static final float TAB_HEIGHT = 14.0F;
    private static final float TAB_Y = 30.0F;

    protected final @NotNull PlayerProfile playerCloudData;

    protected ProfileTabScreen(@Nullable Screen parent, @NotNull PlayerProfile player, @NotNull Component title) {
        super(parent, title);
        this.playerCloudData = player;
    }

    protected abstract void buildWidgets(@NotNull SpacerWidget context);

    @Override
    protected void renderContent(@NotNull SpacerWidget context) {
        RowLayout tabs = new RowLayout().setSpacing(4.0F).setX(Insets.center()).setY(TAB_Y).addTo(context);
        addTab(tabs, Component.translatable("bf.screen.profile.main", this.playerCloudData.getUsername()), parent -> new ProfileMainScreen(parent, this.playerCloudData));
        addTab(tabs, Component.translatable("bf.screen.profile.matches", this.playerCloudData.getUsername()), parent -> new ProfileMatchesScreen(parent, this.playerCloudData));
        addTab(tabs, Component.translatable("bf.screen.profile.achievements", this.playerCloudData.getUsername()), parent -> new AchievementsScreen(parent, this.playerCloudData));
        buildWidgets(context);
    }

    /**
     * The tab of the page shown is inactive; the others open their page in place of this one.
     */
    private void addTab(@NotNull RowLayout tabs, @NotNull Component label, @NotNull Function<Screen, ProfileTabScreen> page) {
        Screen parent = this.parentScreen;
        LabelButton tab = new LabelButton(label, TAB_WIDTH, TAB_HEIGHT, LabelButton.ShadowStyle.PLAIN,
                () -> this.minecraft.setScreen(page.apply(parent))).addTo(tabs);
        tab.setEnabled(!label.getString().equals(this.title.getString()));
    }
}
