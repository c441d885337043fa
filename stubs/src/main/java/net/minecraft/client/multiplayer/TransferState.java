// Stand-in for the host's net.minecraft.client.multiplayer.TransferState: what a transfer to
// another server carries over (the cookies of the server left).
package net.minecraft.client.multiplayer;

import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public record TransferState(Map<ResourceLocation, byte[]> cookies) {
}
