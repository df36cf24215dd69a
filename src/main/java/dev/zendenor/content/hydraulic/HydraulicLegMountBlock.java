/*
 * Block side of the hydraulic leg mount, a kinetic block whose block entity carries the leg.
 * Placement turns the clicked face into FACING, and clicks go to the shared LegMountInteractions,
 * with an extra hint when no controller is stored. Neighbor updates tell the block entity to
 * re-read its top-face signal. Removal tears down both the limb side and the controller's
 * membership list. A Sable move hands the old and new positions to LinkMoves. Collision uses a
 * full cube on a sub-level and LegShapes elsewhere.
 */
package dev.zendenor.content.hydraulic;

import com.simibubi.create.content.kinetics.base.DirectionalAxisKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import dev.zendenor.content.controller.LinkMoves;
import dev.zendenor.content.controller.Linking;
import dev.zendenor.leg.LegMountInteractions;
import dev.zendenor.leg.LegShapes;
import dev.zendenor.registry.ZendenorBlockEntityTypes;
import dev.ryanhcode.sable.api.block.BlockSubLevelAssemblyListener;
import dev.ryanhcode.sable.api.block.BlockSubLevelCollisionShape;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The hydraulic leg mount: a directional kinetic block that carries a leg. FACING defaults to down; on a sub-level
 * it collides as a full cube, elsewhere it uses the leg's collision shape.
 */
public class HydraulicLegMountBlock extends DirectionalAxisKineticBlock implements IBE<HydraulicLegMountBlockEntity>,
    BlockSubLevelCollisionShape,
    BlockSubLevelAssemblyListener {
    public HydraulicLegMountBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.DOWN));
    }

    @Override
    protected Direction getFacingForPlacement(BlockPlaceContext context) {
        // The clicked face becomes FACING, so clicking the top of a block gives UP, and sneaking
        // flips it to DOWN; with no player the clicked face is kept.
        Direction facing = context.getClickedFace();
        if (context.getPlayer() != null && context.getPlayer().isShiftKeyDown()) facing = facing.getOpposite();
        return facing;
    }

    @Override
    protected ItemInteractionResult useItemOn(
        ItemStack stack,
        BlockState state,
        Level level,
        BlockPos pos,
        Player player,
        InteractionHand hand,
        BlockHitResult hit) {
        // Item use is handled entirely by LegMountInteractions; this block adds nothing of its
        // own.
        return LegMountInteractions.useItemOn(stack, level, pos, player, hand);
    }

    @Override
    protected InteractionResult useWithoutItem(
        BlockState state,
        Level level,
        BlockPos pos,
        Player player,
        BlockHitResult hit) {
        // The shared interaction's result is returned unchanged whatever the hint does;
        // controllerPos is null only when no offset is stored, so a mount whose controller is
        // merely unloaded gets no hint.
        InteractionResult result = LegMountInteractions.useWithoutItem(level, pos, player);
        // A mount with a limb but no controller tells the player it is not linked.
        if (!level.isClientSide && !player.isShiftKeyDown()
            && level.getBlockEntity(pos) instanceof HydraulicLegMountBlockEntity m
            && m.limb() != null
            && m.controllerPos() == null)
            player.displayClientMessage(Component.translatable("zendenor.message.not_linked"), true);
        return result;
    }

    @Override
    protected void neighborChanged(
        BlockState state,
        Level level,
        BlockPos pos,
        Block block,
        BlockPos fromPos,
        boolean moving) {
        // super runs first so the kinetic block keeps its own neighbor handling; the signal
        // refresh is server-only, since the client gets topSignal through the synced packet.
        super.neighborChanged(state, level, pos, block, fromPos, moving);
        // Re-read the redstone signal on the top face.
        if (!level.isClientSide) withBlockEntityDo(level, pos, HydraulicLegMountBlockEntity::updateTopSignal);
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Cleanup runs only when the block really becomes another block, on the server, and not
        // for a piston move; a state change of this same block keeps the limb and the link.
        if (!state.is(newState.getBlock()) && !level.isClientSide && !movedByPiston) {
            // Fetched before IBE.onRemove at the end, while the block entity still holds its limb
            // and controller offset.
            BlockEntity be = level.getBlockEntity(pos);
            LegMountInteractions.onMountRemoved(be);
            // Drop the link from the controller's side too.
            if (be instanceof HydraulicLegMountBlockEntity m) Linking.onMountRemoved(level, pos, m.controllerPos());
        }
        // Runs on every path, after the cleanup above, so that cleanup could still read the block
        // entity.
        IBE.onRemove(state, level, pos, newState);
    }

    @Override
    public void afterMove(ServerLevel oldLevel, ServerLevel newLevel, BlockState state, BlockPos oldPos, BlockPos newPos) {
        // The move is recorded against the new level with both positions, and any follow-up is
        // left to LinkMoves; the old level is not used here.
        LinkMoves.record(newLevel, oldPos, newPos);
    }

    @Override
    public VoxelShape getSubLevelCollisionShape(BlockGetter level, BlockState state) {
        return Shapes.block();
    }

    @Override
    protected VoxelShape getCollisionShape(
        BlockState state,
        BlockGetter level,
        BlockPos pos,
        CollisionContext context) {
        // Outside sub-levels the shape comes from LegShapes, which also gets the position and
        // context.
        return LegShapes.collisionShape(state, level, pos, context);
    }

    @Override
    public Class<HydraulicLegMountBlockEntity> getBlockEntityClass() {
        // Pairs with getBlockEntityType so IBE helpers such as withBlockEntityDo find and cast
        // this block entity.
        return HydraulicLegMountBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends HydraulicLegMountBlockEntity> getBlockEntityType() {
        return ZendenorBlockEntityTypes.HYDRAULIC_LEG_MOUNT.get();
    }
}
