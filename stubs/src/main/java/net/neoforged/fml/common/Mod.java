// Stand-in for the loader's net.neoforged.fml.common.Mod.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.neoforged.api.distmarker.Dist;

/**
 * Marks the mod's main class. A launcher finds it by this annotation and constructs it, passing what its
 * constructor asks for (IEventBus mod bus, ModContainer, Dist) in any order.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    /** The mod id. */
    String value();

    /** Older form of {@link net.neoforged.fml.common.EventBusSubscriber}; read the same way by the launcher. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface EventBusSubscriber {
        Dist[] value() default {Dist.CLIENT, Dist.DEDICATED_SERVER};

        String modid() default "";

        Bus bus() default Bus.FORGE;

        enum Bus {
            /** The game bus (NeoForge.EVENT_BUS). */
            FORGE,
            /** The mod's own bus (lifecycle and registration events). */
            MOD
        }
    }
}
