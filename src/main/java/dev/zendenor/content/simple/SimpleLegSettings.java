package dev.zendenor.content.simple;

import dev.zendenor.config.ZendenorConfig;
import dev.zendenor.leg.LegSettings;
import dev.zendenor.limb.Limb;

/**
 * The spring leg's settings: full stiffness, configured damping, and a ride
 * target at the limb's nominal rest length.
 */
final class SimpleLegSettings implements LegSettings {

	/**
	 * Stateless, so one shared instance serves every mount.
	 */
	static final SimpleLegSettings INSTANCE = new SimpleLegSettings();

	private SimpleLegSettings() {
	}

	@Override
	public boolean active() {
		return true;
	}

	@Override
	public double stiffnessScale() {
		// 1.0 leaves the stiffness unscaled.
		return 1.0;
	}

	@Override
	public double dampingRatio() {
		// Read from config on each call rather than cached here.
		return ZendenorConfig.value(ZendenorConfig.SIMPLE_DAMPING_RATIO);
	}

	@Override
	public double rideTarget(Limb limb) {
		return limb.nominalRest();
	}
}
