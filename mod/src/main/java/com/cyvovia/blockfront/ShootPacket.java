// Client to server: a fired shot (eye position, head aim, spread, sway, game tick) and the hits the client traced per pellet.
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public class ShootPacket implements CustomPacketPayload {
    public static final Type<ShootPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_shoot"));
    public static final StreamCodec<FriendlyByteBuf, ShootPacket> CODEC = CustomPacketPayload.codec(ShootPacket::write, ShootPacket::new);

    private final Vec3 eyePos;
    private final Vec2 headAim;
    private final float spread;
    private final float sway;
    private final long gameTime;
    private final List<HitGroup> groups;

    public ShootPacket(@NotNull Vec3 eyePos, @NotNull Vec2 headAim, float spread, float sway, long gameTime, @NotNull List<HitGroup> groups) {
        this.eyePos = eyePos;
        this.headAim = headAim;
        this.spread = spread;
        this.sway = sway;
        this.gameTime = gameTime;
        this.groups = groups;
    }

    public ShootPacket(@NotNull FriendlyByteBuf buf) {
        this.eyePos = buf.readVec3();
        this.headAim = new Vec2(buf.readFloat(), buf.readFloat());
        this.spread = buf.readFloat();
        this.sway = buf.readFloat();
        this.gameTime = buf.readLong();
        int size = buf.readInt();
        this.groups = new ObjectArrayList<>(Math.min(size, buf.readableBytes()));
        for (int i = 0; i < size; i++) this.groups.add(HitGroup.read(buf));
    }

    public void write(@NotNull FriendlyByteBuf buf) {
        buf.writeVec3(this.eyePos);
        buf.writeFloat(this.headAim.x);
        buf.writeFloat(this.headAim.y);
        buf.writeFloat(this.spread);
        buf.writeFloat(this.sway);
        buf.writeLong(this.gameTime);
        buf.writeInt(this.groups.size());
        for (HitGroup group : this.groups) group.write(buf);
    }

    @Override
    @NotNull
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    // The server spends the shot's rounds (a gun that is not ready fires nothing), shows the shot's tracers to the others,
    // then applies the reported hits.
    public void handle(@NotNull IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            MatchContext<?, ?, ?> match = BlockFrontMod.getInstance().getMatchContext();
            ItemStack weaponStack = TickTask.getAmmoStack(player);
            if (match == null || !(weaponStack.getItem() instanceof GunItem gun) || !GunItem.isReady(weaponStack)) return;
            if (!gun.hasInfiniteAmmo()) GunItem.setAmmo(weaponStack, GunItem.getAmmo(weaponStack) - gun.getShotAmount());
            Game<?, ?, ?> game = match.getGame(player);
            TickTask.fireShot(player, gun, gun.getShotDefinition(weaponStack), game, this.eyePos, this.headAim, this.spread, this.sway, this.gameTime, player.getRandom());
            TickTask.processHitGroups(match, match.getHost(), player.serverLevel(), player, game, weaponStack, this.groups);
        });
    }
}
