/*
 * Builds the Ponder tutorial scenes for Leg Mounts, Hydraulic Legs and the Leg Controller, each
 * public method wrapping the given SceneBuilder in a CreateSceneBuilder and alternating world
 * changes, overlays and idle ticks. The private helpers change leg block entities in the scene:
 * reach sets display length and knee direction, and limb fills or empties the limb slot. glide
 * pairs a ship section move with a stepwise reach update per leg, so leg lengths track the hull as
 * it moves. The hydraulic and controller scenes share one four-leg ship, built by showShip from
 * SHIP_LEGS and the kinetics selection. Scene time advances only through idle calls, so every
 * other call takes effect at the tick reached so far.
 */
package dev.zendenor.client.ponder;

import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import dev.zendenor.content.hydraulic.HydraulicLegMountBlockEntity;
import dev.zendenor.leg.LegHost;
import dev.zendenor.registry.ZendenorBlocks;
import dev.zendenor.registry.ZendenorItems;

import java.util.Arrays;
import java.util.List;
import java.util.function.DoubleUnaryOperator;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.WorldSectionElement;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Ponder scenes for Leg Mounts, Hydraulic Legs and the Leg Controller. Leg reach is animated in
 * discrete steps between idles.
 */
public final class LegPonderScenes {

    /** Ticks per animation step. */
    private static final int STEP = 3;

    private LegPonderScenes() {
    }

    /** Sets a leg's display reach (a no-op on a non-leg block). */
    private static void reach(CreateSceneBuilder scene, BlockPos pos, double reach) {
        // The block entity is fetched as a plain BlockEntity and filtered by LegHost inside, so
        // any position can be passed and only leg hosts change.
        scene.world().modifyBlockEntity(pos, BlockEntity.class, be -> {
            if (be instanceof LegHost host) {
                host.leg().setDisplayReach(reach);
                // kx and kz are the horizontal offset from the scene centre column. A leg at
                // (1,3,2) gives kx = -2 and kz = -1, so its knee is set toward (-2,0,-1).
                double kx = pos.getX() - 3;
                double kz = pos.getZ() - 3;
                // Feet bend their knee away from the scene centre at x=3, z=3.
                if (host.leg().isFoot() && kx * kx + kz * kz > 0.01) {
                    // The 0.01 squared-distance guard skips a foot on the centre column itself,
                    // where kx = kz = 0 gives no direction. Such a foot keeps whatever knee it
                    // already had.
                    host.leg().setDisplayKnee(kx, 0, kz);
                }
            }
        });
    }

    /** Puts a limb into (or, when empty, removes one from) a mount slot. */
    private static void limb(CreateSceneBuilder scene, BlockPos pos, ItemStack stack) {
        scene.world().modifyBlockEntity(pos, BlockEntity.class, be -> {
            if (be instanceof LegHost host) {
                // The slot is always emptied first. Passing ItemStack.EMPTY therefore removes the
                // limb, and a non-empty stack replaces whatever limb was there.
                host.limbSlot().take();
                if (!stack.isEmpty()) {
                    // ItemStack.copy keeps the caller's stack, often a fresh asStack(), out of the
                    // slot.
                    host.limbSlot().set(stack.copy());
                }
                // Runs on every path, removal included, so the leg is told of each slot change.
                host.leg().onLimbChanged();
            }
        });
    }

