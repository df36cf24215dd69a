package dev.zendenor.mixin;

import com.simibubi.create.content.redstone.displayLink.DisplayLinkBlockEntity;

import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Keeps Create display links pointing at their target when the link is moved by
 * {@link SubLevelAssemblyHelper#moveBlocks}: the targets are recorded before the move and
 * re-pointed afterwards, through the same transform when the target moved too.
 */
@Mixin(value = SubLevelAssemblyHelper.class, remap = false)
public class SubLevelAssemblyDisplayLinkMixin {

    /** Per-thread stack of pre-move DisplayLink targets — a nested moveBlocks pairs correctly. */
    private static final ThreadLocal<Deque<Map<BlockPos, BlockPos>>> ZENDENOR$TARGETS =
            ThreadLocal.withInitial(ArrayDeque::new);

    /** Pre-move: record each DisplayLink's target by the link's position before the move. */
    @Inject(method = "moveBlocks", at = @At("HEAD"))
    private static void zendenor$rememberTargets(final ServerLevel level,
            final SubLevelAssemblyHelper.AssemblyTransform transform, final Iterable<BlockPos> blocks,
            final CallbackInfo ci) {
        // Keys and targets are copied immutable because the positions handed in may be mutable and
        // reused while iterating.
        final Map<BlockPos, BlockPos> targets = new HashMap<>();
        for (final BlockPos pos : blocks) {
            if (level.getBlockEntity(pos) instanceof final DisplayLinkBlockEntity link) {
                targets.put(pos.immutable(), link.getTargetPosition().immutable());
            }
        }
        // This is pushed even when empty, so the TAIL hook's pop always pairs with this HEAD.
        ZENDENOR$TARGETS.get().push(targets);
    }

    /** Post-move: re-point each moved link at its target, mapped through the same transform if it moved too. */
    @Inject(method = "moveBlocks", at = @At("TAIL"))
    private static void zendenor$fixTargets(final ServerLevel level,
            final SubLevelAssemblyHelper.AssemblyTransform transform, final Iterable<BlockPos> blocks,
            final CallbackInfo ci) {
        final Deque<Map<BlockPos, BlockPos>> stack = ZENDENOR$TARGETS.get();
        // Nothing was recorded on this thread, so there is nothing to re-point.
        if (stack.isEmpty()) {
            return;
        }
        // Pop before the empty check so the stack stays balanced for an enclosing moveBlocks.
        final Map<BlockPos, BlockPos> targets = stack.pop();
        if (targets.isEmpty()) {
            return;
        }
        // Immutable copies give stable equality for the contains checks below.
        final Set<BlockPos> moved = new HashSet<>();
        for (final BlockPos pos : blocks) {
            moved.add(pos.immutable());
        }
        // Moved blocks land in the transform's level, which may not be the source level.
        final ServerLevel result = transform.getLevel();
        targets.forEach((from, target) -> {
            // The link is looked up at its new position and skipped if no display link is there
            // after the move.
            if (!(result.getBlockEntity(transform.apply(from)) instanceof final DisplayLinkBlockEntity link)) {
                return;
            }
            // A target moved along is mapped through the transform; one that stayed behind is set
            // again, since the link keeps it as an offset from itself.
            link.target(moved.contains(target) ? transform.apply(target) : target);
            // Marks the change so the new target is saved and sent to clients.
            link.notifyUpdate();
        });
    }
}
