package com.cyvovia.blockfront;

import com.google.gson.JsonObject;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * The client's settings (saved to settings.json by {@link SettingsIO}) and the cloud figures the
 * client keeps between screens (leaderboards, user counts). Settings are listed in groups for the
 * settings screen; a setting's key is its name in the file.
 */
public final class ClientConfig {
    /** The one instance, for callers that go through an object. */
    @NotNull public static final ClientConfig INSTANCE = new ClientConfig();

    /** Every setting, in the order they are declared; saved and loaded together. */
    @NotNull public static final List<Setting> SETTINGS = new ObjectArrayList<>();
    /** The same list, under the name the settings screen uses. */
    @NotNull public static final List<Setting> settings = SETTINGS;

    /** Set when a setting changed since the settings screen last saved. */
    public static boolean dirty;
    /** Set when a setting changed since the file was last written. */
    public static boolean settingsDirty;
    /** Set while the voice settings hold changes not yet written. */
    public static boolean unsavedChanges;

    @NotNull private static final SettingGroup ROOT = new SettingGroup("bf.settings");
    @NotNull private static final SettingGroup GENERAL = new SettingGroup("bf.settings.general", ROOT);
    @NotNull private static final SettingGroup VIDEO = new SettingGroup("bf.settings.video", ROOT);
    @NotNull private static final SettingGroup AUDIO = new SettingGroup("bf.settings.audio", ROOT);
    @NotNull private static final SettingGroup HUD = new SettingGroup("bf.settings.hud", ROOT);
    @NotNull private static final SettingGroup NOTIFICATIONS = new SettingGroup("bf.settings.notifications", ROOT);
    /** Values the game sets itself (accepted screens, editor mode): saved, never listed. */
    @NotNull private static final SettingGroup HIDDEN = new SettingGroup("bf.settings.hidden", false);

