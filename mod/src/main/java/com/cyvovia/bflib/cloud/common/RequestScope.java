/*
 * How widely a request may reach: any player, only friends, or only oneself.
 */
package com.cyvovia.bflib.cloud.common;

public enum RequestScope
{
    ANY,
    FRIENDS_ONLY,
    SELF_ONLY
}
