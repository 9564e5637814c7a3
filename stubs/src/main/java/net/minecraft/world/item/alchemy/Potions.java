// Stand-in for the host class net.minecraft.world.item.alchemy.Potions (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** The vanilla potions the mod names, registered under minecraft ids when this class loads. */
public final class Potions {
    public static final Holder<Potion> WATER = register("water", new Potion());
    public static final Holder<Potion> AWKWARD = register("awkward", new Potion("awkward"));

    private Potions() {
    }

    private static Holder<Potion> register(String id, Potion potion) {
        return Registry.registerForHolder(BuiltInRegistries.POTION,
                ResourceKey.create(Registries.POTION, ResourceLocation.withDefaultNamespace(id)), potion);
    }
}
