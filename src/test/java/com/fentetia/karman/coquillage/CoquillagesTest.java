package com.fentetia.karman.coquillage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentetia.karman.Hote;
import com.fentetia.karman.nuage.NuageFluids;
import com.fentetia.karman.teinture.Teintures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J55-J60: shells placed, touched, held and used by the player, far out in the overworld. */
class CoquillagesTest {
    /**
     * Each test works in its own Z band (Z, +10, +14, +20, +30, +34, +40, +44, +50) so blocks one
     * test leaves behind do not meet another's.
     */
    static final int X = -7000, Y = 120, Z = 7000;

    /** The player at (x, y, z) looking along (yRot, xRot), full health, empty hands. */
    static ServerPlayer joueur(double x, double y, double z, float yRot, float xRot) {
        ServerPlayer joueur = Hote.joueur();
        joueur.teleportTo(Hote.monde(), x, y, z, yRot, xRot);
        joueur.setDeltaMovement(Vec3.ZERO);
        joueur.setHealth(joueur.getMaxHealth());
        // Zeroed so a hit right after setup is not cut down or ignored by the hurt-immunity window
        // left by an earlier hit.
        joueur.invulnerableTime = 0;
        return joueur;
    }

    /** A stone floor at Y around (X + dx, Z + dz). */
    static void sol(int dx, int dz, int rayon) {
        for (int x = -rayon; x <= rayon; x++) {
            for (int z = -rayon; z <= rayon; z++) {
                // Flag 3 updates neighbours and sends the change to clients, as a normal block
                // placement does.
                Hote.monde().setBlock(new BlockPos(X + dx + x, Y, Z + dz + z), Blocks.STONE.defaultBlockState(), 3);
            }
        }
    }

    static void tenir(ServerPlayer joueur, ItemStack pile) {
        joueur.setItemInHand(InteractionHand.MAIN_HAND, pile);
    }

    /** Right click with the main hand on a face of the block at pos. */
    static InteractionResult clic(ServerPlayer joueur, BlockPos pos, Direction face) {
        // Centre of the clicked face, e.g. UP on (0, 0, 0) gives (0.5, 1.0, 0.5).
        Vec3 point = Vec3.atCenterOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
        // Goes through the server game mode, so item use, block use and placement run in the same
        // order as for a real click.
        return joueur.gameMode.useItemOn(joueur, joueur.level(), joueur.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(point, face, pos, false));
    }

    /** Right click in the air with the main hand. */
    static InteractionResult utiliser(ServerPlayer joueur) {
        return joueur.gameMode.useItem(joueur, joueur.serverLevel(), joueur.getMainHandItem(), InteractionHand.MAIN_HAND);
    }

    static boolean barre(ItemStack pile) {
        // The tests read a visible bar as a charge that is no longer full.
        return pile.getItem().isBarVisible(pile);
    }

    static <T extends Mob> T poser(EntityType<T> type, double x, double y, double z) {
        T bete = type.create(Hote.monde());
        // The position is set before the entity joins the level, so it is added in the right
        // chunk.
        bete.moveTo(x, y, z, 0.0F, 0.0F);
        Hote.monde().addFreshEntity(bete);
        return bete;
    }

    @BeforeAll
    static void demarrer() {
        // The server must be up before any level, player or registry is touched.
        Hote.serveur();
    }

