package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.blockfront.common.player.PlayerData;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * Paired read/write helpers for the packet format. Each reader must consume exactly the bytes its
 * writer produced, in the same order, or every later field in the buffer is misread.
 */
public class BufferCodecs {
	@NotNull
	private static final StreamCodec<RegistryFriendlyByteBuf, Holder<Item>> ITEM_HOLDER_CODEC = ByteBufCodecs.holderRegistry(Registries.ITEM);
	@NotNull
	public static ItemStack readItemStack(@NotNull RegistryFriendlyByteBuf buf) {
		// The presence flag comes first. A false flag yields ItemStack.EMPTY without calling the
		// codec, so empty stacks cost one byte on the wire.
		return buf.readBoolean() ? ItemStack.STREAM_CODEC.decode(buf) : ItemStack.EMPTY;
	}

	public static void writeItemStack(@NotNull RegistryFriendlyByteBuf buf, @NotNull ItemStack stack) {
		// Empty stacks are never passed to the stream codec; only the false flag is written for
		// them.
		buf.writeBoolean(!stack.isEmpty());
		if (!stack.isEmpty()) {
			ItemStack.STREAM_CODEC.encode(buf, stack);
		}
	}
	/**
	 * Reads an item holder from the given buffer.
	 * @param buf The buffer.
	 */
	@NotNull
	public static Holder<Item> readItemHolder(@NotNull RegistryFriendlyByteBuf buf) {
		return ITEM_HOLDER_CODEC.decode(buf);
	}

	/**
	 * Writes an item holder to the given buffer.
	 * @param buf The buffer.
	 * @param holder The item holder to write.
	 */
	public static void writeItemHolder(@NotNull RegistryFriendlyByteBuf buf, @NotNull Holder<Item> holder) {
		ITEM_HOLDER_CODEC.encode(buf, holder);
	}

	/**
	 * Reads a {@link PlayerData} from the buffer.
	 * @param buf The buffer to read from.
	 * @return The {@link PlayerData} object.
	 */
	@NotNull
	public static PlayerData<?, ?, ?, ?> readPlayer(@NotNull FriendlyByteBuf buf) {

		{

			// Attempt to get our mod manager.
			final MatchContext<?, ?, ?> modManager = BlockFrontMod.getInstance().getMatchContext();
			// The assert only runs when assertions are enabled. Otherwise a null manager fails on
			// the next call with a NullPointerException.
			assert modManager != null : "Mod manager is null!";

			// read id of player, get data
			final UUID playerId = buf.readUUID();
			// The UUID is read before the body, and the body is then read into whatever instance
			// the host returns for that id, not into a fresh object.
			final PlayerData<?, ?, ?, ?> playerData = modManager.getHost().getPlayerData(playerId);

			// read player data, return
			playerData.read(buf);
			return playerData;
		}
	}

	/**
	 * Writes a {@link PlayerData} to the buffer.
	 * @param buf The buffer to write to.
	 * @param player The player to write.
	 */
	public static void writePlayer(@NotNull FriendlyByteBuf buf, @NotNull PlayerData<?, ?, ?, ?> player) {
		// The UUID goes first so readPlayer can look up the target instance before reading the
		// body.
		buf.writeUUID(player.getUUID());
		player.write(buf);
	}

	/**
	 * Reads a sound event from the given buffer.
	 * @param buf The buffer.
	 */
	@NotNull
	public static Holder<SoundEvent> readSoundEvent(@NotNull RegistryFriendlyByteBuf buf) {
		return SoundEvent.STREAM_CODEC.decode(buf);
	}
	/**
	 * Writes a sound event to the given buffer.
	 * @param buf The buffer.
	 * @param soundEvent The sound event.
	 */
	public static void writeSoundEvent(@NotNull RegistryFriendlyByteBuf buf, @NotNull Holder<SoundEvent> soundEvent) {
		SoundEvent.STREAM_CODEC.encode(buf, soundEvent);
	}