    @NotNull public static final ToggleSetting viewBobbing = add(new ToggleSetting("viewBobbing", "bf.settings.view_bobbing", VIDEO, true));
    @NotNull public static final ToggleSetting cameraMotion = add(new ToggleSetting("cameraMotion", "bf.settings.camera_motion", VIDEO, true));
    @NotNull public static final ToggleSetting cameraShake = add(new ToggleSetting("cameraShake", "bf.settings.camera_shake", VIDEO, true));
    @NotNull public static final ToggleSetting cameraAligned = add(new ToggleSetting("cameraAligned", "bf.settings.camera_aligned", VIDEO, true));
    @NotNull public static final ToggleSetting idleSway = add(new ToggleSetting("idleSway", "bf.settings.idle_sway", VIDEO, true));
    @NotNull public static final ToggleSetting blackFlash = add(new ToggleSetting("blackFlash", "bf.settings.black_flash", VIDEO, false));
    @NotNull public static final ToggleSetting particles = add(new ToggleSetting("particles", "bf.settings.particles", VIDEO, true));
    @NotNull public static final ToggleSetting extraEffects = add(new ToggleSetting("extraEffects", "bf.settings.extra_effects", VIDEO, true));
    @NotNull public static final ToggleSetting bulletTrails = add(new ToggleSetting("bulletTrails", "bf.settings.bullet_trails", VIDEO, true));
    @NotNull public static final ToggleSetting showImpactParticles = add(new ToggleSetting("impactParticles", "bf.settings.impact_particles", VIDEO, true));
    @NotNull public static final ToggleSetting blockImpactParticles = add(new ToggleSetting("blockImpactParticles", "bf.settings.block_impact_particles", VIDEO, true));
    @NotNull public static final ToggleSetting directionalImpactParticles = add(new ToggleSetting("directionalImpactParticles", "bf.settings.directional_impact_particles", VIDEO, true));
    @NotNull public static final ToggleSetting fleshImpactParticles = add(new ToggleSetting("fleshImpactParticles", "bf.settings.flesh_impact_particles", VIDEO, true));
    @NotNull public static final ToggleSetting showBlood = add(new ToggleSetting("blood", "bf.settings.blood", VIDEO, true));
    @NotNull public static final ToggleSetting goreEffects = add(new ToggleSetting("goreEffects", "bf.settings.gore_effects", VIDEO, true));
    @NotNull public static final ToggleSetting explosionBlockUpdates = add(new ToggleSetting("explosionBlockUpdates", "bf.settings.explosion_block_updates", VIDEO, true));
    @NotNull public static final ToggleSetting entitySounds = add(new ToggleSetting("entitySounds", "bf.settings.entity_sounds", AUDIO, true));
    @NotNull public static final ToggleSetting captureSirenSound = add(new ToggleSetting("captureSiren", "bf.settings.capture_siren", AUDIO, true));
    @NotNull public static final ToggleSetting assets = add(new ToggleSetting("assets", "bf.settings.assets", AUDIO, true));
    @NotNull public static final ToggleSetting voiceChat = add(new ToggleSetting("voiceChat", "bf.settings.voice_chat", AUDIO, true));
    @NotNull public static final ToggleSetting crosshairEnabled = add(new ToggleSetting("crosshair", "bf.settings.crosshair", HUD, true));
    @NotNull public static final ToggleSetting staticCrosshair = add(new ToggleSetting("staticCrosshair", "bf.settings.static_crosshair", HUD, false));
    @NotNull public static final ToggleSetting recoilSpread = add(new ToggleSetting("recoilSpread", "bf.settings.recoil_spread", HUD, true));
    @NotNull public static final ToggleSetting flipX = add(new ToggleSetting("crosshairFlipX", "bf.settings.crosshair_flip_x", HUD, false));
    @NotNull public static final ToggleSetting flipY = add(new ToggleSetting("crosshairFlipY", "bf.settings.crosshair_flip_y", HUD, false));
    @NotNull public static final ToggleSetting scopeToggle = add(new ToggleSetting("scopeToggle", "bf.settings.scope_toggle", HUD, false));
    @NotNull public static final ToggleSetting hudScope = add(new ToggleSetting("hudScope", "bf.settings.hud_scope", HUD, true));
    @NotNull public static final ToggleSetting hudOption = add(new ToggleSetting("hud", "bf.settings.hud", HUD, true));
    @NotNull public static final ToggleSetting showFps = add(new ToggleSetting("showFps", "bf.settings.show_fps", HUD, false));
    @NotNull public static final ToggleSetting showPlayerList = add(new ToggleSetting("showPlayerList", "bf.settings.show_player_list", HUD, true));
    @NotNull public static final ToggleSetting showTeamList = add(new ToggleSetting("showTeamList", "bf.settings.show_team_list", HUD, true));
    @NotNull public static final ToggleSetting spectatorIcons = add(new ToggleSetting("spectatorIcons", "bf.settings.spectator_icons", HUD, true));
    @NotNull public static final ToggleSetting deathOverlay = add(new ToggleSetting("deathOverlay", "bf.settings.death_overlay", HUD, true));
    @NotNull public static final ToggleSetting damageOverlay = add(new ToggleSetting("damageOverlay", "bf.settings.damage_overlay", HUD, true));
    @NotNull public static final ToggleSetting hitDirectionIndicators = add(new ToggleSetting("hitDirectionIndicators", "bf.settings.hit_direction_indicators", HUD, true));
    @NotNull public static final ToggleSetting muzzleFlash = add(new ToggleSetting("muzzleFlash", "bf.settings.muzzle_flash", VIDEO, true));
    @NotNull public static final ToggleSetting showWorldMarkers = add(new ToggleSetting("worldMarkers", "bf.settings.world_markers", HUD, true));
    @NotNull public static final ToggleSetting showCapturePoints = add(new ToggleSetting("capturePoints", "bf.settings.capture_points", HUD, true));
    @NotNull public static final ToggleSetting iconRenderOption = add(new ToggleSetting("iconRender", "bf.settings.icon_render", HUD, true));
    @NotNull public static final ToggleSetting iconFlipX = add(new ToggleSetting("iconFlipX", "bf.settings.icon_flip_x", HUD, false));
    @NotNull public static final ToggleSetting iconFlipY = add(new ToggleSetting("iconFlipY", "bf.settings.icon_flip_y", HUD, false));
    @NotNull public static final ToggleSetting pulseEnabled = add(new ToggleSetting("iconPulse", "bf.settings.icon_pulse", HUD, true));
    @NotNull public static final ToggleSetting tutorialsEnabled = add(new ToggleSetting("tutorials", "bf.settings.tutorials", GENERAL, true));
    @NotNull public static final ToggleSetting customMainMenu = add(new ToggleSetting("customMainMenu", "bf.settings.custom_main_menu", GENERAL, true));
    @NotNull public static final ToggleSetting privacyRules = add(new ToggleSetting("privacyRules", "bf.settings.privacy_rules", GENERAL, true));
    @NotNull public static final ToggleSetting achievementNotifications = add(new ToggleSetting("notifyAchievements", "bf.settings.notify_achievements", NOTIFICATIONS, true));
    @NotNull public static final ToggleSetting dailyChallengeNotifications = add(new ToggleSetting("notifyDailyChallenges", "bf.settings.notify_daily_challenges", NOTIFICATIONS, true));
    @NotNull public static final ToggleSetting friendLoginNotifications = add(new ToggleSetting("notifyFriendLogins", "bf.settings.notify_friend_logins", NOTIFICATIONS, true));
    @NotNull public static final ToggleSetting friendPokeNotifications = add(new ToggleSetting("notifyFriendPokes", "bf.settings.notify_friend_pokes", NOTIFICATIONS, true));
    @NotNull public static final ToggleSetting friendRankUpNotifications = add(new ToggleSetting("notifyFriendRankUps", "bf.settings.notify_friend_rank_ups", NOTIFICATIONS, true));
    @NotNull public static final ToggleSetting friendRequestNotifications = add(new ToggleSetting("notifyFriendRequests", "bf.settings.notify_friend_requests", NOTIFICATIONS, true));
    @NotNull public static final ToggleSetting partyInviteNotifications = add(new ToggleSetting("notifyPartyInvites", "bf.settings.notify_party_invites", NOTIFICATIONS, true));
    @NotNull public static final ToggleSetting rankUpNotifications = add(new ToggleSetting("notifyRankUps", "bf.settings.notify_rank_ups", NOTIFICATIONS, true));
    @NotNull public static final ToggleSetting acceptedRules = add(new ToggleSetting("acceptedRules", "bf.settings.accepted_rules", HIDDEN, false));
    @NotNull public static final ToggleSetting epilepsyWarningAccepted = add(new ToggleSetting("epilepsyWarningAccepted", "bf.settings.epilepsy_warning_accepted", HIDDEN, false));
    // Seen flags of the tutorials (TutorialMessages): set once a tutorial was shown.
    @NotNull public static final ToggleSetting welcomeTutorial = add(new ToggleSetting("welcomeTutorial", "bf.settings.tutorial.welcome", HIDDEN, false));
    @NotNull public static final ToggleSetting friendsTutorial = add(new ToggleSetting("friendsTutorial", "bf.settings.tutorial.friends", HIDDEN, false));
    @NotNull public static final ToggleSetting classesTutorial = add(new ToggleSetting("classesTutorial", "bf.settings.tutorial.classes", HIDDEN, false));
    @NotNull public static final ToggleSetting storeTutorial = add(new ToggleSetting("storeTutorial", "bf.settings.tutorial.store", HIDDEN, false));
    @NotNull public static final ToggleSetting armoryTutorial = add(new ToggleSetting("armoryTutorial", "bf.settings.tutorial.armory", HIDDEN, false));
    @NotNull public static final ToggleSetting scoreboardTutorial = add(new ToggleSetting("scoreboardTutorial", "bf.settings.tutorial.scoreboard", HIDDEN, false));
    @NotNull public static final ToggleSetting lobbyEditTutorial = add(new ToggleSetting("lobbyEditTutorial", "bf.settings.tutorial.lobbyedit", HIDDEN, false));
    @NotNull public static final ToggleSetting profileTutorial = add(new ToggleSetting("profileTutorial", "bf.settings.tutorial.profile", HIDDEN, false));
    @NotNull public static final ToggleSetting achievementsTutorial = add(new ToggleSetting("achievementsTutorial", "bf.settings.tutorial.achievements", HIDDEN, false));
    @NotNull public static final ToggleSetting challengesTutorial = add(new ToggleSetting("challengesTutorial", "bf.settings.tutorial.challenges", HIDDEN, false));
    @NotNull public static final ToggleSetting partyTutorial = add(new ToggleSetting("partyTutorial", "bf.settings.tutorial.party", HIDDEN, false));
    @NotNull public static final ToggleSetting renameTutorial = add(new ToggleSetting("renameTutorial", "bf.settings.tutorial.rename", HIDDEN, false));
    @NotNull public static final SliderSetting aimSensitivity = add(new SliderSetting("aimSensitivity", "bf.settings.aim_sensitivity", GENERAL, 1.0F));
    @NotNull public static final SliderSetting scopeSensitivity = add(new SliderSetting("scopeSensitivity", "bf.settings.scope_sensitivity", GENERAL, 0.5F));
    @NotNull public static final SliderSetting idleSwayIntensity = add(new SliderSetting("idleSwayIntensity", "bf.settings.idle_sway_intensity", VIDEO, 0.5F));
    @NotNull public static final SliderSetting gammaBoost = add(new SliderSetting("gammaBoost", "bf.settings.gamma_boost", VIDEO, 1.0F));
    @NotNull public static final SliderSetting musicVolume = add(new SliderSetting("musicVolume", "bf.settings.music_volume", AUDIO, 1.0F));
    @NotNull public static final SliderSetting soundVolume = add(new SliderSetting("soundVolume", "bf.settings.sound_volume", AUDIO, 1.0F));
    @NotNull public static final SliderSetting microphoneVolume = add(new SliderSetting("microphoneVolume", "bf.settings.microphone_volume", AUDIO, 1.0F));
    @NotNull public static final SliderSetting speakerVolume = add(new SliderSetting("speakerVolume", "bf.settings.speaker_volume", AUDIO, 1.0F));
    @NotNull public static final SliderSetting spreadMultiplier = add(new SliderSetting("crosshairSpread", "bf.settings.crosshair_spread", HUD, 1.0F));
    @NotNull public static final SliderSetting iconOpacity = add(new SliderSetting("iconOpacity", "bf.settings.icon_opacity", HUD, 1.0F));
    @NotNull public static final SliderSetting iconScale = add(new SliderSetting("iconScale", "bf.settings.icon_scale", HUD, 0.5F));
    @NotNull public static final SliderSetting iconHoverScale = add(new SliderSetting("iconHoverScale", "bf.settings.icon_hover_scale", HUD, 0.6F));
    @NotNull public static final SliderSetting alpha = add(new SliderSetting("iconAlpha", "bf.settings.icon_alpha", HUD, 1.0F));
    @NotNull public static final NamedEntry renderer = add(new NamedEntry("crosshairRenderer", "bf.settings.crosshair_renderer", "default", HUD));
    @NotNull public static final EnumSetting<MapEditorItem.EditorMode> editorMode = add(new EnumSetting<>("editorMode", "bf.settings.editor_mode", HIDDEN, MapEditorItem.EditorMode.values()[0]));

