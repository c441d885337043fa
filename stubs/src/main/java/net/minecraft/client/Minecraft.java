// Stand-in for the host's net.minecraft.client.Minecraft: the client, its screen, level,
// player, options and managers. Nothing is drawn or heard; the launcher drives tick().
package net.minecraft.client;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Function;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.components.DebugScreenOverlay;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.telemetry.ClientTelemetryManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;
import org.jetbrains.annotations.Nullable;

public class Minecraft {
    public static final boolean ON_OSX = System.getProperty("os.name", "").toLowerCase().contains("mac");
    private static Minecraft instance;

    @Nullable
    public LocalPlayer player;
    @Nullable
    public ClientLevel level;
    @Nullable
    public Screen screen;
    @Nullable
    public Entity cameraEntity;
    @Nullable
    public Entity crosshairPickEntity;
    @Nullable
    public HitResult hitResult;
    @Nullable
    public MultiPlayerGameMode gameMode;
    private int rightClickDelay;
    public final Font font = new Font();
    public final Options options;
    public final MouseHandler mouseHandler = new MouseHandler(this);
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    public final Gui gui = new Gui();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final GameRenderer gameRenderer;
    public final LevelRenderer levelRenderer = new LevelRenderer();
    private final Window window = new Window(0L, 854, 480);
    private final DeltaTracker.Timer timer = new DeltaTracker.Timer(20.0F, System.currentTimeMillis());
    private final Path gameDirectory = Path.of(System.getProperty("user.dir"));
    /** Client resources: the game directory, then each mod folder on the class path (ROOT/assets/NAMESPACE/PATH). */
    private final ReloadableResourceManager resourceManager = new ReloadableResourceManager("assets",
            Stream.concat(Stream.of(this.gameDirectory), ReloadableResourceManager.modPacks().stream()).toList());
    private final TextureManager textureManager = new TextureManager(this.resourceManager);
    private final ModelManager modelManager = new ModelManager();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher(this.modelManager);
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final ItemRenderer itemRenderer = new ItemRenderer(this.modelManager);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final RenderTarget mainRenderTarget = new TextureTarget(854, 480, true, ON_OSX);
    private final SoundManager soundManager = new SoundManager();
    private final ToastComponent toasts = new ToastComponent();
    private final DebugScreenOverlay debugOverlay = new DebugScreenOverlay();
    private final GameNarrator narrator = new GameNarrator();
    private final net.minecraft.client.gui.screens.social.PlayerSocialManager playerSocialManager = new net.minecraft.client.gui.screens.social.PlayerSocialManager();
    private final ClientTelemetryManager telemetryManager = new ClientTelemetryManager();
    private final User user;
    private final GameProfile gameProfile;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    /** A connection to a server that has not yet sent the player's login (ticked until then). */
    @Nullable
    private net.minecraft.network.Connection pendingConnection;
    private final Thread thread;
    @Nullable
    private Overlay overlay;
    @Nullable
    private MinecraftServer singleplayerServer;
    private ChatStatus chatStatus = ChatStatus.ENABLED;
    private boolean windowActive = true;
    private int fps;
    private int framesThisSecond;
    private long secondStart = System.currentTimeMillis();

    public Minecraft(User user) {
        instance = this;
        this.user = user;
        this.gameProfile = new GameProfile(user.getProfileId(), user.getName());
        this.thread = Thread.currentThread();
        this.options = new Options(this.gameDirectory);
        this.gameRenderer = new GameRenderer(this);
        // Veil's renderer is made with the client, as Veil's start hooks the host's.
        foundry.veil.api.client.render.VeilRenderSystem.init();
        this.soundManager.reload(this.resourceManager);
        I18n.reload(this.resourceManager);
    }

    public static Minecraft getInstance() {
        if (instance == null) {
            new Minecraft(new User("Player", UUID.nameUUIDFromBytes("Player".getBytes())));
        }
        return instance;
    }

    public static boolean useFancyGraphics() {
        return getInstance().options.graphicsMode().get() != GraphicsStatus.FAST;
    }

