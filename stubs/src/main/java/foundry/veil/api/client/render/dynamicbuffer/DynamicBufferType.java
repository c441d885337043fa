// Stand-in for Veil's foundry.veil.api.client.render.dynamicbuffer.DynamicBufferType.
package foundry.veil.api.client.render.dynamicbuffer;

public enum DynamicBufferType {
    ALBEDO,
    NORMAL
}
