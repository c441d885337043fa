package com.cyvovia.blockfront;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLDedicatedServerSetupEvent;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.NotNull;

/**
 * The mod's entry point. The loader builds it once with the mod bus; it hooks the registers, the
 * payloads and the setup handlers, and holds the manager of the side it runs on: the
 * {@link ClientModManager} on a client, the {@link ActiveGameState} on a dedicated server.
 */
@Mod(BlockFrontMod.MOD_ID)
public class BlockFrontMod {

    public static final @NotNull String MOD_ID = "bf";
    /** The release this build belongs to; the cloud compares it at login. */
    public static final @NotNull String VERSION = "0.2.0.19a";
    /** The release as a number, for fingerprints and hashes. */
    public static final int MOD_VERSION = VERSION.hashCode();
    public static final @NotNull Component DISPLAY_NAME = Component.literal("BlockFront");
    public static final @NotNull Component MOD_TITLE = Component.literal("BlockFront " + VERSION);
    public static final @NotNull ReleaseInfo releaseInfo = new ReleaseInfo(VERSION);

    private static @Nullable BlockFrontMod instance;

    private final @NotNull IEventBus modBus;
    private final @NotNull Dist dist;
    /** The side's manager; set in client setup or, on a dedicated server, by DedicatedServerSetup. */
    private @Nullable MatchContext<?, ?, ?> manager;

    public BlockFrontMod(@NotNull IEventBus modBus, @NotNull ModContainer container, @NotNull Dist dist) {
        instance = this;
        this.modBus = modBus;
        this.dist = dist;

        Sounds.soundRegister.register(modBus);
        ModBlocks.BLOCKS.register(modBus);
        ModBlocks.BLOCKS_SECONDARY.register(modBus);
        BlockEntityRegistry.blockEntityTypes.register(modBus);
        ModItems.itemRegister.register(modBus);
        ComponentTypes.componentRegister.register(modBus);
        EntityTypes.ENTITY_TYPES.register(modBus);
        ModParticles.PARTICLE_TYPES.register(modBus);
        CreativeTabs.tabRegister.register(modBus);

        modBus.addListener(EntityAttributeHandler::registerAttributes);
        modBus.addListener(BlockFrontMod::registerPayloads);
        modBus.addListener(NetworkPayloadRegistrar::registerPayloads);
        modBus.addListener(PacketHandler::registerPayloads);
        modBus.addListener(FMLCommonSetupEvent.class, event -> ModLogger.log("Common setup for %s %s", container.getModId(), VERSION));
        modBus.addListener(FMLDedicatedServerSetupEvent.class, event -> DedicatedServerSetup.setupDedicatedServer(this, event));

        EventListenerRegistry.registerListeners(NeoForge.EVENT_BUS);
        NeoForge.EVENT_BUS.addListener(CommandRegistry::registerCommands);
        if (dist.isDedicatedServer()) {
            NeoForge.EVENT_BUS.addListener(MatchmakingTickHandler::onServerTick);
            // Dedicated server only (as the handler is marked): players in a game leave hanging entities alone.
            NeoForge.EVENT_BUS.addListener(InteractionEventHandler::onAttackEntity);
            NeoForge.EVENT_BUS.addListener(InteractionEventHandler::onEntityInteract);
        }

        if (dist.isClient()) {
            ClientSetup.register(this, modBus);
        }
    }

    public static @NotNull BlockFrontMod getInstance() {
        assert instance != null : "BlockFrontMod is not constructed yet";
        return instance;
    }

    /** The running server: the dedicated one, or the client's integrated one while it runs. */
    public static @Nullable MinecraftServer getServer() {
        return ServerLifecycleHooks.getCurrentServer();
    }

    public @NotNull Dist getDist() {
        return this.dist;
    }

    public @NotNull IEventBus getModBus() {
        return this.modBus;
    }

    /** Installs the side's manager (the dedicated server's game state, or the client's manager). */
    public void setGameState(@NotNull MatchContext<?, ?, ?> manager) {
        this.manager = manager;
    }

    public @Nullable MatchContext<?, ?, ?> getMatchContext() {
        return this.manager;
    }

    /** The side's manager under the name the dedicated server's chat handler reads (on a dedicated server an {@link ActiveGameState}). */
    public @Nullable MatchContext<?, ?, ?> getActiveGame() {
        return this.getMatchContext();
    }