    /** Glides the ship over {@code ticks} while every reach follows its per-leg ramp. */
    private static void glide(CreateSceneBuilder scene, ElementLink<WorldSectionElement> ship, double dy,
                              int ticks, List<BlockPos> legs, List<DoubleUnaryOperator> reachAt) {
        // A dy of 0 skips the move. The facing scene and the tilt in the leveling scene drive the
        // section themselves and only use the reach steps. The move starts before the loop and
        // spans the same ticks as the idles, so hull and reach advance together.
        if (dy != 0) {
            scene.world().moveSection(ship, new Vec3(0, dy, 0), ticks);
        }
        // Steps run at t = STEP, 2·STEP, … up to ticks, idling STEP each time. When ticks is not a
        // multiple of STEP, a last, shorter step idles the remainder and sets p = 1. For ticks =
        // 40 the steps end at t = 39, p = 0.975, then t = 40, p = 1.
        for (int t = STEP; t < ticks + STEP; t += STEP) {
            // Reach is written only at the end of each step and never at p = 0, so the starting
            // reach must already be set by an earlier call. For ticks = 8 the idles are 3, 3 and 2
            // (t = 3, 6, 9) and p runs 0.375, 0.75, 1. With ticks of 0 or less the loop body never
            // runs and no reach is set.
            scene.idle(Math.min(STEP, ticks - t + STEP));
            double p = Math.min(1.0, (double) t / ticks);
            // legs and reachAt are paired by index. reachAt needs at least as many entries as
            // legs, or get fails.
            for (int i = 0; i < legs.size(); i++) {
                reach(scene, legs.get(i), reachAt.get(i).applyAsDouble(p));
            }
        }
    }

    /** Linear interpolation from a to b over progress 0..1 (for {@link #glide}). */
    private static DoubleUnaryOperator lerp(double from, double to) {
        // p = 0 gives from and p = 1 gives to. For example, lerp(1, 0.6) at p = 0.5 gives 0.8.
        return p -> from + (to - from) * p;
    }

    // --- Basics ---------------------------------------------------------------------------------

    /** Fitting, swapping and removing a Limb. */
    public static void fitting(SceneBuilder builder, SceneBuildingUtil util) {
        // Each call below lands at the tick reached by the idles before it. Overlay durations run
        // alongside the idles rather than adding to them.
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("simple_leg_fitting", "Fitting a Limb to a Leg Mount");
        scene.configureBasePlate(0, 0, 5);
        scene.scaleSceneView(0.9f);
        scene.showBasePlate();
        scene.idle(10);

        // The mount is on the y=4 front row of the shown block (1,4,1) to (3,5,3). The later text
        // anchors at y 2.0 to 2.5 point into the space below it that the leg fills.
        BlockPos mount = util.grid().at(2, 4, 1);
        scene.world().showSection(util.select().fromTo(1, 4, 1, 3, 5, 3), Direction.DOWN);
        scene.idle(20);
        scene.overlay().showText(70)
                .text("Leg Mounts are placed on the hull of a Ship. Without a Limb they do nothing")
                .pointAt(util.vector().blockSurface(mount, Direction.WEST))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(80);

        scene.overlay().showControls(util.vector().blockSurface(mount, Direction.NORTH), Pointing.DOWN, 40)
                .rightClick().withItem(ZendenorItems.SHORT_LIMB.asStack());
        scene.idle(7);
        // Reach 0.4 is set before the limb goes in and raised to 3.0 five ticks later, so the
        // fitted leg appears short and then at full length.
        reach(scene, mount, 0.4);
        limb(scene, mount, ZendenorItems.SHORT_LIMB.asStack());
        scene.idle(5);
        reach(scene, mount, 3.0);
        scene.idle(20);
        scene.overlay().showText(80)
                .text("Right-click it with a Limb to fit it. The Limb becomes the Leg below the Mount")
                .pointAt(util.vector().of(2.5, 2.5, 1.5))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(90);

        scene.overlay().showControls(util.vector().blockSurface(mount, Direction.NORTH), Pointing.DOWN, 30)
                .rightClick().withItem(ZendenorItems.LONG_LIMB.asStack());
        scene.idle(7);
        // On each swap the limb changes first and the reach is reset to 3.0 in the same tick.
        limb(scene, mount, ZendenorItems.LONG_LIMB.asStack());
        reach(scene, mount, 3.0);
        scene.idle(30);
        scene.overlay().showControls(util.vector().blockSurface(mount, Direction.NORTH), Pointing.DOWN, 30)
                .rightClick().withItem(ZendenorItems.HEAVY_LIMB.asStack());
        scene.idle(7);
        limb(scene, mount, ZendenorItems.HEAVY_LIMB.asStack());
        reach(scene, mount, 3.0);
        scene.idle(10);
        scene.overlay().showText(90)
                .text("Any Limb fits any Leg Mount. The Limb decides the Leg's maximum Reach and its Stiffness")
                .pointAt(util.vector().of(2.5, 2.0, 1.5))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(100);

        scene.overlay().showControls(util.vector().blockSurface(mount, Direction.NORTH), Pointing.DOWN, 40)
                .rightClick().whileSneaking();
        scene.idle(7);
        // With ItemStack.EMPTY, limb only clears the slot. No reach call follows.
        limb(scene, mount, ItemStack.EMPTY);
        scene.idle(10);
        scene.overlay().showText(70)
                .text("Sneak-click with an empty hand to take the Limb back")
                .pointAt(util.vector().blockSurface(mount, Direction.WEST))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(80);
        scene.markAsFinished();
    }

