/*
 * Holds a named group of spawn poses with an availability flag. The codec keeps the id and spawns
 * only, while read and write carry id, flag and a count-prefixed list of poses over a ByteBuf.
 * pickSpawn chooses one pose at random.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.jetbrains.annotations.NotNull;

public class SpawnSet {
    @NotNull
    public static final Codec<SpawnSet> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("id").forGetter(set -> set.id),
            PositionRotation.PC.listOf().fieldOf("spawns").forGetter(set -> set.spawns))
            .apply(instance, (s, list) -> {
                // Poses are copied into the set's own list. Availability is not encoded, so a
                // decoded set starts unavailable.
                SpawnSet spawnSet = new SpawnSet(s);
                spawnSet.spawns.addAll(list);
                return spawnSet;
            }));
    private final List<PositionRotation> spawns = new ObjectArrayList<>();
    private String id;
    private boolean available;

    public SpawnSet() {
        this("unknown");
    }

    public SpawnSet(String id) {
        this.available = false;
        this.id = id;
    }

    /**
     * Reads in write's order: id, flag, count, then each pose.
     */
    public void read(@NotNull ByteBuf byteBuf) throws IOException {
        this.id = IPacket.readString(byteBuf);
        this.available = IPacket.readBoolean(byteBuf);

        int count = byteBuf.readInt();
        for (int i = 0; i < count; i++) {
            // Appends to the current list rather than replacing it, so reading into a set that
            // already has poses keeps them.
            this.spawns.add(new PositionRotation(byteBuf));
        }
    }

    public void write(@NotNull ByteBuf byteBuf) throws IOException {
        IPacket.writeString(byteBuf, this.id);
        IPacket.writeBoolean(byteBuf, this.available);
        byteBuf.writeInt(this.spawns.size());

        for (PositionRotation spawn : this.spawns) {
            spawn.writeTo(byteBuf);
        }
    }

    /**
     * Clears availability only; the poses stay.
     */
    public void reset() {
        this.available = false;
    }

    public PositionRotation pickSpawn() {
        // Picks uniformly, so with three poses each has a one in three chance. An empty list makes
        // nextInt(0) throw.
        return this.spawns.get(ThreadLocalRandom.current().nextInt(this.spawns.size()));
    }

    public boolean isAvailable() {
        return this.available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getId() {
        return this.id;
    }

    public List<PositionRotation> getSpawns() {
        // Returns the live list, not a copy.
        return this.spawns;
    }
}
