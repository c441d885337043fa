// Stand-in for the host's net.minecraft.server.level.ServerEntity: the server's tracker
// of one entity.
package net.minecraft.server.level;

import net.minecraft.world.entity.Entity;

public class ServerEntity {
    private final ServerLevel level;
    private final Entity entity;

    public ServerEntity(ServerLevel level, Entity entity) {
        this.level = level;
        this.entity = entity;
    }

    public ServerLevel level() {
        return this.level;
    }

    public Entity entity() {
        return this.entity;
    }
}
