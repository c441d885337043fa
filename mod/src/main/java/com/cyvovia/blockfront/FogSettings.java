/*
 * Holds the per-map setup of a match: team appearances, environment type, map time, ambient
 * sounds, optional fog, sky and water colours, a post shader, weather names, weighted radio
 * events, cutscene paths per event type and client map effects. Each constructed instance
 * registers itself in the static byName map, while name lookups go through the content registry
 * and fall back to DEFAULT. Each instance owns a command tree whose handlers edit its fields in
 * place, and save and load turn those fields into an FDS tag compound and back for the nested
 * Factory's codec. On the client, map effects are reset, configured, ticked and rendered, with a
 * creative-mode debug overlay.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.RandomCollection;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;
import com.mojang.serialization.Codec;
import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.awt.Color;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * Serves as a CommandProvider: getCommand hands out the per-instance command tree, execute runs
 * validate against the caller, and onReload does nothing.
 */
public final class FogSettings implements CommandProvider {
    /**
     * Filled only by the five-argument constructor, which every other constructor reaches, keyed
     * by the name given at construction. The static byName(String) method does not read this map.
     */
    public static final Map<String, FogSettings> byName = new Object2ObjectOpenHashMap<>();
    /**
     * byName is declared above DEFAULT so the map already exists when DEFAULT's constructor calls
     * byName.put; moving DEFAULT above it would throw a NullPointerException during class
     * initialisation. DEFAULT is registered under "Custom" and starts disabled.
     */
    public static final FogSettings DEFAULT = new FogSettings("Custom", "Unknown", Appearance.getBySkinKey("us_airborne"), Appearance.getBySkinKey("ger_wehrmacht"), EnvironmentType.FARMLAND).setEnabled(false);
    /**
     * Billboard texture drawn at every cutscene point by renderCutsceneDebug.
     */
    private static final ResourceLocation cutsceneTexture = ResourceLocations.bfLocation("textures/misc/debug/cutscene_point.png");
    /**
     * Weather names kept in insertion order; save writes them by index and load rebuilds the list
     * in the same order.
     */
    public final List<String> weatherEffects = new ObjectArrayList<>();
    /**
     * At most one path per event type, since put replaces. Keys are saved by ordinal, so the enum
     * order is part of the saved format.
     */
    public final Object2ObjectMap<GameEventType, PointPath> cutscenes = new Object2ObjectOpenHashMap<>();
    /**
     * Weighted pool that tickGameEvents draws from. Filled by addGameEvent or by load, and cleared
     * before load refills it.
     */
    public final RandomCollection<RadioEventType> gameEvents = new RandomCollection<>();
    /**
     * List order is the order in which effects are ticked, rendered, debug-drawn and saved.
     */
    public final List<MapEffect> mapEffects = new ObjectArrayList<>();
    /**
     * Appended to by addSpawnPoint only; this list is separate from the single spawnPoint field
     * below.
     */
    public final List<PositionRotation> spawnPoints = new ObjectArrayList<>();
    private String name;
    private String author;
    /**
     * Stays null until setSpawnPoint is called, which is why getSpawnPoint is marked nullable.
     */
    private PositionRotation spawnPoint = null;
    /**
     * Both suppliers are called by save to get the sound's registry name, so each must yield a
     * registered sound when saving.
     */
    public Supplier<SoundEvent> indoorsSound = Sounds.ambientLoopInteriorHouse;
    public Supplier<SoundEvent> outdoorsSound = Sounds.ambientLoopWind;
    /**
     * Only DEFAULT is switched off on creation; every other instance starts enabled.
     */
    public boolean enabled = true;
    /**
     * Set by setFog and by the fog colour command, cleared only by the fog colour clear command.
     * The densities and colour are stored and saved whatever this flag says.
     */
    public boolean hasCustomFog = false;
    /**
     * Both densities start at the same value and change only through setFog or load.
     */
    public float fogDensityNear = 100.01F;
    public float fogDensityFar = 100.01F;
    public boolean hasCustomSky = false;
    public boolean hasCustomWater = false;
    /**
     * The three colours are ARGB ints. When set by the colour command they come from Color.getRGB,
     * so the alpha byte is full. They stay 0 until set.
     */
    public int skyColor;
    public int fogColor;
    public int waterColor;
    /**
     * Set by setMapTime, the time command or load, with no range check.
     */
    public int mapTime = 5000;
    /**
     * Null means no shader. save writes the key only when this is non-null, and load resets it to
     * null when the key is missing.
     */
    public ResourceLocation clientShader = null;
    /**
     * save reads the id of both teams and the ordinal of the environment, so all three must be
     * non-null when saving or a NullPointerException is thrown.
     */
    private Appearance alliesTeam;
    private Appearance axisTeam;
    private EnvironmentType environment;
    /**
     * Built in the field initialiser, so each instance gets its own tree. Each handler lambda
     * captures this, so commands change this instance only, and replies name the map by its
     * current name field.
     */
    private final AssetCommand commands = new AssetCommand()
            .subCommand("cutscene",
                    new AssetCommand()
                            .subCommand("add",
                                    new AssetCommand(
                                            (context, args) -> {
                                                // The first argument is the cutscene type name as
                                                // typed.
                                                String typeName = args[0];
                                                // fromName gives null for an unknown name, and the
                                                // first branch below handles that case.
                                                GameEventType type = GameEventType.fromName(typeName);
                                                // If the command source is not a Player, no point
                                                // is added and the sender is told.
                                                Player player = context.getSource().getEntity() instanceof Player p ? p : null;
                                                // The type is checked before the sender, so an
                                                // unknown type from a non-player source still gets
                                                // the type error.
                                                if (type == null) {
                                                    MutableComponent typeText = Component.literal(typeName).withStyle(CloudTextStyles.STYLE_TERTIARY);
                                                    MessageUtils.sendInfo(context.getSource(), Component.translatable("bf.message.command.assets.edit.maps.cutscene.error.type", new Object[]{typeText}));
                                                } else if (player == null) {
                                                    MessageUtils.sendInfo(context.getSource(), Component.literal("A cutscene point needs a player as the sender."));
                                                } else {
                                                    // The path for a type is created the first time a
                                                    // point is added for it.
                                                    if (!this.cutscenes.containsKey(type)) {
                                                        // Creating the path here lets the get below rely on
                                                        // a non-null value.
                                                        this.cutscenes.put(type, new PointPath());
                                                    }
                                                    PointPath cutscene = this.cutscenes.get(type);
                                                    // Points are appended, so the order of add commands
                                                    // is the order in which the path runs and in which
                                                    // the debug overlay numbers the points.
                                                    cutscene.addPoint(new PositionRotation(player));
                                                    MutableComponent typeText = Component.literal(type.getName()).withStyle(CloudTextStyles.STYLE_TERTIARY);
                                                    // The reported position is the new point count, so
                                                    // the first point reports 1.
                                                    MutableComponent posText = Component.literal(String.valueOf(cutscene.points.size())).withStyle(CloudTextStyles.STYLE_TERTIARY);
                                                    // Uses the current name, which load may have changed
                                                    // from the name this instance was registered under
                                                    // in byName.
                                                    MutableComponent mapText = Component.literal(this.name).withStyle(CloudTextStyles.STYLE_TERTIARY);
                                                    MessageUtils.sendInfo(context.getSource(), Component.translatable("bf.message.command.assets.edit.maps.cutscene.add", new Object[]{typeText, posText, mapText}));
                                                }
                                            }
                                    )
                                            .withArguments(CommandArguments.of())
                                            .withArguments(CommandArguments.of("cutsceneType"))
                            )
                            .subCommand("speed",
                                    new AssetCommand(
                                            (context, args) -> {
                                                // Here the first argument is the type and the second
                                                // is the speed.
                                                String typeName = args[0];
                                                GameEventType type = GameEventType.fromName(typeName);
                                                float speed;
                                                // The speed is parsed before the type is looked up,
                                                // so a bad speed is reported and the handler returns
                                                // even when the type is also unknown.
                                                try {
                                                    // Float.parseFloat accepts forms such as "0.5" or
                                                    // "1e-1"; both give a usable float.
                                                    speed = Float.parseFloat(args[1]);
                                                } catch (NumberFormatException e) {
                                                    MessageUtils.sendInfo(context.getSource(), Component.literal("Invalid speed '" + args[1] + "'."));
                                                    return;
                                                }
                                                if (type == null) {
                                                    MutableComponent typeText = Component.literal(typeName).withStyle(CloudTextStyles.STYLE_TERTIARY);
                                                    MessageUtils.sendInfo(context.getSource(), Component.translatable("bf.message.command.assets.edit.maps.cutscene.error.type", new Object[]{typeText}));
                                                } else {
                                                    // Only an existing path can take a speed; a type
                                                    // with no recorded points gets the cutscene error
                                                    // instead.
                                                    PointPath cutscene = this.cutscenes.get(type);
                                                    if (cutscene == null) {
                                                        MutableComponent typeText = Component.literal(typeName).withStyle(CloudTextStyles.STYLE_TERTIARY);
                                                        MessageUtils.sendInfo(context.getSource(), Component.translatable("bf.message.command.assets.edit.maps.cutscene.error.cutscene", new Object[]{typeText}));
                                                    } else {
                                                        // The speed is read again each time toCutscene runs.
                                                        // For example, speed 0.05 gives shots of 1 / (0.05 ×
                                                        // 20) = 1.0, and speed 0.1 gives 0.5.
                                                        cutscene.setSpeed(speed);
                                                        // This reply and the play reply show the enum
                                                        // constant name from name(), while the add and clear
                                                        // replies show getName().
                                                        MutableComponent typeText = Component.literal(type.name()).withStyle(CloudTextStyles.STYLE_TERTIARY);
                                                        MutableComponent speedText = Component.literal(String.valueOf(speed)).withStyle(CloudTextStyles.STYLE_TERTIARY);
                                                        MutableComponent mapText = Component.literal(this.name).withStyle(CloudTextStyles.STYLE_TERTIARY);
                                                        MessageUtils.sendInfo(
                                                                context.getSource(), Component.translatable("bf.message.command.assets.edit.maps.cutscene.speed", new Object[]{typeText, speedText, mapText})
                                                        );
                                                    }
                                                }
                                            }
                                    )
                                            .withArguments(CommandArguments.of())
                                            .withArguments(CommandArguments.of("cutsceneType", "speed"))
                            )
                            .subCommand("play",
                                    new AssetCommand(
                                            (context, args) -> {
                                                String typeName = args[0];
                                                GameEventType type = GameEventType.fromName(typeName);
                                                // CommandSourceStack.getPlayer returns null when the
                                                // source is not a server player, such as the
                                                // console.
                                                ServerPlayer serverPlayer = context.getSource().getPlayer();
                                                if (type == null) {
                                                    MutableComponent typeText = Component.literal(typeName).withStyle(CloudTextStyles.STYLE_TERTIARY);
                                                    MessageUtils.sendInfo(context.getSource(), Component.translatable("bf.message.command.assets.edit.maps.cutscene.error.type", new Object[]{typeText}));
                                                } else {
                                                    PointPath cutscene = this.cutscenes.get(type);
                                                    if (cutscene == null) {
                                                        MutableComponent typeText = Component.literal(typeName).withStyle(CloudTextStyles.STYLE_TERTIARY);
                                                        MessageUtils.sendInfo(context.getSource(), Component.translatable("bf.message.command.assets.edit.maps.cutscene.error.cutscene", new Object[]{typeText}));
                                                    } else {
                                                        // Playback needs a server player, but the
                                                        // confirmation message is sent whether or not it
                                                        // ran.
                                                        if (serverPlayer != null) {
                                                            // The path is turned into cutscene data on each
                                                            // play, so speed or point changes show at once. The
                                                            // player set holds only the sender, so the cutscene
                                                            // plays for that sender only.
                                                            MatchUtil.playCutscene(BlockFrontMod.getInstance().getMatchContext(), toCutscene(cutscene), null, java.util.Set.of(serverPlayer.getUUID()));
                                                        }

                                                        MutableComponent typeText = Component.literal(type.name()).withStyle(CloudTextStyles.STYLE_TERTIARY);
                                                        MutableComponent mapText = Component.literal(this.name).withStyle(CloudTextStyles.STYLE_TERTIARY);
                                                        MessageUtils.sendInfo(context.getSource(), Component.translatable("bf.message.command.assets.edit.maps.cutscene.play", new Object[]{typeText, mapText}));
                                                    }
                                                }
                                            }
                                    )
                                            .withArguments(CommandArguments.of())
                                            .withArguments(CommandArguments.of("cutsceneType"))
                            )
                            .then(
                                    new String[]{"clear", "delete", "remove"},
                                    new AssetCommand(
                                            (context, args) -> {
                                                // One argument: the cutscene type to drop.
                                                String typeName = args[0];
                                                GameEventType type = GameEventType.fromName(typeName);
                                                if (type == null) {
                                                    MutableComponent typeText = Component.literal(typeName).withStyle(CloudTextStyles.STYLE_TERTIARY);
                                                    MessageUtils.sendInfo(context.getSource(), Component.translatable("bf.message.command.assets.edit.maps.cutscene.error.type", new Object[]{typeText}));
                                                } else {
                                                    // The type is removed whether or not it had a path,
                                                    // and the confirmation is sent in both cases.
                                                    this.cutscenes.remove(type);
                                                    MutableComponent typeText = Component.literal(type.getName()).withStyle(CloudTextStyles.STYLE_TERTIARY);
                                                    MutableComponent mapText = Component.literal(this.name).withStyle(CloudTextStyles.STYLE_TERTIARY);
                                                    MessageUtils.sendInfo(context.getSource(), Component.translatable("bf.message.command.assets.edit.maps.cutscene.clear", new Object[]{typeText, mapText}));
                                                }
                                            }
                                    )
                                            .withArguments(CommandArguments.of())
                                            .withArguments(CommandArguments.of("cutsceneType"))
                            )
            )
            .subCommand("teams",
                    new AssetCommand()
                            .subCommand("set",
                                    new AssetCommand(
                                            (context, args) -> {
                                                // Three arguments in order: team name, nation key,
                                                // skin name.
                                                String team = args[0];
                                                String nationName = args[1];
                                                String skinName = args[2];
                                                // Both highlighted texts are built up front because
                                                // every reply below names the nation, the skin or
                                                // both.
                                                MutableComponent nationComponent = Component.literal(nationName).withStyle(CloudTextStyles.STYLE_TERTIARY);
                                                MutableComponent skinComponent = Component.literal(skinName).withStyle(CloudTextStyles.STYLE_TERTIARY);
                                                // A null result means the nation key is unknown.
                                                Faction2 nation = Faction2.fromKey(nationName);
                                                if (nation == null) {
                                                    MutableComponent message = Component.translatable("bf.message.command.assets.edit.maps.team.set.error.nation", new Object[]{nationComponent});
                                                    MessageUtils.sendInfo(context.getSource(), message);
                                                } else {
                                                    // The skin name is only checked after the nation
                                                    // resolves, so an unknown nation never reports a
                                                    // skin error.
                                                    Appearance faction = Appearance.find(nation, skinName);
                                                    if (faction == null) {
                                                        MutableComponent message = Component.translatable("bf.message.command.assets.edit.maps.team.set.error.team", new Object[]{skinComponent, nationComponent});
                                                        MessageUtils.sendInfo(context.getSource(), message);
                                                    } else {
                                                        // Any team name other than "Axis" (case-insensitive)
                                                        // sets the allies faction.
                                                        if (team.equalsIgnoreCase("Axis")) {
                                                            // For example, "axis" or "AXIS" sets the axis team,
                                                            // while "allies" or any other word such as "foo"
                                                            // sets the allies team.
                                                            this.axisTeam = faction;
                                                        } else {
                                                            this.alliesTeam = faction;
                                                        }

                                                        MutableComponent teamComponent = Component.literal(team).withStyle(CloudTextStyles.STYLE_TERTIARY);
                                                        MessageUtils.sendInfo(
                                                                context.getSource(), Component.translatable("bf.message.command.assets.edit.maps.team.set.success", new Object[]{teamComponent, skinComponent, nationComponent})
                                                        );
                                                    }
                                                }
                                            }
                                    )
                                            .withArguments(CommandArguments.of("team", "nation", "skin"))
                            )
            )
            .subCommand("shader",
                    new AssetCommand()
                            .subCommand("set",
                                    new AssetCommand(
                                            (context, args) -> {
                                                // The single argument is the shader name.
                                                String shaderName = args[0];
                                                // The shader name becomes a path under
                                                // shaders/post/. For example, "blur" resolves to
                                                // location "shaders/post/blur.json". The name itself
                                                // is not checked.
                                                this.setShader(shaderName);
                                                MutableComponent mapText = Component.literal(this.name).withStyle(CloudTextStyles.STYLE_TERTIARY);
                                                MutableComponent shaderText = Component.literal(shaderName).withStyle(CloudTextStyles.STYLE_TERTIARY);
                                                MessageUtils.sendInfo(context.getSource(), Component.translatable("bf.message.command.assets.edit.maps.shader.set.success", new Object[]{shaderText, mapText}));
                                            }
                                    )
                                            .withArguments(CommandArguments.of("shader"))
                            )
                            .then(
                                    new String[]{"clear", "remove", "delete"},
                                    new AssetCommand(
                                            (context, args) -> {
                                                // Sets the shader to null, so save will leave out
                                                // the clientShader key.
                                                this.clearShader();
                                                MutableComponent mapText = Component.literal(this.name).withStyle(CloudTextStyles.STYLE_TERTIARY);
                                                MessageUtils.sendInfo(context.getSource(), Component.translatable("bf.message.command.assets.edit.maps.shader.clear.success", new Object[]{mapText}));
                                            }
                                    )
                            )
            )
            .subCommand("time",
                    new AssetCommand()
                            .subCommand("set",
                                    new AssetCommand(
                                            (context, args) -> {
                                                // The text is kept for the reply whether or not it
                                                // parses.
                                                String time = args[0];
                                                MutableComponent timeComponent = Component.literal(time).withStyle(CloudTextStyles.STYLE_TERTIARY);
                                                MutableComponent mapText = Component.literal(this.name).withStyle(CloudTextStyles.STYLE_TERTIARY);

                                                // For example, "6000" sets mapTime to 6000, while
                                                // "noon" or "6000.5" keeps the old value and sends
                                                // the fail message.
                                                try {
                                                    // A value that is not an integer leaves mapTime
                                                    // unchanged and only reports the failure.
                                                    this.mapTime = Integer.parseInt(time);
                                                    MutableComponent message = Component.translatable("bf.message.command.assets.edit.maps.time.set.success", new Object[]{timeComponent, mapText});
                                                    MessageUtils.sendInfo(context.getSource(), message);
                                                } catch (NumberFormatException e) {
                                                    MutableComponent message = Component.translatable("bf.message.command.assets.edit.maps.time.set.fail", new Object[]{timeComponent});
                                                    MessageUtils.sendInfo(context.getSource(), message);
                                                }
                                            }
                                    )
                                            .withArguments(CommandArguments.of("time"))
                            )
            )
            .subCommand("weather",
                    new AssetCommand()
                            .subCommand("add",
                                    new AssetCommand(
                                            (context, args) -> {
                                                // Any text is accepted as a weather name; it is not
                                                // checked against known weather types.
                                                String weatherName = args[0];
                                                MutableComponent weatherText = Component.literal(weatherName).withStyle(CloudTextStyles.STYLE_TERTIARY);
                                                MutableComponent mapText = Component.literal(this.name).withStyle(CloudTextStyles.STYLE_TERTIARY);
                                                MutableComponent message = Component.translatable("bf.message.command.assets.edit.maps.weather.add.success", new Object[]{weatherText, mapText});
                                                // The success message is sent before the list
                                                // changes, but nothing between them can fail.
                                                MessageUtils.sendInfo(context.getSource(), message);
                                                // Duplicates are allowed. The same weather name can
                                                // be added more than once and is saved once per
                                                // entry.
                                                this.weatherEffects.add(weatherName);
                                            }
                                    )
                                            .withArguments(CommandArguments.of("weatherType"))
                            )
                            .subCommand("clear",
                                    new AssetCommand(
                                            (context, args) -> {
                                                MutableComponent mapText = Component.literal(this.name).withStyle(CloudTextStyles.STYLE_TERTIARY);
                                                MutableComponent message = Component.translatable("bf.message.command.assets.edit.maps.weather.clear.success", new Object[]{mapText});
                                                MessageUtils.sendInfo(context.getSource(), message);
                                                // Removes every weather name, so the next save
                                                // writes a weatherEffectsSize of 0.
                                                this.weatherEffects.clear();
                                            }
                                    )
                            )
            )
            .subCommand("color",
                    new AssetCommand()
                            .subCommand("set",
                                    new AssetCommand(
                                            (context, args) -> {
                                                // First argument: which element (fog, sky or water);
                                                // second: the colour text.
                                                String type = args[0];
                                                String color = args[1];
                                                MutableComponent mapText = Component.literal(this.name).withStyle(CloudTextStyles.STYLE_TERTIARY);
                                                MutableComponent typeText = Component.literal(type).withStyle(CloudTextStyles.STYLE_TERTIARY);
                                                MutableComponent colorText = Component.literal(color).withStyle(CloudTextStyles.STYLE_TERTIARY);
                                                // The success message is built before the colour is
                                                // decoded and is sent only from the three known
                                                // cases.
                                                MutableComponent message = Component.translatable("bf.message.command.assets.edit.maps.color.set.success", new Object[]{typeText, colorText, mapText});

                                                try {
                                                    // Color.decode accepts forms such as "#FF0000",
                                                    // "0xFF0000" or plain decimal, and getRGB adds full
                                                    // alpha. For example, "#FF0000" gives 0xFFFF0000,
                                                    // which is -65536. Decoding happens before the type
                                                    // is checked, so a bad colour reports the colour
                                                    // error even for an unknown type.
                                                    int c = Color.decode(color).getRGB();
                                                    // The match is exact and case-sensitive, so "Sky"
                                                    // falls to the default branch and nothing is
                                                    // changed.
                                                    switch (type) {
                                                        case "sky":
                                                            this.skyColor = c;
                                                            this.hasCustomSky = true;
                                                            MessageUtils.sendInfo(context.getSource(), message);
                                                            break;
                                                        case "fog":
                                                            this.fogColor = c;
                                                            // This is the same flag setFog sets, so choosing a
                                                            // fog colour also marks the stored fog densities as
                                                            // custom.
                                                            this.hasCustomFog = true;
                                                            MessageUtils.sendInfo(context.getSource(), message);
                                                            break;
                                                        case "water":
                                                            this.waterColor = c;
                                                            this.hasCustomWater = true;
                                                            MessageUtils.sendInfo(context.getSource(), message);
                                                            break;
                                                        default:
                                                            MutableComponent errorMessage = Component.translatable("bf.message.command.assets.edit.maps.color.set.error.noelement", new Object[]{typeText, mapText});
                                                            MessageUtils.sendInfo(context.getSource(), errorMessage);
                                                    }
                                                } catch (NumberFormatException e) {
                                                    MutableComponent errorMessage = Component.translatable("bf.message.command.assets.edit.maps.color.set.error.color", new Object[]{colorText});
                                                    MessageUtils.sendInfo(context.getSource(), errorMessage);
                                                }
                                            }
                                    )
                                            .withArguments(CommandArguments.of("fog|sky|water", "color"))
                            )
                            .then(
                                    new String[]{"clear", "remove", "delete"},
                                    new AssetCommand(
                                            (context, args) -> {
                                                // The single argument names the element whose flag
                                                // is turned off.
                                                String type = args[0];
                                                MutableComponent mapText = Component.literal(this.name).withStyle(CloudTextStyles.STYLE_TERTIARY);
                                                MutableComponent typeText = Component.literal(type).withStyle(CloudTextStyles.STYLE_TERTIARY);
                                                MutableComponent message = Component.translatable("bf.message.command.assets.edit.maps.color.clear.success", new Object[]{typeText, mapText});
                                                // Clearing only turns the flag off. The stored
                                                // colour value stays, is still saved, and returns if
                                                // the flag is set again.
                                                switch (type) {
                                                    // As with setting, only the exact lowercase names
                                                    // match; any other text gets the noelement reply.
                                                    case "sky":
                                                        this.hasCustomSky = false;
                                                        MessageUtils.sendInfo(context.getSource(), message);
                                                        break;
                                                    case "fog":
                                                        this.hasCustomFog = false;
                                                        MessageUtils.sendInfo(context.getSource(), message);
                                                        break;
                                                    case "water":
                                                        this.hasCustomWater = false;
                                                        MessageUtils.sendInfo(context.getSource(), message);
                                                        break;
                                                    default:
                                                        message = Component.translatable("bf.message.command.assets.edit.maps.color.clear.error.noelement", new Object[]{typeText, mapText});
                                                        MessageUtils.sendInfo(context.getSource(), message);
                                                }
                                            }
                                    )
                                            .withArguments(CommandArguments.of("fog|sky|water"))
                            )
            );

