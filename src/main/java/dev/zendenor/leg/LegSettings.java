/*
 * Supplies a leg's tuning; softening and fold default to zero, and stroke rate defaults to
 * unlimited (positive infinity).
 */
package dev.zendenor.leg;

import dev.zendenor.limb.Limb;

public interface LegSettings {
	boolean active();

	double stiffnessScale();

	default double softening() {
		return 0;
	}

	double dampingRatio();

	double rideTarget(Limb limb);

	default double fold() {
		return 0;
	}

	default double strokeRate(Limb limb) {
		return Double.POSITIVE_INFINITY;
	}
}