    /** With no level, no screen is the title screen; each screen to open is first posted as ScreenEvent.Opening. */
    public void setScreen(@Nullable Screen screen) {
        if (screen == null && this.level == null) {
            screen = new net.minecraft.client.gui.screens.TitleScreen();
        }
        if (screen != null) {
            net.neoforged.neoforge.client.event.ScreenEvent.Opening opening = net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(
                    new net.neoforged.neoforge.client.event.ScreenEvent.Opening(this.screen, screen));
            if (opening.isCanceled()) return;
            screen = opening.getNewScreen();
        }
        if (this.screen != null && this.screen != screen) {
            this.screen.removed();
        }
        this.screen = screen;
        if (screen != null) {
            this.mouseHandler.releaseMouse();
            KeyMapping.releaseAll();
            screen.init(this, this.window.getGuiScaledWidth(), this.window.getGuiScaledHeight());
        } else {
            this.mouseHandler.grabMouse();
        }
    }

    /** Leaves the level (the mod hears the local player log out) and shows the given screen. */
    public void disconnect(Screen nextScreen) {
        if (this.getConnection() != null) {
            net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent.LoggingOut(this.player, this.getConnection().getConnection()));
            this.getConnection().getConnection().disconnect(net.minecraft.network.chat.Component.literal("Disconnected"));
        }
        if (this.level != null) {
            this.level.disconnect();
        }
        this.level = null;
        this.player = null;
        this.gameMode = null;
        this.cameraEntity = null;
        this.particleEngine.setLevel(null);
        this.soundManager.stop();
        this.singleplayerServer = null;
        this.setScreen(nextScreen);
    }

    @Nullable
    public Overlay getOverlay() {
        return this.overlay;
    }

    public void setOverlay(@Nullable Overlay overlay) {
        this.overlay = overlay;
    }

    public void setPendingConnection(@Nullable net.minecraft.network.Connection connection) {
        this.pendingConnection = connection;
    }

    @Nullable
    public ClientPacketListener getConnection() {
        return this.player != null ? this.player.connection : null;
    }

    @Nullable
    public MinecraftServer getSingleplayerServer() {
        return this.singleplayerServer;
    }

    public void setSingleplayerServer(@Nullable MinecraftServer server) {
        this.singleplayerServer = server;
    }

    public boolean hasSingleplayerServer() {
        return this.singleplayerServer != null;
    }

    public boolean isLocalServer() {
        return this.singleplayerServer != null;
    }

    public ChatStatus getChatStatus() {
        return this.chatStatus;
    }

    public void setChatStatus(ChatStatus chatStatus) {
        this.chatStatus = chatStatus;
    }

    public ClientTelemetryManager getTelemetryManager() {
        return this.telemetryManager;
    }

    public Window getWindow() {
        return this.window;
    }

    public DeltaTracker.Timer getTimer() {
        return this.timer;
    }

    /** The partial tick of the current frame. */
    public float getFrameTime() {
        return this.timer.getGameTimeDeltaPartialTick(true);
    }

    public int getFps() {
        return this.fps;
    }

    public ResourceManager getResourceManager() {
        return this.resourceManager;
    }

    public TextureManager getTextureManager() {
        return this.textureManager;
    }

    /** Looks sprites up in the named atlas (registered with the texture manager on first use). */
    public Function<ResourceLocation, TextureAtlasSprite> getTextureAtlas(ResourceLocation atlasLocation) {
        return name -> {
            if (!(this.textureManager.getTexture(atlasLocation) instanceof TextureAtlas)) {
                this.textureManager.register(atlasLocation, new TextureAtlas(atlasLocation));
            }
            return ((TextureAtlas) this.textureManager.getTexture(atlasLocation)).getSprite(name);
        };
    }

    public ModelManager getModelManager() {
        return this.modelManager;
    }

    public BlockRenderDispatcher getBlockRenderer() {
        return this.blockRenderer;
    }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
        return this.blockEntityRenderDispatcher;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return this.entityRenderDispatcher;
    }

    public ItemRenderer getItemRenderer() {
        return this.itemRenderer;
    }

    public RenderBuffers renderBuffers() {
        return this.renderBuffers;
    }

    public RenderTarget getMainRenderTarget() {
        return this.mainRenderTarget;
    }

    public SoundManager getSoundManager() {
        return this.soundManager;
    }

    public ToastComponent getToasts() {
        return this.toasts;
    }

    public DebugScreenOverlay getDebugOverlay() {
        return this.debugOverlay;
    }

    public net.minecraft.client.gui.screens.social.PlayerSocialManager getPlayerSocialManager() {
        return this.playerSocialManager;
    }

    public GameNarrator getNarrator() {
        return this.narrator;
    }

    public User getUser() {
        return this.user;
    }

    public GameProfile getGameProfile() {
        return this.gameProfile;
    }

    @Nullable
    public Entity getCameraEntity() {
        return this.cameraEntity != null ? this.cameraEntity : this.player;
    }

    public void setCameraEntity(@Nullable Entity entity) {
        this.cameraEntity = entity;
    }

    private volatile boolean running = true;

    public boolean isSameThread() {
        return Thread.currentThread() == this.thread;
    }

    /** Asks the client to shut down: its main loop stops running. */
    public void stop() {
        this.running = false;
    }

    public void execute(Runnable task) {
        if (this.isSameThread()) {
            task.run();
        } else {
            this.tasks.add(task);
        }
    }

    public boolean isWindowActive() {
        return this.windowActive;
    }

    public void setWindowActive(boolean active) {
        this.windowActive = active;
    }

    /** One frame: runs the ticks that are due, then counts the frame. */
    public void runTick() {
        int ticks = this.timer.advanceTime(System.currentTimeMillis());
        for (int i = 0; i < Math.min(10, ticks); i++) {
            this.tick();
        }
        this.framesThisSecond++;
        long now = System.currentTimeMillis();
        if (now - this.secondStart >= 1000L) {
            this.fps = this.framesThisSecond;
            this.framesThisSecond = 0;
            this.secondStart = now;
        }
    }

    /**
     * One client tick: runs queued tasks, handles what the server sent, then ticks the screen and the overlay; in a level it
     * picks what the crosshair is on and, with no screen open, handles the key bindings; then the FOV modifier (GameRenderer), the
     * level, particles and sounds.
     */
    public void tick() {
        if (this.rightClickDelay > 0) {
            this.rightClickDelay--;
        }
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.ClientTickEvent.Pre());
        Runnable task;
        while ((task = this.tasks.poll()) != null) {
            task.run();
        }
        if (this.getConnection() != null) {
            this.getConnection().tick();
        } else if (this.pendingConnection != null) {
            this.pendingConnection.tick();
        }
        if (this.screen != null) {
            this.screen.tick();
        }
        this.gui.tick();
        if (this.level != null && this.gameMode != null) {
            this.gameRenderer.pick(1.0F);
            this.gameMode.tick();
        }
        if (this.screen == null && this.player != null && this.gameMode != null) {
            this.handleKeybinds();
        }
        if (this.level != null) {
            this.gameRenderer.tick();
            this.level.tick();
        }
        this.particleEngine.tick();
        this.soundManager.tick();
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.ClientTickEvent.Post());
    }

    /**
     * The host's key bindings in the world: the number keys select a hotbar slot, the chat key opens the chat, the attack and
     * use buttons act (the use button again every 4 ticks while it is held; letting it go releases an item in use).
     */
    private void handleKeybinds() {
        for (int i = 0; i < 9; i++) {
            if (this.options.keyHotbarSlots[i].consumeClick()) {
                this.player.getInventory().selected = i;
            }
        }
        while (this.options.keyChat.consumeClick()) {
            this.setScreen(new net.minecraft.client.gui.screens.ChatScreen(""));
        }
        if (this.player.isUsingItem()) {
            if (!this.options.keyUse.isDown()) {
                this.gameMode.releaseUsingItem(this.player);
            }
            while (this.options.keyAttack.consumeClick()) {
            }
            while (this.options.keyUse.consumeClick()) {
            }
        } else {
            while (this.options.keyAttack.consumeClick()) {
                this.startAttack();
            }
            while (this.options.keyUse.consumeClick()) {
                this.startUseItem();
            }
        }
        if (this.options.keyUse.isDown() && this.rightClickDelay == 0 && !this.player.isUsingItem()) {
            this.startUseItem();
        }
    }

    /**
     * The attack button: InputEvent.InteractionKeyMappingTriggered (a cancel stops it), then a hit on the entity under the crosshair,
     * else PlayerInteractEvent.LeftClickBlock on the block under it (the stand-in breaks no block from the client: nothing follows
     * it, cancelled or not), else PlayerInteractEvent.LeftClickEmpty.
     */
    private void startAttack() {
        if (this.hitResult == null) return;
        net.neoforged.neoforge.client.event.InputEvent.InteractionKeyMappingTriggered event =
                net.neoforged.neoforge.client.ClientHooks.onClickInput(0, this.options.keyAttack, net.minecraft.world.InteractionHand.MAIN_HAND);
        if (!event.isCanceled() && this.hitResult instanceof net.minecraft.world.phys.EntityHitResult hit) {
            this.gameMode.attack(this.player, hit.getEntity());
        } else if (!event.isCanceled() && this.hitResult instanceof net.minecraft.world.phys.BlockHitResult hit
                && hit.getType() == HitResult.Type.BLOCK && !this.level.getBlockState(hit.getBlockPos()).isAir()) {
            net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.LeftClickBlock(
                    this.player, hit.getBlockPos(), hit.getDirection()));
        } else if (!event.isCanceled()) {
            net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.LeftClickEmpty(this.player));
        }
        if (event.shouldSwingHand()) {
            this.player.swing(net.minecraft.world.InteractionHand.MAIN_HAND);
        }
    }

    /**
     * The use button, for each hand in turn: InputEvent.InteractionKeyMappingTriggered (a cancel stops it), then a right click on
     * the entity under the crosshair, else on the block under it (a failed one ends the click), else with the item in the hand
     * (an empty hand at nothing: PlayerInteractEvent.RightClickEmpty).
     */
    private void startUseItem() {
        this.rightClickDelay = 4;
        for (net.minecraft.world.InteractionHand hand : net.minecraft.world.InteractionHand.values()) {
            net.neoforged.neoforge.client.event.InputEvent.InteractionKeyMappingTriggered event =
                    net.neoforged.neoforge.client.ClientHooks.onClickInput(1, this.options.keyUse, hand);
            if (event.isCanceled()) {
                if (event.shouldSwingHand()) this.player.swing(hand);
                return;
            }
            if (this.hitResult instanceof net.minecraft.world.phys.EntityHitResult hit
                    && this.gameMode.interact(this.player, hit.getEntity(), hand).consumesAction()) {
                if (event.shouldSwingHand()) this.player.swing(hand);
                return;
            }
            if (this.hitResult instanceof net.minecraft.world.phys.BlockHitResult hit && hit.getType() == net.minecraft.world.phys.HitResult.Type.BLOCK) {
                net.minecraft.world.InteractionResult result = this.gameMode.useItemOn(this.player, hand, hit);
                if (result.consumesAction()) {
                    if (event.shouldSwingHand()) this.player.swing(hand);
                    return;
                }
                if (result == net.minecraft.world.InteractionResult.FAIL) return;
            }
            if (this.player.getItemInHand(hand).isEmpty() && this.hitResult.getType() == net.minecraft.world.phys.HitResult.Type.MISS) {
                net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.RightClickEmpty(this.player, hand));
            }
            if (!this.player.getItemInHand(hand).isEmpty() && this.gameMode.useItem(this.player, hand).consumesAction()) {
                return;
            }
        }
    }

    public enum ChatStatus {
        ENABLED,
        DISABLED_BY_OPTIONS,
        DISABLED_BY_LAUNCHER,
        DISABLED_BY_PROFILE;

        /** Whether chat may be used; a profile ban does not apply on a local server. */
        public boolean isChatAllowed(boolean localServer) {
            return this == ENABLED || this == DISABLED_BY_PROFILE && localServer;
        }
    }
}
