/*
 * Holds one map's settings: team skins, environment type, fog, sky, water and light colours, map
 * time, music set, ambient sounds, client shader, weather, weighted radio events and map effects.
 * Every constructor ends in the five-argument one, which puts the instance into the static
 * registry under its name. An asset command tree edits these fields in place and reports each
 * result to the command source. serverTick rolls radio events and applies map effects, and the
 * client methods tick, reconfigure and render the same effects list. The state round-trips through
 * save/load on a tag compound and through writeToBuffer/readFromBuffer on a byte buffer, and each
 * pair must keep the same field order.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.common.RandomCollection;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.JsonOps;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.awt.Color;
import java.io.IOException;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.commands.CommandSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.NotNull;

/**
 * An editable asset. equals compares only the name, which is also the registry key, so two configs
 * with the same name count as equal.
 */
public final class MapConfig implements EditableAsset {

    /**
     * Fallback values. The constructor that takes a Game uses them, and load uses them when a
     * tag lacks the key.
     */
    private static final String defaultName = "Custom";
    private static final String defaultAuthor = "Unknown";
    private static final String defaultMusicSet = "europe";
    /** The default team skins, by their keys in the team type data (nation key, "_", skin name). */
    private static final Appearance ALLIES_PRIMARY = Appearance.getBySkinKey("us_airborne");
    private static final Appearance AXIS_PRIMARY = Appearance.getBySkinKey("ger_wehrmacht");
    /**
     * The allies default for the two-argument and Game constructors. The default map uses
     * ALLIES_PRIMARY instead.
     */
    private static final Appearance ALLIES_SECONDARY = Appearance.getBySkinKey("us_infantry");

    //----- MAP REGISTRY -----//
    @NotNull
    public static final Map<String, MapConfig> registry = new Object2ObjectOpenHashMap<>();

    //----- DEFAULT MAP INSTANCE -----//
    @NotNull
    public static final MapConfig defaultMap = new MapConfig(defaultName, defaultAuthor, ALLIES_PRIMARY, AXIS_PRIMARY, MapEnvironment.FARMLAND).setEnabled(false);

    //----- SERVER/CLIENT -----//
    @NotNull
    public final EnumSet<WeatherType> weatherEffects = EnumSet.noneOf(WeatherType.class);

    /**
     * A weighted pool of radio events that serverTick draws from. save and writeToBuffer store the
     * Double keys of its map next to each event id, and load/readFromBuffer pass those keys back
     * to add as the weight.
     */
    @NotNull
    public final RandomCollection<RadioEventType> gameEvents = new RandomCollection<>();

    /**
     * Order matters here. Ticks and rendering walk the list in order, and save numbers the entries
     * mapEffectType0, mapEffectTag0 and so on by list position.
     */
    @NotNull
    public final List<MapEffect> mapEffects = new ObjectArrayList<>();

    /**
     * Ambient sound suppliers. save and writeToBuffer turn each one into a key with
     * Sounds.findKey, and load and readFromBuffer look the key up again in
     * Sounds.registeredSoundsByKey.
     */
    @NotNull
    public Supplier<SoundEvent> soundIndoors = ModSounds.AMBIENT_INDOORS;

    @NotNull
    public Supplier<SoundEvent> soundOutdoors = ModSounds.AMBIENT_OUTDOORS;

    //----- MAIN DATA -----//
    public boolean enabled = true;
    /**
     * Set by setFogDensity and by the "color set fog" command. Both "fogDensity clear" and "color
     * clear fog" reset this one flag and leave the density and colour values stored.
     */
    public boolean hasCustomFog = false;
    public float fogDensityNear = 100.01f;
    public float fogDensityFar = 100.01f;
    public boolean hasCustomLightColor = false;
    public boolean hasCustomSky = false;
    public boolean hasCustomWater = false;
    /**
     * No setter or command in this class sets lightColor or hasCustomLightColor. load and
     * readFromBuffer assign them, and save and writeToBuffer write them.
     */
    public int lightColor;
    public int skyColor;
    public int fogColor;
    public int waterColor;
    /**
     * Changed by setMapTime or the "time set" command. The command keeps the old value when its
     * argument is not an integer.
     */
    public int mapTime = 5000;
    /**
     * Built by loadShader from a bare shader name and reset by clearShader. It is saved only when
     * it is non-null.
     */
    @Nullable public ResourceLocation clientShader = null;
    public boolean disableClouds = false;
    public boolean disableSky = false;

    /**
     * A key into AnnouncerRegistry.REGIONAL_VOICES. Any string is accepted, and an unknown key
     * only shows up when getMusicTrack returns null.
     */
    @NotNull
    private String musicSet = defaultMusicSet;

    @NotNull
    private String name;

    @NotNull
    private String author;

    @NotNull private Appearance alliesTeam = ALLIES_PRIMARY;
    @NotNull private Appearance axisTeam = AXIS_PRIMARY;
    @NotNull private MapEnvironment environmentType;