    /**
     * Registers under "Unknown" with the default teams and TOWN. The codec builds instances this
     * way before load fills them in.
     */
    public FogSettings() {
        this("Unknown", "Unknown");
    }

    /**
     * Unlike DEFAULT, which uses the "us_airborne" skin and FARMLAND, these settings start with
     * the "us_infantry" skin and TOWN.
     */
    public FogSettings(@Nonnull String name, @Nonnull String author) {
        this(name, author, Appearance.getBySkinKey("us_infantry"), Appearance.getBySkinKey("ger_wehrmacht"), EnvironmentType.TOWN);
    }

    /**
     * The field initialisers, including the collections and the command tree, run before this
     * body, so the instance is complete apart from these five fields when it is placed in byName.
     */
    public FogSettings(@Nonnull String name, @Nonnull String author, @Nonnull Appearance alliesTeam, @Nonnull Appearance axisTeam, @Nonnull EnvironmentType environment) {
        // Every construction registers itself under its name, and a later instance with the same
        // name replaces the earlier entry. The no-argument constructor registers under "Unknown".
        // The name set later by load is not registered here.
        byName.put(name, this);

        this.name = name;
        this.author = author;
        this.alliesTeam = alliesTeam;
        this.axisTeam = axisTeam;
        this.environment = environment;
    }

