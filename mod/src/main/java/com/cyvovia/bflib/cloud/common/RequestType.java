/*
 * Each kind of data request is paired with a RequestScope. For example, PLAYER_INVENTORY is
 * SELF_ONLY and PLAYER_STATUS is FRIENDS_ONLY.
 */
package com.cyvovia.bflib.cloud.common;

public enum RequestType
{
    NONE(RequestScope.ANY),
    PLAYER_DATA(RequestScope.ANY),
    PLAYER_INVENTORY(RequestScope.SELF_ONLY),
    CLOUD_STATS(RequestScope.ANY),
    PLAYER_INVENTORY_DEFAULTS(RequestScope.SELF_ONLY),
    PLAYER_INVENTORY_SHOWCASE(RequestScope.SELF_ONLY),
    PLAYER_FRIENDS(RequestScope.SELF_ONLY),
    EVENTS(RequestScope.ANY),
    CLAN_DATA(RequestScope.ANY),
    PLAYER_CHALLENGES(RequestScope.SELF_ONLY),
    PLAYER_STATUS(RequestScope.FRIENDS_ONLY),
    INVENTORY_MINIMAL(RequestScope.ANY),
    PLAYER_MATCHES(RequestScope.ANY);

    /**
     * Fixed for each constant by its constructor argument.
     */
    private final RequestScope scope;

    RequestType(RequestScope scope)
    {
        this.scope = scope;
    }

    public RequestScope getScope()
    {
        return this.scope;
    }
}