    /**
     * The subcommand tree returned by getCommands. Each handler reads positional args, changes
     * this instance directly and sends a translated message to the command source. Where an
     * argument is parsed, all parsing happens before any field is assigned, so a parse failure
     * reports an error and leaves the config as it was.
     */
    @NotNull
    private final AssetCommand commands = new AssetCommand()
            .subCommand("envType", new AssetCommand((context, args) -> {
                // An unknown name makes fromName return null. The handler then reports the bad
                // type and keeps the current environment.
                MapEnvironment newType = MapEnvironment.fromName(args[0]);
                if (newType == null) {
                    MutableComponent comp = Component.literal(args[0]).withStyle(TextStyles.MUTED);
                    MessageUtil.send(context.getSource().source, Component.translatable("bf.message.command.assets.edit.maps.envType.error.type", comp));
                    return;
                }
                setEnvironmentType(newType);
                MutableComponent map = Component.literal(this.name).withStyle(TextStyles.MUTED);
                MutableComponent type = Component.literal(newType.name()).withStyle(TextStyles.MUTED);
                MessageUtil.send(context.getSource().source, Component.translatable("bf.message.command.assets.edit.maps.envType.success", map, type));
            }).withArguments(CommandArguments.options(MapEnvironment.getNames())))
            .subCommand("fogDensity", new AssetCommand()
                    .subCommand("set", new AssetCommand((context, args) -> {
                        try {
                            // Both numbers must parse before setFogDensity runs. For example, "0.5
                            // x" fails on the far value and changes neither density nor the custom
                            // fog flag.
                            float near = Float.parseFloat(args[0]);
                            float far = Float.parseFloat(args[1]);
                            setFogDensity(near, far);
                            MutableComponent comp = Component.literal(this.name).withStyle(TextStyles.MUTED);
                            MutableComponent nearComp = Component.literal(String.valueOf(near)).withStyle(TextStyles.MUTED);
                            MutableComponent farComp = Component.literal(String.valueOf(far)).withStyle(TextStyles.MUTED);
                            MessageUtil.send(context.getSource().source, Component.translatable("bf.message.command.assets.edit.maps.fogDensity.set.success", comp, nearComp, farComp));
                        } catch (NumberFormatException e) {
                            MutableComponent comp = Component.literal(this.name).withStyle(TextStyles.MUTED);
                            MutableComponent nearComp = Component.literal(args[0]).withStyle(TextStyles.MUTED);
                            MutableComponent farComp = Component.literal(args[1]).withStyle(TextStyles.MUTED);
                            MessageUtil.send(context.getSource().source, Component.translatable("bf.message.command.assets.edit.maps.fogDensity.set.error.parse", comp, nearComp, farComp));
                        }
                    }).withArguments(CommandArguments.of("near", "far")))
                    .aliasedSubCommand(new String[] { "clear", "remove", "delete" }, new AssetCommand((context, args) -> {
                        // Only the flag is cleared. fogDensityNear and fogDensityFar keep their
                        // values and are still saved and sent.
                        this.hasCustomFog = false;
                        MutableComponent comp = Component.literal(this.name).withStyle(TextStyles.MUTED);
                        MessageUtil.send(context.getSource().source, Component.translatable("bf.message.command.assets.edit.maps.fogDensity.clear.success", comp));
                    })))
            .subCommand("musicSet", new AssetCommand((context, args) -> {
                String set = args[0];
                // The handler stores the set without checking it against the suggested region
                // keys.
                setMusicSet(set);
                MutableComponent comp = Component.literal(this.name).withStyle(TextStyles.MUTED);
                MutableComponent setComp = Component.literal(set).withStyle(TextStyles.MUTED);
                MessageUtil.send(context.getSource().source, Component.translatable("bf.message.command.assets.edit.maps.musicSet.success", comp, setComp));
            }).withArguments(CommandArguments.options(AnnouncerRegistry.getRegionKeys())))
            .subCommand("mapEffect", new AssetCommand()
                    .subCommand("add", new AssetCommand()
                            .subCommand("fallingArtillery", new AssetCommand((context, args) -> {
                                String aX = args[0];
                                String aZ = args[1];
                                String bX = args[2];
                                String bZ = args[3];

                                try {
                                    // If any of the four corner values fails to parse, no effect
                                    // is added and all four raw strings are echoed in the error.
                                    float x0 = Float.parseFloat(aX);
                                    float z0 = Float.parseFloat(aZ);
                                    float x1 = Float.parseFloat(bX);
                                    float z1 = Float.parseFloat(bZ);

                                    // The corners are stored as (x, z) pairs exactly as given,
                                    // with no reordering. For example, "10 20 0 5" yields corners
                                    // (10,20) and (0,5).
                                    ArtilleryMapEffect effect = new ArtilleryMapEffect(new Vec2(x0, z0), new Vec2(x1, z1));
                                    this.mapEffects.add(effect);
                                    MutableComponent nameTxt = Component.literal(this.name).withStyle(TextStyles.MUTED);
                                    MessageUtil.send(context.getSource().source, Component.translatable("bf.message.command.assets.edit.maps.mapEffect.add.fallingArtillery.success", nameTxt));
                                } catch (NumberFormatException e) {
                                    MutableComponent nameTxt = Component.literal(this.name).withStyle(TextStyles.MUTED);
                                    MessageUtil.send(context.getSource().source, Component.translatable("bf.message.command.assets.edit.maps.mapEffect.add.fallingArtillery.error.parse", nameTxt, Component.literal(aX).withStyle(TextStyles.MUTED), Component.literal(aZ).withStyle(TextStyles.MUTED), Component.literal(bX).withStyle(TextStyles.MUTED), Component.literal(bZ).withStyle(TextStyles.MUTED)));
                                }
                            }).withArguments(CommandArguments.of("minX", "minZ", "maxX", "maxZ"))))
                    .subCommand("clear", new AssetCommand((context, args) -> {
                        // The count is read before clearing so the message can report how many
                        // effects were removed.
                        int size = this.mapEffects.size();
                        this.mapEffects.clear();
                        MutableComponent sizeTxt = Component.literal(String.valueOf(size)).withStyle(TextStyles.MUTED);
                        MutableComponent nameTxt = Component.literal(this.name).withStyle(TextStyles.MUTED);
                        MessageUtil.send(context.getSource().source, Component.translatable("bf.message.command.assets.edit.maps.mapEffect.clear.success", sizeTxt, nameTxt));
                    }))
            )
            .subCommand("teams", new AssetCommand()
                    .subCommand("set", new AssetCommand((context, args) -> {
                        final String which = args[0];
                        final String nationName = args[1];
                        final String teamName = args[2];
                        final MutableComponent nationCmp = Component.literal(nationName).withStyle(TextStyles.MUTED);
                        final MutableComponent teamCmp = Component.literal(teamName).withStyle(TextStyles.MUTED);
                        // Lookups run in a fixed order: nation first, then the skin within that
                        // nation. The first lookup that fails sends its message and returns, so no
                        // team field changes.
                        final Faction2 nation = Faction2.fromKey(nationName);
                        if (nation == null) {
                            final MutableComponent msg = Component.translatable("bf.message.command.assets.edit.maps.team.set.error.nation", nationCmp);
                            MessageUtil.send(context.getSource().source, msg);
                            return;
                        }

                        final Appearance nationTeam = Appearance.find(nation, teamName);
                        if (nationTeam == null) {
                            final MutableComponent msg = Component.translatable("bf.message.command.assets.edit.maps.team.set.error.team", teamCmp, nationCmp);
                            MessageUtil.send(context.getSource().source, msg);
                            return;
                        }

                        // Only "Axis", in any letter case, sets the axis team. Every other value
                        // of the first argument, such as "allies" or "foo", sets alliesTeam.
                        if (which.equalsIgnoreCase("Axis")) {
                            this.axisTeam = nationTeam;
                        }
                        else {
                            this.alliesTeam = nationTeam;
                        }

                        final MutableComponent msg = Component.translatable("bf.message.command.assets.edit.maps.team.set.success", Component.literal(which).withStyle(TextStyles.MUTED), teamCmp, nationCmp);
                        MessageUtil.send(context.getSource().source, msg);
                    }).withArguments(CommandArguments.of("team", "nation", "skin")))
            )
            .subCommand("shader", new AssetCommand()
                    .subCommand("set", new AssetCommand((context, args) -> {
                        final String shader = args[0];
                        // The name is not checked here. For example, "rain" is stored as
                        // bfLocation("shaders/post/rain.json").
                        this.loadShader(shader);
                        MutableComponent nameTxt = Component.literal(this.name).withStyle(TextStyles.MUTED);
                        MutableComponent shaderTxt = Component.literal(shader).withStyle(TextStyles.MUTED);
                        MessageUtil.send(context.getSource().source, Component.translatable("bf.message.command.assets.edit.maps.shader.set.success", shaderTxt, nameTxt));
                    }).withArguments(CommandArguments.of("shader")))
                    .aliasedSubCommand(new String[] { "clear", "remove", "delete" }, new AssetCommand((context, args) -> {
                        clearShader();
                        MutableComponent nameTxt = Component.literal(this.name).withStyle(TextStyles.MUTED);
                        MessageUtil.send(context.getSource().source, Component.translatable("bf.message.command.assets.edit.maps.shader.clear.success", nameTxt));
                    }))
            )
            .subCommand("time", new AssetCommand()
                    .subCommand("set", new AssetCommand((context, args) -> {
                        final String time = args[0];
                        final MutableComponent timeComp = Component.literal(time).withStyle(TextStyles.MUTED);
                        final MutableComponent nameTxt = Component.literal(this.name).withStyle(TextStyles.MUTED);
                        try {
                            // mapTime is assigned only after Integer.parseInt succeeds, so "abc"
                            // sends the fail message and keeps the old time.
                            this.mapTime = Integer.parseInt(time);
                            MutableComponent msg = Component.translatable("bf.message.command.assets.edit.maps.time.set.success", timeComp, nameTxt);
                            MessageUtil.send(context.getSource().source, msg);
                        } catch (NumberFormatException e) {
                            MutableComponent msg = Component.translatable("bf.message.command.assets.edit.maps.time.set.fail", timeComp);
                            MessageUtil.send(context.getSource().source, msg);
                        }
                    }).withArguments(CommandArguments.of("time")))
            )
            .subCommand("weather", new AssetCommand()
                    .subCommand("add", new AssetCommand((context, args) -> {
                        String type = args[0];
                        // fromId returns null for an unknown id, which is reported without
                        // changing the weather set.
                        WeatherType enumType = WeatherType.fromId(type);
                        if (enumType == null) {
                            MutableComponent comp = Component.literal(type).withStyle(TextStyles.MUTED);
                            MessageUtil.send(context.getSource().source, Component.translatable("bf.message.command.assets.edit.maps.weather.add.error.type", comp));
                            return;
                        }

                        MutableComponent weatherType = Component.literal(type).withStyle(TextStyles.MUTED);
                        MutableComponent nameComp = Component.literal(this.name).withStyle(TextStyles.MUTED);
                        MutableComponent msg = Component.translatable("bf.message.command.assets.edit.maps.weather.add.success", weatherType, nameComp);
                        // The success message goes out before the add. Because the set is an
                        // EnumSet, adding a type that is already present still reports success and
                        // leaves the set unchanged.
                        MessageUtil.send(context.getSource().source, msg);
                        this.weatherEffects.add(enumType);
                    }).withArguments(CommandArguments.of("weatherType")))
                    .subCommand("clear", new AssetCommand((context, args) -> {
                        MutableComponent nameComp = Component.literal(this.name).withStyle(TextStyles.MUTED);
                        MutableComponent msg = Component.translatable("bf.message.command.assets.edit.maps.weather.clear.success", nameComp);
                        MessageUtil.send(context.getSource().source, msg);
                        this.weatherEffects.clear();
                    }))
            )
            .subCommand("color", new AssetCommand()
                    .subCommand("set", new AssetCommand((context, args) -> {
                        final String element = args[0];
                        final String color = args[1];
                        final MutableComponent nameComp = Component.literal(this.name).withStyle(TextStyles.MUTED);
                        final MutableComponent elementComp = Component.literal(element).withStyle(TextStyles.MUTED);
                        final MutableComponent colorComp = Component.literal(color).withStyle(TextStyles.MUTED);
                        final MutableComponent msg = Component.translatable("bf.message.command.assets.edit.maps.color.set.success", elementComp, colorComp, nameComp);
                        try {
                            // Color.decode accepts decimal, "#", "0x" or "0" prefixed numbers and
                            // throws NumberFormatException otherwise. getRGB fills alpha with
                            // 0xFF, so "#336699" becomes 0xFF336699. A valid colour with an
                            // unknown element goes to the default branch, which sends the
                            // no-element error.
                            int colorInt = Color.decode(color).getRGB();
                            switch (element) {
                                case "fog":
                                    this.fogColor = colorInt;
                                    this.hasCustomFog = true;
                                    MessageUtil.send(context.getSource().source, msg);
                                    break;
                                case "sky":
                                    // Only skyColor changes here. setSkyAndFogColor is the method
                                    // that sets both sky and fog colours.
                                    this.skyColor = colorInt;
                                    this.hasCustomSky = true;
                                    MessageUtil.send(context.getSource().source, msg);
                                    break;
                                case "water":
                                    this.waterColor = colorInt;
                                    this.hasCustomWater = true;
                                    MessageUtil.send(context.getSource().source, msg);
                                    break;
                                default:
                                    MessageUtil.send(context.getSource().source, Component.translatable("bf.message.command.assets.edit.maps.color.set.error.noelement", elementComp, nameComp));
                            }
                        } catch (NumberFormatException e) {
                            MessageUtil.send(context.getSource().source, Component.translatable("bf.message.command.assets.edit.maps.color.set.error.color", colorComp));
                        }
                    }).withArguments(CommandArguments.of("fog|sky|water", "color")))
                    .aliasedSubCommand(new String[] { "clear", "remove", "delete" }, new AssetCommand((context, args) -> {
                        String element = args[0];
                        MutableComponent nameComp = Component.literal(this.name).withStyle(TextStyles.MUTED);
                        MutableComponent elementComp = Component.literal(element).withStyle(TextStyles.MUTED);
                        MutableComponent msg = Component.translatable("bf.message.command.assets.edit.maps.color.clear.success", elementComp, nameComp);
                        // Clearing only resets the element's flag. The stored colour stays and is
                        // still saved and sent.
                        switch (element) {
                            case "fog":
                                this.hasCustomFog = false;
                                MessageUtil.send(context.getSource().source, msg);
                                break;
                            case "sky":
                                this.hasCustomSky = false;
                                MessageUtil.send(context.getSource().source, msg);
                                break;
                            case "water":
                                this.hasCustomWater = false;
                                MessageUtil.send(context.getSource().source, msg);
                                break;
                            default:
                                MessageUtil.send(context.getSource().source, Component.translatable("bf.message.command.assets.edit.maps.color.clear.error.noelement", elementComp, nameComp));
                                break;
                        }
                    }).withArguments(CommandArguments.of("fog|sky|water")))
            )
            .subCommand("author", new AssetCommand((context, args) -> {
                String authorName = args[0];
                // The author is replaced with the raw argument and is not checked.
                this.author = authorName;
                MutableComponent nameComp = Component.literal(this.name).withStyle(TextStyles.MUTED);
                MutableComponent authorComp = Component.literal(authorName).withStyle(TextStyles.MUTED);
                MessageUtil.send(context.getSource().source, Component.translatable("bf.message.command.assets.edit.maps.author.success", nameComp, authorComp));
            }).withArguments(CommandArguments.of("author")));

