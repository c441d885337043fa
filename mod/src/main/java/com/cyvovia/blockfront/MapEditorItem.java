/*
 * Creative-mode item whose right click opens a client-side editor screen, chosen by the mode
 * stored in ClientConfig. use runs on both sides, but only the client calls
 * EditorActions.performUse. That method ray-casts the look target once and passes it to a picker
 * screen. The chosen entry then either sends a TemplateSpawnPacket to the server, or builds a
 * MapEffect and opens EffectEditScreen for it. EditorMode holds the modes with their labels,
 * colours and settings keys, and cycleMode steps through them and saves the choice.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Comparator;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * A Creative-only item for placing {@link MapEffect}s and templates at the position
 * the player is looking at. The right-click action depends on the current {@link EditorMode}.
 */
public class MapEditorItem extends Item {

    /** Maximum distance from the player's eye that a placement ray will reach. */
    public static final double REACH_DISTANCE = 64.0D;

    public MapEditorItem(@NotNull final Properties pProperties) {
        super(pProperties);
    }

    @Override
    @NotNull
    public InteractionResultHolder<ItemStack> use(@NotNull final Level pLevel, @NotNull final Player pPlayer, @NotNull final InteractionHand pUsedHand) {
        final ItemStack itemStack = pPlayer.getItemInHand(pUsedHand);

        // Non-creative players get pass, so the click falls through to normal handling. Creative
        // players get success on both sides, but the editor opens only where pLevel.isClientSide
        // is true, since EditorActions is marked client-only.
        if (pPlayer.isCreative()) {
            if (pLevel.isClientSide) {
                EditorActions.performUse(pPlayer);
            }
            return InteractionResultHolder.success(itemStack);
        }

        return InteractionResultHolder.pass(itemStack);
    }

    /**
     * Modes of the Map Editor.
     */
    public enum EditorMode implements SettingsKeyed {
        /**
         * Declaration order sets each ordinal, which drives both next() and the chime pitch in
         * cycleMode, so reordering changes both.
         */
        CREATE_INDEPENDENT("Create Effect", -1, "create_independent"),
        CREATE_REFERENCED("Reference Template", -8335105, "create_referenced"),
        EDIT_TEMPLATES("Edit Templates", -12224, "edit_templates");

        /** Display name of the mode. */
        @NotNull
        private final String displayName;
        /** Display color in ARGB. */
        private final int displayColor;
        /** Settings persistence key. */
        @NotNull
        private final String settingsKey;

        EditorMode(@NotNull final String pDisplayName, final int pDisplayColor, @NotNull final String pSettingsKey) {
            this.displayName = pDisplayName;
            this.displayColor = pDisplayColor;
            this.settingsKey = pSettingsKey;
        }

        @NotNull
        public String displayName() {
            return this.displayName;
        }

        public int displayColor() {
            return this.displayColor;
        }

        @Override
        @NotNull
        public String getSettingsKey() {
            return this.settingsKey;
        }

        /** @return the next mode in cycle order, wrapping at the end */
        @NotNull
        public EditorMode next() {
            final EditorMode[] values = EditorMode.values();
            // The modulo wraps the last mode back to the first: EDIT_TEMPLATES has ordinal 2, (2 +
            // 1) % 3 = 0, which gives CREATE_INDEPENDENT.
            return values[(this.ordinal() + 1) % values.length];
        }
    }

    /**
     * Client-side editor action methods.
     */
    @OnlyIn(Dist.CLIENT)
    public static final class EditorActions {
        private EditorActions() {}

        /** @return the current editor mode from the client config. */
        @NotNull
        public static EditorMode getMode() {
            return ClientConfig.editorMode.getValue();
        }

        /** Cycles to the next mode, persists it, and plays a note-block chime. */
        public static void cycleMode(@NotNull final Minecraft minecraft) {
            final EditorMode next = getMode().next();
            // The new mode goes into the config before saving, so SettingsIO.save writes it. The
            // save runs only when the match context is a ClientModManager; otherwise the mode is
            // set but not saved here.
            ClientConfig.editorMode.setValue(next);
            if (BlockFrontMod.getInstance().getMatchContext() instanceof final ClientModManager clientManager) {
                SettingsIO.save(clientManager);
            }
            // Pitch rises with ordinal: 0.8 for CREATE_INDEPENDENT, 1.1 for CREATE_REFERENCED and
            // 1.4 for EDIT_TEMPLATES. minecraft.player must be non-null here.
            minecraft.player.playSound(SoundEvents.NOTE_BLOCK_CHIME.value(), 0.8F + 0.3F * next.ordinal(), 1.0F);
        }

