/*
 * Models a map door tied to a block position, a string id, a list of zone names and an integer
 * cost, with an open flag kept alongside the world block. The codec stores position, id, zones and
 * cost for map data, while read and write carry those same fields plus the open flag over a
 * ByteBuf in one fixed order. setDoorOpen pushes the flag into the world, and covers tests a
 * position against the door's three-block column.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import java.io.IOException;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

public class BreachDoor {
    @NotNull
    public static final Codec<BreachDoor> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                    BlockPos.CODEC.fieldOf("position").forGetter(door -> door.position),
                    Codec.STRING.fieldOf("id").forGetter(door -> door.id),
                    Codec.STRING.listOf().fieldOf("zones").forGetter(door -> List.copyOf(door.zones)),
                    Codec.INT.fieldOf("cost").forGetter(door -> door.cost))
            .apply(instance, (position, id, zones, cost) -> new BreachDoor(position, id,
                    new ObjectArrayList(zones), cost)));
    private String id;
    private ObjectList<String> zones;
    private BlockPos position;
    private boolean open;
    private int cost;

    public BreachDoor() {
        this(new BlockPos(0, 0, 0), "unknown", ObjectList.of(), 0);
    }

    public BreachDoor(@NotNull BlockPos position, @NotNull String id, @NotNull ObjectList<String> zones, int cost) {
        this.open = false;
        this.position = position;
        this.id = id;
        this.zones = zones;
        this.cost = cost;
    }

    /**
     * Only clears the flag; the block in the world is left as it is.
     */
    public void reset() {
        this.open = false;
    }

    public void setDoorOpen(@NotNull Level level, boolean open) {
        BlockState blockState = level.getBlockState(this.position);
        // The world block is changed only when the block at the position is a DoorBlock, but the
        // flag below is set either way, so the flag can differ from the world.
        if ((blockState.getBlock()) instanceof DoorBlock doorBlock) {
            doorBlock.setOpen(null, level, blockState, this.position, open);
        }

        // The sound plays only when opening, never on close.
        if (open) {
            level.playSound(null, this.position, SoundEvents.ENDER_CHEST_OPEN, SoundSource.AMBIENT, 1.0f, 0.5f);
        }

        this.open = open;
    }

    @NotNull
    public List<String> getZones() {
        // Hands back the stored list itself, so callers that edit it change the door's zones.
        return this.zones;
    }

    @NotNull
    public String getId() {
        return this.id;
    }

    @NotNull
    public BlockPos getPosition() {
        return this.position;
    }

    public boolean isOpen() {
        return this.open;
    }

    public int getCost() {
        return this.cost;
    }

    public boolean covers(@NotNull BlockPos pos) {
        // Matches the position and the blocks one above and one below in the same column: a door
        // at y=64 covers y=63, 64 and 65.
        return this.position.equals(pos) || this.position.offset(0, 1, 0).equals(pos) || this.position.subtract(new Vec3i(0, 1, 0)).equals(pos);
    }

    /**
     * Field order must match write exactly: x, y, z, id, zones, open, cost.
     */
    public void read(@NotNull ByteBuf byteBuf) throws IOException {
        this.position = new BlockPos(byteBuf.readInt(), byteBuf.readInt(), byteBuf.readInt());
        this.id = IPacket.readString(byteBuf);
        this.zones = IPacket.readStringList(byteBuf);
        this.open = IPacket.readBoolean(byteBuf);
        this.cost = byteBuf.readInt();
    }

    public void write(@NotNull ByteBuf byteBuf) throws IOException {
        byteBuf.writeInt(this.position.getX());
        byteBuf.writeInt(this.position.getY());
        byteBuf.writeInt(this.position.getZ());
        IPacket.writeString(byteBuf, this.id);
        IPacket.writeStringList(byteBuf, this.zones);
        IPacket.writeBoolean(byteBuf, this.open);
        byteBuf.writeInt(this.cost);
    }
}
