// Stand-in for the host's launcher and mod loader: finds the @Mod class,
// builds it with a mod bus, posts the loader's lifecycle events in the host's order, then runs a dedicated server
// console (commands, or players' actions, from standard input) or a client's first screen (clicks and keys from standard input).
// Start: java -cp <stubs classes>:<mod classes>:<libraries> net.neoforged.fml.loading.StandInLauncher [server|client] [--player NAME]... [--connect] [--port PORT]
// (client --connect: the client joins the launcher's server, started in the same JVM, and both sides tick; server: its game
// port on this machine, where a client of another process joins through the host's connect)
package net.neoforged.fml.loading;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.systems.RenderSystem;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.CommonListenerCookie;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.network.protocol.game.ServerboundChatCommandPacket;
import net.minecraft.network.protocol.game.ServerboundChatPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerLinks;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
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
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RegisterRenderBuffersEvent;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.connection.ConnectionType;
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
    /** Server: the players who join after the first (--player repeated). */
    private final List<String> otherPlayers = new ArrayList<>();
    /** client --connect: the client joins the launcher's server; the server it joined is ticked with it. */
    private boolean connect;
    /** The server's game port (--port; the host's default 25565). */
    private int port = 25565;
    /** Players of another process who came in through the game port, taken in on the server's next tick. */
    private static final Queue<Map.Entry<String, Socket>> ARRIVING = new ConcurrentLinkedQueue<>();
    private MinecraftServer joined;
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
        String player = null;
        List<String> others = new ArrayList<>();
        boolean connect = false;
        int port = 25565;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "server" -> dist = Dist.DEDICATED_SERVER;
                case "client" -> dist = Dist.CLIENT;
                case "--player" -> {
                    if (player == null) player = args[++i];
                    else others.add(args[++i]);
                }
                case "--connect" -> connect = true;
                case "--port" -> port = Integer.parseInt(args[++i]);
                default -> throw new IllegalArgumentException("usage: [server|client] [--player NAME]... [--connect] [--port PORT]");
            }
        }
        StandInLauncher launcher = new StandInLauncher(dist, player == null ? "Player" : player);
        launcher.otherPlayers.addAll(others);
        launcher.connect = connect;
        launcher.port = port;
        launcher.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
        // Stopping ends the process, as the host's does: threads the mods left running (a voice client's event loop) end with it.
        System.exit(0);
    }

    /** For tests: loads the mods and starts the server the way main does, without reading standard input (one JVM, one start). */
    public static MinecraftServer startServer(String playerName) throws Exception {
        StandInLauncher launcher = new StandInLauncher(Dist.DEDICATED_SERVER, playerName);
        launcher.load();
        return launcher.startServer();
    }

    /** For tests: loads the mods for the client, starts the launcher's server and joins it as the named player (client --connect). */
    public static Minecraft startJoinedClient(String playerName) throws Exception {
        StandInLauncher launcher = new StandInLauncher(Dist.CLIENT, playerName);
        launcher.load();
        launcher.joinServer(Minecraft.getInstance());
        return Minecraft.getInstance();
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
        // A user's start: a production launch on either side.
        FMLEnvironment.dist = this.dist;
        FMLEnvironment.production = true;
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
            // The named user's client (his offline profile id, which the server gives him too) exists before client setup,
            // which builds the mod's client manager on it.
            Minecraft minecraft = new Minecraft(new User(this.playerName, UUID.nameUUIDFromBytes(("OfflinePlayer:" + this.playerName).getBytes(StandardCharsets.UTF_8))));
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
        List<RegisterGuiLayersEvent.NamedLayer> guiLayers = new ArrayList<>();
        this.modBus.post(new RegisterGuiLayersEvent(guiLayers));
        minecraft.gui.initModdedLayers(guiLayers);
        log("Client resources: " + keyMappings.size() + " key mappings, " + particleProviders.size() + " particle providers, "
                + layers.size() + " model layers, " + entityRenderers.size() + " entity renderers, " + reloadListeners.size() + " reload listeners, "
                + guiLayers.size() + " GUI layers");
    }

    /**
     * One level, the mod's commands, the named players; then console lines are commands, or act for a player (see
     * {@link #actAsPlayer}), each followed by a server tick (an empty line only ticks). What each player's chat got and the
     * mod payloads he was sent are printed.
     */
    private void runServer(BufferedReader input) throws IOException {
        MinecraftServer server = startServer();
        openGamePort(server);
        Map<ServerPlayer, Integer> chatRead = new HashMap<>();
        String line;
        while (server.isRunning() && (line = input.readLine()) != null) {
            line = line.strip();
            if (line.equals("stop")) break;
            if (!line.isEmpty() && !actAsPlayer(server, line)) {
                server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line);
            }
            tick(server);
            printSent(server, chatRead, true);
        }
        server.stopServer();
        log("Server stopped after " + server.getTickCount() + " ticks");
    }

    /** What each player was sent since the last print: his chat lines (when asked), the ids of the mod payloads and of the sounds he hears. */
    private static void printSent(MinecraftServer server, Map<ServerPlayer, Integer> read, boolean chatLines) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            List<Object> sent = player.connection.connection.getSent();
            List<String> payloads = new ArrayList<>();
            List<String> sounds = new ArrayList<>();
            for (Object packet : sent.subList(read.getOrDefault(player, 0), sent.size())) {
                if (packet instanceof ClientboundSystemChatPacket chat) {
                    if (chatLines) log("[" + player.getScoreboardName() + "'s chat] " + chat.content().getString());
                } else if (packet instanceof CustomPacketPayload payload) payloads.add(payload.type().id().toString());
                else if (packet instanceof ClientboundSoundPacket sound) sounds.add(sound.sound().value().getLocation() + " (volume " + sound.volume() + ")");
            }
            if (!payloads.isEmpty()) log("[" + player.getScoreboardName() + " gets] " + String.join(", ", payloads));
            if (!sounds.isEmpty()) log("[" + player.getScoreboardName() + " hears] " + String.join(", ", sounds));
            read.put(player, sent.size());
        }
    }

    private MinecraftServer startServer() {
        MinecraftServer server = new MinecraftServer(true, "localhost", this.port, 20);
        ServerLevel level = new ServerLevel(server, Level.OVERWORLD);
        server.addLevel(level);
        ServerLifecycleHooks.setCurrentServer(server);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        log("Server started: " + server.getCommands().getDispatcher().getRoot().getChildren().size() + " commands");

        joinPlayer(server, this.playerName);
        this.otherPlayers.forEach(name -> joinPlayer(server, name));
        tick(server);
        return server;
    }

    /** A player logs in as the host's login does: his connection, then his place in the player list and the level. */
    private static ServerPlayer joinPlayer(MinecraftServer server, String name) {
        ServerPlayer player = newPlayer(server, name);
        new ServerGamePacketListenerImpl(server, new Connection(PacketFlow.SERVERBOUND), player);
        server.getPlayerList().placeNewPlayer(player);
        log(name + " joined the game (entity " + player.getId() + ")");
        return player;
    }

    /** A player of the given name, with his offline profile id (the one the client's user has). */
    private static ServerPlayer newPlayer(MinecraftServer server, String name) {
        return new ServerPlayer(server, server.overworld(), new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
    }

    /**
     * The server's game port on this machine (its port, --port): a client in another process joins through it (the host's
     * connect). Each arrival's name is read here; he is taken in on the server's next tick.
     */
    private static void openGamePort(MinecraftServer server) throws IOException {
        ServerSocket port = new ServerSocket(server.getPort(), 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = port.accept();
                    ARRIVING.add(Map.entry(new DataInputStream(socket.getInputStream()).readUTF(), socket));
                } catch (IOException e) {
                    log("Game port: " + e.getMessage());
                }
            }
        }, "Game port");
        thread.setDaemon(true);
        thread.start();
        log("Game port " + server.getPort() + " open on " + InetAddress.getLoopbackAddress().getHostAddress());
    }

    /** A player of another process logs in: his end of the socket carries his login, then his packets, as a joined client's does. */
    private static void joinRemote(MinecraftServer server, String name, Socket socket) throws IOException {
        ServerPlayer player = newPlayer(server, name);
        Connection connection = new Connection(PacketFlow.SERVERBOUND);
        new ServerGamePacketListenerImpl(server, connection, player);
        connection.bridge(socket, server.registryAccess());
        connection.send(new ClientboundLoginPacket(player.getId(), player.serverLevel().dimension(), player.position(), player.getYRot(), player.getXRot()));
        server.getPlayerList().placeNewPlayer(player);
        log(name + " joined the game from " + socket.getRemoteSocketAddress() + " (entity " + player.getId() + ")");
    }

    /**
     * A console line that acts for a player, as his client would: "join NAME", "leave NAME", "NAME: TEXT" (a chat line, or a
     * command he types when it starts with '/'), "NAME hits TARGET", "NAME uses TARGET" (TARGET: a player's name or an entity
     * id), "NAME uses item" (a right click with what he holds, at no block or entity), "NAME breaks X Y Z",
     * "NAME places BLOCK X Y Z" (the block's item in his hand, used on that place), "NAME respawns".
     * Answers false for a line that is none of these (a console command).
     */
    private static boolean actAsPlayer(MinecraftServer server, String line) {
        String[] words = line.split("\\s+");
        if (words.length == 2 && words[0].equals("join")) {
            if (server.getPlayerList().getPlayerByName(words[1]) == null) joinPlayer(server, words[1]);
            return true;
        }
        if (words.length == 2 && words[0].equals("leave") && server.getPlayerList().getPlayerByName(words[1]) instanceof ServerPlayer leaving) {
            leaving.connection.disconnect(Component.literal("Disconnected"));
            log(words[1] + " left the game");
            return true;
        }
        int colon = line.indexOf(": ");
        ServerPlayer player = server.getPlayerList().getPlayerByName(colon > 0 ? line.substring(0, colon) : words[0]);
        if (player == null) return false;
        if (colon > 0) {
            String text = line.substring(colon + 2).strip();
            if (text.startsWith("/")) player.connection.handleChatCommand(new ServerboundChatCommandPacket(text.substring(1)));
            else player.connection.handleChat(new ServerboundChatPacket(text));
            return true;
        }
        String verb = words.length > 1 ? words[1] : "";
        Entity target = words.length == 3 ? server.getPlayerList().getPlayerByName(words[2]) : null;
        if (target == null && words.length == 3 && words[2].matches("\\d+")) target = player.serverLevel().getEntity(Integer.parseInt(words[2]));
        Block block = words.length == 6 ? BuiltInRegistries.BLOCK.getOptional(ResourceLocation.tryParse(words[2])).orElse(null) : null;
        if (player.isDeadOrDying() && List.of("hits", "uses", "breaks", "places").contains(verb)) {
            log(player.getScoreboardName() + " is dead: he can't act until he respawns");
        } else if (verb.equals("uses") && words.length == 3 && words[2].equals("item") && target == null) {
            ItemStack held = player.getMainHandItem();
            log(player.getScoreboardName() + " uses " + (held.isEmpty() ? "his empty hand" : BuiltInRegistries.ITEM.getKey(held.getItem())) + ": "
                    + player.gameMode.useItem(player, player.serverLevel(), held, InteractionHand.MAIN_HAND));
        } else if ((verb.equals("hits") || verb.equals("uses")) && words.length == 3 && target == null) {
            log("No player or entity " + words[2]);
        } else if (verb.equals("places") && words.length == 6 && block == null) {
            log("No block " + words[2]);
        } else if (verb.equals("hits") && target instanceof LivingEntity living) {
            float before = living.getHealth();
            player.attack(target);
            log(player.getScoreboardName() + " hits " + words[2] + ": health " + before + " -> " + living.getHealth());
        } else if (verb.equals("uses") && target != null) {
            log(player.getScoreboardName() + " uses " + words[2] + ": " + player.interactOn(target, InteractionHand.MAIN_HAND));
        } else if (verb.equals("breaks") && words.length == 5) {
            BlockPos pos = new BlockPos(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
            String name = blockName(player.serverLevel().getBlockState(pos));
            log(player.getScoreboardName() + " breaks " + name + " at " + pos.toShortString() + ": " + (player.gameMode.destroyBlock(pos) ? "broken" : "kept"));
        } else if (verb.equals("places") && block != null) {
            BlockPos pos = new BlockPos(Integer.parseInt(words[3]), Integer.parseInt(words[4]), Integer.parseInt(words[5]));
            ItemStack stack = new ItemStack(block.asItem());
            player.setItemInHand(InteractionHand.MAIN_HAND, stack);
            InteractionResult result = player.gameMode.useItemOn(player, player.serverLevel(), stack, InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
            log(player.getScoreboardName() + " places " + words[2] + " at " + pos.toShortString() + ": " + result + ", block there now "
                    + blockName(player.serverLevel().getBlockState(pos)));
        } else if (verb.equals("respawns") && player.isDeadOrDying()) {
            server.getPlayerList().respawn(player, false);
            log(player.getScoreboardName() + " respawned");
        } else {
            log("Unknown input: " + line + " (NAME: TEXT | NAME hits|uses TARGET | NAME uses item | NAME breaks X Y Z | NAME places BLOCK X Y Z | NAME respawns"
                    + " | join NAME | leave NAME)");
        }
        return true;
    }

    private static String blockName(BlockState state) {
        return state.isAir() ? "air" : String.valueOf(BuiltInRegistries.BLOCK.getKey(state.getBlock()));
    }

    private static void tick(MinecraftServer server) {
        for (Map.Entry<String, Socket> arrival; (arrival = ARRIVING.poll()) != null; ) {
            try {
                joinRemote(server, arrival.getKey(), arrival.getValue());
            } catch (IOException e) {
                log(arrival.getKey() + " could not join: " + e.getMessage());
            }
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(server));
        server.tickServer(() -> true);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
    }

    /** The screen the program opens in place of the title screen; lines "click X Y", "rclick X Y" (the left or right button; the
     *  pointer stays there), "key CODE", "hold CODE TICKS" (the key down for that many ticks) and "type TEXT" (its characters typed
     *  into the focused widget) reach it, each followed by a client tick and a short run of frames, after which what the last frame
     *  drew is printed. Joined to the launcher's server (--connect), a line "/COMMAND" is a command the player types, "click X Y"
     *  and "rclick X Y" with no screen open are his attack and use buttons in the world (down through the tick), a player's line
     *  of the server's console acts there, the server ticks before the client, and the ids of the mod payloads the players were
     *  sent are printed. */
    private void runClient(BufferedReader input) throws IOException {
        Minecraft minecraft = Minecraft.getInstance();
        openScreen(minecraft, new TitleScreen());
        if (this.connect) joinServer(minecraft);
        int chatRead = 0;
        String levelSeen = "";
        Map<BlockPos, BlockState> blocksSeen = new HashMap<>();
        Map<ServerPlayer, Integer> sentRead = new HashMap<>();
        String line;
        while ((line = input.readLine()) != null) {
            String[] words = line.strip().split("\\s+");
            if (words[0].equals("stop")) break;
            boolean held = false;
            int button = words[0].equals("rclick") ? 1 : 0;
            int heldKey = -1;
            int ticks = 1;
            if ((minecraft.screen != null || minecraft.player != null) && (words[0].equals("click") || words[0].equals("rclick")) && words.length == 3) {
                double scale = minecraft.getWindow().getGuiScale();
                minecraft.mouseHandler.onMove(Double.parseDouble(words[1]) * scale, Double.parseDouble(words[2]) * scale);
                minecraft.mouseHandler.onPress(button, true);
                // In the world the button stays down through the tick, as a click lasts on a running client.
                held = minecraft.screen == null;
                if (!held) minecraft.mouseHandler.onPress(button, false);
            } else if (minecraft.player != null && line.startsWith("/")) {
                minecraft.player.connection.sendCommand(line.strip().substring(1));
            } else if (words[0].equals("key") && words.length == 2) {
                minecraft.keyboardHandler.keyPress(Integer.parseInt(words[1]), 0, 1, 0);
                minecraft.keyboardHandler.keyPress(Integer.parseInt(words[1]), 0, 0, 0);
            } else if (words[0].equals("hold") && words.length == 3) {
                heldKey = Integer.parseInt(words[1]);
                ticks = Math.max(1, Integer.parseInt(words[2]));
                minecraft.keyboardHandler.keyPress(heldKey, 0, 1, 0);
            } else if (words[0].equals("type") && words.length > 1) {
                line.strip().substring("type ".length()).chars().forEach(c -> minecraft.keyboardHandler.charTyped((char) c, 0));
            } else if (!words[0].isEmpty() && (this.joined == null || !actAsPlayer(this.joined, line.strip()))) {
                log("Unknown input: " + line + " (click X Y | rclick X Y | key CODE | hold CODE TICKS | type TEXT | /COMMAND when joined"
                        + " | a player's line of the server | stop)");
                continue;
            }
            for (int i = 0; i < ticks; i++) {
                if (this.joined != null) tick(this.joined);
                minecraft.tick();
                // A held key lasts as long as its ticks take on a running client (50 ms each): the voice chat's talk key records meanwhile.
                if (heldKey >= 0) pause(50);
            }
            if (held) minecraft.mouseHandler.onPress(button, false);
            if (heldKey >= 0) minecraft.keyboardHandler.keyPress(heldKey, 0, 0, 0);
            printScreen(minecraft);
            chatRead = printChat(minecraft, chatRead);
            levelSeen = printLevel(minecraft, levelSeen);
            printBlocks(minecraft, blocksSeen);
            if (this.joined != null) printSent(this.joined, sentRead, false);
        }
        if (this.joined != null) {
            minecraft.disconnect(null);
            tick(this.joined);
            this.joined.stopServer();
        }
    }

    /** The chat lines the client got since the first {@code read} (the chat holds the newest first); answers how many it holds. */
    private static int printChat(Minecraft minecraft, int read) {
        List<Component> messages = minecraft.gui.getChat().getMessages();
        for (int i = messages.size() - read - 1; i >= 0; i--) {
            log("[chat] " + messages.get(i).getString());
        }
        return messages.size();
    }

    /** The entities in the client's level and the blocks they stand in, when they differ from what was printed last; answers what it printed. */
    private static String printLevel(Minecraft minecraft, String seen) {
        if (minecraft.level == null) return seen;
        List<String> entities = new ArrayList<>();
        minecraft.level.getAllEntities().forEach(e -> entities.add(e.getClass().getSimpleName() + " " + e.getName().getString() + " #" + e.getId()
                + " at " + e.blockPosition().toShortString()));
        String now = String.join(", ", entities);
        if (!now.equals(seen)) log("Client level: " + now);
        return now;
    }

    /** The blocks of the client's level that changed since the last print ("Client blocks: BLOCK[STATE] at X, Y, Z ..."; their count when many). */
    private static void printBlocks(Minecraft minecraft, Map<BlockPos, BlockState> seen) {
        if (minecraft.level == null) return;
        Map<BlockPos, BlockState> now = new HashMap<>();
        minecraft.level.blockPositions().forEach(pos -> now.put(pos, minecraft.level.getBlockState(pos)));
        List<String> changed = new ArrayList<>();
        now.forEach((pos, state) -> {
            if (seen.get(pos) != state) changed.add(blockName(state) + state.toString().replaceFirst("^[^\\[]*", "") + " at " + pos.toShortString());
        });
        seen.keySet().stream().filter(pos -> !now.containsKey(pos)).forEach(pos -> changed.add("air at " + pos.toShortString()));
        if (!changed.isEmpty()) log("Client blocks: " + (changed.size() > 12 ? changed.size() + " changed" : String.join(", ", changed)));
        seen.clear();
        seen.putAll(now);
    }

    /**
     * Joins the launcher's server, started in this JVM, as the host's connect does: the server takes the named player in,
     * the client gets the other end of the player's connection, its level and its local player, and the mod hears it log in.
     */
    private void joinServer(Minecraft minecraft) {
        this.joined = startServer();
        ServerPlayer serverPlayer = this.joined.getPlayerList().getPlayerByName(this.playerName);
        serverPlayer.setPermissionLevel(Commands.LEVEL_OWNERS); // the one user owns the server, as the host's single-player owner does
        // The one user runs the server in his own client's JVM: he owns it, as the host's single-player owner does.
        serverPlayer.setPermissionLevel(Commands.LEVEL_OWNERS);
        ServerLevel serverLevel = serverPlayer.serverLevel();
        Connection connection = new Connection(PacketFlow.CLIENTBOUND);
        ClientPacketListener listener = new ClientPacketListener(minecraft, connection, new CommonListenerCookie(minecraft.getGameProfile(),
                minecraft.getTelemetryManager().createWorldSessionManager(false, Duration.ZERO, null), serverLevel.registryAccess().freeze(),
                FeatureFlagSet.of(), null, null, null, null, null, false, Map.of(), ServerLinks.EMPTY, ConnectionType.NEOFORGE));
        connection.connect(serverPlayer.connection.connection, serverLevel.registryAccess());
        listener.handleLogin(new ClientboundLoginPacket(serverPlayer.getId(), serverLevel.dimension(), serverPlayer.position(), serverPlayer.getYRot(), serverPlayer.getXRot()));
        log(this.playerName + " joined the launcher's server: client level " + minecraft.level.dimension().location() + ", local player " + minecraft.player.getId());
    }

    private static void openScreen(Minecraft minecraft, Screen screen) {
        minecraft.setScreen(screen);
        printScreen(minecraft);
    }

    /** Frames drawn for about a third of a second, as the running client would between two inputs (its fades and transitions play). */
    private static List<GuiGraphics.Drawn> renderFrames(Minecraft minecraft) {
        List<GuiGraphics.Drawn> drawn = List.of();
        for (int frame = 0; frame < 20; frame++) {
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            minecraft.getTimer().advanceTime(System.currentTimeMillis());
            NeoForge.EVENT_BUS.post(new RenderFrameEvent.Pre(minecraft.getTimer()));
            drawn = GuiGraphics.recordFrame(() -> minecraft.gameRenderer.render(minecraft.getTimer(), true));
            NeoForge.EVENT_BUS.post(new RenderFrameEvent.Post(minecraft.getTimer()));
        }
        return drawn;
    }

    /** The open screen and what the last frame drew on it: texts, filled and textured areas and items, with their places. */
    private static void printScreen(Minecraft minecraft) {
        List<GuiGraphics.Drawn> drawn = renderFrames(minecraft);
        Screen screen = minecraft.screen;
        if (screen == null) {
            log("No screen open");
        } else {
            log("Screen " + screen.getClass().getName() + " \"" + screen.getTitle().getString() + "\" (" + screen.width + "x" + screen.height + ")");
        }
        for (GuiGraphics.Drawn d : drawn) {
            log("  " + d.what() + " at " + d.x() + "," + d.y() + " " + d.width() + "x" + d.height());
        }
        if (minecraft.level != null) {
            // The camera and fog the last frame used.
            Camera camera = minecraft.gameRenderer.getMainCamera();
            float[] fog = RenderSystem.getShaderFogColor();
            log(String.format("View: yaw %.1f pitch %.1f roll %.1f, fov %.1f; fog %.1f to %.1f %s #%02X%02X%02X", camera.getYRot(), camera.getXRot(),
                    camera.getRoll(), minecraft.gameRenderer.getFov(camera, minecraft.getFrameTime(), true),
                    RenderSystem.getShaderFogStart(), RenderSystem.getShaderFogEnd(), RenderSystem.getShaderFogShape().name().toLowerCase(Locale.ROOT),
                    Math.round(fog[0] * 255), Math.round(fog[1] * 255), Math.round(fog[2] * 255)));
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void log(String message) {
        System.out.println("[launcher] " + message);
    }
}