    @AfterEach
    void ranger() {
        ServerLevel monde = Hote.monde();
        // Only non-player living entities within 50 blocks of (X, Z) are removed, from Y - 20 to Y
        // + 50.
        monde.getEntitiesOfClass(LivingEntity.class, new AABB(X - 50, Y - 20, Z - 50, X + 50, Y + 50, Z + 50),
                e -> !(e instanceof ServerPlayer)).forEach(LivingEntity::discard);
        // The same player serves every test, so each state a test may change is put back here.
        ServerPlayer joueur = Hote.joueur();
        joueur.stopUsingItem();
        joueur.setShiftKeyDown(false);
        joueur.getAbilities().flying = false;
        joueur.setDeltaMovement(Vec3.ZERO);
        joueur.getInventory().clearContent();
        BlockPos spawn = monde.getSharedSpawnPos();
        joueur.teleportTo(monde, spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
        joueur.setHealth(joueur.getMaxHealth());
        // One tick lets the discards and the teleport take effect before the next test.
        Hote.ticks(1);
    }

    @Test
    void j55_coquillagesDecoratifsEtTranchant() {
        ServerLevel monde = Hote.monde();
        // A wall at eye height with a cloud source before its east face; the shell goes in the cloud.
        BlockPos mur = new BlockPos(X, Y + 2, Z);
        BlockPos devant = mur.east();
        monde.setBlock(mur, Blocks.STONE.defaultBlockState(), 3);
        // The legacy block of the source fluid is the cloud source block itself, so the shell
        // placed here finds a source to hold.
        monde.setBlock(devant, NuageFluids.SOURCE.get().defaultFluidState().createLegacyBlock(), 3);
        // yRot 90 faces west, toward the wall's east face three blocks away.
        ServerPlayer joueur = joueur(X + 3.5, Y + 1, Z + 0.5, 90.0F, 0.0F);
        tenir(joueur, new ItemStack(Coquillages.OBJETS.get(0).get(), 2));
        assertTrue(clic(joueur, mur, Direction.EAST).consumesAction());
        BlockState coquille = monde.getBlockState(devant);
        assertTrue(coquille.is(Coquillages.TOUS.get(0).get()));
        assertEquals(Direction.EAST, coquille.getValue(CoquillageBlock.FACING));
        assertTrue(coquille.getValue(CoquillageBlock.NUAGE));
        assertFalse(coquille.getValue(CoquillageBlock.WATERLOGGED));
        assertEquals(1, joueur.getMainHandItem().getCount());
        // An empty bucket, looking at it, takes the cloud back.
        tenir(joueur, new ItemStack(Items.BUCKET));
        // The eye, at about Y + 2.62 with xRot 0, lies within the Y + 2 block, so the bucket's ray
        // meets the shell before the wall.
        assertTrue(utiliser(joueur).consumesAction());
        assertTrue(joueur.getMainHandItem().is(NuageFluids.SEAU.get()));
        assertFalse(monde.getBlockState(devant).getValue(CoquillageBlock.NUAGE));
        // Poured back from the cloud bucket, it fills the shell again.
        assertTrue(utiliser(joueur).consumesAction());
        assertTrue(monde.getBlockState(devant).getValue(CoquillageBlock.NUAGE));
        assertTrue(joueur.getMainHandItem().is(Items.BUCKET));
        // Set in flowing cloud, a shell stays empty, as in flowing water: it makes no new source.
        BlockPos coulant = mur.above().east();
        monde.setBlock(mur.above(), Blocks.STONE.defaultBlockState(), 3);
        // Level 4 and not falling: a flowing block, never a source.
        monde.setBlock(coulant, NuageFluids.COULANT.get().getFlowing(4, false).createLegacyBlock(), 3);
        tenir(joueur, new ItemStack(Coquillages.OBJETS.get(0).get()));
        assertTrue(clic(joueur, mur.above(), Direction.EAST).consumesAction());
        assertTrue(monde.getBlockState(coulant).is(Coquillages.TOUS.get(0).get()));
        assertFalse(monde.getBlockState(coulant).getValue(CoquillageBlock.NUAGE));
        monde.setBlock(coulant, Blocks.AIR.defaultBlockState(), 3);
        monde.setBlock(mur.above(), Blocks.AIR.defaultBlockState(), 3);
        // Without its wall, the shell goes.
        monde.setBlock(mur, Blocks.AIR.defaultBlockState(), 3);
        assertFalse(monde.getBlockState(devant).is(Coquillages.TOUS.get(0).get()));
        monde.setBlock(devant, Blocks.AIR.defaultBlockState(), 3);
        // The sharp shell on the floor hurts a villager standing in it (4).
        BlockPos sol = new BlockPos(X + 10, Y, Z);
        monde.setBlock(sol, Blocks.STONE.defaultBlockState(), 3);
        tenir(joueur, new ItemStack(Coquillages.TRANCHANT_OBJET.get()));
        assertTrue(clic(joueur, sol, Direction.UP).consumesAction());
        assertTrue(monde.getBlockState(sol.above()).is(Coquillages.TRANCHANT.get()));
        Mob villageois = poser(EntityType.VILLAGER, X + 10.5, Y + 1, Z + 0.5);
        float avant = villageois.getHealth();
        // Two ticks give the block's inside check time to run; the loss must be exactly 4.
        Hote.ticks(2);
        assertEquals(avant - 4.0F, villageois.getHealth(), 1e-4);
        // Broken by a bare hand, it cuts the player (8).
        villageois.discard();
        // An empty hand, so the break counts as bare-handed.
        joueur.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        assertTrue(joueur.gameMode.destroyBlock(sol.above()));
        assertEquals(joueur.getMaxHealth() - 8.0F, joueur.getHealth(), 1e-4);
    }

    @Test
    void j56_cerveauAllumeEtChangeLaBaguette() {
        ServerLevel monde = Hote.monde();
        BlockPos sol = new BlockPos(X, Y, Z + 10);
        monde.setBlock(sol, Blocks.STONE.defaultBlockState(), 3);
        monde.setBlock(sol.east(), Blocks.STONE.defaultBlockState(), 3);
        // xRot 30 looks down onto the floor blocks in front.
        ServerPlayer joueur = joueur(X + 3.5, Y + 1, Z + 10.5, 90.0F, 30.0F);
        // Like flint and steel: the clicked top face gets fire, and the shell is not used up.
        tenir(joueur, new ItemStack(Coquillages.CERVEAU_OBJET.get()));
        assertTrue(clic(joueur, sol, Direction.UP).consumesAction());
        assertTrue(monde.getBlockState(sol.above()).is(Blocks.FIRE));
        // One in hand and one left: using it as a lighter does not use it up.
        assertEquals(1, joueur.getMainHandItem().getCount());
        // An unlit tinted candle of the mod is lit, as flint and steel lights it.
        BlockPos bougie = sol.north().above();
        monde.setBlock(sol.north(), Blocks.STONE.defaultBlockState(), 3);
        monde.setBlock(bougie, Teintures.JEUX.get(0).bougieObjet().get().getBlock().defaultBlockState(), 3);
        assertTrue(clic(joueur, bougie, Direction.UP).consumesAction());
        assertTrue(monde.getBlockState(bougie).getValue(CandleBlock.LIT));
        monde.setBlock(bougie, Blocks.AIR.defaultBlockState(), 3);
        // A breeze rod used on a brain shell becomes a blaze rod in the same hand.
        monde.setBlock(sol.east().above(), Coquillages.CERVEAU.get().defaultBlockState(), 3);
        tenir(joueur, new ItemStack(Items.BREEZE_ROD));
        assertTrue(clic(joueur, sol.east().above(), Direction.UP).consumesAction());
        assertTrue(joueur.getMainHandItem().is(Items.BLAZE_ROD));
        // The fire from the first click is removed so it cannot spread during later steps.
        monde.setBlock(sol.above(), Blocks.AIR.defaultBlockState(), 3);
    }

    @Test
    void j56_cerveauAccroupiPoseLeBloc() {
        ServerLevel monde = Hote.monde();
        BlockPos sol = new BlockPos(X, Y, Z + 14);
        monde.setBlock(sol, Blocks.STONE.defaultBlockState(), 3);
        ServerPlayer joueur = joueur(X + 3.5, Y + 1, Z + 14.5, 90.0F, 30.0F);
        // Sneaking turns the same click from lighting into placing the block.
        joueur.setShiftKeyDown(true);
        tenir(joueur, new ItemStack(Coquillages.CERVEAU_OBJET.get(), 2));
        assertTrue(clic(joueur, sol, Direction.UP).consumesAction());
        BlockState pose = monde.getBlockState(sol.above());
        assertTrue(pose.is(Coquillages.CERVEAU.get()));
        assertEquals(Direction.UP, pose.getValue(CoquillageBlock.FACING));
        assertEquals(1, joueur.getMainHandItem().getCount());
    }

    @Test
    void j57_lueurTenueEclaireLeJoueur() {
        ServerLevel monde = Hote.monde();
        sol(0, 20, 2);
        ServerPlayer joueur = joueur(X + 0.5, Y + 1, Z + 20.5, 0.0F, 0.0F);
        // Slot 0 is selected so the shell goes there and slot 1 stays empty for the put-away step.
        joueur.getInventory().selected = 0;
        tenir(joueur, new ItemStack(Coquillages.LUEUR_OBJET.get()));
        // Used in the air, the shell lights up; held lit, it keeps a light block where the player stands.
        assertTrue(utiliser(joueur).consumesAction());
        // The glint marks the lit state.
        assertTrue(joueur.getMainHandItem().getItem().isFoil(joueur.getMainHandItem()));
        Hote.ticks(2);
        BlockPos pieds = joueur.blockPosition();
        // Standing on the floor at Y, the feet are in the Y + 1 block, which is where the light
        // must be.
        assertEquals(new BlockPos(X, Y + 1, Z + 20), pieds);
        assertTrue(monde.getBlockState(pieds).is(Blocks.LIGHT));
        assertEquals(15, monde.getBlockState(pieds).getLightEmission());
        // Put away (another, empty slot selected), the light goes.
        joueur.getInventory().selected = 1;
        Hote.ticks(1);
        assertTrue(monde.getBlockState(pieds).isAir());
    }

    @Test
    void j58_mythiquePousseDevant() {
        ServerLevel monde = Hote.monde();
        // yRot -90 faces east, toward the villager three blocks along +x.
        ServerPlayer joueur = joueur(X + 0.5, Y + 1, Z + 30.5, -90.0F, 0.0F);
        Mob villageois = poser(EntityType.VILLAGER, X + 3.5, Y + 1, Z + 30.5);
        // Without AI the villager cannot move itself, so its velocity comes only from the gust.
        villageois.setNoAi(true);
        tenir(joueur, new ItemStack(Coquillages.MYTHIQUE_OBJET.get()));
        assertTrue(utiliser(joueur).consumesAction());
        // The gust (full tank) pushes the villager ahead, along +x, and lifts it; the tank is now empty.
        assertTrue(villageois.getDeltaMovement().x > 0.5, "pushed " + villageois.getDeltaMovement());
        assertTrue(villageois.getDeltaMovement().y > 0.1);
        assertTrue(barre(joueur.getMainHandItem()));
        // In flight, a full shell gives a 30-tick thrust along the look.
        joueur.getAbilities().flying = true;
        // A fresh, full shell replaces the one the first gust emptied.
        tenir(joueur, new ItemStack(Coquillages.MYTHIQUE_OBJET.get()));
        joueur.setDeltaMovement(Vec3.ZERO);
        assertTrue(utiliser(joueur).consumesAction());
        // Five ticks into the thrust; x above 0.3 shows it follows the look along +x.
        Hote.ticks(5);
        assertTrue(joueur.getDeltaMovement().x > 0.3, "thrust " + joueur.getDeltaMovement());
        joueur.getAbilities().flying = false;
    }

    @Test
    void j58_mythiqueVideNeSoufflePas() {
        ServerPlayer joueur = joueur(X + 0.5, Y + 1, Z + 34.5, -90.0F, 0.0F);
        Mob villageois = poser(EntityType.VILLAGER, X + 3.5, Y + 1, Z + 34.5);
        villageois.setNoAi(true);
        tenir(joueur, new ItemStack(Coquillages.MYTHIQUE_OBJET.get()));
        utiliser(joueur);
        // The first gust's push is cleared so any motion left afterwards could only come from the
        // second use.
        villageois.setDeltaMovement(Vec3.ZERO);
        // Just emptied: the second blow fails and pushes nothing.
        assertEquals(InteractionResult.FAIL, utiliser(joueur));
        assertEquals(Vec3.ZERO, villageois.getDeltaMovement());
    }

    /** Absorbs a villager's frontal hit of the given amount, waits the rest time, and returns it. */
    private static float[] absorberPuisRenvoyer(ItemStack coquille, float coup, int z) {
        // A floor of radius 3 around X + 2 runs from X - 1 to X + 5 and holds both the player and
        // the villager.
        sol(2, z, 3);
        ServerPlayer joueur = joueur(X + 0.5, Y + 1, Z + z + 0.5, -90.0F, 0.0F);
        Mob villageois = poser(EntityType.VILLAGER, X + 3.5, Y + 1, Z + z + 0.5);
        villageois.setNoAi(true);
        tenir(joueur, coquille);
        // CONSUME means the use has started and is held, ready to take a hit.
        assertEquals(InteractionResult.CONSUME, utiliser(joueur));
        assertTrue(joueur.isUsingItem());
        // The hit is taken whole: hurt returns false and health stays full.
        assertFalse(joueur.hurt(joueur.damageSources().mobAttack(villageois), coup));
        assertEquals(joueur.getMaxHealth(), joueur.getHealth());
        // Taking a hit ends the use and leaves the shell charged, with its bar showing.
        assertFalse(joueur.isUsingItem());
        assertTrue(barre(joueur.getMainHandItem()));
        // 16 ticks of rest must pass before the stored hit can be sent back.
        Hote.ticks(16);
        assertTrue(utiliser(joueur).consumesAction());
        assertFalse(barre(joueur.getMainHandItem()));
        // Index 0 is the damage done to the villager and index 1 the damage done to the player.
        return new float[] {villageois.getMaxHealth() - villageois.getHealth(), joueur.getMaxHealth() - joueur.getHealth()};
    }

    @Test
    void j59_braiseEtMauveRenvoientLeCoup() {
        float[] braise = absorberPuisRenvoyer(new ItemStack(Coquillages.BRAISE_OBJET.get()), 5.0F, 40);
        assertEquals(5.0F, braise[0], 1e-4);
        assertEquals(0.0F, braise[1], 1e-4);
        // Both shells share the rest time after a return.
        assertTrue(Hote.joueur().getCooldowns().isOnCooldown(Coquillages.MAUVE_OBJET.get()));
        // 40 ticks let the shared cooldown run out before the mauve shell is tried.
        Hote.ticks(40);
        // The mauve shell returns ten times the hit and half of that comes back on the player.
        float[] mauve = absorberPuisRenvoyer(new ItemStack(Coquillages.MAUVE_OBJET.get()), 1.5F, 44);
        // The stored hit of 1.5 times 10 gives 15 on the villager, and half of that, 7.5, on the
        // player.
        assertEquals(15.0F, mauve[0], 1e-4);
        assertEquals(7.5F, mauve[1], 1e-4);
    }

    @Test
    void j60_enclumeEtTableDeForgeron() {
        ServerLevel monde = Hote.monde();
        sol(0, 50, 4);
        ServerPlayer joueur = joueur(X + 2.5, Y + 1, Z + 50.5, 90.0F, 30.0F);
        // The shell anvil, placed by the player, opens the anvil menu, which stays open (tag minecraft:anvil).
        tenir(joueur, new ItemStack(Coquillages.ENCLUME_OBJET.get()));
        assertTrue(clic(joueur, new BlockPos(X, Y, Z + 50), Direction.UP).consumesAction());
        BlockPos enclume = new BlockPos(X, Y + 1, Z + 50);
        assertTrue(monde.getBlockState(enclume).is(Coquillages.ENCLUME.get()));
        assertTrue(clic(joueur, enclume, Direction.UP).consumesAction());
        assertInstanceOf(net.minecraft.world.inventory.AnvilMenu.class, joueur.containerMenu);
        // A tick lets the menu check that it is still valid; it stays open only because the block
        // counts as an anvil.
        Hote.ticks(1);
        assertInstanceOf(net.minecraft.world.inventory.AnvilMenu.class, joueur.containerMenu);
        joueur.containerMenu = null;
        // The shell smithing table is a toolsmith's job site.
        tenir(joueur, new ItemStack(Coquillages.TABLE_FORGERON_OBJET.get()));
        assertTrue(clic(joueur, new BlockPos(X - 2, Y, Z + 52), Direction.UP).consumesAction());
        net.minecraft.world.entity.npc.Villager villageois = poser(EntityType.VILLAGER, X - 1.5, Y + 1, Z + 48.5);
        // These ticks let the villager's job-site search run and claim the new table.
        Hote.ticks(21);
        assertEquals(net.minecraft.world.entity.npc.VillagerProfession.TOOLSMITH, villageois.getVillagerData().getProfession());
        // A shell bed's head is a villager's home and a bed.
        BlockState tete = com.fentetia.karman.teinture.Teintures.JEUX.get(0).lit().get().defaultBlockState()
                .setValue(net.minecraft.world.level.block.BedBlock.PART, net.minecraft.world.level.block.state.properties.BedPart.HEAD);
        // Checked on the head part, the half that counts as a home.
        assertTrue(net.minecraft.core.registries.BuiltInRegistries.POINT_OF_INTEREST_TYPE
                .get(net.minecraft.world.entity.ai.village.poi.PoiTypes.HOME).is(tete));
        assertTrue(tete.is(net.minecraft.tags.TagKey.create(net.minecraft.core.registries.Registries.BLOCK,
                net.minecraft.resources.ResourceLocation.withDefaultNamespace("beds"))));
    }
}
