package dev.zendenor.leg;

import dev.zendenor.config.ZendenorConfig;
import dev.ryanhcode.sable.companion.math.Pose3dc;
import dev.ryanhcode.sable.physics.config.dimension_physics.DimensionPhysicsData;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.List;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix3d;
import org.joml.Vector3d;

public final class LegLeveling {
	static final double ANTI_ROLL_HEIGHT = 3;
	static final int LOST_LEG_CROUCH_TICKS = 20;

	private static final double DT = 0.05;

	/**
	 * Optional hook, called at the end of every leveling pass.
	 */
	public static volatile @Nullable LevelingObserver observer;

	private LegLeveling() {}

	/**
	 * Does nothing, not even the observer call, until every leg has been probed.
	 */
	static void tick(ServerSubLevel ship, List<Leg> legs, long gameTime) {
		int n = legs.size();
		if (n == 0) return;

		for (Leg leg : legs) {
			if (!leg.probed) return;
		}

		Pose3dc pose = ship.logicalPose();

		// Level about the centroid of the mounts.
		Vector3d centroid = new Vector3d();
		for (Leg leg : legs) centroid.add(mountLocal(leg));
		centroid.div(n);

		double[] tiltDisp = new double[n];
		double[] lx = new double[n], lz = new double[n];
		for (int i = 0; i < n; i++) {
			Vector3d r = mountLocal(legs.get(i)).sub(centroid);
			lx[i] = r.x;
			lz[i] = r.z;
			// How much higher the slab top rises under this mount than under the centroid.
			tiltDisp[i] = pose.transformNormal(new Vector3d(r)).y - r.y;
		}

		// Per-leg deviation from the fitted load plane, used by the load term below.
		double[] loadResidual = loadResidual(legs, lx, lz);

		int grounded = 0;
		double groundedRideError = 0;
		double anyRideTargetSum = 0;
		// Fully softened feet are left out of the ride error.
		int nonfirmGrounded = 0;
		for (Leg leg : legs) {
			anyRideTargetSum += leg.rideTarget();
			if (leg.ground() == null) continue;

			grounded++;

			// Fully softened feet still count as grounded for full support.
			if (leg.softening() >= 1) continue;

			groundedRideError += leg.rideTarget() - leg.rest;
			nonfirmGrounded++;
		}
		// Zero when no counted foot is grounded.
		groundedRideError = nonfirmGrounded > 0 ? groundedRideError / nonfirmGrounded : 0;

		// A grounded foot already at full reach can't extend further, one at minimum rest can't
		// retract further, so the shared error is not allowed to push past either limit.
		for (Leg leg : legs) {
			if (leg.ground() == null || leg.softening() >= 1) continue;

			// The 0.01 tolerance treats a foot within a hundredth of its limit as at the limit.
			if (leg.rest >= leg.reach() - 0.01) {
				groundedRideError = Math.min(groundedRideError, 0);
			}
			if (leg.rest <= leg.minRest() + 0.01) {
				groundedRideError = Math.max(groundedRideError, 0);
			}
		}

		// Averages over all legs, grounded ones included.
		double airborneRest = anyRideTargetSum / n;

		double levelGain = ZendenorConfig.LEVEL_GAIN.get();
		double loadGain = ZendenorConfig.LOAD_GAIN.get();
		double rideGain = ZendenorConfig.RIDE_GAIN.get();
		double offloadGain = ZendenorConfig.OFFLOAD_GAIN.get();
		double maxRestRate = ZendenorConfig.MAX_REST_RATE.get();
		double crouchRate = ZendenorConfig.CROUCH_RATE.get();

		// Full support needs every mount grounded; a rig of three or fewer legs also waits out a
		// recently lost leg before levelling again.
		boolean fullSupport = grounded == n
				&& (n > 3 || !ShipLegs.lostLegWithin(ship.getUniqueId(), gameTime, LOST_LEG_CROUCH_TICKS));

		for (int i = 0; i < n; i++) {
			Leg leg = legs.get(i);
			double rate = leg.strokeRate();
			if (leg.ground() == null) {
				// While any foot is down, airborne feet reach out fully; a fully airborne rig eases
				// every foot toward the mean ride target.
				leg.rest = grounded > 0
						? leg.reach()
						: approach(leg.rest, leg.clampRest(airborneRest), rate * DT);
			} else if (leg.softening() >= 1) {
				// Fully softened foot: hold the current ground distance.
				leg.rest = leg.clampRest(leg.ground().distance());
			} else if (!fullSupport) {
				// Sinks by crouchRate * DT per tick, e.g. rate 2 gives 0.1, never below minRest.
				leg.rest = Math.max(leg.minRest(), leg.rest - crouchRate * DT);
			} else {
				double steer = -levelGain * tiltDisp[i] + rideGain * groundedRideError;
				if (leg.lastK() > 0) {
					// Dividing force by stiffness turns it into a rest offset; skipped when lastK
					// is not positive to avoid dividing by zero.
					if (loadResidual != null) steer -= loadGain * loadResidual[i] / leg.lastK();
					steer += offloadGain * leg.antiRollForce / leg.lastK();
				}
				// The default infinite strokeRate leaves maxRestRate as the only limit.
				double band = Math.min(maxRestRate, rate);
				steer = Math.max(-band, Math.min(band, steer));
				leg.rest = leg.clampRest(leg.rest + steer * DT);
			}
		}

		double mass = ship.getMassTracker().getMass();
		double gravity = DimensionPhysicsData.getGravity(ship.getLevel()).length();
		// Scales with weight times a fixed lever height, so heavier ships get a stronger righting
		// couple.
		double antiRollGain = ZendenorConfig.ANTI_ROLL.get() * mass * gravity * ANTI_ROLL_HEIGHT;
		double antiRollDamp = antiRollGain * ZendenorConfig.ANTI_ROLL_DAMP.get();

		// Least-squares fit of the tilt plane and its rate of change over the mount offsets. The
		// resulting righting couple is spread across the legs as anti-roll force, only while the
		// rig is fully supported on three or more legs.
		double sXX = 0, sZZ = 0, sXZ = 0, sXd = 0, sZd = 0, sXr = 0, sZr = 0;
		for (int i = 0; i < n; i++) {
			Leg leg = legs.get(i);
			// A NaN previous value gives zero rate instead of a spike.
			double tiltRate = Double.isNaN(leg.lastTiltDisp) ? 0 : (tiltDisp[i] - leg.lastTiltDisp) / DT;
			sXX += lx[i] * lx[i];
			sZZ += lz[i] * lz[i];
			sXZ += lx[i] * lz[i];
			sXd += lx[i] * tiltDisp[i];
			sZd += lz[i] * tiltDisp[i];
			sXr += lx[i] * tiltRate;
			sZr += lz[i] * tiltRate;
		}
		double det = sXX * sZZ - sXZ * sXZ;
		// Mounts in a line give det near zero and no unique tilt plane, so no couple is applied.
		boolean tiltSolved = fullSupport && n >= 3 && det > 1e-6;
		double px = 0, pz = 0, pxDot = 0, pzDot = 0;
		if (tiltSolved) {
			px = (sZZ * sXd - sXZ * sZd) / det;
			pz = (sXX * sZd - sXZ * sXd) / det;
			pxDot = (sZZ * sXr - sXZ * sZr) / det;
			pzDot = (sXX * sZr - sXZ * sXr) / det;
		}
		double tX = -(antiRollGain * px + antiRollDamp * pxDot);
		double tZ = -(antiRollGain * pz + antiRollDamp * pzDot);
		for (int i = 0; i < n; i++) {
			// When tiltSolved, det > 0 forces sXX and sZZ to be positive, so these divisions are
			// defined.
			legs.get(i).antiRollForce = tiltSolved ? (tX * lx[i] / sXX) + (tZ * lz[i] / sZZ) : 0;
			// Stored every pass, solved or not, so the next rate always spans one tick.
			legs.get(i).lastTiltDisp = tiltDisp[i];
		}

		// Read the volatile once so a concurrent reset cannot land between the check and the call.
		LevelingObserver obs = observer;
		if (obs != null) obs.onLeveled(ship, legs, gameTime);
	}