	/**
	 * NaN and both infinities are rejected. The four bytes are already consumed when the exception
	 * is thrown.
	 */
	public static float readFiniteFloat(@NotNull FriendlyByteBuf buf) {
		float value = buf.readFloat();

		if (!Float.isFinite(value)) {
			throw new IllegalArgumentException("Non-finite float: " + value);
		}

		return value;
	}

	@NotNull
	public static Vec3 readFiniteVec3(@NotNull FriendlyByteBuf buf) {
		var value = buf.readVec3();

		// Each component is checked on its own, so a single NaN or infinite axis rejects the whole
		// vector.
		if (!Double.isFinite(value.x)
				|| !Double.isFinite(value.y)
				|| !Double.isFinite(value.z)) {
			throw new IllegalArgumentException("Non-finite Vec3: " + value);
		}

		return value;
	}

	/**
	 * Reads a list of {@link BlockHit}s from the given buffer.
	 * @param buf The buffer.
	 */
	@NotNull
	public static ObjectList<BlockHit> readShotHits(@NotNull FriendlyByteBuf buf) {
		int size = IPacket.readSize(buf);
		// The capacity goes through IPacket.presize instead of the raw count, but the loop still
		// reads exactly size entries.
		ObjectList<BlockHit> list = new ObjectArrayList<>(IPacket.presize(size));
		for (int i = 0; i < size; i++) list.add(BlockHit.read(buf));
		return list;
	}

	/**
	 * Writes the given list of {@link BlockHit}s to the buffer.
	 * @param buf The buffer.
	 * @param shotHits The {@link BlockHit}s list.
	 */
	public static void writeShotHits(@NotNull FriendlyByteBuf buf, @NotNull List<BlockHit> shotHits) {
		// The count is written as a plain int, and IPacket.readSize on the read side must decode
		// that same form.
		buf.writeInt(shotHits.size());
		for (final BlockHit shotHit : shotHits) {
			shotHit.write(buf);
		}
	}

	/**
	 * <p>
	 * Reads a list of {@link EntityHit}s from the given buffer.
	 *
	 * <p>
	 * The format is an {@code int} describing how many {@link EntityHit}s are present, followed by the serialized {@link EntityHit}s themselves.
	 *
	 * @param buf The buffer to read from.
	 * @return A new list of {@link EntityHit}s.
	 */
	@NotNull
	public static ObjectList<EntityHit> readShotEntityHits(@NotNull FriendlyByteBuf buf) {
		int size = IPacket.readSize(buf);
		ObjectList<EntityHit> list = new ObjectArrayList<>(IPacket.presize(size));
		for (int i = 0; i < size; i++) list.add(EntityHit.read(buf));
		return list;
	}

	/**
	 * <p>
	 * Writes a list of {@link EntityHit}s to the given buffer.
	 *
	 * <p>
	 * The format is an {@code int} describing how many {@link EntityHit}s are present, followed by the serialized {@link EntityHit}s themselves.
	 *
	 * @param buf The buffer to write into.
	 * @param hits The hits to write into the buffer.
	 */
	public static void writeShotEntityHits(@NotNull FriendlyByteBuf buf, @NotNull List<EntityHit> hits) {
		// The count is written as a plain int, matching readShotEntityHits, which reads it through
		// IPacket.readSize.
		buf.writeInt(hits.size());
		for (EntityHit hit : hits) {
			hit.write(buf);
		}
	}

	/** Reads an enum constant written by {@link #write(FriendlyByteBuf, Enum)} (its ordinal). */
	public static <E extends Enum<E>> E read(@NotNull FriendlyByteBuf buf, @NotNull Class<E> type) {
		return buf.readEnum(type);
	}

	public static void write(@NotNull FriendlyByteBuf buf, @NotNull Enum<?> value) {
		buf.writeEnum(value);
	}
}
