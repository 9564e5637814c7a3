/*
 * Checks five farm and villager features on a stone floor laid at a far-off overworld spot. Each
 * test lays the floor with sol(), spawns its mob through naitre so it stands on that floor, and
 * acts as the operator through interactions or block uses. It then advances the server with
 * Hote.ticks and checks entities, block states, inventory or chat. The server, overworld and
 * player are shared by all tests, so rentrer() runs after each one: it discards every non-player
 * entity near the spot, sends the player back to spawn and empties the inventory, so no mob,
 * dropped item or stack leaks into the next test.
 */
package com.fentetia.karman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentetia.karman.bison.BisonDeBrume;
import com.fentetia.karman.bison.BisonsDeBrume;
import com.fentetia.karman.nuage.LegumesCelestes;
import com.fentetia.karman.nuage.VerresDeNuage;

import com.fentetia.karman.abeille.AbeilleDeNacre;
import com.fentetia.karman.abeille.AbeillesDeNacre;
import com.fentetia.karman.chrysomallos.Chrysomallos;
import com.fentetia.karman.chrysomallos.ChrysomallosRegistre;
import com.fentetia.karman.coquillage.Coquillages;
import com.fentetia.karman.coquillage.OutilsDeCoquillage;
import com.fentetia.karman.habitant.HabitantDesNues;
import com.fentetia.karman.habitant.HabitantsDesNues;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J45-J49: bison, nacre bees and nest, chrysomallos, habitant and its trades, on a stone floor far out in the overworld. */
class ElevagesDesNuesTest {
    /**
     * Origin of the test area. Every position in this class is an offset from it, and rentrer()
     * clears a box of plus or minus 100 around it.
     */
    private static final int X = -7000, Y = 100, Z = -7000;

    /**
     * Lays a 24 by 24 stone layer at height Y, with x and z offsets from -12 to 11 around (X, Z).
     * Flag 2 sends the change to clients without neighbour updates. Returns the overworld so
     * callers can keep working in it.
     */
    private static ServerLevel sol() {
        ServerLevel monde = Hote.monde();
        for (int x = -12; x < 12; x++) {
            for (int z = -12; z < 12; z++) monde.setBlock(new BlockPos(X + x, Y, Z + z), Blocks.STONE.defaultBlockState(), 2);
        }
        return monde;
    }

    /**
     * Height is fixed at Y+1, the top of the floor laid by sol(), so callers pass only x and z.
     * Creation, placement, finalizeSpawn and adding are left to Hote.naitre.
     */
    static <T extends Mob> T naitre(ServerLevel niveau, EntityType<T> type, double x, double z, MobSpawnType raison) {
        return Hote.naitre(niveau, type, x, Y + 1, z, raison);
    }

    /**
     * Moves the operator from Hote onto the floor at (x, Y+1, z) in the overworld, facing yaw 0
     * and pitch 0, and returns it.
     */
    private static ServerPlayer joueurEn(double x, double z) {
        ServerPlayer joueur = Hote.joueur();
        joueur.teleportTo(Hote.monde(), x, Y + 1, z, 0.0F, 0.0F);
        return joueur;
    }

    /**
     * Adds up the counts of every inventory slot holding the item, across all getContainerSize()
     * slots, so stacks split over several slots are summed. Returns 0 when the item is absent.
     */
    static int compte(ServerPlayer joueur, net.minecraft.world.item.Item objet) {
        int n = 0;
        for (int i = 0; i < joueur.getInventory().getContainerSize(); i++) {
            ItemStack pile = joueur.getInventory().getItem(i);
            if (pile.is(objet)) n += pile.getCount();
        }
        return n;
    }

