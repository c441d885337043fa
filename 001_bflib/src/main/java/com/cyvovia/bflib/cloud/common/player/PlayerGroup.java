/*
 * Holds a player group's name, chat tag, colour, Discord role id and permission strings. They are
 * set one key/value pair at a time through process, or all at once from an FDS compound, and
 * written back under the same keys.
 */
package com.cyvovia.bflib.cloud.common.player;

import com.cyvovia.bflib.fds.IFDSObject;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.math.BigInteger;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnull;

public final class PlayerGroup implements IFDSObject<FDSTagCompound> {

    @Nonnull
    public String name = "Default";

    @Nonnull
    public String tag = "";

    public int color = 0xFFFFFF;

    public long discordRoleId = -1;

    @Nonnull
    public List<String> permissions = new ObjectArrayList<>();

    @Override
    public void writeToFDS(@Nonnull FDSTagCompound tagCompound) {
        tagCompound.setString("name", this.name);
        tagCompound.setString("tag", this.tag);
        tagCompound.setInteger("color", this.color);
        tagCompound.setStringArrayList("permissions", this.permissions);
        tagCompound.setLong("discordRoleId", this.discordRoleId);
    }

    @Override
    public void readFromFDS(@Nonnull FDSTagCompound tagCompound) {
        // Missing keys get read defaults that differ from the field initialisers, such as
        // "Unknown" for name and 0xFFFF0000 for colour.
        this.name           = tagCompound.getString("name", "Unknown");
        this.tag            = tagCompound.getString("tag", "UKNWN");
        this.color          = tagCompound.getInteger("color", 0xFFFF0000);
        this.permissions    = tagCompound.getStringArrayList("permissions");
        this.discordRoleId  = tagCompound.getLong("discordRoleId", -1);
    }

    public void process(@Nonnull String key, @Nonnull String value) {
        // Unknown keys are silently ignored, and each "perm" entry appends, so repeated
        // permissions are kept as duplicates.
        switch(key) {
            case "color":
                // One leading "#" is stripped and the rest parsed as hex, keeping the low 32 bits,
                // so "#FF8800" gives 0xFF8800; non-hex text throws NumberFormatException.
                this.color = value.isEmpty() ? 0xFFFFFF : new BigInteger(value.replaceFirst("#", ""), 16).intValue();
                break;
            case "tag":
                this.tag = value;
                break;
            case "perm":
                this.permissions.add(value);
                break;
            case "discord_role_id":
                this.discordRoleId  = Long.parseLong(value);
                break;
        }
    }

    @Nonnull
    public String getName() {
        // Locale.ROOT keeps the upper-casing independent of the default locale.
        return this.name.toUpperCase(Locale.ROOT);
    }

    @Nonnull
    public String getTag() {
        return this.tag;
    }

    public int getColor() {
        return this.color;
    }

    public long getDiscordRoleId() {
        return this.discordRoleId;
    }

    public boolean hasPermission(@Nonnull String permission) {
        // A "*" entry grants every permission.
        return this.permissions.contains(permission) || this.permissions.contains("*");
    }
}
