/*
 * Chooses the collision shape for a leg mount. Usually that is a full block. When the mount has a
 * fitted limb, is on a ship and has a positive reach, the block is joined with a thin strut and a
 * wider pad extending out of the facing side. Sable physics contexts always get the plain block.
 * Built shapes are cached by facing and reach in sixteenths of a block, so each combination is
 * built once.
 */
package dev.zendenor.leg;

import dev.ryanhcode.sable.api.physics.collider.SableCollisionContext;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class LegShapes {
	private static final double STRUT_HALF = 0.1875;
	private static final double PAD_HALF = 0.3125;
	private static final double PAD_THICK = 0.15625;
	private static final ConcurrentHashMap<Integer, VoxelShape> CACHE = new ConcurrentHashMap<>();

	private LegShapes() {}

	public static VoxelShape collisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		if (context instanceof SableCollisionContext) return Shapes.block();
		if (!(level.getBlockEntity(pos) instanceof LegHost host)) return Shapes.block();
		
		if (host.limb() == null || !host.leg().isOnShip()) return Shapes.block();
		
		int reach16 = host.leg().collisionReach16();
		if (reach16 <= 0) return Shapes.block();
		
		Direction f = state.getValue(BlockStateProperties.FACING);
        // The key is facing ordinal times 1000 plus reach16. For example, NORTH (ordinal 2) with
        // reach16 24 gives key 2024 and a reach of 1.5 blocks.
        return CACHE.computeIfAbsent(f.ordinal() * 1000 + reach16, k -> legShape(f, reach16 / 16.0));
	}

	private static VoxelShape legShape(Direction f, double reach) {
		VoxelShape strut = Shapes.create(legBox(f, 0, reach, STRUT_HALF));
		// The pad covers the last PAD_THICK of the reach, clamped at 0 so that a short reach
		// starts the pad at the block face.
		VoxelShape pad = Shapes.create(legBox(f, Math.max(0, reach - PAD_THICK), reach, PAD_HALF));
		return Shapes.or(Shapes.block(), strut, pad);
	}

	private static AABB legBox(Direction f, double from, double to, double half) {
		double[] min = {0.5 - half, 0.5 - half, 0.5 - half};
		double[] max = {0.5 + half, 0.5 + half, 0.5 + half};
		// Axis ordinals X, Y, Z are 0, 1, 2, matching the min/max array indices.
		int axis = f.getAxis().ordinal();
		if (f.getAxisDirection() == Direction.AxisDirection.POSITIVE) {
			min[axis] = 1 + from;
			max[axis] = 1 + to;
		} else {
			// On a negative face the box runs outward from the face at 0. For example, facing DOWN
			// with reach 1.5 gives y from -1.5 to 0.
			min[axis] = -to;
			max[axis] = -from;
		}
		return new AABB(min[0], min[1], min[2], max[0], max[1], max[2]);
	}
}