    /**
     * The given effects are copied into this map's own list, which already exists when the
     * delegated constructor returns.
     */
    public FogSettings(@Nonnull String name, @Nonnull String author, @Nonnull Appearance alliesTeam, @Nonnull Appearance axisTeam, @Nonnull EnvironmentType environment, @Nonnull List<MapEffect> mapEffects) {
        // Delegating first means the instance is registered and its mapEffects list exists before
        // the copy.
        this(name, author, alliesTeam, axisTeam, environment);
        this.mapEffects.addAll(mapEffects);
    }

    /**
     * This reads from the content registry's "fog" assets, not from the static byName map. It never returns null: unknown
     * names fall back to DEFAULT.
     */
    public static FogSettings byName(@Nonnull String name) {
        // Needs the content registry to hold a FogSettings registry.
        FogSettings settings = ContentRegistry.getInstance().getRegistry(FogSettings.class).get(name);
        return settings != null ? settings : DEFAULT;
    }

    public Appearance getAlliesTeam() {
        return this.alliesTeam;
    }

    public Appearance getAxisTeam() {
        return this.axisTeam;
    }

    /**
     * Returns this so the call can be chained with the other setters.
     */
    public FogSettings setSounds(@Nonnull Supplier<SoundEvent> indoors, @Nonnull Supplier<SoundEvent> outdoors) {
        this.indoorsSound = indoors;
        this.outdoorsSound = outdoors;
        return this;
    }

