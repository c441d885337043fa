package com.cyvovia.blockfront;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * A shot's damage over distance, and a pellet's hit group read back from a buffer.
 */
class GunDamageConfigTest {

    private final GunDamageConfig config = new GunDamageConfig(List.of(
            new GunDamageConfig.Point(0.0F, 10.0F), new GunDamageConfig.Point(20.0F, 6.0F), new GunDamageConfig.Point(50.0F, 2.0F)));

    @Test
    void damageOfTheLastPointReached() {
        assertEquals(10.0F, config.getMaxPenetration(0.0F).leftFloat());
        assertEquals(10.0F, config.getMaxPenetration(19.9F).leftFloat());
        assertEquals(6.0F, config.getMaxPenetration(20.0F).leftFloat());
        assertEquals(20.0F, config.getMaxPenetration(35.0F).rightFloat());
        assertEquals(2.0F, config.getMaxPenetration(500.0F).leftFloat());
        assertEquals(0.0F, new GunDamageConfig(List.of()).getMaxPenetration(5.0F).leftFloat());
    }

    @Test
    void scaledHalvesEveryPoint() {
        ShotContext half = config.scaled(0.5F);
        assertEquals(5.0F, half.getMaxPenetration(1.0F).leftFloat());
        assertEquals(1.0F, half.getMaxPenetration(60.0F).leftFloat());
    }

    @Test
    void hitGroupRoundTrip() {
        HitGroup group = new HitGroup(2,
                List.of(new EntityHit(9, 4.5F, true, false, false, true, Direction.NORTH, new Vec3(1.0, 2.0, 3.0))),
                List.of(new BlockHit(new BlockPos(1, 2, 3), Direction.UP, new Vec3(1.5, 3.0, 3.5))));
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        group.write(buf);
        HitGroup read = HitGroup.read(buf);
        assertEquals(2, read.index());
        assertEquals(group.getBlockHits(), read.getBlockHits());
        EntityHit hit = read.getEntityHits().get(0);
        assertEquals(List.of(9, 4.5F, true, false, false, true, Direction.NORTH, new Vec3(1.0, 2.0, 3.0)), List.of(hit.getEntityId(),
                hit.getDamage(), hit.isHeadshot(), hit.isPenetration(), hit.isTracer(), hit.shouldIgnite(), hit.getHitDirection(), hit.getHitPosition()));
        assertEquals(0, buf.readableBytes());
    }
}
