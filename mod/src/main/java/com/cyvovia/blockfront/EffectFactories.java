package com.cyvovia.blockfront;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * A factory for creating rendering effects.
 */
public class EffectFactories {
    /**
     * A factory which creates flamethrower effects.
     */
    @NotNull
    public static final EffectFactory flamethrowerFactory = new EffectFactory() {
        // Client-only. The factories exist on both sides, but create may only be called on the
        // client.
        @Override
        @OnlyIn(Dist.CLIENT)
        @NotNull
        public AmmoDetailWidget create() {
            return new FlameEffectRenderer();
        }
    };
    /**
     * A factory which creates basic bullet effects.
     */
    @NotNull
    public static final EffectFactory bulletFactory = new EffectFactory() {
        @Override
        @OnlyIn(Dist.CLIENT)
        @NotNull
        public AmmoDetailWidget create() {
            return new AmmoCounterWidget();
        }
    };

    /**
     * Create a new {@link EffectFactory} from the provided shot effect type.
     *
     * @param type The {@link ShotEffectType}.
     * @return The {@link EffectFactory}.
     */
    @NotNull
    public static EffectFactory factoryFor(@NotNull ShotEffectType type) {
        // A switch expression with no default, so adding a ShotEffectType constant fails to
        // compile until it gets a case here.
        return switch (type) {
            case BULLETS -> bulletFactory;
            case FLAMETHROWER -> flamethrowerFactory;
        };
    }

    /**
     * Factories are shared singletons. Each create call allocates a fresh renderer.
     */
    public abstract static class EffectFactory {
        /**
         * Allocates a new effect instance.
         *
         * @return an empty instance of an {@link EffectRenderer}.
         */
        @OnlyIn(Dist.CLIENT)
        @NotNull
        public abstract AmmoDetailWidget create();
    }
}
