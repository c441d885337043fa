// Stand-in for the host's net.minecraft.network.protocol.game.ServerboundMovePlayerPacket: where the player's client moved
// him (Pos: a walk, his place only), which the server applies.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ServerboundMovePlayerPacket implements Packet<ServerGamePacketListener> {
    protected final double x;
    protected final double y;
    protected final double z;
    protected final float yRot;
    protected final float xRot;
    protected final boolean onGround;
    protected final boolean hasPos;
    protected final boolean hasRot;

    public ServerboundMovePlayerPacket(double x, double y, double z, float yRot, float xRot, boolean onGround, boolean hasPos, boolean hasRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
        this.onGround = onGround;
        this.hasPos = hasPos;
        this.hasRot = hasRot;
    }

    public double getX(double fallback) { return this.hasPos ? this.x : fallback; }
    public double getY(double fallback) { return this.hasPos ? this.y : fallback; }
    public double getZ(double fallback) { return this.hasPos ? this.z : fallback; }
    public float getYRot(float fallback) { return this.hasRot ? this.yRot : fallback; }
    public float getXRot(float fallback) { return this.hasRot ? this.xRot : fallback; }
    public boolean isOnGround() { return this.onGround; }
    public boolean hasPosition() { return this.hasPos; }
    public boolean hasRotation() { return this.hasRot; }

    @Override
    public void handle(ServerGamePacketListener listener) {
        listener.handleMovePlayer(this);
    }

    public static class Pos extends ServerboundMovePlayerPacket {
        public Pos(double x, double y, double z, boolean onGround) {
            super(x, y, z, 0.0F, 0.0F, onGround, true, false);
        }
    }
}