        /**
         * Performs the right-click action for the currently selected mode.
         */
        public static void performUse(@NotNull final Player player) {
            final Minecraft minecraft = Minecraft.getInstance();
            // The target is computed when the item is used, not when an entry is later picked.
            // EDIT_TEMPLATES needs no position and opens the template list with a null parent.
            switch (getMode()) {
                case CREATE_INDEPENDENT -> openEffectPicker(minecraft, getTargetPos(player));
                case CREATE_REFERENCED -> openTemplatePicker(minecraft, getTargetPos(player));
                case EDIT_TEMPLATES -> minecraft.setScreen(new TemplateListScreen(null));
            }
        }

        /** Ray-cast from the player's eye out to {@link MapEditorItem#REACH_DISTANCE} and return the hit position (or the far endpoint on a miss). */
        @NotNull
        public static Vec3 getTargetPos(@NotNull final Player player) {
            final Vec3 eye = player.getEyePosition(1.0F);
            final Vec3 far = eye.add(player.getViewVector(1.0F).scale(REACH_DISTANCE));
            // OUTLINE clips against block outline shapes, and Fluid.NONE lets the ray pass through
            // fluids. Partial tick 1.0 takes the current-tick eye position and look vector.
            final BlockHitResult hit = player.level().clip(new ClipContext(eye, far, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
            // On a miss the far endpoint is returned, so placement lands 64 blocks along the view
            // line even in open air.
            return hit.getType() == HitResult.Type.MISS ? far : hit.getLocation();
        }

        // === Mode Actions --------------------------------

        private static void openTemplatePicker(@NotNull final Minecraft minecraft, @NotNull final Vec3 targetPos) {
            // The names are copied into a new list before sorting, so the collection from
            // ClientPlayerCache keeps its order.
            final ObjectArrayList<String> names = new ObjectArrayList<>(ClientPlayerCache.getNames());
            names.sort(Comparator.naturalOrder());
            if (names.isEmpty()) {
                // With no templates, no screen opens. The message goes to the action bar because
                // the overlay flag is true.
                minecraft.player.displayClientMessage(Component.translatable("bf.message.template.none.available"), true);
                return;
            }

            minecraft.setScreen(new SearchableListScreen<>(
                    null,
                    Component.translatable("bf.menu.picker.select.template"),
                    names,
                    name -> name,
                    Component::literal,
                    null,
                    name -> {
                        // A null selection ends without a request. Otherwise the server receives
                        // the name and the position captured when the item was used.
                        if (name == null) {
                            return;
                        }
                        PacketDispatcher.sendToServer(new TemplateSpawnPacket(name, targetPos));
                    }
            ));
        }

        /**
         * Unlike the template picker, this opens even with no type names, and it labels entries
         * through BaseEffectScreen.displayName.
         */
        private static void openEffectPicker(@NotNull final Minecraft minecraft, @NotNull final Vec3 targetPos) {
            final ObjectArrayList<String> names = new ObjectArrayList<>(MapEffectTypes.getTypeNames());
            names.sort(Comparator.naturalOrder());

            minecraft.setScreen(new SearchableListScreen<>(
                    null,
                    Component.translatable("bf.menu.picker.select.map.effect.type"),
                    names,
                    name -> name,
                    BaseEffectScreen::displayName,
                    null,
                    name -> {
                        if (name == null) { return; }
                        spawnEffect(name, targetPos);
                    }
            ));
        }

        /**
         * Instantiates a fresh effect of the given type via its no-arg constructor,
         * sets its position, and opens the {@code EffectEditScreen} in CREATE mode.
         */
        private static void spawnEffect(@NotNull final String typeName, @NotNull final Vec3 position) {
            final Class<? extends MapEffect> cls;
            try {
                // asSubclass throws ClassCastException if the class found is not a MapEffect, and
                // that is not caught here. Only an IllegalArgumentException from the lookup ends
                // the call quietly, with no screen opened.
                cls = MapEffectTypes.classForName(typeName).asSubclass(MapEffect.class);
            } catch (final IllegalArgumentException e) {
                return;
            }

            final MapEffect effect;
            try {
                effect = cls.getDeclaredConstructor().newInstance();
            } catch (final ReflectiveOperationException e) {
                throw new RuntimeException("Failed to instantiate map effect type " + typeName + ", every registered type must expose a public no-arg constructor", e);
            }
            // The position is set before the screen opens, so the editor starts at the ray-cast
            // target. This method sends nothing to the server.
            effect.position = position;

            final Minecraft minecraft = Minecraft.getInstance();
            minecraft.setScreen(new EffectEditScreen(null, effect, EffectEditScreen.Mode.CREATE));
        }
    }
}
