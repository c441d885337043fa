// One shot's staged report from the client: its key, the highest remaining update count seen and its hit groups.
package com.cyvovia.blockfront;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;

import org.jetbrains.annotations.NotNull;

public record ObservationSummary(long key, int count, @NotNull List<HitGroup> groups) {

    public void write(@NotNull FriendlyByteBuf buf) {
        buf.writeLong(this.key);
        buf.writeInt(this.count);
        buf.writeInt(this.groups.size());
        for (HitGroup group : this.groups) group.write(buf);
    }

    public static @NotNull ObservationSummary read(@NotNull FriendlyByteBuf buf) {
        long key = buf.readLong();
        int count = buf.readInt();
        // The client's count sizes nothing up front; a count beyond the bytes sent fails on reading.
        int size = buf.readInt();
        List<HitGroup> groups = new ArrayList<>(Math.min(Math.max(size, 0), buf.readableBytes()));
        for (int i = 0; i < size; i++) groups.add(HitGroup.read(buf));
        return new ObservationSummary(key, count, List.copyOf(groups));
    }
}
