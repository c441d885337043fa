// Stand-in for the host's net.minecraft.client.User.
package net.minecraft.client;

import java.util.UUID;

public class User {
    private final String name;
    private final UUID profileId;
    /** The session's access token: an offline start has no sign-in service, so each session gets a fresh one. */
    private final String accessToken = UUID.randomUUID().toString();

    public User(String name, UUID profileId) {
        this.name = name;
        this.profileId = profileId;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getName() {
        return this.name;
    }

    public UUID getProfileId() {
        return this.profileId;
    }
}
