/*
 * Fixed web address strings for the site, downloads, community pages, rules and privacy pages.
 * AVATAR_URL is a pattern whose %s must be filled, for example with String.format.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public class Urls {
    /**
     * Unusable as is: the %s must be replaced with a player identifier first.
     */
    @NotNull
    public static final String AVATAR_URL = "https://mc-heads.net/avatar/%s";
    @NotNull
    public static final String WEBSITE_URL = "https://www.fps-game.example";
    @NotNull
    public static final String DOWNLOAD_URL = "https://download.fps-game.example";
    @NotNull
    public static final String DISCORD_URL = "https://discord.fps-game.example/";
    @NotNull
    public static final String PATREON_URL = "https://patreon.fps-game.example/";
    @NotNull
    public static final String DISCORD_RPC_LOGO_URL = "https://www.fps-game.example/image/discord/rpc_logo_animated_new.gif";
    @NotNull
    public static final String RULES_URL = "https://www.fps-game.example/rules";
    @NotNull
    public static final String PRIVACY_URL = "https://www.fps-game.example/privacy";
}
