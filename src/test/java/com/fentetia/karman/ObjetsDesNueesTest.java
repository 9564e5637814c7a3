/*
 * Runs the mod's cloud items and blocks inside a live server world. It covers lightning against
 * insulated armour, tinted blocks, crafting grids, the still, the furnace, cloud fluid, crops and
 * boats. Each test builds a small scene near the fixed point (X, Y, Z) with static helpers that
 * place the shared player, lay stone, spawn villagers, send clicks through the player's game mode
 * and ask the recipe manager for a crafting result. Hote supplies the server, the level and the
 * single player, and the server is started once before any test. After each test, ranger discards
 * non-player entities in a box around the point and resets the player, so tests share the world
 * but each starts with the player at spawn.
 */
package com.fentetia.karman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentetia.karman.bois.BateauDesNues;
import com.fentetia.karman.bois.BoisDesNues;
import com.fentetia.karman.coquillage.ArmuresDeCoquillage;
import com.fentetia.karman.coquillage.Coquillages;
import com.fentetia.karman.coquillage.PoudreDeCoquillage;
import com.fentetia.karman.nuage.LegumesCelestes;
import com.fentetia.karman.nuage.NuageCompresse;
import com.fentetia.karman.nuage.NuageFluids;
import com.fentetia.karman.nuage.NuagesDeColorant;
import com.fentetia.karman.nuage.VerresDeNuage;
import com.fentetia.karman.plante.PlantesDesNuees;
import com.fentetia.karman.teinture.Teintures;
import com.fentetia.karman.verre.EffetsDeNuee;
import com.fentetia.karman.verre.PotionsDeNuee;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForgeMod;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J65-J74: armour, tints, brewing, cloud, plants and boats, far out in the overworld (x 9000, z 9000). */
class ObjetsDesNueesTest {
    /**
     * Tests place their scenes at offsets from this point. ranger's cleanup box reaches 60 blocks
     * out horizontally and 40 vertically from it.
     */
    static final int X = 9000, Y = 100, Z = 9000;

    /**
     * Reuses the one player from Hote rather than spawning one, so each call moves the same
     * player. yRot and xRot set the facing, which the air-click helper depends on.
     */
    static ServerPlayer joueur(double x, double y, double z, float yRot, float xRot) {
        ServerPlayer joueur = Hote.joueur();
        joueur.teleportTo(Hote.monde(), x, y, z, yRot, xRot);
        // Restores full health so damage from an earlier step or test does not carry into the next
        // one.
        joueur.setHealth(joueur.getMaxHealth());
        return joueur;
    }

    /** Right click with pile in the main hand on a face of the block at pos. */
    static InteractionResult clic(ServerPlayer joueur, ItemStack pile, BlockPos pos, Direction face) {
        // Putting the stack in the main hand as well as passing it lets a test read the changed
        // stack back from the hand afterwards.
        joueur.setItemInHand(InteractionHand.MAIN_HAND, pile);
        // Hits the centre of the chosen face: the block centre plus half a unit along the face's
        // step. For UP on (9000, 100, 9010) the point is (9000.5, 101.0, 9010.5).
        Vec3 point = Vec3.atCenterOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
        // The hit is marked as not inside the block. Callers test consumesAction on the result to
        // know the click placed or used something.
        return joueur.gameMode.useItemOn(joueur, joueur.level(), pile, InteractionHand.MAIN_HAND,
                new BlockHitResult(point, face, pos, false));
    }

    /** Right click in the air with pile in the main hand. */
    static InteractionResult utiliser(ServerPlayer joueur, ItemStack pile) {
        joueur.setItemInHand(InteractionHand.MAIN_HAND, pile);
        // With no block target, the outcome depends on where the player looks, which is why j69
        // and j74 set the pitch before calling this.
        return joueur.gameMode.useItem(joueur, joueur.serverLevel(), pile, InteractionHand.MAIN_HAND);
    }

    static void pierre(BlockPos pos) {
        // Flag 3 updates neighbours and sends the change to clients; nager's trench uses flag 2
        // instead.
        Hote.monde().setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
    }

    static Mob villageois(double x, double y, double z) {
        // The villager is returned as a Mob so tests can fill its equipment slots.
        Mob bete = EntityType.VILLAGER.create(Hote.monde());
        bete.moveTo(x, y, z, 0.0F, 0.0F);
        Hote.monde().addFreshEntity(bete);
        return bete;
    }

