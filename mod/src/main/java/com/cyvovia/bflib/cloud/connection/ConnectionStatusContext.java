/*
 * Side label, cloud or client, passed with each status change.
 */
package com.cyvovia.bflib.cloud.connection;

public enum ConnectionStatusContext {
    CLOUD,
    CLIENT
}
