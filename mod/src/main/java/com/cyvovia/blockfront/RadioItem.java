package com.cyvovia.blockfront;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

import org.jetbrains.annotations.NotNull;

/**
 * The field radio. Holding it shows the team's radio call and its cooldown (AbilityHud,
 * WeaponStatusWidget); HeldItemTickHandler eases holdAmount towards 1 while it is held and
 * towards 0 otherwise.
 */
public class RadioItem extends ModItem {
    /** The one call the radio makes: a strike on a waypoint, on the team's primary cooldown of one minute. */
    @NotNull
    public static final RadioType RADIO_TYPE = new RadioType(MessageKind.PRIMARY_COOLDOWN, 1200, true,
            "item.bf.radio", ResourceLocations.bfLocation("textures/gui/game/radio/radio.png"));
    /** How far the called point (the block looked at) may be. */
    public static final double MAX_RANGE = 128.0;
    /** Ticks the air strike runs: its planes come after its own 60-tick delay, for 40 ticks. */
    private static final int STRIKE_DURATION = 100;

    // Client-side hold animation of the local player's radio, last tick and this tick.
    public static float prevHoldAmount;
    public static float holdAmount;
    /** The animation the radio last started. */
    private String animation = "";

    public RadioItem(@NotNull String name, @NotNull Item.Properties properties) {
        super(name, properties);
    }

    /** Starts the named animation of the held radio ("equip" when taken up): the hold pose begins again from 0. */
    public void playAnimation(@NotNull String name) {
        this.animation = name;
        prevHoldAmount = 0.0F;
        holdAmount = 0.0F;
    }

    /**
     * A right click calls the air strike on the block the player looks at, for his game, when his team's radio
     * cooldown is over; the cooldown starts again.
     */
    @Override
    @NotNull
    public InteractionResultHolder<ItemStack> use(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        MatchContext<?, ?, ?> context = BlockFrontMod.getInstance().getMatchContext();
        Game<?, ?, ?> game = context == null || level.isClientSide() ? null : context.getGameByPlayer(player.getUUID());
        Team team = game == null ? null : game.getMap().getTeam(player.getUUID());
        if (team == null || team.getResourceOr(RADIO_TYPE.getCooldownStat(), 0) > 0 || !(player instanceof ServerPlayer caller)) {
            return InteractionResultHolder.fail(stack);
        }
        HitResult hit = player.pick(MAX_RANGE, 1.0F, false);
        if (hit.getType() == HitResult.Type.MISS) {
            return InteractionResultHolder.fail(stack);
        }
        team.setResource(RADIO_TYPE.getCooldownStat(), RADIO_TYPE.getMaxCooldown());
        game.addCommand(new AirstrikeCommand(caller, hit.getLocation(), 0, STRIKE_DURATION));
        // The caller's team sees the called point marked until the strike is over.
        for (UUID uuid : team.getPlayers()) {
            if (InteractionRules.getPlayer(uuid) instanceof ServerPlayer mate) {
                PacketSender.sendToPlayer(new RadioPointPayload("radio", STRIKE_DURATION, hit.getLocation()), mate);
            }
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(), Sounds.itemRadioCall.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        return InteractionResultHolder.consume(stack);
    }
}
