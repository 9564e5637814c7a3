// Stand-in for the host class net.minecraft.world.entity.npc.VillagerData (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity.npc;

/** A villager's profession and level (1 novice .. 5 master). */
public record VillagerData(VillagerProfession profession, int level) {
    /**
     * Minecraft's also carries a villager type.
     */
    public static final int MIN_VILLAGER_LEVEL = 1;
    public static final int MAX_VILLAGER_LEVEL = 5;

    public VillagerData {
        level = Math.max(MIN_VILLAGER_LEVEL, Math.min(MAX_VILLAGER_LEVEL, level));
    }

    public VillagerProfession getProfession() {
        return profession;
    }

    public int getLevel() {
        return level;
    }

    public VillagerData setProfession(VillagerProfession profession) {
        return new VillagerData(profession, level);
    }
}
