/*
 * Describes a booster item with a fixed type, duration in minutes and multiplier, all set once at
 * construction. Default-setting, renaming and showcase are switched off.
 */
package com.cyvovia.bflib.cloud.common.item.types;

import com.cyvovia.bflib.cloud.common.item.ActivatedCloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemType;
import com.cyvovia.bflib.cloud.common.player.Booster;
import com.cyvovia.bflib.cloud.common.player.BoosterType;

import javax.annotation.Nonnull;

public class CloudItemBooster extends ActivatedCloudItem<CloudItemBooster> {

    private final BoosterType type;
    private final int minutes;
    private final int multiplier;

    public CloudItemBooster(int id, @Nonnull String name, @Nonnull String mcItemID, @Nonnull BoosterType type, int minutes, int multiplier) {
        super(id, name, mcItemID);
        this.type = type;
        this.minutes = minutes;
        this.multiplier = multiplier;
        this.setItemType(CloudItemType.BOOSTER);
        this.disableSettingDefault();
        this.disableRename();
        this.disableShowcase();
    }

    /**
     * Builds a new Booster from the stored values on each call, so every activation gets its own
     * instance.
     */
    public Booster createNewBooster() {
        return new Booster(this.type, this.minutes, this.multiplier);
    }
}
