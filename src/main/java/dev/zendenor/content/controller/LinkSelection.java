package dev.zendenor.content.controller;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * The leg controller item's link selection. {@code controller} is the selected controller
 * (empty while none is selected), {@code pending} the legs collected while no controller is
 * selected. Positions are world-space.
 */
public record LinkSelection(Optional<BlockPos> controller, List<BlockPos> pending) {

    public static final LinkSelection EMPTY = new LinkSelection(Optional.empty(), List.of());

    /**
     * The controller field is left out while empty, and a missing pending list reads as empty.
     */
    public static final Codec<LinkSelection> CODEC = RecordCodecBuilder.create(i -> i.group(
            BlockPos.CODEC.optionalFieldOf("controller").forGetter(LinkSelection::controller),
            BlockPos.CODEC.listOf().optionalFieldOf("pending", List.of()).forGetter(LinkSelection::pending)
    ).apply(i, LinkSelection::new));

    public static final StreamCodec<ByteBuf, LinkSelection> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.optional(BlockPos.STREAM_CODEC), LinkSelection::controller,
            BlockPos.STREAM_CODEC.apply(ByteBufCodecs.list()), LinkSelection::pending,
            LinkSelection::new);

    public LinkSelection {
        // Makes pending immutable, which keeps EMPTY and shared instances safe from changes.
        // List.copyOf also rejects null entries.
        pending = List.copyOf(pending);
    }

    public static LinkSelection of(BlockPos controller) {
        return new LinkSelection(Optional.of(controller.immutable()), List.of());
    }

    /** Toggle a leg in or out of the pending list; the result has no controller selected. */
    public LinkSelection togglePending(BlockPos leg) {
        List<BlockPos> list = new ArrayList<>(pending);
        // remove returns false when the leg is absent, so the call adds it. Order is kept
        // otherwise.
        if (!list.remove(leg)) list.add(leg.immutable());
        return new LinkSelection(Optional.empty(), list);
    }

    /** True when there is nothing to clear. */
    public boolean isEmpty() {
        return controller.isEmpty() && pending.isEmpty();
    }
}
