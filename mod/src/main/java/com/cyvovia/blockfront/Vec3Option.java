package com.cyvovia.blockfront;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/** A {@link Vec3Property} under the name the map effects use. */
public class Vec3Option extends Vec3Property {
    public Vec3Option(@NotNull Component label, @NotNull Supplier<Vec3> supplier, @NotNull Consumer<Vec3> consumer) {
        super(label, supplier, consumer);
    }
}