	private static double approach(double from, double to, double maxStep) {
		// NaN start or infinite step jumps to the target; otherwise from 1 to 2 with step 0.25
		// gives 1.25.
		if (Double.isNaN(from) || Double.isInfinite(maxStep)) return to;
		return from + Math.max(-maxStep, Math.min(maxStep, to - from));
	}

	private static Vector3d mountLocal(Leg leg) {
		BlockPos p = leg.pos();
		// Block centre in x and z, but the block bottom in y.
		return new Vector3d(p.getX() + 0.5, p.getY(), p.getZ() + 0.5);
	}

	// Per-leg residual r_i = F_i - (c0 + c1*x + c2*z) about the load plane fitted by least squares
	// over the local mount positions. Null with fewer than four legs, with any leg off the ground,
	// or when the fit is degenerate.
	private static double @Nullable [] loadResidual(List<Leg> legs, double[] lx, double[] lz) {
		int n = legs.size();
		// Three points fit a plane exactly, so residuals need at least four.
		if (n < 4) return null;

		Matrix3d ata = new Matrix3d().zero();
		Vector3d atb = new Vector3d();
		for (int i = 0; i < n; i++) {
			if (legs.get(i).ground() == null) return null;

			double[] row = {1, lx[i], lz[i]};
			double f = legs.get(i).lastNormalForce();
			for (int r = 0; r < 3; r++) {
				for (int c = 0; c < 3; c++) {
					// The matrix is symmetric, so the column-row order of set and get does not
					// matter.
					ata.set(c, r, ata.get(c, r) + row[r] * row[c]);
				}
			}
			atb.add(row[0] * f, row[1] * f, row[2] * f);
		}
		if (Math.abs(ata.determinant()) < 1e-6) return null;

		Vector3d coef = ata.invert().transform(atb);
		double[] res = new double[n];
		for (int i = 0; i < n; i++) {
			res[i] = legs.get(i).lastNormalForce() - (coef.x + coef.y * lx[i] + coef.z * lz[i]);
		}
		return res;
	}

	/**
	 * Receives the ship and its legs after each leveling pass.
	 */
	public interface LevelingObserver {
		void onLeveled(ServerSubLevel ship, List<Leg> legs, long gameTime);
	}
}