    /** Simple Legs level a Ship on uneven Ground. */
    public static void leveling(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("simple_leg_leveling", "Leveling on uneven Ground");
        scene.configureBasePlate(0, 0, 7);
        scene.scaleSceneView(0.8f);
        scene.showBasePlate();
        scene.idle(5);
        // Raised Ground at y=1 under the x=5 legs.
        scene.world().showSection(util.select().fromTo(5, 1, 0, 6, 1, 6), Direction.DOWN);
        scene.idle(10);

        List<BlockPos> legs = List.of(
                util.grid().at(1, 3, 2), util.grid().at(1, 3, 4),
                util.grid().at(5, 3, 2), util.grid().at(5, 3, 4));
        ElementLink<WorldSectionElement> ship =
                scene.world().showIndependentSection(util.select().fromTo(1, 3, 2, 5, 4, 4), Direction.DOWN);
        // A zero-tick move lifts the ship 2 blocks before it lands, matching the starting reach of
        // 3.0 on every leg.
        scene.world().moveSection(ship, new Vec3(0, 2, 0), 0);
        for (BlockPos p : legs) reach(scene, p, 3.0);
        scene.idle(20);
        scene.overlay().showText(80)
                .text("Simple Legs Level a Ship on their own. They need no power and no Leg Controller")
                .pointAt(util.vector().of(3, 5, 2))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(90);

        // low holds 3.0 for the first half: at p = 0 it computes 4 and is clamped, at p = 0.5 it
        // reaches 3, and at p = 1 it ends at 2. high runs linearly from 3 to 1. After the 2-block
        // descent the x=1 legs reach 2 and the x=5 legs, on the raised strip, reach 1.
        DoubleUnaryOperator low = p -> Math.min(3.0, 2 + 2 * (1 - p));
        DoubleUnaryOperator high = p -> 1 + 2 * (1 - p);
        // The ramp list follows the order of legs: the two x=1 legs get low and the two x=5 legs
        // get high.
        glide(scene, ship, -2, 45, legs, List.of(low, low, high, high));
        scene.idle(10);
        scene.overlay().showText(90)
                .text("Each Leg finds its own Reach down to the Ground, so the deck stays level")
                .pointAt(util.vector().of(5.5, 2.2, 2.5))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(100);

        scene.overlay().showText(80)
                .text("Feet grip the Ground like rubber pads, so a Ship does not slide off a slope")
                .pointAt(util.vector().of(1.5, 1.05, 2.5))
                .placeNearTarget();
        scene.idle(90);

        // Remove the Ground under the x=1 legs; they stretch to their maximum and the Ship tilts.
        Selection hole = util.select().fromTo(0, 0, 1, 2, 0, 5);
        scene.world().hideSection(hole, Direction.DOWN);
        scene.idle(15);
        // The pivot sits on the x=5 side, so that side stays put while a 9-degree turn about the z
        // axis over 30 ticks dips the x=1 side. The glide uses the same 30 ticks with dy = 0, so
        // only reach changes: the x=1 legs go from 2 to 3 and the x=5 legs stay at 1.
        scene.world().configureCenterOfRotation(ship, util.vector().of(5.5, 3, 3.5));
        scene.world().rotateSection(ship, 0, 0, 9, 30);
        glide(scene, ship, 0, 30, legs, List.of(lerp(2, 3), lerp(2, 3), lerp(1, 1), lerp(1, 1)));
        scene.idle(10);
        scene.overlay().showText(100)
                .colored(PonderPalette.RED)
                .text("If the Ground is too uneven for the Limbs' Reach, the Legs stretch to their maximum and the Ship tilts toward the low side: Overreach")
                .pointAt(util.vector().of(1.5, 2, 2.5))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(110);
        scene.overlay().showText(80)
                .text("Longer Limbs, or a Ride Height closer to the middle of the Reach, give the Legs more room")
                .pointAt(util.vector().of(3, 4.5, 2))
                .placeNearTarget();
        scene.idle(90);
        scene.markAsFinished();
    }

