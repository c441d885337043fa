/*
 * Base for rewards that may carry an optional granted item stack, encoded as a boolean flag
 * followed by the stack only when the flag is true. The ByteBuf constructor reads this prefix
 * before any subclass fields. Each subclass's write must therefore call writeGrantedStack first to
 * keep the byte order the same on both sides.
 */
package com.cyvovia.bflib.cloud.common.reward;

import com.cyvovia.bflib.cloud.common.item.CloudItemStack;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractItemRewardType extends RewardType {
    @Nullable
    private CloudItemStack grantedStack;

    public AbstractItemRewardType() {}

    public AbstractItemRewardType(@NotNull ByteBuf byteBuffer) throws IOException {
        boolean hasGrantedStack = byteBuffer.readBoolean();
        if (hasGrantedStack) {
            this.grantedStack = new CloudItemStack(byteBuffer);
        }
    }

    @Nullable public final CloudItemStack getGrantedStack() {
        return this.grantedStack;
    }

    public final void setGrantedStack(@NotNull CloudItemStack grantedStack) {
        this.grantedStack = grantedStack;
    }

    protected final void writeGrantedStack(@NotNull ByteBuf byteBuffer) throws IOException {
        // With no stack set, this writes false and nothing else, which the reading constructor
        // turns back into a null stack.
        byteBuffer.writeBoolean(this.grantedStack != null);
        if (this.grantedStack != null) {
            this.grantedStack.write(byteBuffer);
        }
    }
}
