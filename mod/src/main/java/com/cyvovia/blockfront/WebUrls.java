/*
 * Fixed web addresses the mod opens or displays; every entry except avatarUrlFormat is a complete
 * address.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public class WebUrls {
    /**
     * A String.format template: its single %s must be filled with one argument before use.
     */
    public static final @NotNull String avatarUrlFormat = "https://mc-heads.net/avatar/%s";
    public static final @NotNull String websiteUrl = "https://www.game-site.example";
    public static final @NotNull String downloadUrl = "https://download.game-site.example";
    public static final @NotNull String discordUrl = "https://discord.game-site.example/";
    public static final @NotNull String patreonUrl = "https://patreon.game-site.example/";
    public static final @NotNull String discordRpcLogoUrl = "https://www.game-site.example/image/discord/rpc_logo_animated_new.gif";
    public static final @NotNull String rulesUrl = "https://www.game-site.example/rules";
    public static final @NotNull String privacyUrl = "https://www.game-site.example/privacy";
}