    /** The 1.21 payloads: each with its type, its codec and the handler of the side that receives it. */
    private static void registerPayloads(@NotNull RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar(MOD_ID).versioned(ResourceUtil.NETWORK_VERSION);
        registrar.playToClient(ClearRagdollsPayload.TYPE, ClearRagdollsPayload.STREAM_CODEC, ClearRagdollsPayload::handle);
        registrar.playToClient(SoundQueuePacket.TYPE, SoundQueuePacket.STREAM_CODEC, SoundQueuePacket::handle);
        registrar.playToClient(PlayerStatePacket.TYPE, PlayerStatePacket.CODEC, PlayerStatePacket::handle);
        registrar.playToClient(HitReactionPacket.TYPE, HitReactionPacket.STREAM_CODEC, HitReactionPacket::handle);
        registrar.playToServer(FireShellPayload.TYPE, FireShellPayload.CODEC, FireShellPayload::handle);
        registrar.playToServer(GunDryFirePayload.TYPE, GunDryFirePayload.STREAM_CODEC, GunDryFirePayload::handle);
        registrar.playToServer(HornPayload.TYPE, HornPayload.STREAM_CODEC, HornPayload::handle);
        registrar.playToServer(SequenceFinishedPayload.TYPE, SequenceFinishedPayload.CODEC, SequenceFinishedPayload::handle);
        registrar.playToServer(SequenceStartedPayload.TYPE, SequenceStartedPayload.CODEC, SequenceStartedPayload::handle);
        registrar.playToServer(SpectatePacket.TYPE, SpectatePacket.CODEC, SpectatePacket::handle);
        registrar.playToServer(SwitchFireModePayload.TYPE, SwitchFireModePayload.STREAM_CODEC, SwitchFireModePayload::handle);
        registrar.playToServer(UseItemPayload.TYPE, UseItemPayload.CODEC, UseItemPayload::handle);
        registrar.playToServer(WarCryPayload.TYPE, WarCryPayload.STREAM_CODEC, WarCryPayload::handle);
    }

    /** Which kind of release this is; test builds show a disclaimer in game. */
    public record ReleaseInfo(@NotNull String version) {
        public boolean isTestBuild() {
            final String v = this.version.toLowerCase(Locale.ROOT);
            return v.endsWith("a") || v.endsWith("b") || v.contains("alpha") || v.contains("beta") || v.contains("dev");
        }

        public boolean shouldDisplayDisclaimer() {
            return this.isTestBuild();
        }
    }

    /** The client's handlers, kept apart so a dedicated server never loads the client classes. */
    private static final class ClientSetup {
        static void register(@NotNull BlockFrontMod mod, @NotNull IEventBus modBus) {
            modBus.addListener(KeyBindings::registerKeyMappings);
            modBus.addListener(ParticleProviderRegistry::registerParticleProviders);
            modBus.addListener(LayerDefinitionRegistry::registerLayerDefinitions);
            modBus.addListener(ReloadListenerRegistrar::registerReloadListeners);
            modBus.addListener(GunDefinitionLoader::registerReloadListener);
            modBus.addListener(WeaponOverlayRenderType::registerRenderBuffers);
            modBus.addListener(FlagpoleRenderer::registerModels);
            NeoForge.EVENT_BUS.addListener(EntitySizeHandler::onEntitySize);
            NeoForge.EVENT_BUS.addListener(LoginHandler::onLoggingIn);
            NeoForge.EVENT_BUS.addListener(LogoutHandler::onLoggingOut);
            modBus.addListener(RegisterShadersEvent.class, event -> {
                try {
                    ShaderRegistry.registerShaders(event);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            modBus.addListener(FMLClientSetupEvent.class, event -> {
                // The manager exists before any screen or HUD asks for it.
                final ClientModManager manager = new ClientModManager(Minecraft.getInstance());
                // The client's settings as the last run saved them (bf/client/settings.json).
                SettingsFile.load();
                mod.setGameState(manager);
                ClientWorldManager.start(manager);
                event.enqueueWork(EntityRendererBinder::registerEntityRenderers);
                event.enqueueWork(ItemSetup::applyDefaults);
            });
        }
    }
}
