package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;

public class TutorialPresenter {
    /**
     * The checks run in order: config, seen flag, client readiness, then the condition. The
     * feature is only marked as seen after all of them pass, so a failed check leaves the tutorial
     * eligible for a later call.
     */
    public static void show(@Nonnull final Minecraft minecraft, @Nonnull final TutorialMessage tutorialMessage) {
        final ToggleSetting feature = tutorialMessage.getFeature();

        // check if the tutorial config is enabled.
        if (!ClientConfig.tutorialsEnabled.getValue()) {
            return;
        }

        // skip if this feature's tutorial has already been seen.
        if (feature != null && feature.getValue()) {
            return;
        }

        if (!ClientModManager.getInstance().getCloudConnection().getStatus().isVerified()) {
            return;
        }

        if (tutorialMessage.getCondition() != null && !tutorialMessage.getCondition().test(minecraft)) {
            return;
        }

        // mark the feature's tutorial as seen.
        if (feature != null) {
            feature.setValue(true);
            // The seen flag is saved before the screen opens.
            SettingsIO.save(ClientModManager.getInstance());
        }

        // display the tutorial screen.
        minecraft.setScreen(new TutorialScreen(minecraft.screen, tutorialMessage.getTitle(), tutorialMessage.getMessages()));
    }
}
