package com.cyvovia.blockfront;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The entity hits of a shot read back from a buffer as they were written.
 */
class ShotHitRoundTripTest {

    @Test
    void entityEntryRoundTrip() {
        EntityEntry entry = new EntityEntry(42, 7.5F, true, false, new Vec3(0.0, 0.0, 1.0), new Vec3(10.0, 65.62, -3.0));
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        entry.write(buf);
        EntityEntry read = EntityEntry.read(buf);
        assertEquals(entry, read);
        assertEquals(42, read.getEntityId());
        assertEquals(0, buf.readableBytes());
    }
}