    private void setMusicSet(@NotNull String musicSet) {
        this.musicSet = musicSet;
    }

    public MapConfig(@NotNull Game<?, ?, ?> game) {
        this(defaultName, defaultAuthor);
    }

    public MapConfig(@NotNull String name, @NotNull String author) {
        // Uses ALLIES_SECONDARY for allies, AXIS_PRIMARY for axis and the TOWN environment.
        this(name, author, ALLIES_SECONDARY, AXIS_PRIMARY, MapEnvironment.TOWN);
    }

    public MapConfig(@NotNull String name, @NotNull String author, @NotNull Appearance alliesTeam, @NotNull Appearance axisTeam, @NotNull MapEnvironment environmentType) {
        // Registration comes before the fields are assigned, and put replaces any config already
        // under that name. For example, new MapConfig(game) is named "Custom", so it replaces
        // defaultMap's registry entry.
        MapConfig.registry.put(name, this);
        this.name = name;
        this.author = author;
        this.alliesTeam = alliesTeam;
        this.axisTeam = axisTeam;
        this.environmentType = environmentType;
    }

    @NotNull
    public Appearance getAlliesTeam() {
        return this.alliesTeam;
    }

    @NotNull
    public Appearance getAxisTeam() {
        return this.axisTeam;
    }

