package com.cyvovia.blockfront;

import java.util.Collection;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.NotNull;

/**
 * Interface for providing entity visuals based on its type
 *
 * @param <T> the type of the entity
 */
public interface EntityVisualProvider<T extends Entity> {

    /**
     * Returns a collection of ragdoll parts for the entity
     *
     * @param _scene      The scene context where the entity is located
     * @param _meshLoader The mesh loader for loading mesh data
     * @param _entity     The entity for whom the parts are generated
     * @param _ragdollHelper The ragdoll helper selector
     * @return A collection of RagdollPart
     */
    @NotNull Collection<RagdollPart> createVisuals(
            @NotNull PhysicsScene _scene,
            @NotNull MeshData.Loader _meshLoader,
            @NotNull T _entity,
            @NotNull RagdollHelperSelector _ragdollHelper
    );

    /**
     * Returns the model location for a given entity.
     *
     * @param _entity The entity for which the model location is required
     * @return The ResourceLocation of the entity's model
     */
    @NotNull ResourceLocation getVisualLocation(@NotNull T _entity);

}