    /** Foot vs. bumper classification, and rotating a mount. */
    public static void facing(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("simple_leg_facing", "Feet and Bumpers");
        scene.configureBasePlate(0, 0, 7);
        scene.scaleSceneView(0.8f);
        scene.showBasePlate();
        scene.idle(5);
        // Shows the column x=6, y=1 to 5, z=1 to 5 as a fixed wall for the bumper to meet.
        scene.world().showSection(util.select().fromTo(6, 1, 1, 6, 5, 5), Direction.DOWN);

        BlockPos foot = util.grid().at(2, 3, 2);
        BlockPos bumper = util.grid().at(4, 4, 3);
        // Reaches are set before the ship section is shown, so both legs appear at these lengths:
        // the foot at 2 and the bumper at 1.
        reach(scene, foot, 2);
        reach(scene, bumper, 1);

        ElementLink<WorldSectionElement> ship =
                scene.world().showIndependentSection(util.select().fromTo(1, 3, 2, 4, 4, 4), Direction.DOWN);
        scene.idle(25);
        scene.overlay().showText(80)
                .text("A Leg Mount facing down is a Foot. Feet carry the Ship and take part in Leveling")
                .pointAt(util.vector().of(2.5, 1.2, 2.5))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(90);
        scene.overlay().showText(90)
                .text("Facing sideways or up it is a Bumper: a spring that pushes back from Ground it meets. Bumpers never Level")
                .pointAt(util.vector().of(5.5, 4.5, 3.5))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(100);

        // Nudge the ship against the wall so the bumper compresses, then let it spring back.
        scene.world().moveSection(ship, new Vec3(0.4, 0, 0), 12);
        glide(scene, ship, 0, 12, List.of(bumper), List.of(lerp(1, 0.6)));
        scene.world().moveSection(ship, new Vec3(-0.4, 0, 0), 18);
        glide(scene, ship, 0, 18, List.of(bumper), List.of(lerp(0.6, 1)));

        scene.idle(10);
        scene.overlay().showText(80)
                .text("Mounts face the side you place them on. Sneak while placing to flip them, or turn them with a Wrench")
                .pointAt(util.vector().blockSurface(bumper, Direction.UP))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(90);
        scene.markAsFinished();
    }

    // --- Hydraulic leg sections -----------------------------------------------------------------

    private static final int[][] SHIP_LEGS = {
            {1, 3, 2}, {1, 3, 4}, {5, 3, 2}, {5, 3, 4}};

    /**
     * Maps SHIP_LEGS in array order: index 0 is (1,3,2), 1 is (1,3,4), 2 is (5,3,2) and 3 is
     * (5,3,4). The scenes use index 0 as the front leg, and the controller scene uses the index to
     * stagger outline lengths.
     */
    private static List<BlockPos> shipLegs(SceneBuildingUtil util) {
        return Arrays.stream(SHIP_LEGS).map(a -> util.grid().at(a[0], a[1], a[2])).toList();
    }