    // The same settings under the names other callers use.
    @NotNull public static final ToggleSetting GORE_EFFECTS = goreEffects;
    @NotNull public static final ToggleSetting ENTITY_SOUNDS = entitySounds;
    @NotNull public static final ToggleSetting EXPLOSION_BLOCK_UPDATES = explosionBlockUpdates;
    @NotNull public static final ToggleSetting ICON_RENDER_OPTION = iconRenderOption;
    @NotNull public static final ToggleSetting ICON_FLIP_X = iconFlipX;
    @NotNull public static final ToggleSetting ICON_FLIP_Y = iconFlipY;
    @NotNull public static final ToggleSetting PULSE_ENABLED = pulseEnabled;
    @NotNull public static final ToggleSetting SHOW_FPS = showFps;
    @NotNull public static final ToggleSetting SHOW_PLAYER_LIST = showPlayerList;
    @NotNull public static final ToggleSetting SHOW_TEAM_LIST = showTeamList;
    @NotNull public static final ToggleSetting SPECTATOR_ICONS = spectatorIcons;
    @NotNull public static final ToggleSetting DEATH_OVERLAY = deathOverlay;
    @NotNull public static final ToggleSetting FLESH_IMPACT_PARTICLES = fleshImpactParticles;
    @NotNull public static final ToggleSetting DIRECTIONAL_IMPACT_PARTICLES = directionalImpactParticles;
    @NotNull public static final ToggleSetting BLOCK_IMPACT_PARTICLES = blockImpactParticles;
    @NotNull public static final ToggleSetting EPILEPSY_WARNING_ACCEPTED = epilepsyWarningAccepted;
    @NotNull public static final SliderSetting ALPHA = alpha;

