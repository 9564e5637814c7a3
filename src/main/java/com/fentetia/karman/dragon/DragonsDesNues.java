/*
 * Declares the deferred registers for the dragon of the nues under the namespace
 * "fentetia_karman", for entity types, blocks, block entity types and items. It then registers
 * through them the dragon mob, its spawn egg, the horn, the head block with its item and block
 * entity, the eye item, the loot entity and the thrown eye entity. Each entry is built by a
 * supplier when its registry is filled. Suppliers that call get() on another holder depend on that
 * entry existing first. attributs supplies the dragon's attribute map.
 */
package com.fentetia.karman.dragon;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Enregistrements du dragon des nues : entités, blocs, objets et attributs.
 */
public final class DragonsDesNues {
    public static final DeferredRegister<EntityType<?>> ENTITES
            = DeferredRegister.create(Registries.ENTITY_TYPE, "fentetia_karman");
    public static final DeferredRegister.Blocks BLOCS
            = DeferredRegister.createBlocks("fentetia_karman");
    public static final DeferredRegister<BlockEntityType<?>> BLOCS_ENTITES
            = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "fentetia_karman");
    public static final DeferredRegister.Items OBJETS
            = DeferredRegister.createItems("fentetia_karman");

    /**
     * The dragon is a CREATURE with a box 6 wide and 5 tall and eyes at 3.4. It is tracked up to
     * 32 chunks away, sends updates every tick and is immune to fire.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<DragonDesNues>> DRAGON =
            ENTITES.register("dragon_des_nues", () -> EntityType.Builder
                    .<DragonDesNues>of(DragonDesNues::new, MobCategory.CREATURE)
                    .sized(6.0F, 5.0F)
                    .eyeHeight(3.4F)
                    .clientTrackingRange(32)
                    .updateInterval(1)
                    .fireImmune()
                    .build("dragon_des_nues"));

    public static final DeferredItem<SpawnEggItem> OEUF = OBJETS.register("dragon_des_nues_spawn_egg",
            () -> new SpawnEggItem(DRAGON.get(), 0xe7eef5, 0xe2b23a, new Item.Properties()));

    public static final DeferredItem<CorneDuDragon> CORNE = OBJETS.register("corne_du_dragon",
            () -> new CorneDuDragon(new Item.Properties()));

    public static final DeferredBlock<TeteDeDragonBlock> TETE_BLOC = BLOCS.register("tete_de_dragon",
            () -> new TeteDeDragonBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.SNOW)
                    .strength(1.0F)
                    .sound(SoundType.BONE_BLOCK)
                    .noOcclusion()));
    public static final DeferredItem<TeteDeDragonItem> TETE = OBJETS.register("tete_de_dragon",
            () -> new TeteDeDragonItem(TETE_BLOC.get(), new Item.Properties().rarity(Rarity.RARE)));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TeteDeDragonBlockEntity>> TYPE_TETE =
            BLOCS_ENTITES.register("tete_de_dragon",
                    () -> BlockEntityType.Builder.of(TeteDeDragonBlockEntity::new, TETE_BLOC.get()).build(null));

    public static final DeferredItem<OeilDuDragonItem> OEIL = OBJETS.register("oeil_du_dragon",
            () -> new OeilDuDragonItem(new Item.Properties()));

    /**
     * The loot is a MISC entity, a 0.6 cube tracked up to 12 chunks away with updates every 2
     * ticks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ButinDuDragon>> BUTIN =
            ENTITES.register("butin_du_dragon", () -> EntityType.Builder
                    .<ButinDuDragon>of(ButinDuDragon::new, MobCategory.MISC)
                    .sized(0.6F, 0.6F)
                    .clientTrackingRange(12)
                    .updateInterval(2)
                    .build("butin_du_dragon"));

    /**
     * The thrown eye is a 0.25 cube tracked within 4 chunks and updated every 4 ticks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<OeilDuDragon>> OEIL_LANCE =
            ENTITES.register("oeil_du_dragon", () -> EntityType.Builder
                    .<OeilDuDragon>of(OeilDuDragon::new, MobCategory.MISC)
                    .sized(0.25F, 0.25F)
                    .clientTrackingRange(4)
                    .updateInterval(4)
                    .build("oeil_du_dragon"));

    private DragonsDesNues() {
    }

    /**
     * A living entity type needs its attribute map supplied through this event before instances of
     * it can be created.
     */
    public static void attributs(EntityAttributeCreationEvent event) {
        event.put(DRAGON.get(), DragonDesNues.attributs().build());
    }
}