    /** The loaded team skin with the given id, or null when there is none. */
    @Nullable
    static Appearance appearanceById(int id) {
        // A linear scan of Appearance.ALL in which the first skin with a matching id wins. load
        // and readFromBuffer use it to turn saved team ids back into skins.
        for (Appearance appearance : Appearance.ALL) {
            if (appearance.getId() == id) {
                return appearance;
            }
        }
        return null;
    }

    /**
     * Both suppliers are replaced together. The method returns this so calls can be chained after
     * construction.
     */
    public MapConfig setSounds(@NotNull Supplier<SoundEvent> soundIndoors, @NotNull Supplier<SoundEvent> soundOutdoors) {
        this.soundIndoors = soundIndoors;
        this.soundOutdoors = soundOutdoors;
        return this;
    }

    //----- GAME EVENTS -----//
    @SuppressWarnings("DuplicatedCode")
    public void serverTick(@NotNull Game<?, ?, ?> game, @NotNull MatchContext<?, ?, ?> context, @NotNull ServerLevel level, @NotNull Set<UUID> uuids) {
        // In the IDLE phase no radio event is rolled and no map effect is applied on the server.
        if (game.getPhase() == GamePhase.IDLE) {
            return;
        }

        final ThreadLocalRandom random = ThreadLocalRandom.current();

        // With a per-call probability of 0.002, about one call in 500 draws an event. An empty
        // pool skips the draw entirely.
        if (!this.gameEvents.isEmpty() && random.nextFloat() < 0.002) {
            final RadioEventType gameEvent = this.gameEvents.getRandom();
            // A second gate follows the weighted pick. An event with a chance spawns only if a
            // fresh roll falls below it, so a drawn event with chance 0.25 spawns about a quarter
            // of the time. A null pick is ignored.
            if (gameEvent != null && (!gameEvent.hasChance() || random.nextFloat() < gameEvent.getChance())) {
                gameEvent.spawn(game, random);
            }
        }

        // Update map effects.
        for (MapEffect mapEffect : this.mapEffects) {
            // Server effects get the level's random source, while the radio event roll above uses
            // ThreadLocalRandom.
            mapEffect.applyOnServer(level, context, game, level.getRandom(), uuids);
        }
    }

