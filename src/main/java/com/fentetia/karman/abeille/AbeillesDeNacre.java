/*
 * Declares the deferred registrations for the pearl bee colony: the bee entity type, its spawn
 * egg, the nest block and its item, the honey bottle, the comb item, the comb block and its item,
 * and a point-of-interest type built from the nest's states. Each entry is a holder whose get()
 * only works after its register has fired, so suppliers that call get() on another entry depend on
 * registration order. The static registers exist only once the class is loaded, which calling
 * preparer() forces. attributs and ruches adapt the bee and the nest to vanilla systems, and
 * nicher relies on both when it stores bees in a freshly placed nest.
 */
package com.fentetia.karman.abeille;

import com.google.common.collect.ImmutableSet;
import com.fentetia.karman.nuage.VerresDeNuage;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.event.BlockEntityTypeAddBlocksEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Enregistrements de la colonie : entité, œuf, bloc nid, miel, rayon, bloc de rayons, POI. */
public final class AbeillesDeNacre {

    private AbeillesDeNacre() {}

    /**
     * All four registers use the same namespace string, so registry names stay under one mod id.
     */
    public static final DeferredRegister<EntityType<?>> ENTITES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "fentetia_karman");
    public static final DeferredRegister.Blocks BLOCS = DeferredRegister.createBlocks("fentetia_karman");
    public static final DeferredRegister.Items OBJETS = DeferredRegister.createItems("fentetia_karman");
    public static final DeferredRegister<PoiType> LIEUX =
            DeferredRegister.create(Registries.POINT_OF_INTEREST_TYPE, "fentetia_karman");

    public static final DeferredHolder<EntityType<?>, EntityType<AbeilleDeNacre>> ABEILLE =
            ENTITES.register("abeille_de_nacre", () -> EntityType.Builder.of(AbeilleDeNacre::new, MobCategory.CREATURE)
                    .sized(0.7F, 0.6F)
                    .eyeHeight(0.3F)
                    .clientTrackingRange(8)
                    .build("abeille_de_nacre"));

    /**
     * The supplier calls ABEILLE.get(), so it may only run after the entity type is registered.
     */
    public static final DeferredItem<SpawnEggItem> OEUF = OBJETS.register(
            "abeille_de_nacre_spawn_egg", () -> new SpawnEggItem(ABEILLE.get(), 0xF4EEF8, 0xB89AD8, new Item.Properties()));

    public static final DeferredBlock<NidDeNacreBlock> NID = BLOCS.register("nid_de_nacre",
            () -> new NidDeNacreBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.TERRACOTTA_WHITE)
                    .instrument(NoteBlockInstrument.BASS)
                    .strength(0.3F)
                    .sound(SoundType.WOOD)
                    .ignitedByLava()));
    /**
     * Registers a plain block item under the same name as the nest block.
     */
    public static final DeferredItem<BlockItem> NID_OBJET = OBJETS.registerSimpleBlockItem(NID);

    public static final DeferredItem<MielCelesteItem> MIEL = OBJETS.register("miel_celeste",
            () -> new MielCelesteItem(new Item.Properties()
                    .craftRemainder(VerresDeNuage.FIOLE.get())
                    .stacksTo(16)
                    .food(new FoodProperties.Builder()
                            .nutrition(6)
                            .saturationModifier(0.5F)
                            .effect(() -> new MobEffectInstance(MobEffects.REGENERATION, 100, 0), 1.0F)
                            .build())));

    public static final DeferredItem<Item> RAYON = OBJETS.register("rayon_de_miel_celeste",
            () -> new Item(new Item.Properties()));

    public static final DeferredBlock<Block> BLOC_DE_RAYONS = BLOCS.register("bloc_de_rayons_celestes",
            () -> new Block(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.TERRACOTTA_WHITE)
                    .strength(0.6F)
                    .sound(SoundType.CORAL_BLOCK)));
    public static final DeferredItem<BlockItem> BLOC_DE_RAYONS_OBJET =
            OBJETS.registerSimpleBlockItem(BLOC_DE_RAYONS);

    /**
     * Every possible nest state is listed, so a nest of any facing or honey level counts as this
     * point of interest.
     */
    public static final DeferredHolder<PoiType, PoiType> LIEU_NID = LIEUX.register("nid_de_nacre",
            () -> new PoiType(ImmutableSet.copyOf(NID.get().getStateDefinition().getPossibleStates()), 0, 1));

    /** Sert à charger la classe et ses registres statiques. */
    public static void preparer() {}

    /**
     * A living entity type needs an attribute set before it can spawn; this reuses the vanilla bee
     * values unchanged.
     */
    public static void attributs(EntityAttributeCreationEvent event) {
        event.put(ABEILLE.get(), Bee.createAttributes().build());
    }

    public static void ruches(BlockEntityTypeAddBlocksEvent event) {
        // Adds the nest to the blocks the vanilla beehive block entity accepts; without it the
        // instanceof check in nicher would fail and no bees would be stored.
        event.modify(BlockEntityType.BEEHIVE, NID.get()); // le nid fonctionne comme une ruche
    }

    /** Pose un nid près de la cime et y loge 2 ou 3 abeilles. */
    public static void nicher(LevelAccessor niveau, BlockPos cime, RandomSource hasard) {
        // One of the four horizontal directions, chosen at random, also becomes the nest's facing.
        Direction face = Direction.Plane.HORIZONTAL.getRandomDirection(hasard);
        // For example, a crown at (10, 70, 10) with face EAST gives (12, 69, 10).
        BlockPos pos = cime.relative(face, 2).below(); // deux blocs de côté, un cran plus bas
        // Only air is replaced, so an occupied spot leaves the tree without a nest.
        if (!niveau.getBlockState(pos).isAir()) return;
        niveau.setBlock(pos, NID.get().defaultBlockState().setValue(BeehiveBlock.FACING, face), Block.UPDATE_CLIENTS);
        if (niveau.getBlockEntity(pos) instanceof BeehiveBlockEntity nid) {
            // nextInt(2) yields 0 or 1, so two or three bees.
            int nombre = 2 + hasard.nextInt(2);
            for (int i = 0; i < nombre; i++) {
                CompoundTag abeille = new CompoundTag();
                // The stored tag holds only the entity id, which is what identifies the type when
                // the bee is recreated on leaving.
                abeille.putString("id", ABEILLE.getId().toString());
                // With up to 598 ticks already spent against a minimum of 600, each bee waits
                // between 2 and 600 more ticks before it can leave.
                nid.storeBee(new BeehiveBlockEntity.Occupant(CustomData.of(abeille), hasard.nextInt(599), 600));
            }
        }
    }
}
