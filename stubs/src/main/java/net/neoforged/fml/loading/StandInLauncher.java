// Stand-in for the host's launcher and mod loader (written from what the mod's start needs): finds the @Mod class,
// builds it with a mod bus, posts the loader's lifecycle events in the host's order, then runs a dedicated server
// console (commands from standard input) or a client's first screen (clicks and keys from standard input).
// Start: java -cp <stubs classes>:<mod classes>:<libraries> net.neoforged.fml.loading.StandInLauncher [server|client] [--player NAME]
package net.neoforged.fml.loading;

import com.mojang.authlib.GameProfile;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLDedicatedServerSetupEvent;
import net.neoforged.fml.event.lifecycle.ParallelDispatchEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RegisterRenderBuffersEvent;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import net.neoforged.neoforgespi.language.IModInfo;

public final class StandInLauncher {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final String MOD_DESC = "Lnet/neoforged/fml/common/Mod;";
    private static final String[] SUBSCRIBER_DESCS = {"Lnet/neoforged/fml/common/EventBusSubscriber;", "Lnet/neoforged/fml/common/Mod$EventBusSubscriber;"};

    private final Dist dist;
    private final String playerName;
    private final IEventBus modBus = BusBuilder.builder()
            .classChecker(type -> {
                if (!IModBusEvent.class.isAssignableFrom(type)) {
                    throw new IllegalArgumentException(type.getSimpleName() + " is not a mod-bus event");
                }
            })
            .build();

    private StandInLauncher(Dist dist, String playerName) {
        this.dist = dist;
        this.playerName = playerName;
    }

    public static void main(String[] args) throws Exception {
        // The served log4j-api has no back end: its simple logger prints the mod's log lines (INFO and up) to the console.
        System.setProperty("log4j2.loggerContextFactory", System.getProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory"));
        System.setProperty("org.apache.logging.log4j.simplelog.level", System.getProperty("org.apache.logging.log4j.simplelog.level", "INFO"));
        Dist dist = Dist.DEDICATED_SERVER;
        String player = "Player";
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "server" -> dist = Dist.DEDICATED_SERVER;
                case "client" -> dist = Dist.CLIENT;
                case "--player" -> player = args[++i];
                default -> throw new IllegalArgumentException("usage: [server|client] [--player NAME]");
            }
        }
        new StandInLauncher(dist, player).run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    /** For tests: loads the mods and starts the server the way main does, without reading standard input (one JVM, one start). */
    public static MinecraftServer startServer(String playerName) throws Exception {
        StandInLauncher launcher = new StandInLauncher(Dist.DEDICATED_SERVER, playerName);
        launcher.load();
        return launcher.startServer();
    }

    /** For tests: loads the mods for the client the way main does and hands back the named player's client. */
    public static Minecraft startClient(String playerName) throws Exception {
        new StandInLauncher(Dist.CLIENT, playerName).load();
        return Minecraft.getInstance();
    }

    private void run(BufferedReader input) throws Exception {
        load();
        if (this.dist == Dist.CLIENT) {
            runClient(input);
        } else {
            runServer(input);
        }
    }

    private void load() throws Exception {
        FMLEnvironment.dist = this.dist;
        Map<String, Class<?>> found = scanModClasses();
        List<Class<?>> mods = found.values().stream().filter(c -> c.isAnnotationPresent(Mod.class)).toList();
        if (mods.isEmpty()) {
            throw new IllegalStateException("No @Mod class found in the classpath entries that hold " + MODS_TOML);
        }
        for (Class<?> modClass : mods) {
            String modId = modClass.getAnnotation(Mod.class).value();
            IModInfo info = () -> modId;
            ModContainer container = new ModContainer(info, this.modBus);
            ModList.get().add(container);
            construct(modClass, container);
            log("Constructed mod " + modId + " (" + modClass.getName() + ")");
            for (Class<?> type : found.values()) {
                registerSubscriber(type, modId);
            }
        }
        postLoadingEvents();
    }