    /**
     * Only effects that listen to client ticks ({@link ClientTickListener}) take part in client ticks.
     */
    @OnlyIn(Dist.CLIENT)
    public void clientTick(@NotNull Minecraft minecraft, @NotNull ClientModManager manager) {
        for (MapEffect mapEffect : this.mapEffects) {
            if (mapEffect instanceof ClientTickListener tickable) {
                tickable.onClientTick(minecraft, manager);
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    public void updateClientEffects(@NotNull Minecraft minecraft, @NotNull ClientLevel level, @NotNull Game<?, ?, ?> game, @NotNull String gameUuid) {
        // Only the effects of the game with this uuid are updated (they apply themselves to its
        // map profile); another game's stay as they are.
        if (!game.getUUID().toString().equals(gameUuid)) {
            return;
        }
        for (MapEffect mapEffect : this.mapEffects) {
            // Each effect receives the game's map environment, not this config's environmentType.
            mapEffect.applyConfig(minecraft, game.getMapEnvironment());
        }
    }

    @OnlyIn(Dist.CLIENT)
    public void renderMapEffects(@NotNull Minecraft minecraft, @NotNull ClientModManager manager, @NotNull Game<?, ?, ?> game, @NotNull LocalPlayer player, @NotNull ClientLevel level, float partialTicks) {
        // A reference check, so the shared default map never renders effects even if effects were
        // added to it.
        if (this == defaultMap) {
            return;
        }

        // Read once per call. With fast graphics, effects whose requiresFancyGraphics is true are
        // skipped.
        boolean fancy = Minecraft.useFancyGraphics();
        for (MapEffect mapEffect : this.mapEffects) {
            if (!fancy && mapEffect.requiresFancyGraphics()) {
                continue;
            }

            mapEffect.render(minecraft, manager, level.getRandom(), game, player, level, partialTicks);
        }
    }

    @OnlyIn(Dist.CLIENT)
    public void renderLevelStage(@NotNull RenderLevelStageEvent event, @NotNull Minecraft minecraft, @NotNull ClientModManager manager, @NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull BlockRenderDispatcher blockRenderDispatcher, @NotNull MultiBufferSource.BufferSource bufferSource, @NotNull PoseStack poseStack, @NotNull GuiGraphics guiGraphics, Font font, Camera camera, float partialTick, float deltaTracker) {
        {
            final boolean fancy = Minecraft.useFancyGraphics();
            final ThreadLocalRandom random = ThreadLocalRandom.current();
            final RenderLevelStageEvent.Stage stage = event.getStage();

            // An effect runs only if it passes the same fancy-graphics rule, implements
            // StageRenderer, and reports the stage of this event. All other effects are skipped
            // for this stage.
            this.mapEffects.stream()
                    .filter(mapEffect -> (fancy || !mapEffect.requiresFancyGraphics()) && mapEffect instanceof StageRenderer renderer && renderer.getStage() == stage)
                    .forEach(mapEffect -> ((StageRenderer) mapEffect).render(minecraft, manager, player, level, blockRenderDispatcher, bufferSource, random, event, guiGraphics, poseStack, camera, partialTick, deltaTracker));
        }

        // The debug pass runs only on the AFTER_PARTICLES stage, after the staged effects for that
        // stage have rendered.
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            this.renderAfterParticles(event, minecraft, player, level, bufferSource, guiGraphics.pose(), guiGraphics, font, camera, deltaTracker);
        }
    }

    @OnlyIn(Dist.CLIENT)
    private void renderAfterParticles(@NotNull RenderLevelStageEvent event, @NotNull Minecraft minecraft, LocalPlayer player, ClientLevel level, @NotNull MultiBufferSource.BufferSource bufferSource, @NotNull PoseStack poseStack, @NotNull GuiGraphics guiGraphics, Font font, Camera camera, float deltaTracker) {
        // Besides the stage, debug drawing needs a level and a player, the debug screen open, and
        // the player in creative mode.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES
                || level == null
                || player == null
                || !minecraft.getDebugOverlay().showDebugScreen()
                || !player.isCreative()) {
            return;
        }

        // Debug lines from each targeting entity's eyes to the centre of its target bounds.
        for (Entity entity : level.entitiesForRendering()) {
            if (!(entity instanceof BotEntity target)) {
                continue;
            }

            // The line runs from the entity's interpolated eye position to the centre of its
            // target box, with width 1.0 and colour 0xffff00.
            GuiDraw.drawLine(camera, poseStack, entity.getEyePosition(deltaTracker), target.getTargetBox().getCenter(), 1.0f, 0xffff00);
        }

        // Every effect gets a renderDebug call regardless of graphics mode, with the final
        // argument always false.
        this.mapEffects.forEach(mapEffect -> mapEffect.renderDebug(minecraft, event, bufferSource, poseStack, guiGraphics, font, camera, false));
    }

    @NotNull
    public MapConfig addWeatherEffect(@NotNull WeatherType weatherEffectType) {
        // Adding a type that is already present leaves the EnumSet unchanged.
        this.weatherEffects.add(weatherEffectType);
        return this;
    }

    @NotNull
    public MapConfig addGameEvent(@NotNull RadioEventType gameEventType, double weight) {
        // The weight is passed straight to the RandomCollection. save and writeToBuffer later
        // write the Double keys of its map.
        this.gameEvents.add(weight, gameEventType);
        return this;
    }

    @NotNull
    public MapConfig addMapEffect(@NotNull MapEffect effect) {
        this.mapEffects.add(effect);
        return this;
    }

    @NotNull
    public MapConfig setFogDensity(float fogDensityNear, float fogDensityFar) {
        // Setting a density also turns custom fog on. It stays on until a clear command resets it.
        this.hasCustomFog = true;
        this.fogDensityNear = fogDensityNear;
        this.fogDensityFar = fogDensityFar;
        return this;
    }

    @NotNull
    public MapConfig setSkyAndFogColor(int skyColor, int fogColor) {
        // Only hasCustomSky is set. hasCustomFog keeps its current value even though fogColor
        // changes.
        this.hasCustomSky = true;
        this.skyColor = skyColor;
        this.fogColor = fogColor;
        return this;
    }

    @NotNull
    public MapConfig setWaterColor(int waterColor) {
        this.hasCustomWater = true;
        this.waterColor = waterColor;
        return this;
    }

    @NotNull
    public MapConfig setMapTime(int mapTime) {
        this.mapTime = mapTime;
        return this;
    }

    @NotNull
    public MapConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @NotNull
    public String getName() {
        return this.name;
    }

    @NotNull
    public String getAuthor() {
        return this.author;
    }

    @NotNull
    public MapEnvironment getEnvironmentType() {
        return this.environmentType;
    }

    public void setEnvironmentType(@NotNull MapEnvironment environmentType) {
        this.environmentType = environmentType;
    }

    @Nullable
    public ResourceLocation getClientShader() {
        return this.clientShader;
    }

    /**
     * Only the path is built here and nothing checks that the shader exists. For example, "bloom"
     * becomes bfLocation("shaders/post/bloom.json").
     */
    public void loadShader(@NotNull String shader) {
        this.clientShader = ResourceLocations.bfLocation("shaders/post/" + shader + ".json");
    }

    public void clearShader() {
        this.clientShader = null;
    }

    /**
     * Enums are stored by ordinal, and teams and game events by id. Reordering MapEnvironment or
     * WeatherType changes the meaning of saved tags.
     */
    @Override
    public void save(@NotNull FDSTagCompound tagCompound) {
        tagCompound.setString("name", this.name);
        tagCompound.setString("author", this.author);
        // Teams are stored by Appearance id, and load maps them back with appearanceById.
        tagCompound.setInteger("alliesTeam", this.alliesTeam.id);
        tagCompound.setInteger("axisTeam", this.axisTeam.id);
        tagCompound.setInteger("environmentType", this.environmentType.ordinal());
        tagCompound.setInteger("mapTime", this.mapTime);
        tagCompound.setBoolean("hasCustomFog", this.hasCustomFog);
        tagCompound.setBoolean("hasCustomSky", this.hasCustomSky);
        tagCompound.setBoolean("hasCustomWater", this.hasCustomWater);
        tagCompound.setBoolean("hasCustomLightColor", this.hasCustomLightColor);
        tagCompound.setFloat("fogDensityNear", this.fogDensityNear);
        tagCompound.setFloat("fogDensityFar", this.fogDensityFar);
        tagCompound.setInteger("fogColor", this.fogColor);
        tagCompound.setInteger("skyColor", this.skyColor);
        tagCompound.setInteger("waterColor", this.waterColor);
        tagCompound.setInteger("lightColor", this.lightColor);
        tagCompound.setBoolean("disableClouds", this.disableClouds);
        tagCompound.setBoolean("disableSky", this.disableSky);
        tagCompound.setString("musicSet", this.musicSet);
        // Sounds are stored by the key that Sounds.findKey returns for the supplied event.
        tagCompound.setString("soundIndoors", Sounds.findKey(this.soundIndoors.get()));
        tagCompound.setString("soundOutdoors", Sounds.findKey(this.soundOutdoors.get()));

        // A null shader writes no key. load reads a missing "clientShader" key as null.
        if (this.clientShader != null) {
            tagCompound.setString("clientShader", this.clientShader.toString());
        }

        // Write weather effects. //
        tagCompound.setInteger("weatherEffectsSize", this.weatherEffects.size());
        int index = 0;
        for (WeatherType weatherEffect : this.weatherEffects) {
            tagCompound.setInteger("weatherEffect" + index, weatherEffect.ordinal());
            index ++;
        }

        // Write game events. //
        Map<Double, RadioEventType> map = this.gameEvents.getMap();
        // Each entry becomes a pair of keys, gameEventBuilderChanceN holding the Double key and
        // gameEventBuilderN holding the event id. load reads them back as weight and id.
        tagCompound.setInteger("gameEventBuilderSize", map.size());
        index = 0;
        for (Map.Entry<Double, RadioEventType> entry : map.entrySet()) {
            final double chance = entry.getKey();
            final RadioEventType eventType = entry.getValue();

            tagCompound.setDouble("gameEventBuilderChance" + index, chance);
            tagCompound.setInteger("gameEventBuilder" + index, eventType.getId());

            index++;
        }

        // Write map effects. //
        int mapEffectSize = this.mapEffects.size();
        tagCompound.setInteger("mapEffectSize", mapEffectSize);
        for (index = 0; index < mapEffectSize; index++) {
            MapEffect effect = this.mapEffects.get(index);
            // Each effect stores its type name plus its own sub-compound mapEffectTagN. load
            // needs both to rebuild it.
            tagCompound.setString("mapEffectType" + index, MapEffectTypes.nameForClass(effect.getClass()));
            // The sub-compound is named and stored under the same key, which load reads with
            // getTagCompound.
            FDSTagCompound effectTag = new FDSTagCompound("mapEffectTag" + index);

            writeEffect(effect, effectTag);
            tagCompound.setTagCompound("mapEffectTag" + index, effectTag);
        }
    }

    @Override
    @NotNull
    public AssetCommand getCommands() {
        return this.commands;
    }

    @Override
    public void registerCommands(@NotNull CommandSource commandSource) {
        // no commands here
    }

    @Override
    public void load(@NotNull FDSTagCompound tagCompound) {
        // Name, author and music set fall back to the defaults when their keys are missing.
        this.name = tagCompound.getString("name", defaultName);
        this.author = tagCompound.getString("author", defaultAuthor);
        this.alliesTeam = appearanceById(tagCompound.getInteger("alliesTeam"));
        this.axisTeam = appearanceById(tagCompound.getInteger("axisTeam"));
        // The environment is an index into MapEnvironment.values(). An ordinal outside that range
        // throws ArrayIndexOutOfBoundsException here, while out-of-range weather ordinals below
        // are caught.
        this.environmentType = MapEnvironment.values()[tagCompound.getInteger("environmentType")];
        this.mapTime = tagCompound.getInteger("mapTime");
        this.hasCustomFog = tagCompound.getBoolean("hasCustomFog");
        this.hasCustomSky = tagCompound.getBoolean("hasCustomSky");
        this.hasCustomWater = tagCompound.getBoolean("hasCustomWater");
        this.hasCustomLightColor = tagCompound.getBoolean("hasCustomLightColor");
        this.fogDensityNear = tagCompound.getFloat("fogDensityNear");
        this.fogDensityFar = tagCompound.getFloat("fogDensityFar");
        this.fogColor = tagCompound.getInteger("fogColor");
        this.skyColor = tagCompound.getInteger("skyColor");
        this.waterColor = tagCompound.getInteger("waterColor");
        this.lightColor = tagCompound.getInteger("lightColor");
        // Missing cloud and sky keys read as false.
        this.disableClouds = tagCompound.getBoolean("disableClouds", false);
        this.disableSky = tagCompound.getBoolean("disableSky", false);
        this.musicSet = tagCompound.getString("musicSet", defaultMusicSet);

        // A missing sound key keeps the current supplier. A present key replaces it with whatever
        // the registry map holds for that key.
        String soundIndoors = tagCompound.getString("soundIndoors", null);

        if (soundIndoors != null) {
            this.soundIndoors = Sounds.registeredSoundsByKey.get(soundIndoors);
        }

        String soundOutdoors = tagCompound.getString("soundOutdoors", null);

        if (soundOutdoors != null) {
            this.soundOutdoors = Sounds.registeredSoundsByKey.get(soundOutdoors);
        }

        final String clientShader = tagCompound.getString("clientShader", null);

        if (clientShader != null) {
            // tryParse is used to rebuild the stored location text.
            this.clientShader = ResourceLocation.tryParse(clientShader);
        } else {
            this.clientShader = null;
        }

        // Read weather effects. //
        this.weatherEffects.clear();
        int count = tagCompound.getInteger("weatherEffectsSize", 0);
        for (int i = 0; i < count; i++) {
            try {
                // Ordinals outside WeatherType's range are skipped silently.
                this.weatherEffects.add(WeatherType.values()[tagCompound.getInteger("weatherEffect" + i)]);
            }
            catch (IndexOutOfBoundsException ignored) {}
        }

        // Read game events //
        this.gameEvents.clear();
        count = tagCompound.getInteger("gameEventBuilderSize", 0);
        for (int i = 0; i < count; i++) {
            final int id = tagCompound.getInteger("gameEventBuilder" + i);
            final double chance = tagCompound.getDouble("gameEventBuilderChance" + i);
            final RadioEventType eventType = RadioEventType.fromId(id);

            // Events whose id RadioEventType.fromId cannot resolve are dropped, so the pool can
            // end up smaller than gameEventBuilderSize.
            if (eventType != null) {
                this.gameEvents.add(chance, eventType);
            }
        }

        // Read map effects. //
        this.mapEffects.clear();
        count = tagCompound.getInteger("mapEffectSize", 0);
        for (int i = 0; i < count; i++) {
            // Unknown type names are skipped.
            if (MapEffectTypes.classForName(tagCompound.getString("mapEffectType" + i, "")) == null) {
                continue;
            }

            FDSTagCompound tag = tagCompound.getTagCompound("mapEffectTag" + i);

            // An entry whose sub-compound is missing is skipped as well.
            if (tag != null) {
                this.mapEffects.add(readEffect(tag));
            }
        }
    }

    /** An effect's sub-compound holds the effect in the JSON form of the map effects' codec, under "json". */
    static void writeEffect(@NotNull MapEffect effect, @NotNull FDSTagCompound tag) {
        // getOrThrow throws if the codec cannot encode the effect, which stops save partway
        // through.
        tag.setString("json", CodecHolder.EFFECT_CODEC.encodeStart(JsonOps.INSTANCE, effect).getOrThrow().toString());
    }

    @NotNull
    static MapEffect readEffect(@NotNull FDSTagCompound tag) {
        // A missing "json" key is parsed as "{}". getOrThrow throws if the codec rejects the JSON.
        return CodecHolder.EFFECT_CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(tag.getString("json", "{}"))).getOrThrow();
    }

