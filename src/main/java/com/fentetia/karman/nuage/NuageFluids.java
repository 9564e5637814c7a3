/*
 * Builds the cloud fluid family as deferred holders: a fluid type, source and flowing fluids, the
 * liquid block, solid, farmland and path blocks with their items, and a bucket. The fluids, liquid
 * block and bucket refer to each other only through holders gathered in one shared
 * BaseFlowingFluid.Properties. That cycle therefore resolves only when the suppliers run, after
 * every static field here has been assigned.
 */
package com.fentetia.karman.nuage;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.common.SoundActions;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Registers the cloud fluid, its blocks, items and bucket under the fentetia_karman namespace. Each
 * DeferredRegister here must be attached to the mod event bus, or its holders never resolve.
 */
public final class NuageFluids {
    public static final DeferredRegister<FluidType> FLUID_TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, "fentetia_karman");
    public static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(Registries.FLUID, "fentetia_karman");
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("fentetia_karman");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("fentetia_karman");

    /**
     * TYPE, SOURCE and BLOC all use the id "nuage", but they live in different registries, so the
     * ids do not clash.
     */
    public static final DeferredHolder<FluidType, FluidType> TYPE = FLUID_TYPES.register("nuage", NuageFluids::type);
    /**
     * SOURCE and COULANT both call proprietes() and receive the same cached instance, so source
     * and flowing fluid share every setting.
     */
    public static final DeferredHolder<Fluid, NuageFluid.Source> SOURCE = FLUIDS.register("nuage", () -> new NuageFluid.Source(proprietes()));
    public static final DeferredHolder<Fluid, NuageFluid.Flowing> COULANT = FLUIDS.register("nuage_coulant", () -> new NuageFluid.Flowing(proprietes()));
    /**
     * The liquid block is replaceable, has no collision and no loot, and is destroyed when pushed.
     * Its strength of 100 keeps it from being mined like a normal block.
     */
    public static final DeferredBlock<NuageBlock> BLOC = BLOCKS.register(
        "nuage",
        () -> new NuageBlock(
            BlockBehaviour.Properties.of()
                .mapColor(MapColor.SNOW)
                .replaceable()
                .noCollission()
                .strength(100.0f)
                .pushReaction(PushReaction.DESTROY)
                .noLootTable()
                .liquid()
                .sound(SoundType.EMPTY)
        )
    );

    /**
     * A friction of 0.80, above the default 0.6, makes the solid cloud more slippery than ordinary
     * ground. noOcclusion keeps neighbouring faces rendered.
     */
    public static final DeferredBlock<NuageSolideBlock> SOLIDE = BLOCKS.register(
        "nuage_solide",
        () -> new NuageSolideBlock(
            BlockBehaviour.Properties.of()
                .mapColor(MapColor.SNOW)
                .strength(0.5f)
                .friction(0.80f)
                .sound(NuageSons.type())
                .noOcclusion()
        )
    );
    public static final DeferredItem<BlockItem> SOLIDE_ITEM = ITEMS.registerSimpleBlockItem(SOLIDE);

    /**
     * randomTicks is required: without it, NuageFermeBlock.randomTick never runs, so moisture
     * never changes and the block never reverts.
     */
    public static final DeferredBlock<NuageFermeBlock> CHAMP = BLOCKS.register(
        "champ_de_nuage",
        () -> new NuageFermeBlock(
            BlockBehaviour.Properties.of()
                .mapColor(MapColor.SNOW)
                .strength(0.6f)
                .sound(NuageSons.type())
                .randomTicks()
        )
    );
    public static final DeferredItem<BlockItem> CHAMP_ITEM = ITEMS.registerSimpleBlockItem(CHAMP);

    public static final DeferredBlock<CheminDeNuageBlock> CHEMIN = BLOCKS.register(
        "chemin_de_nuage",
        () -> new CheminDeNuageBlock(
            BlockBehaviour.Properties.of()
                .mapColor(MapColor.SNOW)
                .strength(0.5f)
                .sound(NuageSons.type())
        )
    );
    public static final DeferredItem<BlockItem> CHEMIN_ITEM = ITEMS.registerSimpleBlockItem(CHEMIN);

    /**
     * The bucket holds the source fluid and stacks to 1. SOURCE.get() runs only inside the
     * supplier.
     */
    public static final DeferredItem<BucketItem> SEAU = ITEMS.register(
        "seau_de_nuage",
        () -> new BucketItem(SOURCE.get(), new Item.Properties().stacksTo(1))
    );

    /**
     * Cache filled on the first call to proprietes(), so both fluids hold one shared Properties
     * object.
     */
    private static BaseFlowingFluid.Properties proprietes;

    private NuageFluids() {
    }

    private static BaseFlowingFluid.Properties proprietes() {
        if (proprietes == null) {
            // The properties take holders, not values. Flow reaches 4 blocks on slopes and drops
            // one level per block, with a tick every 5 game ticks.
            proprietes = new BaseFlowingFluid.Properties(TYPE, SOURCE, COULANT)
                .slopeFindDistance(4)
                .levelDecreasePerBlock(1)
                .tickRate(5)
                .explosionResistance(100.0f)
                .block(BLOC)
                .bucket(SEAU);
        }
        return proprietes;
    }

    private static FluidType type() {
        // The density and viscosity of 1000 and the motion scale of 0.014 give the fluid the same
        // push and flow feel as water. A fall distance modifier of 0 means landing in it cancels
        // fall damage.
        return new FluidType(
            FluidType.Properties.create()
                .descriptionId("block.fentetia_karman.nuage")
                .fallDistanceModifier(0.0f)
                .canExtinguish(true)
                .canConvertToSource(true)
                .supportsBoating(true)
                .canHydrate(true)
                .canSwim(true)
                .canDrown(true)
                .canPushEntity(true)
                .motionScale(0.014)
                .density(1000)
                .viscosity(1000)
                .temperature(300)
                .sound(SoundActions.BUCKET_FILL, SoundEvents.BUCKET_FILL)
                .sound(SoundActions.BUCKET_EMPTY, SoundEvents.BUCKET_EMPTY)
                .sound(SoundActions.FLUID_VAPORIZE, SoundEvents.FIRE_EXTINGUISH)
        );
    }
}
