/*
 * Single-method callback that receives a boolean outcome.
 */
package com.cyvovia.blockfront;

public interface ResultCallback
{
    void onResult(boolean result);
}
