/*
 * Entry that defers playback to a named group. Its codec reads a single group id. play looks up
 * the group, asks it to pick an entry, and plays that entry with the same origin, level, player
 * and volume.
 */
package com.cyvovia.blockfront;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public final class GroupRefEntry extends EnvironmentSoundEntry {
    @NotNull
    public static final String GROUP_REF_TYPE = "group_ref";

    @NotNull
    public static final MapCodec<GroupRefEntry> MAP_CODEC3 = RecordCodecBuilder.mapCodec(instance -> instance.group(
                    ResourceLocation.CODEC.fieldOf("group").forGetter(e -> e.groupId))
            .apply(instance, GroupRefEntry::new));

    @NotNull
    private final ResourceLocation groupId;

    public GroupRefEntry(@NotNull ResourceLocation groupId) {
        this.groupId = groupId;
    }

    @Override
    @NotNull
    public String getEntryType() {
        return GROUP_REF_TYPE;
    }

    @Override
    public void play(@NotNull Minecraft minecraft, @NotNull Vec3 originPos, @NotNull ClientLevel level, @NotNull LocalPlayer player, float volume) {
        // If the id matches no group, or pickEntry returns null, nothing plays.
        EnvironmentSoundGroup group = EnvironmentSoundGroup.byId(this.groupId);
        if (group == null) return;
        EnvironmentSoundEntry entry = group.pickEntry();
        if (entry == null) return;
        // The picked entry can itself be a group reference, so playback may pass through several
        // groups before a sound event plays.
        entry.play(minecraft, originPos, level, player, volume);
    }
}
