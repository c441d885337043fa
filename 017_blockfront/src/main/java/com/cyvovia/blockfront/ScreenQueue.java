/*
 * Holds a queue of InfoTab screens built by the server info and shows them one at a time on the
 * client. populateOnce fills the queue at most once. tick, called repeatedly, opens the next tab
 * when no screen is open or when the open tab reports it is done. The player's experience is read
 * once, when the queue is constructed.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import net.minecraft.client.Minecraft;

import org.jetbrains.annotations.NotNull;

public class ScreenQueue {
    @NotNull
    private final ObjectList<InfoTab> tabs = new ObjectArrayList<>();

    @NotNull
    private final ServerInfo<?, ?> serverInfo;

    private boolean populated = false;
    /**
     * Copied once in the constructor, so later changes to the player data do not show up here.
     */
    private final int experience;

    public ScreenQueue(@NotNull ClientModManager dataManager, @NotNull ServerInfo<?, ?> serverInformation) {
        this.serverInfo = serverInformation;
        Minecraft minecraft = Minecraft.getInstance();
        this.experience = dataManager.getPlayerDataHandler().getPlayerData(minecraft).getExp();
    }

    public int getExperience() {
        return experience;
    }

    /**
     * Appends without clearing, so every call adds another full set of tabs; populateOnce guards
     * against that.
     */
    public void addTabs(boolean beginning) {
        tabs.addAll(serverInfo.createTabs(beginning));
    }

    public void populateOnce(boolean beginning) {
        if (populated) return;
        this.addTabs(beginning);
        this.populated = true;
    }

    public void tick(@NotNull Minecraft minecraft) {
        if (this.tabs.isEmpty()) return;

        // Show the next tab when no screen is open or the current tab is done
        if (minecraft.screen == null || (minecraft.screen instanceof InfoTab isTab && isTab.isDone())) {
            // setLast is passed whether the list is empty after removal; with one tab queued,
            // removing it empties the list, so that tab gets setLast(true).
            minecraft.setScreen(this.tabs.removeFirst().setLast(this.tabs.isEmpty()));
        }
    }

    public boolean isPopulated() {
        return this.populated;
    }
}
