package com.cyvovia.blockfront;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Client side of ClearRagdollsPayload. The client's ragdolls are the
 * CorpseEntity instances that ProjectileSpawnPacket adds to the client level.
 */
public final class RagdollHandler {

    private RagdollHandler() {
    }

    /** Removes every corpse the client level holds; collected first, since discarding changes the level's entity list. */
    public static void clearRagdolls(@NotNull ClearRagdollsPayload payload, @NotNull IPayloadContext context) {
        // The level is touched on the client thread, not the network thread the payload arrives on.
        context.enqueueWork(RagdollHandler::clearRagdolls);
    }

    private static void clearRagdolls() {
        final ClientLevel level = Minecraft.getInstance().level;
        if (level == null) {
            return;
        }
        final List<Entity> corpses = new ArrayList<>();
        for (Entity entity : level.entitiesForRendering()) {
            if (entity instanceof CorpseEntity) {
                corpses.add(entity);
            }
        }
        corpses.forEach(Entity::discard);
    }
}
