/*
 * Registers an item under the given name whose tooltip gets one extra gray, translated disclaimer
 * line after the lines the base item adds.
 */
package com.cyvovia.blockfront;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class CloudItem2 extends BaseItem
{
    public CloudItem2(String name) {
        super(name);
    }

    @Override
    public void appendHoverText(@Nonnull ItemStack stack, @Nonnull net.minecraft.world.item.Item.TooltipContext level, @Nonnull List<Component> components, @Nonnull TooltipFlag flag) {
        super.appendHoverText(stack, level, components, flag);

        // Adding after the super call keeps the disclaimer below the inherited tooltip lines.
        components.add(Component.translatable("item.bf.cloud.disclaimer").withStyle(ChatFormatting.GRAY));
    }
}