    /** The classes of the classpath entries that are mod files (hold a mods.toml) and name a loader annotation. */
    private Map<String, Class<?>> scanModClasses() throws IOException {
        Map<String, Class<?>> found = new LinkedHashMap<>();
        for (String entry : System.getProperty("java.class.path").split(java.io.File.pathSeparator)) {
            Path root = Path.of(entry);
            if (Files.isDirectory(root)) {
                if (!Files.exists(root.resolve(MODS_TOML))) continue;
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(p -> p.toString().endsWith(".class")).toList()) {
                        consider(root.relativize(file).toString().replace(java.io.File.separatorChar, '/'), Files.readAllBytes(file), found);
                    }
                }
            } else if (entry.endsWith(".jar") && Files.isRegularFile(root)) {
                try (JarFile jar = new JarFile(root.toFile())) {
                    if (jar.getEntry(MODS_TOML) == null) continue;
                    for (JarEntry file : jar.stream().filter(e -> e.getName().endsWith(".class")).toList()) {
                        try (InputStream in = jar.getInputStream(file)) {
                            consider(file.getName(), in.readAllBytes(), found);
                        }
                    }
                }
            }
        }
        return found;
    }

    private static void consider(String path, byte[] bytes, Map<String, Class<?>> found) {
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        if (!text.contains(MOD_DESC) && Arrays.stream(SUBSCRIBER_DESCS).noneMatch(text::contains)) return;
        String name = path.substring(0, path.length() - ".class".length()).replace('/', '.');
        try {
            Class<?> type = Class.forName(name, false, StandInLauncher.class.getClassLoader());
            if (type.isAnnotationPresent(Mod.class) || type.isAnnotationPresent(EventBusSubscriber.class) || type.isAnnotationPresent(Mod.EventBusSubscriber.class)) {
                found.put(name, type);
            }
        } catch (ClassNotFoundException | LinkageError e) {
            log("Skipping " + name + ": " + e);
        }
    }

    /** Calls the constructor with what it asks for, in any order: the mod bus, the container, the side. */
    private void construct(Class<?> modClass, ModContainer container) throws ReflectiveOperationException {
        Constructor<?> constructor = Arrays.stream(modClass.getConstructors())
                .filter(c -> Arrays.stream(c.getParameterTypes()).allMatch(p -> p == IEventBus.class || p == ModContainer.class || p == Dist.class))
                .findFirst()
                .orElseThrow(() -> new IllegalStateException(modClass + " has no constructor taking (IEventBus, ModContainer, Dist)"));
        Object[] values = Arrays.stream(constructor.getParameterTypes())
                .map(p -> p == IEventBus.class ? this.modBus : p == ModContainer.class ? container : this.dist)
                .toArray();
        try {
            constructor.newInstance(values);
        } catch (InvocationTargetException e) {
            throw rethrow(e);
        }
    }

    /** Adds the static @SubscribeEvent methods of a subscriber class for this side: mod-bus events to the mod bus, others to the game bus. */
    private void registerSubscriber(Class<?> type, String modId) {
        Dist[] sides;
        String subscriberModId;
        if (type.getAnnotation(EventBusSubscriber.class) instanceof EventBusSubscriber s) {
            sides = s.value();
            subscriberModId = s.modid();
        } else if (type.getAnnotation(Mod.EventBusSubscriber.class) instanceof Mod.EventBusSubscriber s) {
            sides = s.value();
            subscriberModId = s.modid();
        } else {
            return;
        }
        if (!Arrays.asList(sides).contains(this.dist) || !(subscriberModId.isEmpty() || subscriberModId.equals(modId))) return;
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null || !Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) continue;
            addListener(method, subscribe.priority(), subscribe.receiveCanceled());
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends Event> void addListener(Method method, EventPriority priority, boolean receiveCanceled) {
        Class<T> eventType = (Class<T>) method.getParameterTypes()[0];
        method.setAccessible(true);
        IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? this.modBus : NeoForge.EVENT_BUS;
        bus.addListener(priority, receiveCanceled, eventType, event -> {
            try {
                method.invoke(null, event);
            } catch (InvocationTargetException e) {
                throw rethrow(e);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static RuntimeException rethrow(InvocationTargetException e) {
        if (e.getCause() instanceof RuntimeException r) return r;
        if (e.getCause() instanceof Error error) throw error;
        return new IllegalStateException(e.getCause());
    }

    /** Registries, attributes, payloads, common setup, then the side's setup and (client) resource events. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void postLoadingEvents() {
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            ResourceKey key = registry.key();
            this.modBus.post(new RegisterEvent(key, registry));
        }
        Map attributes = new HashMap<>();
        this.modBus.post(new EntityAttributeCreationEvent(attributes));
        ((Map<net.minecraft.world.entity.EntityType<?>, net.minecraft.world.entity.ai.attributes.AttributeSupplier>) attributes).forEach(DefaultAttributes::put);
        this.modBus.post(new RegisterPayloadHandlersEvent());
        postSetup(new FMLCommonSetupEvent());
        if (this.dist == Dist.CLIENT) {
            // The named user's client exists before client setup, which builds the mod's client manager on it.
            Minecraft minecraft = new Minecraft(new User(this.playerName, UUID.nameUUIDFromBytes(this.playerName.getBytes(StandardCharsets.UTF_8))));
            postSetup(new FMLClientSetupEvent());
            postClientResourceEvents(minecraft);
        } else {
            postSetup(new FMLDedicatedServerSetupEvent());
        }
        log("Loading done: " + attributes.size() + " entity attribute sets");
    }

    private void postSetup(ParallelDispatchEvent event) {
        this.modBus.post(event);
        event.runEnqueuedWork();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void postClientResourceEvents(Minecraft minecraft) {
        List keyMappings = new ArrayList<>();
        this.modBus.post(new RegisterKeyMappingsEvent(keyMappings));
        Map particleProviders = new LinkedHashMap<>();
        this.modBus.post(new RegisterParticleProvidersEvent(particleProviders));
        particleProviders.forEach((type, registration) -> minecraft.particleEngine.register((net.minecraft.core.particles.ParticleType) type,
                (net.minecraft.client.particle.ParticleEngine.SpriteParticleRegistration) registration));
        Map layers = new LinkedHashMap<>();
        this.modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(layers));
        Map entityRenderers = new LinkedHashMap<>();
        this.modBus.post(new EntityRenderersEvent.RegisterRenderers(entityRenderers, new LinkedHashMap<>()));
        this.modBus.post(new ModelEvent.RegisterAdditional(new HashSet<>()));
        this.modBus.post(new RegisterShadersEvent(minecraft.getResourceManager(), new ArrayList<>()));
        this.modBus.post(new RegisterRenderBuffersEvent(new HashSet<>()));
        List reloadListeners = new ArrayList<>();
        this.modBus.post(new RegisterClientReloadListenersEvent(reloadListeners));
        reloadListeners.forEach(l -> ((net.minecraft.server.packs.resources.ReloadableResourceManager) minecraft.getResourceManager())
                .registerReloadListener((net.minecraft.server.packs.resources.PreparableReloadListener) l));
        log("Client resources: " + keyMappings.size() + " key mappings, " + particleProviders.size() + " particle providers, "
                + layers.size() + " model layers, " + entityRenderers.size() + " entity renderers, " + reloadListeners.size() + " reload listeners");
    }

    /** One level, the mod's commands, one named player; then console lines are commands, with a server tick after each. */
    private void runServer(BufferedReader input) throws IOException {
        MinecraftServer server = startServer();
        String line;
        while (server.isRunning() && (line = input.readLine()) != null) {
            line = line.strip();
            if (line.isEmpty()) continue;
            if (line.equals("stop")) break;
            server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line);
            tick(server);
        }
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        server.halt(false);
        log("Server stopped after " + server.getTickCount() + " ticks");
    }

    private MinecraftServer startServer() {
        MinecraftServer server = new MinecraftServer(true, "localhost", 25565, 20);
        ServerLevel level = new ServerLevel(server, Level.OVERWORLD);
        server.addLevel(level);
        ServerLifecycleHooks.setCurrentServer(server);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        log("Server started: " + server.getCommands().getDispatcher().getRoot().getChildren().size() + " commands");

        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + this.playerName).getBytes(StandardCharsets.UTF_8)), this.playerName));
        new ServerGamePacketListenerImpl(server, new Connection(PacketFlow.SERVERBOUND), player);
        server.getPlayerList().placeNewPlayer(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        log(this.playerName + " joined the game");
        tick(server);
        return server;
    }

    private static void tick(MinecraftServer server) {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(server));
        server.tickServer(() -> true);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
    }

    /** The screen the program opens in place of the title screen; lines "click X Y" and "key CODE" reach it, each followed by a client tick. */
    private void runClient(BufferedReader input) throws IOException {
        Minecraft minecraft = Minecraft.getInstance();
        openScreen(minecraft, new TitleScreen());
        String line;
        while ((line = input.readLine()) != null) {
            String[] words = line.strip().split("\\s+");
            if (words[0].equals("stop")) break;
            if (minecraft.screen != null && words[0].equals("click") && words.length == 3) {
                double x = Double.parseDouble(words[1]);
                double y = Double.parseDouble(words[2]);
                minecraft.screen.mouseClicked(x, y, 0);
                minecraft.screen.mouseReleased(x, y, 0);
            } else if (minecraft.screen != null && words[0].equals("key") && words.length == 2) {
                minecraft.screen.keyPressed(Integer.parseInt(words[1]), 0, 0);
            } else if (!words[0].isEmpty()) {
                log("Unknown input: " + line + " (click X Y | key CODE | stop)");
                continue;
            }
            minecraft.tick();
            printScreen(minecraft.screen);
        }
    }

    private static void openScreen(Minecraft minecraft, Screen screen) {
        ScreenEvent.Opening opening = NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(minecraft.screen, screen));
        if (opening.isCanceled()) return;
        minecraft.setScreen(opening.getNewScreen());
        printScreen(minecraft.screen);
    }

    private static void printScreen(Screen screen) {
        if (screen == null) {
            log("No screen open");
            return;
        }
        log("Screen " + screen.getClass().getName() + " \"" + screen.getTitle().getString() + "\" (" + screen.width + "x" + screen.height + ")");
        for (GuiEventListener child : screen.children()) {
            if (child instanceof AbstractWidget widget) {
                log("  " + widget.getClass().getSimpleName() + " \"" + widget.getMessage().getString() + "\" at " + widget.getX() + "," + widget.getY()
                        + " " + widget.getWidth() + "x" + widget.getHeight());
            } else {
                log("  " + child.getClass().getSimpleName());
            }
        }
    }

    private static void log(String message) {
        System.out.println("[launcher] " + message);
    }
}