    /** What the crafting grid gives for these stacks (a 3x3 grid, rest empty). */
    static ItemStack grille(ItemStack... piles) {
        // Copies into an ArrayList because the list from List.of cannot grow. The stacks fill the
        // grid in row order: three stacks take the top row and six EMPTY slots follow. More than
        // nine stacks would give nCopies a negative count, which throws.
        List<ItemStack> cases = new ArrayList<>(List.of(piles));
        cases.addAll(Collections.nCopies(9 - piles.length, ItemStack.EMPTY));
        CraftingInput entree = CraftingInput.of(3, 3, cases);
        ServerLevel monde = Hote.monde();
        // Assembles the first matching crafting recipe, or returns EMPTY when none matches;
        // j67_grilleHorsDesRegles relies on that EMPTY.
        return monde.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, entree, monde)
                .map(r -> r.value().assemble(entree, monde.registryAccess())).orElse(ItemStack.EMPTY);
    }

    @BeforeAll
    static void demarrer() {
        // Called once before any test runs; every helper and test reaches the world and the player
        // through Hote.
        Hote.serveur();
    }

    @AfterEach
    void ranger() {
        ServerLevel monde = Hote.monde();
        // The null first argument excludes no entity, and the predicate spares players, so the
        // shared player is kept while villagers, bolts, boats and dropped items in the box are
        // discarded.
        monde.getEntities((Entity) null, new AABB(X - 60, Y - 40, Z - 60, X + 60, Y + 40, Z + 60),
                e -> !(e instanceof ServerPlayer)).forEach(Entity::discard);
        ServerPlayer joueur = Hote.joueur();
        // Ends any use still in progress, such as drinking a potion, so it cannot finish during
        // the next test.
        joueur.stopUsingItem();
        joueur.getInventory().clearContent();
        joueur.removeAllEffects();
        BlockPos spawn = monde.getSharedSpawnPos();
        // Adds 0.5 to centre the player on the spawn block.
        joueur.teleportTo(monde, spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
        joueur.setHealth(joueur.getMaxHealth());
        // One tick lets the discards and the teleport take effect before the next test starts.
        Hote.ticks(1);
    }

    @Test
    void j65_foudreEtPiecesIsolees() {
        // Three villagers under one bolt: plain boots, insulated boots, the full insulated set.
        joueur(X + 10.5, Y, Z + 0.5, 0.0F, 0.0F);
        for (int i = 0; i < 3; i++) pierre(new BlockPos(X + i, Y - 1, Z));
        Mob simple = villageois(X + 0.5, Y, Z + 0.5);
        Mob une = villageois(X + 1.5, Y, Z + 0.5);
        Mob quatre = villageois(X + 2.5, Y, Z + 0.5);
        simple.setItemSlot(EquipmentSlot.FEET, new ItemStack(ArmuresDeCoquillage.BOTTES.get()));
        une.setItemSlot(EquipmentSlot.FEET, new ItemStack(ArmuresDeCoquillage.BOTTES_ISOLEES.get()));
        quatre.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ArmuresDeCoquillage.CASQUE_ISOLE.get()));
        quatre.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ArmuresDeCoquillage.PLASTRON_ISOLE.get()));
        quatre.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ArmuresDeCoquillage.JAMBIERES_ISOLEES.get()));
        quatre.setItemSlot(EquipmentSlot.FEET, new ItemStack(ArmuresDeCoquillage.BOTTES_ISOLEES.get()));
        // One tick so the new equipment is in place before health is read.
        Hote.ticks(1);
        // All three villagers are fresh and have the same health, so the plain one's health before
        // the strike serves as the baseline for the other two.
        float plein = simple.getHealth();
        LightningBolt eclair = EntityType.LIGHTNING_BOLT.create(Hote.monde());
        // The bolt lands on the middle villager, with the other two one block on either side.
        eclair.moveTo(X + 1.5, Y, Z + 0.5);
        Hote.monde().addFreshEntity(eclair);
        Hote.ticks(1);
        float perteSimple = plein - simple.getHealth();
        // The plain boots protect nothing, so this loss is the reference damage.
        assertTrue(perteSimple > 4.0F);
        // A single insulated piece takes the loss to three quarters: if the plain villager lost
        // 6.0, this one must lose 4.5.
        assertEquals(0.75F * perteSimple, plein - une.getHealth(), 1e-4);
        // The full insulated set takes no damage at all.
        assertEquals(plein, quatre.getHealth(), 1e-4);
    }

    @Test
    void j66_jeuDeTeinteCommeLaVanille() {
        ServerLevel monde = Hote.monde();
        // Uses the tint set at index 3 of JEUX.
        Teintures.Jeu jeu = Teintures.JEUX.get(3);
        BlockPos sol = new BlockPos(X, Y, Z + 10);
        pierre(sol);
        pierre(sol.east());
        // Three blocks south of the stone, the player faces north (yaw 180) and looks down 30
        // degrees.
        ServerPlayer joueur = joueur(X + 0.5, Y + 1, Z + 13.5, 180.0F, 30.0F);
        // Concrete powder laid dry stays powder, and sets when water comes next to it.
        assertTrue(clic(joueur, new ItemStack(jeu.poudreBetonObjet().get()), sol, Direction.UP).consumesAction());
        BlockItem poudre = jeu.poudreBetonObjet().get();
        BlockItem beton = jeu.betonObjet().get();
        assertTrue(monde.getBlockState(sol.above()).is(poudre.getBlock()));
        // Water is set north of the powder with flag 3, and the neighbour update is what turns the
        // powder into concrete.
        monde.setBlock(sol.above().north(), Blocks.WATER.defaultBlockState(), 3);
        assertTrue(monde.getBlockState(sol.above()).is(beton.getBlock()));
        // A carpet needs ground: it goes on the stone, and away with it.
        assertTrue(clic(joueur, new ItemStack(jeu.tapisObjet().get()), sol.east(), Direction.UP).consumesAction());
        assertTrue(monde.getBlockState(sol.east().above()).is(jeu.tapisObjet().get().getBlock()));
        // Removing the stone takes the carpet above it away as well.
        monde.setBlock(sol.east(), Blocks.AIR.defaultBlockState(), 3);
        assertTrue(monde.getBlockState(sol.east().above()).isAir());
        // The shell banner stands on the ground and picks back as itself (GAPS b: the white-banner slip).
        assertTrue(clic(joueur, new ItemStack(jeu.banniereObjet().get()), sol.above(), Direction.UP).consumesAction());
        BlockPos banniere = sol.above(2);
        // getCloneItemStack gives the item that pick-block returns for this block.
        assertTrue(monde.getBlockState(banniere).getBlock().getCloneItemStack(monde, banniere, monde.getBlockState(banniere))
                .is(jeu.banniereObjet().get()));
        // Clears the banner, the concrete and the water so the shulker box can be placed on sol
        // itself.
        monde.setBlock(banniere, Blocks.AIR.defaultBlockState(), 3);
        monde.setBlock(sol.above(), Blocks.AIR.defaultBlockState(), 3);
        monde.setBlock(sol.above().north(), Blocks.AIR.defaultBlockState(), 3);
        // A filled shell shulker box placed keeps its items in its block entity.
        ItemStack boite = new ItemStack(jeu.shulkerObjet().get());
        // The box item carries five sand in its first container slot.
        boite.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(new ItemStack(Items.SAND, 5))));
        assertTrue(clic(joueur, boite, sol, Direction.UP).consumesAction());
        ShulkerBoxBlockEntity pleine = (ShulkerBoxBlockEntity) monde.getBlockEntity(sol.above());
        // The placed box's block entity must hold exactly those five sand in slot 0.
        assertTrue(ItemStack.matches(new ItemStack(Items.SAND, 5), pleine.getItem(0)));
        monde.setBlock(sol.above(), Blocks.AIR.defaultBlockState(), 3);
    }

    @Test
    void j67_grilleDeTeinture() {
        PoudreDeCoquillage poudre = Coquillages.POUDRES.get(5).get();
        // Teintures.de finds the tint set that belongs to this powder.
        Teintures.Jeu jeu = Teintures.de(poudre);
        Item nuage = NuageFluids.SOLIDE_ITEM.get();
        // One powder and two cloud items in the top row give two tinted cloud items.
        ItemStack teint = grille(new ItemStack(poudre), new ItemStack(nuage), new ItemStack(nuage));
        assertTrue(teint.is(jeu.nuageObjet().get()));
        assertEquals(2, teint.getCount());
        // Vanilla red dye + cloud: the red dye cloud.
        Item rouge = BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace("red_dye"));
        assertTrue(grille(new ItemStack(rouge), new ItemStack(nuage)).is(NuagesDeColorant.objet(DyeColor.RED).get()));
        Item sable = Items.SAND;
        // One powder, four sand and four gravel fill all nine slots, and the result is eight
        // concrete powder.
        ItemStack beton = grille(new ItemStack(poudre), new ItemStack(sable), new ItemStack(sable), new ItemStack(sable),
                new ItemStack(sable), new ItemStack(Items.GRAVEL), new ItemStack(Items.GRAVEL),
                new ItemStack(Items.GRAVEL), new ItemStack(Items.GRAVEL));
        assertTrue(beton.is(jeu.poudreBetonObjet().get()));
        assertEquals(8, beton.getCount());
    }

    @Test
    void j67_grilleHorsDesRegles() {
        PoudreDeCoquillage poudre = Coquillages.POUDRES.get(5).get();
        Item nuage = NuageFluids.SOLIDE_ITEM.get();
        // Two powders, or a cloud beside sand, or three sands: no result.
        assertTrue(grille(new ItemStack(poudre), new ItemStack(poudre), new ItemStack(nuage)).isEmpty());
        assertTrue(grille(new ItemStack(poudre), new ItemStack(nuage), new ItemStack(Items.SAND)).isEmpty());
        assertTrue(grille(new ItemStack(poudre), new ItemStack(Items.SAND), new ItemStack(Items.SAND),
                new ItemStack(Items.SAND), new ItemStack(Items.GRAVEL)).isEmpty());
    }

    @Test
    void j68_alambicEtBrecheDEcaille() {
        ServerLevel monde = Hote.monde();
        BlockPos pos = new BlockPos(X, Y, Z + 20);
        // The still uses the vanilla brewing stand block entity, so the vanilla slot layout
        // applies: 0 to 2 bottles, 3 ingredient, 4 fuel.
        monde.setBlock(pos, NuageCompresse.ALAMBIC.get().defaultBlockState(), 3);
        BrewingStandBlockEntity alambic = (BrewingStandBlockEntity) monde.getBlockEntity(pos);
        alambic.setItem(0, PotionContents.createItemStack(VerresDeNuage.FIOLE_PLEINE.get(), PotionsDeNuee.EAU));
        alambic.setItem(1, PotionContents.createItemStack(VerresDeNuage.FIOLE_PLEINE.get(), PotionsDeNuee.PORTANCE));
        alambic.setItem(3, new ItemStack(PlantesDesNuees.CHAMPIGNON_OBJET.get()));
        alambic.setItem(4, new ItemStack(Items.BLAZE_POWDER));
        // 401 ticks is more than the vanilla 400-tick brew time.
        Hote.ticks(401);
        // Cloud water + geyser mushroom -> awkward "de nuée"; Portance has no mix with it and stays.
        assertTrue(alambic.getItem(0).get(DataComponents.POTION_CONTENTS).is(PotionsDeNuee.AWKWARD));
        // Portance has no mix with the mushroom, so slot 1 comes out unchanged.
        assertTrue(alambic.getItem(1).get(DataComponents.POTION_CONTENTS).is(PotionsDeNuee.PORTANCE));
        // Gunpowder turns the Portance vial into the explosive vial and keeps its potion contents.
        alambic.setItem(3, new ItemStack(Items.GUNPOWDER));
        Hote.ticks(401);
        ItemStack explosive = alambic.getItem(1);
        assertTrue(explosive.is(VerresDeNuage.FIOLE_EXPLOSIBLE.get()));
        assertTrue(explosive.get(DataComponents.POTION_CONTENTS).is(PotionsDeNuee.PORTANCE));
        // Removes the still before the player is set up nearby.
        monde.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        // Drinking the Venin: Poison and Brèche d'écaille, which halves the armour worn (3 + 7 -> 5).
        ServerPlayer joueur = joueur(X + 0.5, Y, Z + 25.5, 0.0F, 0.0F);
        pierre(new BlockPos(X, Y - 1, Z + 25));
        joueur.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ArmuresDeCoquillage.CASQUE.get()));
        joueur.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ArmuresDeCoquillage.PLASTRON.get()));
        Hote.ticks(1);
        // The shell helmet and chestplate give 3 + 7 = 10 armour.
        assertEquals(10, joueur.getArmorValue());
        utiliser(joueur, PotionContents.createItemStack(VerresDeNuage.FIOLE_PLEINE.get(), PotionsDeNuee.VENIN));
        // 33 ticks is just over the vanilla 32-tick drinking time, so the drink finishes.
        Hote.ticks(33);
        assertTrue(joueur.hasEffect(EffetsDeNuee.BRECHE));
        // Brèche halves the armour: 10 becomes 5.
        assertEquals(5, joueur.getArmorValue());
    }

    @Test
    void j69_fioleEtNageDansLeNuage() {
        ServerLevel monde = Hote.monde();
        BlockPos source = new BlockPos(X + 2, Y, Z + 30);
        monde.setBlock(source.below(), Blocks.STONE.defaultBlockState(), 3);
        // createLegacyBlock turns the fluid's source state into a block state that setBlock can
        // place.
        monde.setBlock(source, NuageFluids.SOURCE.get().defaultFluidState().createLegacyBlock(), 3);
        // Looking down at the cloud source from beside it, the empty vial fills with cloud water.
        ServerPlayer joueur = joueur(X + 0.5, Y + 1, Z + 30.5, -90.0F, 45.0F);
        assertTrue(utiliser(joueur, new ItemStack(VerresDeNuage.FIOLE.get())).consumesAction());
        ItemStack pleine = joueur.getMainHandItem();
        assertTrue(pleine.is(VerresDeNuage.FIOLE_PLEINE.get()));
        assertTrue(pleine.get(DataComponents.POTION_CONTENTS).is(PotionsDeNuee.EAU));
        // The source is still there: an empty bucket takes it as a cloud bucket.
        assertTrue(utiliser(joueur, new ItemStack(Items.BUCKET)).consumesAction());
        assertTrue(joueur.getMainHandItem().is(NuageFluids.SEAU.get()));
        assertTrue(monde.getBlockState(source).isAir());
        // The same forward stroke carries twice as far through cloud as through water.
        double dansLEau = nager(Blocks.WATER.defaultBlockState(), X + 10);
        double dansLeNuage = nager(NuageFluids.BLOC.get().defaultBlockState(), X + 14);
        // 1.8 leaves some room below a clean doubling. The message shows both distances when the
        // check fails.
        assertTrue(dansLeNuage > 1.8 * dansLEau, dansLeNuage + " vs " + dansLEau);
        // After both swims the swim speed attribute is back at its base of 1.0, so no modifier
        // from the cloud is left behind.
        assertEquals(1.0, Hote.joueur().getAttributeValue(NeoForgeMod.SWIM_SPEED), 1e-9);
    }

    /** Distance swum forward in 10 ticks in a deep trench of that fluid; then the player is back on dry land. */
    static double nager(BlockState fluide, int x) {
        ServerLevel monde = Hote.monde();
        // Builds a trench 21 blocks long along z. The centre column holds fluid from Y - 3 to Y,
        // and stone makes the floor at Y - 4 and the walls on both sides.
        for (int z = Z + 30; z <= Z + 50; z++) {
            for (int y = Y - 4; y <= Y; y++) {
                for (int dx = -1; dx <= 1; dx++) monde.setBlock(new BlockPos(x + dx, y, z), dx == 0 && y > Y - 4 ? fluide
                        : Blocks.STONE.defaultBlockState(), 2);
            }
        }
        // The player starts at the bottom of the channel, one block into it, facing south (yaw 0)
        // along +z.
        ServerPlayer joueur = joueur(x + 0.5, Y - 3, Z + 31.5, 0.0F, 0.0F);
        // Clears any velocity left from the teleport, then waits two ticks so the start point is
        // stable.
        joueur.setDeltaMovement(Vec3.ZERO);
        Hote.ticks(2);
        double depart = joueur.getZ();
        for (int i = 0; i < 10; i++) {
            // The forward input is set again before each of the ten ticks.
            joueur.zza = 1.0F;
            Hote.ticks(1);
        }
        double parcouru = joueur.getZ() - depart;
        // Moves the player out of the trench, back to the spot used at the start of j69.
        joueur(X + 0.5, Y + 1, Z + 30.5, 0.0F, 0.0F);
        Hote.ticks(2);
        return parcouru;
    }

    @Test
    void j70_champSecRedevientNuage() {
        ServerLevel monde = Hote.monde();
        BlockPos champ = new BlockPos(X, Y, Z + 60);
        BlockPos autre = champ.east(2);
        pierre(champ.below());
        pierre(autre.below());
        // The player stands south of the fields, facing north and looking down.
        ServerPlayer joueur = joueur(X + 1.5, Y + 1, Z + 63.5, 180.0F, 30.0F);
        // Each field item goes onto stone, so the fields sit at champ and autre.
        assertTrue(clic(joueur, new ItemStack(NuageFluids.CHAMP_ITEM.get()), champ.below(), Direction.UP).consumesAction());
        assertTrue(clic(joueur, new ItemStack(NuageFluids.CHAMP_ITEM.get()), autre.below(), Direction.UP).consumesAction());
        // A dry, bare field turns back to solid cloud on its random tick; a planted one keeps its crop.
        assertTrue(clic(joueur, new ItemStack(LegumesCelestes.GRAINE.get()), autre, Direction.UP).consumesAction());
        // Calls randomTick directly instead of waiting for the world to pick these blocks.
        monde.getBlockState(champ).randomTick(monde, champ, monde.random);
        monde.getBlockState(autre).randomTick(monde, autre, monde.random);
        // The bare field has turned into solid cloud, while the planted one stays a field with its
        // crop above.
        assertTrue(monde.getBlockState(champ).is(NuageFluids.SOLIDE.get()));
        assertTrue(monde.getBlockState(autre).is(NuageFluids.CHAMP.get()));
        assertTrue(monde.getBlockState(autre.above()).is(LegumesCelestes.PIED.get()));
        // Cloud within four blocks waters it to 7.
        monde.setBlock(autre.east(3), NuageFluids.BLOC.get().defaultBlockState(), 3);
        monde.getBlockState(autre).randomTick(monde, autre, monde.random);
        // 7 is FarmBlock's highest moisture.
        assertEquals(7, monde.getBlockState(autre).getValue(FarmBlock.MOISTURE));
        // Removes the cloud and the crop so they do not affect the trampling check.
        monde.setBlock(autre.east(3), Blocks.AIR.defaultBlockState(), 3);
        monde.setBlock(autre.above(), Blocks.AIR.defaultBlockState(), 3);
        // A player landing on a field from three blocks up tramples it back to solid cloud.
        BlockPos foule = champ.west(2);
        monde.setBlock(foule, NuageFluids.CHAMP.get().defaultBlockState(), 3);
        // The field's top is at Y + 1, so a player placed at Y + 4 falls three blocks onto it.
        joueur(foule.getX() + 0.5, Y + 4, foule.getZ() + 0.5, 0.0F, 0.0F);
        // Twenty ticks give the player time to fall and land.
        Hote.ticks(20);
        assertTrue(monde.getBlockState(foule).is(NuageFluids.SOLIDE.get()));
    }

    @Test
    void j71_alambicAuVent() {
        ServerLevel monde = Hote.monde();
        BlockPos pos = new BlockPos(X + 4, Y, Z + 20);
        monde.setBlock(pos, NuageCompresse.ALAMBIC.get().defaultBlockState(), 3);
        BrewingStandBlockEntity alambic = (BrewingStandBlockEntity) monde.getBlockEntity(pos);
        // No blaze powder: a wind charge fuels the brew and is used up; a brain shell fuels it and stays.
        assertTrue(alambic.canPlaceItem(4, new ItemStack(Items.WIND_CHARGE)));
        alambic.setItem(0, PotionContents.createItemStack(VerresDeNuage.FIOLE_PLEINE.get(), PotionsDeNuee.EAU));
        alambic.setItem(3, new ItemStack(Items.REDSTONE));
        // Two charges, so the test can show that exactly one is used up.
        alambic.setItem(4, new ItemStack(Items.WIND_CHARGE, 2));
        Hote.ticks(401);
        // Cloud water and redstone give the mundane potion of this mod.
        assertTrue(alambic.getItem(0).get(DataComponents.POTION_CONTENTS).is(PotionsDeNuee.MUNDANE));
        assertEquals(1, alambic.getItem(4).getCount());
        // Reads the stand's remaining fuel from its saved data: 9 after one brew on one wind
        // charge.
        assertEquals(9, alambic.saveWithoutMetadata(monde.registryAccess()).getByte("Fuel"));
        monde.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        // Places a fresh still so its fuel and brew state start again from zero.
        monde.setBlock(pos, NuageCompresse.ALAMBIC.get().defaultBlockState(), 3);
        alambic = (BrewingStandBlockEntity) monde.getBlockEntity(pos);
        alambic.setItem(0, PotionContents.createItemStack(VerresDeNuage.FIOLE_PLEINE.get(), PotionsDeNuee.EAU));
        alambic.setItem(3, new ItemStack(Items.GLOWSTONE_DUST));
        alambic.setItem(4, new ItemStack(Coquillages.CERVEAU_OBJET.get()));
        // One tick is enough to load the fuel. The brain shell gives 19 and stays in its slot.
        Hote.ticks(1);
        assertEquals(19, alambic.saveWithoutMetadata(monde.registryAccess()).getByte("Fuel"));
        assertEquals(1, alambic.getItem(4).getCount());
        monde.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    @Test
    void j72_fourDeNuage() {
        ServerLevel monde = Hote.monde();
        BlockPos pos = new BlockPos(X + 8, Y, Z + 20);
        pierre(pos.below());
        ServerPlayer joueur = joueur(X + 8.5, Y, Z + 23.5, 180.0F, 30.0F);
        // The furnace is clicked onto the stone, so it stands at pos.
        assertTrue(clic(joueur, new ItemStack(NuageCompresse.FOUR_ITEM.get()), pos.below(), Direction.UP).consumesAction());
        AbstractFurnaceBlockEntity four = (AbstractFurnaceBlockEntity) monde.getBlockEntity(pos);
        four.setItem(0, new ItemStack(Items.SAND, 2));
        four.setItem(1, new ItemStack(Items.BLAZE_ROD));
        // Two ticks let the furnace burn the blaze rod and light up.
        Hote.ticks(2);
        // Lit, it shines at 13; sand cooks into glass in 200 ticks.
        assertTrue(monde.getBlockState(pos).getValue(AbstractFurnaceBlock.LIT));
        assertEquals(13, monde.getBlockState(pos).getLightEmission());
        // 400 ticks cover both sand, at 200 ticks each.
        Hote.ticks(400);
        assertTrue(four.getItem(2).is(Items.GLASS));
        assertEquals(2, four.getItem(2).getCount());
        assertTrue(four.getItem(0).isEmpty());
        monde.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    @Test
    void j73_legumeEtBuissonDeRosee() {
        ServerLevel monde = Hote.monde();
        // 6000 is midday, so the crop has daylight.
        monde.setDayTime(6000);
        BlockPos champ = new BlockPos(X, Y, Z + 70);
        BlockPos nuage = champ.east(2);
        // The field starts fully moist so that moisture does not hold back growth.
        monde.setBlock(champ, NuageFluids.CHAMP.get().defaultBlockState().setValue(FarmBlock.MOISTURE, 7), 3);
        monde.setBlock(nuage, NuageFluids.SOLIDE.get().defaultBlockState(), 3);
        ServerPlayer joueur = joueur(X + 1.5, Y + 1, Z + 73.5, 180.0F, 30.0F);
        // The seed plants the crop; bone meal and random ticks bring it to full growth.
        assertTrue(clic(joueur, new ItemStack(LegumesCelestes.GRAINE.get()), champ, Direction.UP).consumesAction());
        BlockPos pied = champ.above();
        // Bone meal must raise the crop by at least two ages.
        assertTrue(clic(joueur, new ItemStack(Items.BONE_MEAL), pied, Direction.UP).consumesAction());
        assertTrue(monde.getBlockState(pied).getValue(CropBlock.AGE) >= 2);
        // Runs up to 400 random ticks and stops as soon as the crop reaches its last age, 7.
        for (int i = 0; i < 400 && monde.getBlockState(pied).getValue(CropBlock.AGE) < 7; i++) {
            monde.getBlockState(pied).randomTick(monde, pied, monde.random);
        }
        assertEquals(7, monde.getBlockState(pied).getValue(CropBlock.AGE));
        // The dew bush grows on solid cloud from its berries and, ripe, gives one to three when picked.
        assertTrue(clic(joueur, new ItemStack(PlantesDesNuees.BAIES.get()), nuage, Direction.UP).consumesAction());
        BlockPos buisson = nuage.above();
        // Three uses of bone meal take the bush from age 0 to 3.
        for (int i = 0; i < 3; i++) clic(joueur, new ItemStack(Items.BONE_MEAL), buisson, Direction.UP);
        assertEquals(3, monde.getBlockState(buisson).getValue(SweetBerryBushBlock.AGE));
        // Clicking the ripe bush with an empty hand picks it and sets it back to age 1.
        assertTrue(clic(joueur, ItemStack.EMPTY, buisson, Direction.UP).consumesAction());
        assertEquals(1, monde.getBlockState(buisson).getValue(SweetBerryBushBlock.AGE));
        // Adds up the stack sizes of berry item entities within two blocks, since one entity may
        // carry several berries.
        int baies = monde.getEntitiesOfClass(ItemEntity.class, new AABB(buisson).inflate(2),
                e -> e.getItem().is(PlantesDesNuees.BAIES.get())).stream().mapToInt(e -> e.getItem().getCount()).sum();
        assertTrue(baies >= 2 && baies <= 3, "baies " + baies);
        monde.setBlock(pied, Blocks.AIR.defaultBlockState(), 3);
        monde.setBlock(buisson, Blocks.AIR.defaultBlockState(), 3);
    }

    @Test
    void j74_bateauDesNuesTombe() {
        ServerLevel monde = Hote.monde();
        // Two stone pillars ten blocks up, three blocks apart.
        BlockPos haut = new BlockPos(X + 20, Y + 10, Z + 80);
        BlockPos autre = haut.east(3);
        pierre(haut);
        pierre(autre);
        // A stone floor at Y - 1 under both pillars, eight blocks wide and five deep.
        for (int dx = -2; dx <= 5; dx++) for (int dz = -2; dz <= 2; dz++) pierre(new BlockPos(X + 20 + dx, Y - 1, Z + 80 + dz));
        // Placed by its item on a pillar top, beside a vanilla boat; both drop ten blocks onto stone.
        ServerPlayer joueur = joueur(X + 20.5, Y + 12, Z + 82.5, 180.0F, 50.0F);
        assertTrue(utiliser(joueur, new ItemStack(BoisDesNues.BATEAU.get())).consumesAction());
        // Takes the first boat found within two blocks of the pillar top.
        Boat bateau = monde.getEntitiesOfClass(Boat.class, new AABB(haut).inflate(2)).get(0);
        assertTrue(bateau instanceof BateauDesNues);
        Boat vanille = EntityType.BOAT.create(monde);
        vanille.moveTo(autre.getX() + 0.5, autre.getY() + 1, autre.getZ() + 0.5, 0.0F, 0.0F);
        monde.addFreshEntity(vanille);
        // Removing both pillars drops the two boats ten blocks onto the floor.
        monde.setBlock(haut, Blocks.AIR.defaultBlockState(), 3);
        monde.setBlock(autre, Blocks.AIR.defaultBlockState(), 3);
        Hote.ticks(60);
        // The vanilla boat has been removed after the fall.
        assertTrue(vanille.isRemoved());
        assertTrue(bateau.isAlive() && bateau.onGround());
        // The cloud boat rests on the floor's top face, at height Y.
        assertEquals(Y, bateau.getY(), 1e-6);
        // Broken, it drops its own item.
        bateau.hurt(monde.damageSources().generic(), 20.0F);
        assertTrue(bateau.isRemoved());
        // Exactly one boat item is dropped near where it broke.
        assertEquals(1, monde.getEntitiesOfClass(ItemEntity.class, new AABB(bateau.blockPosition()).inflate(2),
                e -> e.getItem().is(BoisDesNues.BATEAU.get())).size());
    }
}
