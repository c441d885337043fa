package com.cyvovia.blockfront;

import com.cyvovia.blockfront.cloud.connection.CloudLinkListener;

/**
 * The owner of a {@link com.cyvovia.blockfront.cloud.connection.ModConnection}: the cloud clients.
 */
public interface CloudClientListener extends CloudLinkListener {
}
