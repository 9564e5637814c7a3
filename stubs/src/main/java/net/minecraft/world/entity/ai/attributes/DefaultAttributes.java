// Stand-in for the host class net.minecraft.world.entity.ai.attributes.DefaultAttributes (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.breeze.Breeze;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;

/** Attribute sets by entity type: the vanilla living types, then those of EntityAttributeCreationEvent. */
public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();
    private static boolean vanillaAdded;

    /** The vanilla types are added on first use, not at class init, to avoid class-init cycles. */
    private static Map<EntityType<?>, AttributeSupplier> suppliers() {
        if (!vanillaAdded) {
            vanillaAdded = true;
            // Only these five vanilla types get sets here, where the game has one for every
            // vanilla living entity type.
            SUPPLIERS.putIfAbsent(EntityType.PLAYER, Player.createAttributes().build());
            SUPPLIERS.putIfAbsent(EntityType.VILLAGER, Villager.createAttributes().build());
            SUPPLIERS.putIfAbsent(EntityType.BEE, Bee.createAttributes().build());
            SUPPLIERS.putIfAbsent(EntityType.ENDERMAN, EnderMan.createAttributes().build());
            SUPPLIERS.putIfAbsent(EntityType.BREEZE, Breeze.createAttributes().build());
        }
        return SUPPLIERS;
    }

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier supplier = suppliers().get(type);
        if (supplier == null) {
            throw new IllegalStateException("No attributes registered for entity type " + type);
        }
        return supplier;
    }

    public static boolean hasSupplier(EntityType<?> type) {
        return suppliers().containsKey(type);
    }

    /** Host side: records a type's attributes (EntityAttributeCreationEvent.put calls it). */
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }
}
