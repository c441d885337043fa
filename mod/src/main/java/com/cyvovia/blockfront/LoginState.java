package com.cyvovia.blockfront;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;

import org.jetbrains.annotations.NotNull;

/**
 * The signed-in user the cloud login is made for: ready once the game has a user with a profile id; the
 * auth key is the SHA-256 of that id and name, so it changes when the user does.
 */
public final class LoginState {
    @NotNull
    private String authKey = "";

    public void refresh(@NotNull Minecraft minecraft) {
        User user = minecraft.getUser();
        UUID profileId = user == null ? null : user.getProfileId();
        if (profileId == null) {
            this.authKey = "";
            return;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((profileId + ":" + user.getName()).getBytes(StandardCharsets.UTF_8));
            this.authKey = HexFormat.of().formatHex(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isReady() {
        return !this.authKey.isEmpty();
    }

    @NotNull
    public String getAuthKey() {
        return this.authKey;
    }
}
