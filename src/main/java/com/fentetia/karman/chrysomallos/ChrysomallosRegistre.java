/*
 * Declares the mod's deferred registers under the "fentetia_karman" namespace and fills them with
 * the chrysomallos entity type, its spawn egg, the golden wool block and item, the golden string
 * and two meat items. The holders resolve only once these registers have been attached to the mod
 * event bus. The two static handlers supply the entity's attributes and restrict its natural
 * spawns to cloud islands in the Mer de Kármán dimension.
 */
package com.fentetia.karman.chrysomallos;

import com.fentetia.karman.dimension.MerDeKarman;
import com.fentetia.karman.nuage.NuageFluids;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registres du chrysomallos et de sa toison.
 */
public final class ChrysomallosRegistre
{
	public static final DeferredRegister<EntityType<?>> ENTITES =
	        DeferredRegister.create(Registries.ENTITY_TYPE, "fentetia_karman");

	public static final DeferredRegister.Blocks BLOCS =
	        DeferredRegister.createBlocks("fentetia_karman");
	public static final DeferredRegister.Items OBJETS =
	        DeferredRegister.createItems("fentetia_karman");

	/**
	 * Hitbox 1.5 blocks wide and 1.7 tall, with the eyes at 1.45; the id passed to build matches
	 * the registry name.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<Chrysomallos>> CHRYSOMALLOS =
	        ENTITES.register("chrysomallos", () -> EntityType.Builder.of(Chrysomallos::new, MobCategory.CREATURE)
	                .sized(1.5F, 1.7F)
	                .eyeHeight(1.45F)
	                .clientTrackingRange(10)
	                .build("chrysomallos"));

	/**
	 * The two hex values are the egg's base and spot colours; CHRYSOMALLOS.get() runs only when
	 * the supplier is called.
	 */
	public static final DeferredItem<SpawnEggItem> OEUF =
	        OBJETS.register("chrysomallos_spawn_egg",
	                () -> new SpawnEggItem(CHRYSOMALLOS.get(), 0xE8B84A, 0xF6EFE0, new Item.Properties()));

	/** Laine dorée : bloc de laine couleur or, inflammable par la lave. */
	public static final DeferredBlock<Block> LAINE_BLOC =
	        BLOCS.register("laine_de_chrysomallos",
	                () -> new Block(BlockBehaviour.Properties.of()
	                        .mapColor(MapColor.GOLD)
	                        .instrument(NoteBlockInstrument.GUITAR)
	                        .strength(0.8F)
	                        .sound(SoundType.WOOL)
	                        .ignitedByLava()));

	/**
	 * The item takes the block's registry name; Chrysomallos.onSheared drops one or two of it per
	 * shearing.
	 */
	public static final DeferredItem<BlockItem> LAINE =
	        OBJETS.registerSimpleBlockItem(LAINE_BLOC, new Item.Properties());

	public static final DeferredItem<FicelleDoree> FICELLE =
	        OBJETS.register("ficelle_doree", () -> new FicelleDoree(new Item.Properties()));

	/**
	 * Raw meat gives 3 nutrition with a 0.3 saturation modifier; cooked gives 6 and 0.8.
	 */
	public static final DeferredItem<Item> GIGOT_CRU = chair("gigot_cru_de_chrysomallos", 3, 0.3F);
	public static final DeferredItem<Item> GIGOT_CUIT = chair("gigot_cuit_de_chrysomallos", 6, 0.8F);

	/**
	 * The FoodProperties are built right away and captured by the supplier, so every call yields
	 * items sharing the same food values.
	 */
	private static DeferredItem<Item> chair(String nom, int nourriture, float saturation)
	{
		FoodProperties mets = new FoodProperties.Builder()
		        .nutrition(nourriture).saturationModifier(saturation).build();
		return OBJETS.register(nom, () -> new Item(new Item.Properties().food(mets)));
	}

	private ChrysomallosRegistre()
	{

	}

	public static void attributs(EntityAttributeCreationEvent event)
	{
		// Takes health 32, speed 0.24 and follow range 24 from Chrysomallos.attributs.
		event.put(CHRYSOMALLOS.get(), Chrysomallos.attributs().build());
	}

	/**
	 * REPLACE overrides any placement already registered for this type; ON_GROUND with the
	 * no-leaves heightmap picks a standing spot before surUneIle is asked.
	 */
	public static void apparitions(RegisterSpawnPlacementsEvent event)
	{
		// Apparition naturelle limitée aux îles ; œufs, commandes, distributeurs
		// et invocations restent libres.
		event.register(CHRYSOMALLOS.get(), SpawnPlacementTypes.ON_GROUND,
		        Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ChrysomallosRegistre::surUneIle,
		        RegisterSpawnPlacementsEvent.Operation.REPLACE);
	}

	/** Apparition naturelle : dans la Mer de Kármán, sur un bloc de nuage solide. */
	private static boolean surUneIle(EntityType<Chrysomallos> type, LevelAccessor niveau,
	                                 MobSpawnType raison, BlockPos pos, RandomSource hasard)
	{
		// These four reasons accept any position, in any dimension.
		if (raison == MobSpawnType.SPAWN_EGG || raison == MobSpawnType.COMMAND
		        || raison == MobSpawnType.DISPENSER || raison == MobSpawnType.MOB_SUMMONED)
				return true;

		// During chunk generation the accessor may be a region rather than a ServerLevel, so the
		// server level is recovered through ServerLevelAccessor; anything else gives null and
		// refuses the spawn.
		ServerLevel monde = niveau instanceof ServerLevel serveur ? serveur
		        : niveau instanceof ServerLevelAccessor acces ? acces.getLevel() : null;
		if (monde == null || !monde.dimension().equals(MerDeKarman.NIVEAU))
				return false;

		// The block checked is the one under the feet: for a spawn at y 70, that is y 69.
		return niveau.getBlockState(pos.below()).is(NuageFluids.SOLIDE.get());
	}
}
