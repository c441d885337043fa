/*
 * Tells whether a connection comes from a player or from a server.
 */
package com.cyvovia.bflib.cloud.common;

public enum ConnectionType
{
    PLAYER,
    SERVER
}
