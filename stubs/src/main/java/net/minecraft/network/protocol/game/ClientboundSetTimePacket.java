// Stand-in for the host's net.minecraft.network.protocol.game.ClientboundSetTimePacket.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ClientboundSetTimePacket implements Packet<ClientGamePacketListener> {
    private final long gameTime;
    private final long dayTime;

    public ClientboundSetTimePacket(long gameTime, long dayTime, boolean daylightCycle) {
        this.gameTime = gameTime;
        this.dayTime = daylightCycle ? dayTime : -dayTime;
    }

    public long getGameTime() { return this.gameTime; }
    public long getDayTime() { return this.dayTime; }

    @Override
    public void handle(ClientGamePacketListener listener) {
    }
}
