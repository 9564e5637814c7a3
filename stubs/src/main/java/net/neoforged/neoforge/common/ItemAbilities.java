// Stand-in for the host class net.neoforged.neoforge.common.ItemAbilities (NeoForge 21.1): only what the mod uses.
package net.neoforged.neoforge.common;

import java.util.Set;

/** The abilities the mod asks about. */
public final class ItemAbilities {
    public static final ItemAbility AXE_STRIP = ItemAbility.get("axe_strip");
    public static final ItemAbility SHEARS_HARVEST = ItemAbility.get("shears_harvest");
    public static final ItemAbility FIRESTARTER_LIGHT = ItemAbility.get("firestarter_light");

    /** What flint and steel can do. */
    public static final Set<ItemAbility> DEFAULT_FLINT_ACTIONS = Set.of(FIRESTARTER_LIGHT);

    private ItemAbilities() {
    }
}
