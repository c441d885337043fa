/*
 * A holder that always resolves to DummyClientLevel.DIMENSION_TYPE. It reports kind DIRECT and
 * carries no tags. It answers false to each check taking a location, key, tag or predicate, and
 * true to the other two boolean checks. Its Either result gives the value side, yet its key lookup
 * still returns BuiltinDimensionTypes.f_223538_.
 */
package com.cyvovia.blockfront;

import com.mojang.datafixers.util.Either;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.annotation.Nonnull;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderOwner;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.DimensionType;

/**
 * With no components, every instance is equal to every other.
 */
public record DirectDimensionHolder() implements Holder<DimensionType> {

    @Override
    public boolean m_203633_() {
        return true;
    }

    @Override
    public boolean m_203373_(@Nonnull ResourceLocation location) {
        return false;
    }

    @Override
    public boolean m_203565_(@Nonnull ResourceKey<DimensionType> key) {
        return false;
    }

    @Override
    public boolean m_203656_(@Nonnull TagKey<DimensionType> key) {
        return false;
    }

    @Override
    public boolean m_203425_(@Nonnull Predicate<ResourceKey<DimensionType>> predicate) {
        return false;
    }

    @Nonnull
    @Override
    public Either<ResourceKey<DimensionType>, DimensionType> m_203439_() {
        // The right side of the Either, so callers get the value itself rather than a key.
        return Either.right(DummyClientLevel.DIMENSION_TYPE);
    }

    @Nonnull
    @Override
    public Optional<ResourceKey<DimensionType>> m_203543_() {
        return Optional.of(BuiltinDimensionTypes.f_223538_);
    }

    @Override
    @Nonnull
    public DimensionType m_203334_() {
        return this.getDimensionType();
    }

    @Override
    @Nonnull
    public Kind m_203376_() {
        return Kind.DIRECT;
    }

    @Override
    public String toString() {
        return "Direct{" + this.getDimensionType() + "}";
    }

    @Override
    public boolean m_203401_(@Nonnull HolderOwner<DimensionType> owner) {
        // Accepts any owner.
        return true;
    }

    @Nonnull
    @Override
    public Stream<TagKey<DimensionType>> m_203616_() {
        // An empty stream: the holder belongs to no tag.
        return Stream.of();
    }


    @Nonnull
    public DimensionType getDimensionType() {
        return DummyClientLevel.DIMENSION_TYPE;
    }
}
