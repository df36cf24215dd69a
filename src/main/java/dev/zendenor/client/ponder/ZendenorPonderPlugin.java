package dev.zendenor.client.ponder;

import com.tterrag.registrate.util.entry.ItemProviderEntry;

import dev.zendenor.ZendenorIds;
import dev.zendenor.registry.ZendenorBlocks;
import dev.zendenor.registry.ZendenorItems;

import java.util.function.BiConsumer;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.registration.PonderTagRegistrationHelper;
import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Registers Zendenor's Ponder scenes (Leg Mounts, Limbs and the Leg Controller)
 * and a "Ship Legs" Ponder tag that groups the whole mod.
 *
 * <p>{@link #provideLang} adds this plugin to the Ponder index if no plugin for
 * the mod is registered yet, then hands the mod's Ponder lang entries to the
 * given consumer.
 */
public class ZendenorPonderPlugin implements PonderPlugin {

    public static final ResourceLocation LEGS = ZendenorIds.id("legs");

    public static void provideLang(BiConsumer<String, String> out) {
        // The plugin is added only when no plugin with mod id "zendenor" is registered yet, so
        // repeated calls never add a second instance. Lang entries are provided on every call
        // either way.
        if (PonderIndex.streamPlugins().noneMatch(p -> p.getModId().equals("zendenor"))) {
            PonderIndex.addPlugin(new ZendenorPonderPlugin());
        }
        PonderIndex.getLangAccess().provideLang("zendenor", out);
    }

    @Override
    public String getModId() {
        // This must match the id tested in provideLang and the namespace passed to provideLang
        // there. Otherwise the duplicate check never matches.
        return "zendenor";
    }

    @Override
    public void registerScenes(PonderSceneRegistrationHelper<ResourceLocation> helper) {
        // components are registry entries, keyed by their registry id
        PonderSceneRegistrationHelper<ItemProviderEntry<?, ?>> h =
                helper.withKeyFunction(DeferredHolder::getId);
        // All four of these components share the same three storyboards, and each scene is listed
        // under the LEGS tag.
        h.forComponents(ZendenorBlocks.SIMPLE_LEG_MOUNT, ZendenorItems.SHORT_LIMB,
                        ZendenorItems.LONG_LIMB, ZendenorItems.HEAVY_LIMB)
                .addStoryBoard("simple_leg_fitting", LegPonderScenes::fitting, LEGS)
                .addStoryBoard("simple_leg_leveling", LegPonderScenes::leveling, LEGS)
                .addStoryBoard("simple_leg_facing", LegPonderScenes::facing, LEGS);
        // hydraulic leg's ponder — drive power and softening settings
        h.forComponents(ZendenorBlocks.HYDRAULIC_LEG_MOUNT)
                .addStoryBoard("hydraulic_leg_ship", LegPonderScenes::hydraulicPower, LEGS)
                .addStoryBoard("hydraulic_leg_ship", LegPonderScenes::hydraulicSoftening, LEGS);
        // controller walkthrough — linking, then tuning Ride Height
        h.forComponents(ZendenorBlocks.LEG_CONTROLLER)
                .addStoryBoard("hydraulic_leg_ship", LegPonderScenes::controllerLinking, LEGS)
                .addStoryBoard("hydraulic_leg_ship", LegPonderScenes::controllerRideHeight, LEGS);
    }

    @Override
    public void registerTags(PonderTagRegistrationHelper<ResourceLocation> helper) {
        // The tag is registered here and filled below. The simple mount's item serves as the tag's
        // icon.
        helper.registerTag(LEGS)
                .addToIndex()
                .item(ZendenorBlocks.SIMPLE_LEG_MOUNT.get(), true, false)
                .title("Ship Legs")
                .description("Leg Mounts, Limbs and Leg Controllers that land Ships on uneven Ground and keep them level")
                .register();

        // This uses the same registry-id key function as the scene registration, so tag entries
        // and scenes are keyed alike.
        PonderTagRegistrationHelper<ItemProviderEntry<?, ?>> h =
                helper.withKeyFunction(DeferredHolder::getId);
        h.addToTag(LEGS)
                .add(ZendenorBlocks.SIMPLE_LEG_MOUNT)
                .add(ZendenorBlocks.HYDRAULIC_LEG_MOUNT)
                .add(ZendenorBlocks.LEG_CONTROLLER)
                .add(ZendenorItems.SHORT_LIMB)
                .add(ZendenorItems.LONG_LIMB)
                .add(ZendenorItems.HEAVY_LIMB);
    }
}