    /** The kinetic rows of the shared ship, without the centre column. */
    private static Selection kinetics(SceneBuildingUtil util) {
        // Takes the z=2 and z=4 rows from x=1 to 5 at y=3, then removes the x=3 column from each
        // row. That leaves eight positions whose speed is set.
        return util.select().fromTo(1, 3, 2, 5, 3, 2)
                .add(util.select().fromTo(1, 3, 4, 5, 3, 4))
                .substract(util.select().column(3, 2))
                .substract(util.select().column(3, 4));
    }

    /** Shows the shared four-leg ship with its Leg Controller; legs set to the given reach. */
    private static ElementLink<WorldSectionElement> showShip(CreateSceneBuilder scene, SceneBuildingUtil util,
                                                              float rpm, double reach) {
        // Sets the plate size and view scale for every caller. A caller that wants another view
        // must override it afterwards, as controllerRideHeight does.
        scene.configureBasePlate(0, 0, 7);
        scene.scaleSceneView(0.75f);
        scene.showBasePlate();
        scene.idle(5);
        // Speed and reach are applied before the section is shown, so the ship appears already
        // turning (or still at rpm 0) and at the given reach. The section is the hull block plus
        // the controller at (3,5,3).
        scene.world().setKineticSpeed(kinetics(util), rpm);
        for (BlockPos p : shipLegs(util)) reach(scene, p, reach);
        ElementLink<WorldSectionElement> ship = scene.world().showIndependentSection(
                util.select().fromTo(1, 3, 2, 5, 4, 4).add(util.select().position(3, 5, 3)),
                Direction.DOWN);
        // Returns after 25 ticks of idling in total. The returned link is what glide and
        // moveSection use to move the ship.
        scene.idle(20);
        return ship;
    }

    /** The same reach ramp for all four legs. */
    private static List<DoubleUnaryOperator> all(DoubleUnaryOperator f) {
        // Four copies of one operator, matching the four legs from shipLegs, so glide gets one
        // ramp per index.
        return List.of(f, f, f, f);
    }