    @AfterEach
    void rentrer() {
        ServerLevel monde = Hote.monde();
        // The box spans 100 blocks on either side in x and z and runs from Y-50 to Y+100, which
        // covers the floor, every spawned mob and bee, and any dropped items. Players are excluded
        // from the discard because the operator is reused by every test.
        for (Entity e : monde.getEntities((Entity) null, new AABB(X - 100, Y - 50, Z - 100, X + 100, Y + 100, Z + 100), e -> !(e instanceof ServerPlayer))) e.discard();
        ServerPlayer joueur = Hote.joueur();
        BlockPos spawn = monde.getSharedSpawnPos();
        joueur.teleportTo(monde, spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
        // With the teleport, clearing the inventory leaves the player empty-handed at spawn
        // whatever this test put in its hands.
        joueur.getInventory().clearContent();
    }

    @Test
    void j45_bisonDeBrumeSeTraitEtSeReproduit() {
        ServerLevel monde = sol();
        ServerPlayer joueur = joueurEn(X + 0.5, Z + 3.5);
        BisonDeBrume bison = naitre(monde, BisonsDeBrume.BISON.get(), X + 0.5, Z + 0.5, MobSpawnType.SPAWN_EGG);

        // An empty bucket used on the bison must come back as a milk bucket in the main hand.
        joueur.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BUCKET));
        assertTrue(joueur.interactOn(bison, InteractionHand.MAIN_HAND).consumesAction());
        assertTrue(joueur.getMainHandItem().is(Items.MILK_BUCKET), "a bucket gives milk: " + joueur.getMainHandItem());

