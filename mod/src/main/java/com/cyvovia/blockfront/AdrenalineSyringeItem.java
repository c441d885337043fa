/*
 * Heal-style item that, used on a teammate in the current match, gives the target Speed and
 * Regeneration and plays a syringe sound for the healer. Its overrides answer the AbstractHealItem
 * base. canHeal decides who may be treated, applyHeal applies the effects, and the two text
 * methods give the healer's popup and the line that names the target.
 */
package com.cyvovia.blockfront;

import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class AdrenalineSyringeItem extends AbstractHealItem {

    @NotNull
    private static final Component ADRENALIZED_MESSAGE = Component.translatable("bf.popup.message.adrenaline.syringe.adrenalized")
            .withStyle(ChatFormatting.GREEN);

    public AdrenalineSyringeItem(@NotNull String id, Item.Properties properties) {
        super(id, properties);
    }

    @Override
    boolean canHeal(@NotNull MatchContext<?, ?, ?> matchContext, @NotNull Player healer, @NotNull Player target, @NotNull Game<?, ?, ?> game, @NotNull MapProvider<?> gameState, @NotNull Set<UUID> players) {
        UUID healerUuid = healer.getUUID();
        UUID uuid = target.getUUID();
        // A target outside the match's player set is refused before any team check, so a teammate
        // missing from players still returns false.
        if (players.contains(uuid)) {
            return InteractionRules.areTeammates(game.getMap(), healerUuid, uuid);
        }

        return false;
    }

    @Override
    boolean canHealTarget(@NotNull Player healer, @NotNull Player target) {
        return false;
    }

    @Override
    protected boolean usesCooldown() {
        return true;
    }

    @Override
    public void applyHeal(@NotNull ItemStack stack, @NotNull Player healer, @NotNull Player target) {
        // 120 ticks is six seconds at the normal 20 ticks per second. Amplifier 1 is effect level
        // II, and the two false flags make the effect non-ambient and hide its particles.
        target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 120, 1, false, false));
        target.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 120, 1, false, false));

        healer.playSound(Sounds.itemSyringeUse.get(), 1.0F, 1.0F);
    }

    @Override
    @NotNull Component getHealMessage(@NotNull Player healer) {
        return ADRENALIZED_MESSAGE;
    }

    @Override
    @NotNull Component getHealedText(@NotNull Component targetName) {
        return Component.translatable("bf.message.gamemode.adrenalinesyringe.adrenalize", targetName).withStyle(ChatFormatting.GRAY);
    }
}