    /** Rotational power raises the legs. */
    public static void hydraulicPower(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("hydraulic_leg_power", "Powering Hydraulic Legs");
        List<BlockPos> legs = shipLegs(util);
        // Unpowered: the ship starts lowered.
        ElementLink<WorldSectionElement> ship = showShip(scene, util, 0, 0.8);
        // An instant drop of 1.2 puts the ship at reach 0.8. Adding back 1.2 gives the reach of
        // 2.0 reached once power lifts it. Overlay points below add the same -1.2 to follow the
        // lowered hull.
        scene.world().moveSection(ship, new Vec3(0, -1.2, 0), 0);
        scene.idle(10);

        BlockPos motor = util.grid().at(2, 3, 2);
        scene.overlay().showText(80)
                .text("Hydraulic Legs need rotational power. Without it they are fully Softened and the Ship rests on the Ground")
                .pointAt(util.vector().blockSurface(motor, Direction.NORTH).add(0, -1.2, 0))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(90);

        // Powering and gliding +1.2 over 60 ticks takes reach from 0.8 to 2. The legs grow by
        // exactly the height the ship rises.
        scene.world().setKineticSpeed(kinetics(util), 16);
        scene.effects().rotationSpeedIndicator(motor);
        glide(scene, ship, 1.2, 60, legs, all(lerp(0.8, 2)));
        scene.overlay().showText(90)
                .text("Power them through the shaft (4 SU per RPM). Faster rotation changes the Reach faster")
                .pointAt(util.vector().blockSurface(motor, Direction.NORTH))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(100);

        scene.world().setKineticSpeed(kinetics(util), 0);
        // Losing power reverses the rise in 20 ticks instead of 60.
        glide(scene, ship, -1.2, 20, legs, all(lerp(2, 0.8)));
        scene.overlay().showText(80)
                .colored(PonderPalette.RED)
                .text("If power is lost or the network is overstressed, the Legs Soften fully and the Ship settles")
                .pointAt(util.vector().of(3, 3, 2))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(90);

        scene.world().setKineticSpeed(kinetics(util), 16);
        glide(scene, ship, 1.2, 60, legs, all(lerp(0.8, 2)));
        BlockPos ctrl = util.grid().at(3, 5, 3);
        scene.overlay().showText(80)
                .text("They also need a Linked Leg Controller on the same Ship. Unlinked, they stay inert")
                .pointAt(util.vector().blockSurface(ctrl, Direction.UP))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(90);

        // Stiffness and Damping scroll inputs on the front leg.
        BlockPos front = legs.get(0);
        Vec3 face = util.vector().blockSurface(front, Direction.NORTH);
        // Offsetting by ±0.22 along x puts Stiffness and Damping side by side on the same north
        // face, where the panels turn half round: Stiffness at +x, Damping at -x.
        scene.overlay().showScrollInput(face.add(0.22, 0, 0), Direction.NORTH, 70);
        scene.overlay().showText(80)
                .text("Stiffness (25 to 200 percent): how hard the Leg's spring pushes back. Higher Stiffness sags less")
                .pointAt(face.add(0.22, 0, 0))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(90);
        scene.overlay().showScrollInput(face.add(-0.22, 0, 0), Direction.NORTH, 70);
        scene.overlay().showText(80)
                .text("Damping (0.2 to 1.5): how quickly a bounce dies down. Low Damping rocks, high Damping settles fast")
                .pointAt(face.add(-0.22, 0, 0))
                .placeNearTarget();

        // A damped bounce of the ship.
        double[] bounce = {-0.5, 0.8, -0.55, 0.35, -0.1};
        // h tracks the ship's offset from ride height. Each hop ramps reach from 2 + old h to 2 +
        // new h while the ship moves by b. The offsets run -0.5, 0.3, -0.25, 0.1, 0, so the last
        // hop brings the ship back to its start with reach 2. Each hop takes 8 ticks, 40 in all.
        double h = 0;
        for (double b : bounce) {
            double from = 2 + h;
            h += b;
            glide(scene, ship, b, 8, legs, all(lerp(from, 2 + h)));
        }
        scene.idle(40);
        scene.markAsFinished();
    }

    /** Redstone Softens legs from the top. */
    public static void hydraulicSoftening(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("hydraulic_leg_softening", "Softening with Redstone");
        List<BlockPos> legs = shipLegs(util);
        // Starts powered at 16 with reach 2. The four levers sit one block above the legs at y=5.
        ElementLink<WorldSectionElement> ship = showShip(scene, util, 16, 2);
        Selection levers = util.select().position(1, 5, 2).add(util.select().position(5, 5, 2))
                .add(util.select().position(1, 5, 4)).add(util.select().position(5, 5, 4));
        // Merging the levers into the ship section makes them sink and rise with the hull.
        scene.world().showSectionAndMerge(levers, Direction.DOWN, ship);
        scene.idle(20);

        scene.overlay().showText(90)
                .text("The top of a Hydraulic Leg Mount is the face opposite its Limb. A redstone signal there Softens the Leg")
                .pointAt(util.vector().topOf(1, 5, 2))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(100);

        // toggleRedstonePower flips the current state, so the second call below turns the levers
        // back off. The two calls must stay paired.
        scene.world().toggleRedstonePower(levers);
        scene.effects().indicateRedstone(util.grid().at(1, 5, 2));
        // The ship drops 1.1 while reach goes from 2 to 0.9, also 1.1.
        glide(scene, ship, -1.1, 30, legs, all(lerp(2, 0.9)));
        scene.overlay().showText(90)
                .text("Softened Legs push back less, so the Ship sinks toward the Ground. A stronger signal makes them softer")
                .pointAt(util.vector().of(1.5, 1.8, 2))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(100);

        // The pointer adds -1.1 so it follows the lever on the sunken ship.
        scene.overlay().showText(80)
                .text("Use an Analog Lever for partial Softening, e.g. to kneel a parked Ship for loading")
                .pointAt(util.vector().topOf(5, 5, 2).add(0, -1.1, 0))
                .placeNearTarget();
        scene.idle(90);

        scene.world().toggleRedstonePower(levers);
        // The rise back takes 40 ticks against the 30-tick descent.
        glide(scene, ship, 1.1, 40, legs, all(lerp(0.9, 2)));
        scene.overlay().showText(70)
                .text("Remove the signal and the Legs lift the Ship back to its Ride Height")
                .pointAt(util.vector().of(3, 5.5, 3.5))
                .placeNearTarget();
        scene.idle(80);
        scene.markAsFinished();
    }

