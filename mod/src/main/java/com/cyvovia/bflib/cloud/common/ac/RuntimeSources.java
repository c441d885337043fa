package com.cyvovia.bflib.cloud.common.ac;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;
import it.unimi.dsi.fastutil.objects.ObjectLists;

import java.util.Locale;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * Utility class to check for common known runtime classes, and sources.
 */
public final class RuntimeSources {

    /**
     * Exact thread name, held as a plain string: no pattern or case folding is applied to it in
     * this class.
     */
    @NotNull
    public static final String THREAD_ATTACH_LISTENER = "Attach Listener";

    /**
     * Well-known class namespaces (the namespace itself, or anything nested below it).
     */
    @NotNull
    private static final ObjectList<Pattern> CODE_NAMESPACES = ObjectLists.unmodifiable(new ObjectArrayList<>(new Pattern[] {

            //#region JDK / Runtime
            namespace("java"),
            namespace("javax"),
            namespace("jdk"),
            namespace("sun"),
            namespace("com.sun"),
            namespace("org.ietf"),
            namespace("org.w3c"),
            namespace("org.xml"),
            namespace("org.graalvm"),
            namespace("com.oracle"),
            namespace("com.ibm"),
            namespace("openj9"),
            namespace("com.azul"),
            //#endregion

            //#region Minecraft / loaders
            namespace("net.minecraft"),
            namespace("com.mojang"),

            namespace("net.neoforged"),
            namespace("cpw.mods"),
            namespace("org.spongepowered"),
            namespace("com.llamalad7.mixinextras"),
            namespace("org.objectweb.asm"),
            namespace("net.minecrell"),
            namespace("org.jline"),
            namespace("com.jcraft"),
            namespace("lzma"),

            namespace("org.cservenak"),
            namespace("net.caffeinemc"),
            namespace("net.fabricmc.fabric"),
            namespace("org.sinytra.fabric"),
            //#endregion

            namespace("com.cyvovia"),
            namespace("software.bernie"),

            namespace("foundry.veil"),
            namespace("org.squiddev.cobalt"),
            namespace("gg.moonflower"),
            namespace("io.github.ocelot"),
            namespace("imgui"),
            namespace("de.jcm.discordgamesdk"),
            namespace("net.labymod.opus"),
            namespace("it.unimi.dsi"),

            //#region Common libraries
            namespace("com.google"),
            namespace("org.apache"),
            namespace("org.slf4j"),
            namespace("io.netty"),
            namespace("org.lwjgl"),
            namespace("org.joml"),
            namespace("oshi"),
            namespace("com.electronwill"),
            namespace("joptsimple"),
            //#endregion

            //#region Launchers
            namespace("org.prismlauncher"),
            namespace("io.github.zekerzhayard"),
            namespace("org.multimc"),
            namespace("com.modrinth"),

            namespace("oolloo.jlw")
            //#endregion

    }));

    /**
     * Regex for native file names (valid after lower-casing).
     */
    @NotNull
    private static final ObjectList<Pattern> NATIVE_NAMES = ObjectLists.unmodifiable(new ObjectArrayList<>(new Pattern[] {
            namePrefix("jna"),
            namePrefix("lwjgl"),                // lwjgl64.dll, lwjgl_opengl.dll
            namePrefix("liblwjgl"),
            namePrefix("glfw"),
            namePrefix("libglfw"),
            namePrefix("openal"),
            namePrefix("libopenal"),
            namePrefix("jemalloc"),
            namePrefix("libjemalloc"),
            namePrefix("freetype"),
            namePrefix("libfreetype"),
            namePrefix("netty"),
            namePrefix("libnetty"),
            namePrefix("discord_game_sdk"),
            namePrefix("libjlw"),
            namePrefix("corpse_physics"),
            namePrefix("sqlite-"),
            namePrefix("webp"),
            Pattern.compile("ffi[a-z0-9]{6}")
    }));

    /**
     * Regex for native sources loaded from a mount location.
     */
    @NotNull
    private static final ObjectList<Pattern> NATIVE_PATHS = ObjectLists.unmodifiable(new ObjectArrayList<>(new Pattern[] {
            Pattern.compile("\\.mount_[^/]+/.+")
    }));

    private RuntimeSources() {

    }

    @NotNull
    private static Pattern namespace(@NotNull String prefix) {
        // Quoting makes the dots literal, and the optional group only admits a dot boundary. So
        // "java" matches "java" and "java.lang.String" but not "javafx.scene.Node", and "com.sun"
        // does not match "com.sunny.Foo".
        return Pattern.compile(Pattern.quote(prefix) + "(\\..+)?");
    }

    @NotNull
    private static Pattern namePrefix(@NotNull String prefix) {
        // Because callers use matches(), the prefix must start the name and anything may follow.
        // For example, "lwjgl" accepts "lwjgl", "lwjgl64.dll" and "lwjgl_opengl.dll". Callers
        // lower-case their input, so prefixes must be written in lower case.
        return Pattern.compile(Pattern.quote(prefix) + ".*");
    }

    /**
     * Checks whether the class name is from a known runtime or core class.
     *
     * @param className the dotted class name.
     * @return {@code true} if the class name lies within a known namespace.
     */
    public static boolean isKnownClassName(@NotNull String className) {
        for (Pattern pattern : CODE_NAMESPACES) {
            // matches() must cover the whole class name, which anchors each namespace pattern at
            // both ends.
            if (pattern.matcher(className).matches()) return true;
        }
        return false;
    }

    /**
     * Checks whether the native file name matches known system or common modding libraries.
     *
     * @param fileName the native file name only (not path), any case.
     */
    public static boolean isKnownNativeName(@NotNull String fileName) {
        // Lower-casing with Locale.ROOT keeps results the same under any default locale. Patterns
        // such as "ffi[a-z0-9]{6}" then only need lower-case classes, and that one accepts only
        // names of exactly nine characters with no extension.
        final String lowered = fileName.toLowerCase(Locale.ROOT);
        for (Pattern pattern : NATIVE_NAMES) {
            if (pattern.matcher(lowered).matches()) return true;
        }
        return false;
    }

    /**
     * Checks whether the native source is from a known mount path.
     *
     * @param relativePath path relative to the classpath source.
     */
    public static boolean isKnownNativePath(@NotNull String relativePath) {
        // Backslashes become '/' so Windows paths reach the '/' in the mount pattern. Since
        // matches() covers the whole path, it must begin with ".mount_": ".MOUNT_ab\\x.so"
        // matches, but "natives/.mount_ab/x.so" does not.
        final String lowered = relativePath.toLowerCase(Locale.ROOT).replace('\\', '/');
        for (Pattern pattern : NATIVE_PATHS) {
            if (pattern.matcher(lowered).matches()) return true;
        }
        return false;
    }
}
