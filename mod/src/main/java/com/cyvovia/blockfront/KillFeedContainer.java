/*
 * Holds the ordered kill-feed entries together with an age counter and a highlight flag, and moves
 * them through a byte buffer. The layout is an int count, then for each entry a registry type byte
 * followed by that entry's own data, so read and write must agree on it.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;

public class KillFeedContainer {

    final List<KillFeedEntry> entries = new ObjectArrayList<>();

    public int age = 0;
    public boolean highlighted = false;

    public void addEntry(@Nonnull KillFeedEntry entry) {
        this.entries.add(entry);
    }

    public void read(@Nonnull FriendlyByteBuf buf) {
        int size = buf.readInt();

        for (int i = 0; i < size; i++) {
            byte typeId = buf.readByte();

            // read section based on kill feed type
            Class<?> type = KillFeedEntryRegistry.getType(typeId);
            if (type == null) {
                continue;
            }

            try {
                // Needs a no-argument constructor that newInstance can reach; each registered
                // entry class declares a public one.
                KillFeedEntry entry = (KillFeedEntry) type.getDeclaredConstructor().newInstance();
                entry.read(buf);
                // Entries are appended, so reading into a container that already has entries keeps
                // them.
                this.entries.add(entry);
            } catch (InstantiationException | IllegalAccessException | InvocationTargetException |
                     NoSuchMethodException e) {
                ResourceHelper.logError("Error while reading kill-feed data.", e);
            }
        }
    }

    public void write(@Nonnull FriendlyByteBuf buf) {
        int size = this.entries.size();
        buf.writeInt(size);

        for (KillFeedEntry entry : this.entries) {
            // getId throws IllegalArgumentException for an unregistered class, so each entry type
            // needs a registry id before it can be written.
            byte typeId = KillFeedEntryRegistry.getId(entry.getClass());
            buf.writeByte(typeId);
            entry.write(buf);
        }
    }
}
