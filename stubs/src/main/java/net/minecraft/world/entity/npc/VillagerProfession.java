// Stand-in for the host class net.minecraft.world.entity.npc.VillagerProfession (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity.npc;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.village.poi.PoiType;

/** A villager job: its name and the point-of-interest type of its job block (none for NONE and NITWIT). */
public record VillagerProfession(String name, @Nullable ResourceKey<PoiType> jobSite) {
    private static final Map<String, VillagerProfession> BY_NAME = new LinkedHashMap<>();

    public static final VillagerProfession NONE = register("none", false);
    public static final VillagerProfession ARMORER = register("armorer", true);
    public static final VillagerProfession BUTCHER = register("butcher", true);
    public static final VillagerProfession CARTOGRAPHER = register("cartographer", true);
    public static final VillagerProfession CLERIC = register("cleric", true);
    public static final VillagerProfession FARMER = register("farmer", true);
    public static final VillagerProfession FISHERMAN = register("fisherman", true);
    public static final VillagerProfession FLETCHER = register("fletcher", true);
    public static final VillagerProfession LEATHERWORKER = register("leatherworker", true);
    public static final VillagerProfession LIBRARIAN = register("librarian", true);
    public static final VillagerProfession MASON = register("mason", true);
    public static final VillagerProfession NITWIT = register("nitwit", false);
    public static final VillagerProfession SHEPHERD = register("shepherd", true);
    public static final VillagerProfession TOOLSMITH = register("toolsmith", true);
    public static final VillagerProfession WEAPONSMITH = register("weaponsmith", true);

    /**
     * The game's profession holds job-site predicates, requested items, secondary blocks and a
     * work sound; this stub keeps only one point-of-interest key, named like the profession.
     */
    private static VillagerProfession register(String name, boolean hasJobSite) {
        ResourceKey<PoiType> poi = hasJobSite
                ? ResourceKey.create(Registries.POINT_OF_INTEREST_TYPE, ResourceLocation.withDefaultNamespace(name)) : null;
        VillagerProfession profession = new VillagerProfession(name, poi);
        BY_NAME.put(name, profession);
        return profession;
    }

    public static VillagerProfession byName(String name) {
        return BY_NAME.getOrDefault(name, NONE);
    }

    public static Iterable<VillagerProfession> all() {
        return BY_NAME.values();
    }

    @Override
    public String toString() {
        return name;
    }
}