    // --- Leg Controller sections ----------------------------------------------------------------

    /** Linking legs to a Leg Controller, shown as outlines. */
    public static void controllerLinking(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("leg_controller_linking", "Linking Legs to a Leg Controller");
        List<BlockPos> legs = shipLegs(util);
        // The returned link is not kept because the ship never moves in this scene.
        showShip(scene, util, 16, 2);

        BlockPos ctrl = util.grid().at(3, 5, 3);
        scene.overlay().showText(80)
                .text("A Leg Controller coordinates the Hydraulic Legs on its Ship. It needs no rotational power")
                .pointAt(util.vector().blockSurface(ctrl, Direction.WEST))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(90);

        ItemStack item = ZendenorBlocks.LEG_CONTROLLER.asStack();
        scene.overlay().showControls(util.vector().topOf(ctrl), Pointing.DOWN, 40)
                .rightClick().whileSneaking().withItem(item);
        scene.idle(7);
        // The controller outline lasts 330 ticks and ends three ticks after the leg outlines,
        // which all end together.
        scene.overlay().showOutline(PonderPalette.BLUE, "controller", util.select().position(ctrl), 330);
        scene.overlay().showText(80)
                .text("Sneak-click the placed Leg Controller with a Leg Controller item to select it")
                .pointAt(util.vector().blockSurface(ctrl, Direction.WEST))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(90);

        for (int i = 0; i < legs.size(); i++) {
            BlockPos p = legs.get(i);
            // Legs at z=2 are clicked on their north face and legs at z=4 on their south face, the
            // outer side of each row.
            scene.overlay().showControls(util.vector().blockSurface(p, p.getZ() < 3 ? Direction.NORTH : Direction.SOUTH),
                    Pointing.DOWN, 20).rightClick().withItem(item);
            scene.idle(7);
            // Each pass takes 27 ticks (idle 7 plus 20), so cutting the outline by 27 per index
            // makes all four end on the same tick. Leg 0 appears 7 ticks into the loop and lasts
            // 230; leg 3 appears 88 ticks in and lasts 149. Both end at tick 237.
            scene.overlay().showOutline(PonderPalette.GREEN, "leg" + i, util.select().position(p), 230 - i * 27);
            // The linking text is shown for the first leg only, and its keyframe marks the start
            // of the clicks.
            if (i == 0) {
                scene.overlay().showText(80)
                        .text("Then click each Hydraulic Leg to Link it. Click a Linked Leg again to unlink it")
                        .pointAt(util.vector().blockSurface(p, Direction.WEST))
                        .placeNearTarget()
                        .attachKeyFrame();
            }
            scene.idle(20);
        }
        scene.idle(40);

        scene.overlay().showText(90)
                .text("Up to 8 Legs within 16 blocks, all on the same Ship. A Leg belongs to one Controller at a time")
                .pointAt(util.vector().of(3, 5.5, 3.5))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(100);

        scene.overlay().showText(90)
                .text("You can also click the Legs first and then place the Controller: they are Linked as it is placed. Linking works before the Ship is assembled")
                .pointAt(util.vector().blockSurface(ctrl, Direction.UP))
                .placeNearTarget();
        scene.idle(100);
        scene.markAsFinished();
    }