    public void tickGameEvents(@Nonnull Game<?, ?, ?> game) {
        // One generator serves both rolls below.
        ThreadLocalRandom random = ThreadLocalRandom.current();
        // Roughly one call in 500 picks an event. For example, at 0.002 per call, 10,000 calls
        // give about 20 picks on average. Nothing happens while no game events have been added.
        if (!this.gameEvents.isEmpty() && random.nextFloat() < 0.002) {
            // The pool is checked as non-empty above, but getRandom may still give null, and that
            // ends the call.
            RadioEventType event = this.gameEvents.getRandom();
            if (event == null) {
                return;
            }

            // Events that have a chance must pass a second roll against it. An event with
            // chance 0.25 therefore fires on about 0.002 × 0.25 = 0.0005 of calls once
            // it is picked. Events without a chance spawn as soon as they are picked.
            if (event.hasChance() && !(random.nextFloat() < event.getChance())) {
                return;
            }

            // The same generator is passed on for the event's own random choices.
            event.spawn(game, random);
        }
    }

    @OnlyIn(Dist.CLIENT)
    public void initClientEffects(@Nonnull Minecraft mc) {
        // Nothing is reset when the client has no level, because the level's random source is
        // needed.
        for (MapEffect effect : this.mapEffects) {
            // Every effect starts from its default state (enabled as by default).
            if (mc.level != null) {
                effect.reset(mc, mc.level.getRandom());
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    public void updateEffect(@Nonnull Minecraft minecraft, @Nonnull ClientLevel level, @Nonnull Game<?, ?, ?> game, @Nonnull String key) {
        // The config comes from the game's map environment, so the result depends on the current
        // game rather than on this settings object.
        for (MapEffect effect : this.mapEffects) {
            // Only map effects whose key equals the given key are updated, and every match is
            // updated.
            if (key.equals(effect.effectId)) {
                effect.applyConfig(minecraft, game.getMapEnvironment());
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    public void tickEffects(@Nonnull Minecraft minecraft, @Nonnull ClientModManager manager, @Nonnull LocalPlayer player, @Nonnull ClientLevel level) {
        // DEFAULT never ticks its effects.
        if (this != DEFAULT) {
            // Read once so that all effects in this call see the same graphics setting.
            boolean fancyGraphics = Minecraft.useFancyGraphics();

            // Effects run in list order; those that do not implement ClientTickListener are
            // skipped.
            for (MapEffect effect : this.mapEffects) {
                // An effect ticks when the flag from Minecraft.useFancyGraphics() is set, or when the
                // effect does not require fancy graphics. renderEffects applies the same
                // filter.
                if ((fancyGraphics || !effect.requiresFancyGraphics()) && effect instanceof ClientTickListener listener) {
                    // The client mod manager is passed on so listeners can reach client state.
                    listener.onClientTick(minecraft, manager);
                }
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    public void renderEffects(@Nonnull RenderLevelStageEvent event, @Nonnull Minecraft minecraft, @Nonnull ClientModManager manager, @Nonnull LocalPlayer player, @Nonnull ClientLevel level, @Nonnull GuiGraphics graphics) {
        // Read once per frame for all effects, matching the filter in tickEffects.
        boolean fancyGraphics = Minecraft.useFancyGraphics();
        // One generator shared by every renderer drawn in this call.
        ThreadLocalRandom threadLocalRandom = ThreadLocalRandom.current();
        // Only effects registered for the stage of this event are drawn, so each effect renders
        // once per frame, at its own stage.
        this.mapEffects
                .stream()
                .filter(x -> (fancyGraphics || !x.requiresFancyGraphics()) && x instanceof StageRenderer renderer && renderer.getStage() == event.getStage())
                .forEach(x -> ((StageRenderer) x).render(minecraft, manager, player, level, minecraft.getBlockRenderer(), minecraft.renderBuffers().bufferSource(),
                        threadLocalRandom, event, graphics, graphics.pose(), minecraft.gameRenderer.getMainCamera(), event.getPartialTick(), event.getPartialTick()));
        // Cutscene debug drawing is tied to AFTER_PARTICLES. renderCutsceneDebug checks the stage
        // again, along with the client option and player condition.
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            // The overlay is drawn after the map effects for this stage, so it lands on top of
            // them.
            this.renderCutsceneDebug(event, minecraft, player, level, graphics.pose(), graphics);
        }
    }

    @OnlyIn(Dist.CLIENT)
    private void renderCutsceneDebug(
            @Nonnull RenderLevelStageEvent event, @Nonnull Minecraft minecraft, LocalPlayer player, ClientLevel level, @Nonnull PoseStack stack, @Nonnull GuiGraphics graphics
    ) {
        // Every condition must hold: the right stage, a level and player, the debug screen shown,
        // and the player in creative mode.
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_PARTICLES && level != null && player != null && minecraft.getDebugOverlay().showDebugScreen() && player.isCreative()) {
            // For each entity of that kind, a line runs from its eye position to the centre of its
            // spawn block.
            for (Entity entity : level.entitiesForRendering()) {
                if (entity instanceof AlternateModelEntity bot) {
                    RenderUtil.renderLine(
                            minecraft, stack, entity.getEyePosition(event.getPartialTick()), bot.getSpawnPos().getCenter(), 1.0F, 16776960, 1.0F
                    );
                }
            }

            // Every map effect gets a debug pass, whatever its stage or graphics requirement.
            this.mapEffects.forEach(x -> x.renderDebug(minecraft, event, minecraft.renderBuffers().bufferSource(), stack, graphics, minecraft.font, minecraft.gameRenderer.getMainCamera(), false));

            // previousPoint is reset for each path, so connecting lines never join points of
            // different cutscenes.
            for (PointPath path : this.cutscenes.values()) {
                // i numbers points within one path and starts again at 0 for the next path.
                int i = 0;
                Vec3 previousPoint = null;

                // Each point gets a billboard, three stacked labels at y + 0.5, y and y - 0.5, and
                // a facing line: (8, 0, 0) turned by -(yaw + 90) degrees. For yaw 0 that turn is
                // -90 degrees, and Vec3.yRot gives x = 8·cos + 0 = 0 and z = 0 - 8·sin(-90°) = 8,
                // so the line points 8 blocks along +Z.
                for (PositionRotation pathPoint : path.points) {
                    Vec3 position = pathPoint.position;
                    if (previousPoint != null) {
                        // Skipped for the first point of each path, so a path of n points draws n
                        // - 1 joining lines.
                        RenderUtil.renderLine(minecraft, stack, previousPoint, position, 1.0F, 4521796, 1.0F);
                    }

                    // Drawn at the exact point position; the labels above use the same coordinates
                    // through getX, getY and getZ.
                    RenderUtil.renderBillboard(stack, graphics, cutsceneTexture, position.x, position.y, position.z, 1.0F, 1.0F, 1.0F, 0xFFFFFF, false);
                    RenderUtil.renderText(minecraft, graphics, Component.literal("Cutscene Position"), pathPoint.getX(), pathPoint.getY() + 0.5, pathPoint.getZ());
                    // IDs count from 0 within each path, in the order the points are stored.
                    RenderUtil.renderText(
                            minecraft,
                            graphics,
                            Component.literal("ID: '" + ChatFormatting.GRAY + i++ + ChatFormatting.RESET + "'"),
                            pathPoint.getX(),
                            pathPoint.getY(),
                            pathPoint.getZ()
                    );
                    // The coordinates are printed as doubles in full.
                    RenderUtil.renderText(
                            minecraft,
                            graphics,
                            Component.literal(
                                    "X: '"
                                            + ChatFormatting.GRAY
                                            + pathPoint.getX()
                                            + ChatFormatting.RESET
                                            + "', Y: '"
                                            + ChatFormatting.GRAY
                                            + pathPoint.getY()
                                            + ChatFormatting.RESET
                                            + "', Z: '"
                                            + ChatFormatting.GRAY
                                            + pathPoint.getZ()
                                            + ChatFormatting.RESET
                                            + "'"
                            ),
                            pathPoint.getX(),
                            pathPoint.getY() - 0.5,
                            pathPoint.getZ()
                    );
                    // Facing direction of the point
                    RenderUtil.renderLine(
                            minecraft,
                            stack,
                            position,
                            position.add(
                                    new Vec3(8.0, 0.0, 0.0)
                                            .yRot((float) (-Math.toRadians(pathPoint.rotation.y + 90.0F)))
                            ),
                            5.0F,
                            65280,
                            1.0F
                    );
                    // This position becomes the start of the line drawn to the next point.
                    previousPoint = position;
                }
            }
        }
    }

    /**
     * Appends without a duplicate check and returns this for chaining.
     */
    public FogSettings addWeatherEffect(@Nonnull String weatherEffect) {
        this.weatherEffects.add(weatherEffect);
        return this;
    }

    /**
     * Appends to the spawn point list; the single spawnPoint field is left as it is.
     */
    public FogSettings addSpawnPoint(@Nonnull PositionRotation pathPoint) {
        this.spawnPoints.add(pathPoint);
        return this;
    }

    public FogSettings setSpawnPoint(@Nonnull PositionRotation spawnPoint) {
        this.spawnPoint = spawnPoint;
        return this;
    }

    /**
     * The weight is passed to the RandomCollection together with the event, and tickGameEvents
     * later picks among the events through it.
     */
    public FogSettings addGameEvent(@Nonnull RadioEventType event, double weight) {
        // Note the order: add takes the weight first and the event second. load calls add the same
        // way.
        this.gameEvents.add(weight, event);
        return this;
    }

    /**
     * This replaces any path already stored for the same event type.
     */
    public FogSettings addCutscene(@Nonnull GameEventType gameEvent, @Nonnull PointPath path) {
        // Unlike the cutscene add command, this sets a whole path at once.
        this.cutscenes.put(gameEvent, path);
        return this;
    }

    /**
     * Appended effects run after those already in the list.
     */
    public FogSettings addMapEffect(@Nonnull MapEffect mapEffect) {
        this.mapEffects.add(mapEffect);
        return this;
    }

    /**
     * This also turns on hasCustomFog, the same flag the fog colour command sets.
     */
    public FogSettings setFog(float fogDensityNear, float fogDensityFar) {
        // Sets the flag and both densities together, so there is no custom-fog state with stale
        // densities from this call.
        this.hasCustomFog = true;
        this.fogDensityNear = fogDensityNear;
        this.fogDensityFar = fogDensityFar;
        return this;
    }

    /**
     * Sets both sky and fog colours but marks only the sky as custom. hasCustomFog keeps its
     * current value.
     */
    public FogSettings setSky(int skyColor, int fogColor) {
        // For example, setSky(a, b) followed by the "color clear fog" command keeps fog colour b
        // stored but unflagged.
        this.hasCustomSky = true;
        this.skyColor = skyColor;
        this.fogColor = fogColor;
        return this;
    }

    public FogSettings setWater(int waterColor) {
        // Flag and colour are set together, as the water colour command does.
        this.hasCustomWater = true;
        this.waterColor = waterColor;
        return this;
    }

    public FogSettings setMapTime(int mapTime) {
        // No range check; the value is saved as it is.
        this.mapTime = mapTime;
        return this;
    }

    public FogSettings setEnabled(boolean enabled) {
        // Returns this, so DEFAULT can be built and switched off in one expression.
        this.enabled = enabled;
        return this;
    }

    /**
     * After load this may differ from the key this instance holds in byName, which is fixed at
     * construction.
     */
    public String getName() {
        return this.name;
    }

    public String getAuthor() {
        return this.author;
    }

    public EnvironmentType getEnvironment() {
        return this.environment;
    }

    /**
     * Null when no shader is set.
     */
    public ResourceLocation getClientShader() {
        return this.clientShader;
    }

    /**
     * Any previous shader is replaced. The path format matches the shader set command.
     */
    public void setShader(@Nonnull String shader) {
        // No check is made that the resource exists; it is only built from the name.
        this.clientShader = ResourceLocations.bfLocation("shaders/post/" + shader + ".json");
    }

    public void clearShader() {
        // After this, save leaves out the clientShader key and load keeps it null.
        this.clientShader = null;
    }

    /**
     * Returns null when no cutscene is stored for the type.
     */
    public PointPath getCutscene(@Nonnull GameEventType type) {
        // Same as get here: the default is null, so an absent type gives null.
        return this.cutscenes.getOrDefault(type, null);
    }

    @Nullable
    public PositionRotation getSpawnPoint() {
        return this.spawnPoint;
    }

    /**
     * Writes under fixed keys that load reads back one to one; a key renamed in one method must be
     * renamed in the other.
     */
    public void save(@Nonnull FDSTagCompound tag) {
        // Name and author are written without a null check.
        tag.setString("name", this.name);
        tag.setString("author", this.author);
        // Teams are stored by their numeric id, which load turns back into appearances through
        // MapConfig.appearanceById.
        tag.setInteger("alliesTeam", this.alliesTeam.id);
        tag.setInteger("axisTeam", this.axisTeam.id);
        // The environment and cutscene types are saved by enum ordinal and the teams by their
        // team skin id. Reordering or inserting enum constants changes what existing saved data
        // loads as.
        tag.setInteger("environmentType", this.environment.ordinal());
        tag.setInteger("mapTime", this.mapTime);
        tag.setBoolean("hasCustomFog", this.hasCustomFog);
        tag.setBoolean("hasCustomSky", this.hasCustomSky);
        tag.setBoolean("hasCustomWater", this.hasCustomWater);
        tag.setFloat("fogDensityNear", this.fogDensityNear);
        tag.setFloat("fogDensityFar", this.fogDensityFar);
        tag.setInteger("fogColor", this.fogColor);
        tag.setInteger("skyColor", this.skyColor);
        tag.setInteger("waterColor", this.waterColor);
        // The sound suppliers are evaluated at save time, and the sound is stored by its registry
        // name.
        tag.setString("soundIndoors", RegistryHelper.soundEventName(this.indoorsSound.get()));
        // Written as registry names, which load turns back into suppliers through
        // RegistryHelper.lookupSoundEvent.
        tag.setString("soundOutdoors", RegistryHelper.soundEventName(this.outdoorsSound.get()));
        // The shader key is only written when a shader is set.
        if (this.clientShader != null) {
            // ResourceLocation.toString gives the "namespace:path" form that
            // ResourceLocation.tryParse in load reads back.
            tag.setString("clientShader", this.clientShader.toString());
        }

        // Entries are written under consecutive indices 0..size-1 after their count, and load
        // reads back the same keys. The type and the path at one index belong to the same map
        // entry; the iteration order of the map does not matter.
        tag.setInteger("cutsceneSize", this.cutscenes.size());
        // For example, two cutscenes give cutsceneSize 2 and the keys cutsceneType0, cutscene0,
        // cutsceneType1 and cutscene1.
        int i = 0;

        for (Map.Entry<GameEventType, PointPath> entry : this.cutscenes.entrySet()) {
            // The compound's own name matches the key it is stored under.
            FDSTagCompound tagCompound = new FDSTagCompound("cutscene" + i);
            entry.getValue().saveToTag(tagCompound);
            tag.setInteger("cutsceneType" + i, entry.getKey().ordinal());
            tag.setTagCompound("cutscene" + i, tagCompound);
            i++;
        }

        // The count comes first so load knows how many indexed entries to read.
        int weatherEffectSize = this.weatherEffects.size();
        tag.setInteger("weatherEffectsSize", weatherEffectSize);

        for (int j = 0; j < weatherEffectSize; j++) {
            tag.setString("weatherEffect" + j, this.weatherEffects.get(j));
        }

        // Each entry is stored as a chance and event-id pair, and load feeds both back into
        // add(chance, event).
        Map<Double, RadioEventType> eventMap = this.gameEvents.getMap();
        // Written as the size of that map, so it always matches the number of pairs written below.
        tag.setInteger("gameEventBuilderSize", eventMap.size());
        int k = 0;

        for (Map.Entry<Double, RadioEventType> entry : eventMap.entrySet()) {
            double chance = entry.getKey();
            RadioEventType event = entry.getValue();
            tag.setDouble("gameEventBuilderChance" + k, chance);
            // Events are stored by numeric id, which RadioEventType.fromId reads back in load.
            tag.setInteger("gameEventBuilder" + k, event.getId());
            k++;
        }

        // For example, three effects give mapEffectSize 3 and keys mapEffectType0..2 with
        // mapEffectTag0..2.
        tag.setInteger("mapEffectSize", this.mapEffects.size());
        int size = this.mapEffects.size();

        // i is reused here; the loop resets it to 0, independent of the cutscene count above.
        for (i = 0; i < size; i++) {
            MapEffect mapEffect = this.mapEffects.get(i);
            // The class must be known to MapEffectRegistry for its id to be read back on load.
            tag.setString("mapEffectType" + i, MapEffectTypes.nameForClass(mapEffect.getClass()));
            FDSTagCompound tagCompound = new FDSTagCompound("mapEffectTag" + i);
            // MapConfig.writeEffect fills the effect's own data; MapConfig.readEffect reads the
            // same compound back in load.
            MapConfig.writeEffect(mapEffect, tagCompound);
            tag.setTagCompound("mapEffectTag" + i, tagCompound);
        }
    }

    /**
     * The same tree is returned on every call, so changes to it affect this instance's commands.
     */
    public AssetCommand getCommands() {
        return this.commands;
    }

    @Override
    public @Nonnull AssetCommand getCommand() {
        // Delegates so both accessors return one object.
        return this.getCommands();
    }

    /** Tells the source what the map still lacks. */
    @Override
    public void execute(@Nonnull CommandSource source) {
        // Only a warning can result; nothing is changed.
        this.validate(source);
    }

    @Override
    public void onReload() {
    }

    /** Makes the "fog" assets of the content registry: new settings by name, stored in their FDS form. */
    public static final class Factory extends GameAssetFactory<FogSettings> {
        @Override
        public FogSettings create(boolean valid, @Nonnull MatchContext<?, ?, ?> gameHost, @Nonnull String name, @Nonnull String typeName) {
            // Registers the new instance in byName under the given name, with author "Unknown" and
            // the two-argument defaults.
            return new FogSettings(name, "Unknown");
        }

        @Override
        public @Nonnull Codec<FogSettings> codec(@Nonnull MatchContext<?, ?, ?> gameHost) {
            // Decoding builds an "Unknown" instance, which registers under that name, and then
            // replaces its fields from the tag.
            return AssetData.FDS.xmap(tag -> {
                final FogSettings settings = new FogSettings();
                settings.load(tag);
                return settings;
            }, settings -> {
                // Encoding wraps save's output in a compound named "settings".
                final FDSTagCompound tag = new FDSTagCompound("settings");
                settings.save(tag);
                return tag;
            });
        }
    }

    /**
     * The path as a cutscene: one shot from each point to the next, each taking the time the path's
     * speed (the share of a step covered per tick) needs for one step.
     */
    @Nonnull
    private static CutsceneData toCutscene(@Nonnull PointPath path) {
        // Skipping is allowed and the screen fades once the last shot ends.
        final CutsceneData.Builder cutscene = CutsceneData.builder().setAllowSkip(true).setFadeWhenFinished(true);
        // n points give n - 1 shots, so a path of 0 or 1 points gives a cutscene with no shots.
        // For example, 3 points at speed 0.1 give two shots of 1 / (0.1 × 20) = 0.5 each.
        for (int i = 0; i + 1 < path.points.size(); i++) {
            cutscene.addShot(new CutsceneShot().setStart(path.points.get(i)).setEnd(path.points.get(i + 1))
                    .setDuration((float) (1.0 / (path.getSpeed() * 20.0))));
        }
        return cutscene.build();
    }

    /**
     * Checks run in a fixed order, and only the last failing one is reported, so fixing that
     * problem can reveal an earlier one on the next call.
     */
    public void validate(@Nonnull CommandSource source) {
        // Each failed check overwrites message, so at most one warning is sent: the one from the
        // last failing check in this order.
        MutableComponent message = null;
        // When this check fails the message shows the name as "null".
        if (this.name == null) {
            message = Component.literal("Name for map type '" + this.name + "' doesn't exist.");
        }

        if (this.author == null) {
            message = Component.literal("Author for map type '" + this.name + "' doesn't exist.");
        }

        if (this.alliesTeam == null) {
            message = Component.literal("Allies team type for map type '" + this.name + "' doesn't exist.");
        }

        if (this.axisTeam == null) {
            message = Component.literal("Axis team type for map type '" + this.name + "' doesn't exist.");
        }

        // For example, if both author and cutscenes are missing, only the cutscene warning is
        // sent.
        if (this.cutscenes.isEmpty()) {
            message = Component.literal("No cutscenes exist for map type '" + this.name + "'.");
        }

        if (message != null) {
            MessageUtils.sendWarning(source, message);
        }
    }

    /**
     * Overwrites every saved field; fields that save does not write, such as the spawn points, are
     * left as they are.
     */
    public void load(@Nonnull FDSTagCompound tag) {
        this.name = tag.getString("name");
        this.author = tag.getString("author");
        // Ids are turned back into appearances through MapConfig, matching the ids save writes.
        this.alliesTeam = MapConfig.appearanceById(tag.getInteger("alliesTeam"));
        this.axisTeam = MapConfig.appearanceById(tag.getInteger("axisTeam"));
        // A saved ordinal outside EnvironmentType.values() throws ArrayIndexOutOfBoundsException.
        // The same applies to cutscene types further down.
        this.environment = EnvironmentType.values()[tag.getInteger("environmentType")];
        // The time and the colour and fog values are read as stored, with no range checks.
        this.mapTime = tag.getInteger("mapTime");
        this.hasCustomFog = tag.getBoolean("hasCustomFog");
        this.hasCustomSky = tag.getBoolean("hasCustomSky");
        this.hasCustomWater = tag.getBoolean("hasCustomWater");
        this.fogDensityNear = tag.getFloat("fogDensityNear");
        this.fogDensityFar = tag.getFloat("fogDensityFar");
        this.fogColor = tag.getInteger("fogColor");
        this.skyColor = tag.getInteger("skyColor");
        this.waterColor = tag.getInteger("waterColor");
        // A missing sound key keeps the current supplier instead of resetting it.
        String sound = tag.getString("soundIndoors", null);
        if (sound != null) {
            this.indoorsSound = RegistryHelper.lookupSoundEvent(sound);
        }

        sound = tag.getString("soundOutdoors", null);
        if (sound != null) {
            this.outdoorsSound = RegistryHelper.lookupSoundEvent(sound);
        }

        // The key is written only when a shader is set, so a missing key clears it.
        String shader = tag.getString("clientShader", null);
        if (shader != null) {
            // tryParse returns null for a string that is not a valid resource location, which
            // leaves no shader.
            this.clientShader = ResourceLocation.tryParse(shader);
        } else {
            this.clientShader = null;
        }

        // Collections are cleared before reading so that loading replaces rather than appends to
        // existing contents.
        this.cutscenes.clear();
        // With a default of 0, a tag with no cutscene count loads no cutscenes.
        int cutsceneSize = tag.getInteger("cutsceneSize", 0);

        for (int i = 0; i < cutsceneSize; i++) {
            PointPath path = new PointPath();
            // Reads the ordinal that save wrote for the same index.
            GameEventType type = GameEventType.values()[tag.getInteger("cutsceneType" + i)];
            FDSTagCompound tagCompound = tag.getTagCompound("cutscene" + i);
            // A missing cutscene compound still stores an empty path for that type.
            if (tagCompound != null) {
                path.loadFromTag(tagCompound);
            }

            // If two indices hold the same type, the later one replaces the earlier.
            this.cutscenes.put(type, path);
        }

        this.weatherEffects.clear();
        // A missing count loads no weather names.
        int weatherEffectSize = tag.getInteger("weatherEffectsSize", 0);

        for (int i = 0; i < weatherEffectSize; i++) {
            // Names are added back in index order, keeping the saved order and any duplicates.
            this.weatherEffects.add(tag.getString("weatherEffect" + i));
        }

        this.gameEvents.clear();
        // A missing count leaves the pool empty.
        int gameEventSize = tag.getInteger("gameEventBuilderSize", 0);

        for (int i = 0; i < gameEventSize; i++) {
            int eventId = tag.getInteger("gameEventBuilder" + i);
            double chance = tag.getDouble("gameEventBuilderChance" + i);
            RadioEventType event = RadioEventType.fromId(eventId);
            // Unknown event ids are dropped silently, so fewer events than the stored count may be
            // loaded.
            if (event != null) {
                // The saved chance goes back in as the weight, the same argument order save's
                // counterpart addGameEvent uses.
                this.gameEvents.add(chance, event);
            }
        }

        this.mapEffects.clear();
        // A missing count leaves no effects.
        int effectSize = tag.getInteger("mapEffectSize", 0);

        for (int index = 0; index < effectSize; index++) {
            // Effect types are stored by their type name (see save). Unknown types are skipped, and
            // their stored tag is not read.
            if (MapEffectTypes.classForName(tag.getString("mapEffectType" + index, "")) != null) {
                // readEffect reads the effect from its own compound under the same index.
                this.mapEffects.add(MapConfig.readEffect(tag.getTagCompound("mapEffectTag" + index)));
            }
        }
    }
}
