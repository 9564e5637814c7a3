/*
 * Registers the cloud inhabitant's entity type and its spawn egg through two deferred registers
 * under the "fentetia_karman" namespace, and hands the game its attribute table when the attribute
 * creation event fires. The egg is built from the registered entity type, so the entity holder
 * must resolve first.
 */
package com.fentetia.karman.habitant;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Enregistrement de l'habitant des nues, de son oeuf d'apparition et de ses
 * attributs.
 */
public final class HabitantsDesNues {

    private HabitantsDesNues() {
    }

    public static final DeferredRegister<EntityType<?>> ENTITES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "fentetia_karman");

    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("fentetia_karman");

    /**
     * Client tracking range 10 is counted in chunks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<HabitantDesNues>> HABITANT =
            ENTITES.register("habitant_des_nues", () ->
                    EntityType.Builder.of(HabitantDesNues::new, MobCategory.CREATURE)
                            .sized(0.6f, 1.8f)
                            .eyeHeight(1.62f)
                            .clientTrackingRange(10)
                            .build("habitant_des_nues"));

    /**
     * The supplier calls HABITANT.get(), so the entity type must already be registered when this
     * item is built; the two hex values are the egg's base and spot colours.
     */
    public static final DeferredHolder<Item, Item> OEUF =
            ITEMS.register("habitant_des_nues_spawn_egg",
                    () -> new SpawnEggItem(HABITANT.get(), 0xE4EEF6, 0xC4A46A, new Item.Properties()));

    public static void attributs(EntityAttributeCreationEvent event) {
        // Builds the table from HabitantDesNues.attributs (health 20, speed 0.5, follow range 48).
        event.put(HABITANT.get(), HabitantDesNues.attributs().build());
    }
}