        // The hand holds a stack of two vials. One is used up, leaving 1 in hand, and the
        // lait_de_brume lands elsewhere in the inventory, where compte finds it by scanning every
        // slot.
        joueur.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(VerresDeNuage.FIOLE.get(), 2));
        assertTrue(joueur.interactOn(bison, InteractionHand.MAIN_HAND).consumesAction());
        assertEquals(1, joueur.getMainHandItem().getCount(), "one vial used");
        assertEquals(1, compte(joueur, VerresDeNuage.LAIT_DE_BRUME.get()), "the vial gives lait_de_brume");

        // Fed the celestial vegetable, two adults breed a calf of one of their coats.
        BisonDeBrume autre = naitre(monde, BisonsDeBrume.BISON.get(), X + 3.5, Z + 0.5, MobSpawnType.SPAWN_EGG);
        // A fresh one-item stack of the vegetable goes into the hand for each parent, so feeding
        // the second parent does not depend on what the first feeding left in hand.
        for (BisonDeBrume parent : List.of(bison, autre)) {
            joueur.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(LegumesCelestes.LEGUME.get()));
            assertTrue(joueur.interactOn(parent, InteractionHand.MAIN_HAND).consumesAction());
        }
        List<BisonDeBrume> petits = List.of();
        // Polls every 10 ticks for at most 20 rounds, 200 ticks in all, and stops at the first
        // baby bison found within 10 blocks of the first parent.
        for (int i = 0; i < 20 && petits.isEmpty(); i++) {
            Hote.ticks(10);
            petits = monde.getEntitiesOfClass(BisonDeBrume.class, bison.getBoundingBox().inflate(10), BisonDeBrume::isBaby);
        }
        assertEquals(1, petits.size(), "a calf is born");
        // Either parent's pelage is accepted for the calf, but nothing else is.
        int pelage = petits.get(0).pelage();
        assertTrue(pelage == bison.pelage() || pelage == autre.pelage());
    }

    /**
     * Dropped item entities of one kind in a box 30 blocks around the spot, from Y-5 to Y+30. The
     * tests use it to count what shearing drops.
     */
    private static List<ItemEntity> posees(ServerLevel monde, Item objet) {
        return monde.getEntitiesOfClass(ItemEntity.class, new AABB(X - 30, Y - 5, Z - 30, X + 30, Y + 30, Z + 30), e -> e.getItem().is(objet));
    }

    /** Right click on the nest's south face with the held stack, as the player's use action does. */
    private static void utiliserSur(ServerPlayer joueur, BlockPos pos, ItemStack pile) {
        joueur.setItemInHand(InteractionHand.MAIN_HAND, pile);
        // Goes through the server game mode's useItemOn with a hit at the block centre, so the
        // block's own use handling runs, just as it does for a real click.
        joueur.gameMode.useItemOn(joueur, joueur.level(), pile, InteractionHand.MAIN_HAND,
            new BlockHitResult(Vec3.atCenterOf(pos), Direction.SOUTH, pos, false));
    }

    @Test
    void j46_nidDeNacrePleinSeRecolte() {
        ServerLevel monde = sol();
        ServerPlayer joueur = joueurEn(X + 0.5, Z + 6.5);
        // A palm top at Y+3: the nest goes two blocks aside, one lower, with 2 or 3 bees inside.
        BlockPos cime = new BlockPos(X, Y + 3, Z);
        // A fixed seed of 7 makes the nest's side and its bee count the same on every run.
        AbeillesDeNacre.nicher(monde, cime, RandomSource.create(7));
        BlockPos nid = null;
        // The nest's side is not known in advance, so each horizontal face is checked two blocks
        // out and one block down from the palm top. If several match, the last one wins.
        for (Direction face : Direction.Plane.HORIZONTAL) {
            if (monde.getBlockState(cime.relative(face, 2).below()).is(AbeillesDeNacre.NID.get())) nid = cime.relative(face, 2).below();
        }
        assertTrue(nid != null, "the palm placed a nest");
        // Cast to the vanilla hive entity so its stored bees can be queried with isEmpty().
        BeehiveBlockEntity ruche = (BeehiveBlockEntity) monde.getBlockEntity(nid);
        assertTrue(!ruche.isEmpty(), "bees live in it");

        // A full nest: a bottle takes celestial honey; the unsmoked bees come out after the player.
        monde.setBlock(nid, monde.getBlockState(nid).setValue(BeehiveBlock.HONEY_LEVEL, 5), 3);
        utiliserSur(joueur, nid, new ItemStack(Items.GLASS_BOTTLE));
        assertTrue(joueur.getMainHandItem().is(AbeillesDeNacre.MIEL.get()), "miel_celeste: " + joueur.getMainHandItem());
        assertEquals(0, monde.getBlockState(nid).getValue(BeehiveBlock.HONEY_LEVEL));
        // Counts every nacre bee within 8 blocks of the nest. At least 2 must be out, which
        // matches the 2 or 3 that nicher places inside.
        List<AbeilleDeNacre> abeilles = monde.getEntitiesOfClass(AbeilleDeNacre.class, new AABB(nid).inflate(8), e -> true);
        assertTrue(abeilles.size() >= 2, "the bees left the nest: " + abeilles.size());
        assertTrue(abeilles.stream().allMatch(a -> a.getTarget() == joueur), "they go for the player");

        // Honey 4, and a bee comes back with nectar: it finds the nest (a bee home), goes in, and leaves it full.
        monde.setBlock(nid, monde.getBlockState(nid).setValue(BeehiveBlock.HONEY_LEVEL, 4), 3);
        AbeilleDeNacre butineuse = AbeillesDeNacre.ABEILLE.get().create(monde);
        // The forager starts three blocks south of the nest's centre, already carrying nectar. The
        // loop then ticks one at a time, for up to 100 ticks, until entering the nest removes it.
        butineuse.moveTo(nid.getX() + 0.5, nid.getY(), nid.getZ() + 3.5, 0.0F, 0.0F);
        butineuse.setHasNectar(true);
        monde.addFreshEntity(butineuse);
        for (int i = 0; i < 100 && !butineuse.isRemoved(); i++) Hote.ticks(1);
        assertTrue(butineuse.isRemoved() && !ruche.isEmpty(), "the bee went into the nest");
        // Both checks after this wait need the bee to have left the nest within 601 ticks.
        Hote.ticks(601);
        assertEquals(5, monde.getBlockState(nid).getValue(BeehiveBlock.HONEY_LEVEL), "the nectar filled the nest");
        assertTrue(ruche.isEmpty(), "it came out again");

        // Shears give a comb.
        utiliserSur(joueur, nid, new ItemStack(OutilsDeCoquillage.CISAILLES.get()));
        assertEquals(1, posees(monde, AbeillesDeNacre.RAYON.get()).size(), "shears give a comb");
        assertEquals(0, monde.getBlockState(nid).getValue(BeehiveBlock.HONEY_LEVEL));
    }

    @Test
    void j47_chrysomallosTonduRepousse() {
        ServerLevel monde = sol();
        ServerPlayer joueur = joueurEn(X + 0.5, Z + 2.5);
        Chrysomallos belier = naitre(monde, ChrysomallosRegistre.CHRYSOMALLOS.get(), X + 0.5, Z + 0.5, MobSpawnType.SPAWN_EGG);
        joueur.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(OutilsDeCoquillage.CISAILLES.get()));
        // Shearing consumes the action, marks the ram shorn and drops exactly one golden wool item
        // entity.
        assertTrue(joueur.interactOn(belier, InteractionHand.MAIN_HAND).consumesAction());
        assertTrue(belier.estTondu());
        assertEquals(1, posees(monde, ChrysomallosRegistre.LAINE.get()).size(), "golden wool falls");
        assertTrue(!joueur.interactOn(belier, InteractionHand.MAIN_HAND).consumesAction(), "a shorn ram cannot be shorn");

        // Moves the player 30 blocks away in x and z, then waits 2402 ticks. Within that span the
        // fleece must regrow and the ram must stay alive.
        joueurEn(X + 30.5, Z + 30.5);
        Hote.ticks(2402);
        assertTrue(belier.isAlive());
        assertTrue(!belier.estTondu(), "the fleece grew back");
    }

    @Test
    void j48_habitantMontreLaTerre() throws IOException {
        ServerLevel monde = sol();
        ServerPlayer joueur = joueurEn(X + 0.5, Z + 2.5);
        // Born beside a cut-off profile cache (as a crash leaves it): the cache is skipped.
        Path cache = Hote.serveur().getServerDirectory().resolve("usercache.json");
        Files.writeString(cache, "[{\"name\":\"Operateur\",\"uuid\":");
        HabitantDesNues habitant;
        try {
            habitant = naitre(monde, HabitantsDesNues.HABITANT.get(), X + 0.5, Z + 0.5, MobSpawnType.SPAWN_EGG);
        } finally {
            Files.delete(cache);
        }
        // Drains earlier chat so that only the reply to the empty-hand interaction is counted.
        Hote.messages();
        joueur.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        joueur.interactOn(habitant, InteractionHand.MAIN_HAND);
        List<String> lignes = Hote.messages();
        assertEquals(1, lignes.size(), "one line: " + lignes);
        assertTrue(lignes.get(0).startsWith("Ne va pas vers ") && lignes.get(0).contains("la Terre des Nues"), lignes.get(0));
    }

    @Test
    void j49_habitantEchangeEnCoquillages() {
        ServerLevel monde = sol();
        HabitantDesNues habitant = naitre(monde, HabitantsDesNues.HABITANT.get(), X + 0.5, Z + 0.5, MobSpawnType.SPAWN_EGG);
        // Profession and level are set directly, then one tick runs before getOffers() is read.
        habitant.setVillagerData(new VillagerData(VillagerProfession.FARMER, 1));
        Hote.ticks(1);
        List<MerchantOffer> offres = habitant.getOffers();
        assertEquals(2, offres.size(), "two farmer offers at level 1");
        // Unwraps each registered shell supplier into its Item so that contains can compare
        // against the cost item.
        List<Item> coquillages = Coquillages.OBJETS.stream().map(o -> (Item) o.get()).toList();
        for (MerchantOffer offre : offres) {
            assertTrue(coquillages.contains(offre.getBaseCostA().getItem()), "priced in shells: " + offre.getBaseCostA());
            assertTrue(!offre.getResult().is(Items.EMERALD));
        }
    }
}
