/*
 * Defines a directional mount block that faces the clicked side when placed, or the opposite side
 * when the player sneaks. Item clicks, empty-hand clicks and server-side removal are handed to
 * LegMountInteractions. In the world, collision comes from LegShapes; on a sub-level the block
 * collides as a full cube. Through IBE the block is tied to a SimpleLegMountBlockEntity of the
 * registered SIMPLE_LEG_MOUNT type.
 */
package dev.zendenor.content.simple;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.foundation.block.IBE;
import com.simibubi.create.foundation.block.WrenchableDirectionalBlock;

import dev.zendenor.leg.LegMountInteractions;
import dev.zendenor.leg.LegShapes;
import dev.zendenor.registry.ZendenorBlockEntityTypes;
import dev.ryanhcode.sable.api.block.BlockSubLevelCollisionShape;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Spring-leg mount block: directional placement, limb insertion/removal and
 * collision shapes; the leg itself lives in the block entity.
 */
public class SimpleLegMountBlock extends WrenchableDirectionalBlock
		implements IBE<SimpleLegMountBlockEntity>, BlockSubLevelCollisionShape {

	/**
	 * Built by simpleCodec from the properties-only constructor, and returned by codec().
	 */
	public static final MapCodec<SimpleLegMountBlock> CODEC = simpleCodec(SimpleLegMountBlock::new);

	public SimpleLegMountBlock(BlockBehaviour.Properties properties) {
		super(properties);
		// Until placement chooses a face, the default state points DOWN.
		registerDefaultState(defaultBlockState().setValue(FACING, Direction.DOWN));
	}

	@Override
	protected MapCodec<? extends DirectionalBlock> codec() {
		return CODEC;
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// Example: clicking the top face of a block gives UP, and a sneaking player gets DOWN. A
		// placement with no player, such as one not made by hand, keeps the clicked face.
		Direction facing = context.getClickedFace();
		if (context.getPlayer() != null && context.getPlayer().isShiftKeyDown())
			facing = facing.getOpposite();
		return defaultBlockState().setValue(FACING, facing);
	}

	@Override
	protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
			Player player, InteractionHand hand, BlockHitResult hit) {
		return LegMountInteractions.useItemOn(stack, level, pos, player, hand);
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
			BlockHitResult hit) {
		return LegMountInteractions.useWithoutItem(level, pos, player);
	}

	@Override
	protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
		// The hook runs only when the block itself is replaced, not when just the state changes
		// (for example a new FACING). It also runs only on the server, before IBE.onRemove handles
		// the block entity.
		if (!state.is(newState.getBlock()) && !level.isClientSide)
			LegMountInteractions.onMountRemoved(level.getBlockEntity(pos));
		IBE.onRemove(state, level, pos, newState);
	}

	/**
	 * On a sub-level the mount always collides as a full block.
	 */
	@Override
	public VoxelShape getSubLevelCollisionShape(BlockGetter level, BlockState state) {
		return Shapes.block();
	}

	@Override
	protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos,
			CollisionContext context) {
		// World collision depends on the state, position and collision context, unlike the fixed
		// cube used on a sub-level.
		return LegShapes.collisionShape(state, level, pos, context);
	}

	@Override
	public Class<SimpleLegMountBlockEntity> getBlockEntityClass() {
		return SimpleLegMountBlockEntity.class;
	}

	@Override
	public BlockEntityType<? extends SimpleLegMountBlockEntity> getBlockEntityType() {
		// The type comes from a registry supplier, so it resolves only once registration has run.
		return ZendenorBlockEntityTypes.SIMPLE_LEG_MOUNT.get();
	}
}