    /** Cloud leaderboard scores by player and by clan, as the last stats packet gave them. */
    @NotNull public static final Object2IntMap<UUID> playerScores = new Object2IntOpenHashMap<>();
    @NotNull public static final Object2IntMap<UUID> clanScores = new Object2IntOpenHashMap<>();
    @NotNull public static final Object2IntMap<UUID> playerLeaderboard = playerScores;
    @NotNull public static final Object2IntMap<UUID> clanLeaderboard = clanScores;
    /** Players online per game mode. */
    @NotNull public static final Object2IntMap<String> gamemodeUserCounts = new Object2IntOpenHashMap<>();
    /** When the leaderboard and the scoreboard next reset (epoch milliseconds). */
    public static long leaderboardResetTime;
    public static long scoreboardResetTime;

    private ClientConfig() {
    }

    /** The settings tree: its groups are the settings screen's tabs. */
    @NotNull
    public static SettingGroup getRootGroup() {
        return ROOT;
    }

    private static <S extends Setting> S add(@NotNull S setting) {
        SETTINGS.add(setting);
        return setting;
    }

    public boolean isCameraBobEnabled() {
        return viewBobbing.isEnabled() && cameraMotion.isEnabled();
    }

    /**
     * After a resource reload: each setting is written out and read back, so a stored value that no
     * longer names anything (an unknown mode or renderer) falls back to its default.
     */
    public void refresh() {
        for (Setting setting : SETTINGS) {
            final JsonObject saved = new JsonObject();
            setting.save(saved);
            setting.load(saved);
        }
    }
}
