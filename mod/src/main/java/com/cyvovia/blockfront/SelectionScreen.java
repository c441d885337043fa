/*
 * Builds a menu of choices: callers queue options with addOption, and buildLayout turns the queued
 * labels, sub-labels and enabled flags into entries of an OptionListWidget. Each entry's callback
 * reaches the subclass's onOptionClicked with a 1-based index. The three lists are parallel and
 * read by position, so options must be added before the layout is built. With no option queued,
 * the screen returns straight to its parent, and a click anywhere also returns to the parent
 * before the layout sees it.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.booleans.BooleanArrayList;
import it.unimi.dsi.fastutil.booleans.BooleanList;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SelectionScreen extends ChildScreen {

    /**
     * Parallel to subLabels and flags: entry i of each describes the same option.
     */
    @NotNull
    protected final ObjectList<Component> labels = new ObjectArrayList<>();

    /**
     * May hold null where an option was added without a sub-label.
     */
    @NotNull
    protected final ObjectList<Component> subLabels = new ObjectArrayList<>();

    @NotNull
    protected final BooleanList flags = new BooleanArrayList();

    protected int listX;
    protected int listY;
    protected int listWidth;
    protected int listHeight;

    @NotNull
    protected final Screen parentScreen;
    @NotNull
    protected final ClientModManager modManager;
    @NotNull
    protected final ClientContext modData;
    @NotNull
    protected final Minecraft minecraft;

    /**
     * Keeps the select sound to the first build, so a later rebuild of the layout does not repeat
     * it.
     */
    private boolean soundPlayed;

    public SelectionScreen(@NotNull Screen parentScreen, int listX, int listY, int listWidth, int listHeight, @NotNull Component title) {
        super(parentScreen, title);

        ClientModManager clientCore = ClientModManager.getInstance();
        // Only checked when assertions are enabled; otherwise a null manager fails on the next
        // line with a NullPointerException.
        assert clientCore != null : "Client mod manager is null!";

        this.modManager = clientCore;
        this.modData = clientCore.getProvider();
        this.minecraft = Minecraft.getInstance();

        this.parentScreen = parentScreen;
        this.listX = listX;
        this.listY = listY;
        this.listWidth = listWidth;
        this.listHeight = listHeight;
        this.getLayout().fillScreen();
    }

    public SelectionScreen addOption(@NotNull Component label) {
        return this.addOption(label, null, true);
    }

    public SelectionScreen addOption(@NotNull Component label, @NotNull Component subLabel) {
        return this.addOption(label, subLabel, true);
    }

    public SelectionScreen addOption(@NotNull Component label, boolean enabled) {
        return this.addOption(label, null, enabled);
    }

    /**
     * Appending to all three lists in one call keeps them the same length, which buildLayout
     * relies on when it reads each with the same index.
     */
    public SelectionScreen addOption(@NotNull Component label, @Nullable Component subLabel, boolean enabled) {
        this.labels.add(label);
        this.subLabels.add(subLabel);
        this.flags.add(enabled);
        return this;
    }

    @Nullable
    protected PlayerProfile getProfile() {
        return null;
    }

    /**
     * Only used when getProfile returns a profile; the default getProfile returns null, so no
     * profile is shown unless a subclass overrides it.
     */
    @NotNull
    protected SocialSlotType getListType() {
        return SocialSlotType.FRIEND;
    }

    @Override
    protected void buildLayout(@NotNull SpacerWidget layout) {
        if (this.labels.isEmpty()) {
            this.returnToParent();
            return;
        }

        OptionListWidget listLayout = new OptionListWidget(listX, listY, listWidth, listHeight).addTo(layout);

        final PlayerProfile profile = this.getProfile();

        if (profile != null) {
            listLayout.setProfile(profile, this.getListType());
        }

        for (int i = 0; i < this.labels.size(); i++) {
            // option indices passed to onOptionClicked start at 1
            final int optionIndex = i + 1;
            // The per-iteration final copy gives each lambda its own value, e.g. the third option
            // (i = 2) reports 3.
            listLayout.addEntry(this.labels.get(i), this.subLabels.get(i), this.flags.getBoolean(i), () -> this.onOptionClicked(optionIndex));
        }

        if (!this.soundPlayed) {
            this.soundPlayed = true;
            UiSounds.playSound(Sounds.UI_SELECT.get(), 1.5f);
        }
    }

    public abstract void onOptionClicked(int optionIndex);

    public void returnToParent() {
        this.minecraft.setScreen(this.parentScreen);
    }

    @Override
    public void goBack() {
        UiSounds.playRandomSound(Sounds.UI_BACK, 0.9f, 1.0f);
        super.goBack();
    }

    @Override
    public boolean mouseClicked(double x, double y, int button) {
        // The click is always reported as handled, and the layout receives it only after the
        // parent screen has been set.
        UiSounds.playSound(Sounds.UI_SELECT.get(), 2.0f);
        this.returnToParent();
        this.getLayout().mouseClicked(x, y, button);
        return true;
    }
}