    @Override
    public boolean equals(Object obj) {
        // Only the name is compared. No other field, including teams or effects, affects equality.
        if (obj instanceof MapConfig config) {
            return config.name.equals(this.name);
        }

        return false;
    }

    @Nullable
    public AnnouncerVoiceSet getMusicTrack() {
        // Returns null when no voice set is registered under musicSet.
        return AnnouncerRegistry.REGIONAL_VOICES.get(this.musicSet);
    }

    /**
     * The buffer format has no keys. readFromBuffer must read the same fields in exactly this
     * order, so any added field needs the same position in both methods.
     */
    public void writeToBuffer(@NotNull ByteBuf buf) throws IOException {
        IPacket.writeString(buf, this.name);
        IPacket.writeString(buf, this.author);
        buf.writeInt(this.alliesTeam.id);
        buf.writeInt(this.axisTeam.id);
        IPacket.writeEnum(buf, this.environmentType);
        buf.writeInt(this.mapTime);
        IPacket.writeBoolean(buf, this.hasCustomFog);
        IPacket.writeBoolean(buf, this.hasCustomSky);
        IPacket.writeBoolean(buf, this.hasCustomWater);
        IPacket.writeBoolean(buf, this.hasCustomLightColor);
        buf.writeFloat(this.fogDensityNear);
        buf.writeFloat(this.fogDensityFar);
        buf.writeInt(this.fogColor);
        buf.writeInt(this.skyColor);
        buf.writeInt(this.waterColor);
        buf.writeInt(this.lightColor);
        IPacket.writeBoolean(buf, this.disableClouds);
        IPacket.writeBoolean(buf, this.disableSky);
        IPacket.writeString(buf, this.musicSet);
        IPacket.writeString(buf, Sounds.findKey(this.soundIndoors.get()));
        IPacket.writeString(buf, Sounds.findKey(this.soundOutdoors.get()));

        // A boolean comes first and says whether a shader string follows. readFromBuffer reads the
        // string only when it is true.
        boolean shader = this.clientShader != null;

        IPacket.writeBoolean(buf, shader);

        if (shader) {
            IPacket.writeString(buf, this.clientShader.toString());
        }

        // Write weather effects. //
        buf.writeInt(this.weatherEffects.size());
        for (WeatherType weatherEffect : this.weatherEffects) {
            IPacket.writeEnum(buf, weatherEffect);
        }

        // Write game events. //
        buf.writeInt(this.gameEvents.size());
        for (Map.Entry<Double, RadioEventType> entry : this.gameEvents.getMap().entrySet()) {
            final double chance = entry.getKey();
            final RadioEventType eventType = entry.getValue();

            buf.writeDouble(chance);
            buf.writeInt(eventType.getId());
        }

        // Write map effects. //
        buf.writeInt(this.mapEffects.size());
        for (MapEffect effect : this.mapEffects) {
            // Each effect is written in the map effects' stream form (its type, then its data).
            CodecHolder.STREAM_CODEC.encode(buf, effect);
        }
    }