    /** Ride height and the Gear Up fold. */
    public static void controllerRideHeight(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("leg_controller_ride_height", "Ride Height and Gear Up");
        List<BlockPos> legs = shipLegs(util);
        // rpm 32 is twice the 16 used in the other scenes. The scale and offset set after showShip
        // override its 0.75 view to leave room for the raised ship.
        ElementLink<WorldSectionElement> ship = showShip(scene, util, 32, 2);
        scene.scaleSceneView(0.65f);
        scene.setSceneOffsetY(-1);

        BlockPos ctrl = util.grid().at(3, 5, 3);
        scene.overlay().showScrollInput(util.vector().topOf(ctrl), Direction.UP, 60);
        scene.overlay().showText(80)
                .text("Scroll the Leg Controller's value to set the Ride Height: how high its Legs hold the deck")
                .pointAt(util.vector().topOf(ctrl))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(30);

        // The ship rises 0.8 over 40 ticks as reach goes from 2 to 2.8. The next text point adds
        // 0.8 to follow the controller up.
        glide(scene, ship, 0.8, 40, legs, all(lerp(2, 2.8)));
        scene.idle(30);
        scene.overlay().showText(90)
                .text("Auto, the default, holds each Leg at its Limb's own height. Several Controllers on one Ship settle in between")
                .pointAt(util.vector().topOf(ctrl).add(0, 0.8, 0))
                .placeNearTarget();
        scene.idle(100);

        // Raise the ship further before the gear comes up.
        glide(scene, ship, 1, 30, legs, all(progress -> Math.min(3.0, 2.8 + progress)));
        // The glide above caps reach at 3.0: 2.8 + progress hits 3 at progress 0.2. After that the
        // legs hold 3 while the ship keeps rising the full block, ending 1.8 above its start.
        scene.idle(10);

        BlockPos lever = util.grid().at(4, 5, 3);
        // The lever at (4,5,3) is merged into the ship so it rides at the raised height beside the
        // controller.
        scene.world().showSectionAndMerge(util.select().position(lever), Direction.DOWN, ship);
        scene.idle(15);
        scene.world().toggleRedstonePower(util.select().position(lever));
        scene.effects().indicateRedstone(lever);
        for (BlockPos p : legs) {
            // Gear Up is set on each leg's HydraulicLegMountBlockEntity directly, not through
            // reach. The lookup needs that block entity type at all four positions.
            scene.world().modifyBlockEntity(p, HydraulicLegMountBlockEntity.class,
                    be -> be.setDisplayGearUp(true));
        }
        // The pointer adds 1.8, the total rise of 0.8 plus 1.
        scene.overlay().showText(90)
                .text("A redstone signal on the Leg Controller folds its Legs against the Ship for flight: Gear Up")
                .pointAt(util.vector().blockSurface(lever, Direction.UP).add(0, 1.8, 0))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(100);

        // The second toggle turns the lever off again, pairing with the first.
        scene.world().toggleRedstonePower(util.select().position(lever));
        for (BlockPos p : legs) {
            scene.world().modifyBlockEntity(p, HydraulicLegMountBlockEntity.class,
                    be -> be.setDisplayGearUp(false));
        }
        scene.overlay().showText(80)
                .text("Without a signal the Legs unfold again, ready for Landing: Gear Down. Higher RPM folds them faster")
                .pointAt(util.vector().of(1.5, 3.5, 2))
                .placeNearTarget()
                .attachKeyFrame();
        scene.idle(60);

        // Descends one block: reach holds 3.0 until progress 0.8, then falls to 2.8 at progress 1.
        // The ship ends 0.8 above its start with reach 2.8, as after the first ride-height glide.
        glide(scene, ship, -1, 40, legs, all(progress -> Math.min(3.0, 2.8 + (1 - progress))));
        scene.idle(30);
        scene.markAsFinished();
    }
}
