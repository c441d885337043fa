/*
 * Represents one achievement as an id, a translation key base and a reward flag. Constructing one
 * registers it in CloudAchievements' shared map, and a duplicate id is rejected with
 * IllegalArgumentException before anything is inserted.
 */
package com.cyvovia.bflib.cloud.common.player.achievement;

import org.jetbrains.annotations.NotNull;

public class CloudAchievement {

    private final int id;
    @NotNull
    private final String translationKey;
    private boolean hasReward = true;

    public CloudAchievement(int id, @NotNull String translationKey) {
        this.id = id;
        this.translationKey = translationKey;

        if (CloudAchievements.ACHIEVEMENTS.containsKey(id)) {
            throw new IllegalArgumentException("Cloud achievement with ID " + id + " already exists!");
        }

        CloudAchievements.ACHIEVEMENTS.put(id, this);
    }

    public int getId() {
        return this.id;
    }

    @NotNull
    public String getTranslationKey() {
        return this.translationKey;
    }

    @NotNull
    public String getNameKey() {
        // For the key bf.achievement.kills_20 this yields bf.achievement.kills_20.name; the
        // description key ends in .desc instead.
        return this.translationKey + ".name";
    }

    @NotNull
    public String getDescriptionKey() {
        return this.translationKey + ".desc";
    }

    public boolean hasReward() {
        return this.hasReward;
    }

    @NotNull
    public CloudAchievement disableReward() {
        this.hasReward = false;
        return this;
    }
}
