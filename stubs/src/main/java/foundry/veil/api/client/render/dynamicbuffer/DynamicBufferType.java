// Stand-in for Veil's foundry.veil.api.client.render.dynamicbuffer.DynamicBufferType (written from its callers).
package foundry.veil.api.client.render.dynamicbuffer;

public enum DynamicBufferType {
    ALBEDO,
    NORMAL
}