    public void readFromBuffer(@NotNull ByteBuf buf) throws IOException {
        // Fields are read in the order writeToBuffer wrote them. A mismatch would shift every
        // later value.
        this.name = IPacket.readString(buf);
        this.author = IPacket.readString(buf);
        this.alliesTeam = appearanceById(buf.readInt());
        this.axisTeam = appearanceById(buf.readInt());
        this.environmentType = IPacket.readEnum(buf, MapEnvironment.class);
        this.mapTime = buf.readInt();
        this.hasCustomFog = IPacket.readBoolean(buf);
        this.hasCustomSky = IPacket.readBoolean(buf);
        this.hasCustomWater = IPacket.readBoolean(buf);
        this.hasCustomLightColor = IPacket.readBoolean(buf);
        this.fogDensityNear = buf.readFloat();
        this.fogDensityFar = buf.readFloat();
        this.fogColor = buf.readInt();
        this.skyColor = buf.readInt();
        this.waterColor = buf.readInt();
        this.lightColor = buf.readInt();
        this.disableClouds = IPacket.readBoolean(buf);
        this.disableSky = IPacket.readBoolean(buf);
        this.musicSet = IPacket.readString(buf);
        // Unlike load, both sound suppliers are always replaced by the registry lookup of the
        // received key.
        this.soundIndoors = Sounds.registeredSoundsByKey.get(IPacket.readString(buf));
        this.soundOutdoors = Sounds.registeredSoundsByKey.get(IPacket.readString(buf));

        if (IPacket.readBoolean(buf)) {
            this.clientShader = ResourceLocation.tryParse(IPacket.readString(buf));
        } else {
            this.clientShader = null;
        }

        // Read weather effects. //
        this.weatherEffects.clear();
        int count = buf.readInt();
        for (int i = 0; i < count; i++) {
            this.weatherEffects.add(IPacket.readEnum(buf, WeatherType.class));
        }

        // Read game events //
        this.gameEvents.clear();
        count = buf.readInt();
        for (int i = 0; i < count; i++) {
            final double chance = buf.readDouble();
            // The double and the id are read before fromId is checked. An unknown id is dropped,
            // but its bytes are still consumed, which keeps the rest of the buffer aligned.
            final RadioEventType eventType = RadioEventType.fromId(buf.readInt());

            if (eventType != null) {
                this.gameEvents.add(chance, eventType);
            }
        }

        // Read map effects. //
        this.mapEffects.clear();
        count = buf.readInt();
        for (int i = 0; i < count; i++) {
            // Each effect is decoded with the STREAM_CODEC that writeToBuffer encoded it with.
            this.mapEffects.add(CodecHolder.STREAM_CODEC.decode(buf));
        }
    }
}
