package com.fentetia.karman.dimension;

import com.fentetia.karman.KarmanModule;
import com.fentetia.karman.succes.SuccesDeKarman;

import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EndPortalFrameBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Un cadre de portail de l'End, enfermé dans une petite salle de pierre creusée sous le sol d'une terre
 * des nuages. Le site est déterminé par la graine ; le succès tombe quand un joueur voit un cadre.
 */
public final class PortailDeLaTerre {

    /** Position calculée une fois par graine (déterministe pour une graine donnée). Vide : pas de site. */
    private static final ConcurrentHashMap<Long, Optional<BlockPos>> SITES = new ConcurrentHashMap<>();

    private static final BlockState NORD = cadre(Direction.NORTH);
    private static final BlockState SUD = cadre(Direction.SOUTH);
    private static final BlockState EST = cadre(Direction.EAST);
    private static final BlockState OUEST = cadre(Direction.WEST);
    private static final BlockState PIERRE = Blocks.STONE.defaultBlockState();

    private PortailDeLaTerre() {
    }

    /** Tic de joueur : un coup d'œil tous les seize tics dans la Mer, tant que le succès n'est pas acquis. */
    public static void guetter(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer joueur)) {
            return;
        }
        // Works only every sixteen ticks: `tickCount & 15` is zero once in each group of 16.
        // Players outside the Mer are skipped before the advancement lookup.
        if ((joueur.tickCount & 15) != 0 || !joueur.level().dimension().equals(MerDeKarman.NIVEAU)) {
            return;
        }

        // A missing advancement (null) does not stop the check, so the trigger can still fire.
        AdvancementHolder succes = joueur.getServer().getAdvancements().get(KarmanModule.id("karman/portail"));
        if (succes != null && joueur.getAdvancements().getOrStartProgress(succes).isDone()) {
            return;
        }

        if (voitLeCadre(joueur)) {
            SuccesDeKarman.PORTAIL.get().declencher(joueur);
        }
    }

    /**
     * Un cadre de portail proche du joueur que son regard atteint sans obstacle ? Raycast réel depuis
     * l'œil vers le centre de chaque cadre trouvé autour des pieds.
     */
    private static boolean voitLeCadre(ServerPlayer joueur) {
        Vec3 oeil = joueur.getEyePosition();
        BlockPos pieds = joueur.blockPosition();
        BlockPos.MutableBlockPos cadre = new BlockPos.MutableBlockPos();
        // Scans a 9×5×9 box around the feet. That is 405 block reads per check, and the ray is
        // cast only on frame blocks.
        for (int dx = -4; dx <= 4; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dz = -4; dz <= 4; dz++) {
                    cadre.set(pieds.getX() + dx, pieds.getY() + dy, pieds.getZ() + dz);
                    if (!joueur.level().getBlockState(cadre).is(Blocks.END_PORTAL_FRAME)) {
                        continue;
                    }
                    BlockHitResult coup = joueur.level().clip(new ClipContext(
                            oeil, Vec3.atCenterOf(cadre), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, joueur));
                    // If the ray hits nothing, or its first hit is the frame itself, nothing
                    // stands between the eye and that frame.
                    if (coup.getType() == HitResult.Type.MISS || coup.getBlockPos().equals(cadre)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Pose le portail pendant la génération si ce chunk contient le site. */
    public static void poser(ChunkAccess chunk, TerreDesNues terre, ServerLevel niveau) {
        // The site is cached per seed. An empty Optional is stored when there is no site, so a
        // failed search runs only once per seed.
        BlockPos origine = SITES.computeIfAbsent(niveau.getSeed(), graine -> Optional.ofNullable(chercher(terre)))
                .orElse(null);
        if (origine == null || !dansCeChunk(chunk, origine)) {
            return;
        }
        // A frame on the ring, beside its stone corner, means the room exists. Rewriting it here
        // would overwrite changes made since.
        if (chunk.getBlockState(origine.offset(1, 0, 0)).is(Blocks.END_PORTAL_FRAME)) {
            return;
        }
        // The room is carved only if the block at its centre (+2, +2, +2) blocks motion.
        if (!chunk.getBlockState(origine.offset(2, 2, 2)).blocksMotion()) {
            return; // pas de roche pleine au centre du site
        }
        ecrire(chunk, origine);
    }

    /**
     * Appelé au chargement d'un chunk de la Mer : pose le portail s'il manque encore. Si le portail est
     * déjà là, la première fois pour ce monde, on éteint ses yeux et son portail s'ils sont allumés.
     */
    public static void poserSiCharge(ServerLevel niveau, LevelChunk chunk) {
        if (!niveau.dimension().equals(MerDeKarman.NIVEAU)) {
            return;
        }
        // Shares the SITES cache with poser, so the first method to run for a seed fixes the site
        // for both.
        BlockPos origine = SITES.computeIfAbsent(
                niveau.getSeed(), graine -> Optional.ofNullable(chercher(niveau, graine))).orElse(null);
        if (origine == null || !dansCeChunk(chunk, origine)) {
            return;
        }
        // The portal is already present, so only its lit state may change.
        if (chunk.getBlockState(origine.offset(1, 0, 0)).is(Blocks.END_PORTAL_FRAME)) {
            Memoire memoire = Memoire.de(niveau);
            // Une seule fois par monde : un portail trouvé allumé est remis à l'état éteint.
            if (!memoire.dormant() && allume(chunk, origine)) {
                eteindre(niveau, origine);
            }
            memoire.marquer();
            return;
        }
        if (!chunk.getBlockState(origine.offset(2, 2, 2)).blocksMotion()) {
            return;
        }
        // A fresh room has no eyes, so it counts as already handled for this world.
        ecrire(chunk, origine);
        Memoire.de(niveau).marquer();
    }

    private static boolean dansCeChunk(ChunkAccess chunk, BlockPos origine) {
        // Le chunk qui contient le centre du site.
        int x = origine.getX() + 2;
        int z = origine.getZ() + 2;
        // The arithmetic shift floors for negative values too. For example, x = -1 gives chunk -1,
        // not 0.
        return chunk.getPos().x == x >> 4 && chunk.getPos().z == z >> 4;
    }

    /** Retrouve la terre repérée pour cette graine, puis y cherche le site. */
    @Nullable
    private static BlockPos chercher(ServerLevel niveau, long graine) {
        // Rebuilds the landmass from the seed alone, because the caller has no TerreDesNues in
        // hand.
        GeysersDuMonde geysers = GeysersDuMonde.de(niveau.registryAccess(), niveau.dimensionType());
        Optional<ReseauDeNuages.TerreReperee> trouvee = ReseauDeNuages.reperer(graine, geysers);
        if (trouvee.isEmpty()) {
            return null;
        }
        int x = trouvee.get().x();
        int z = trouvee.get().z();
        TerreDesNues terre = ReseauDeNuages.plan(graine, geysers, x, z, x, z).terre();
        return terre == null ? null : chercher(terre);
    }

    /**
     * Cherche, par anneaux de chunks autour du centre de la terre, le premier centre de chunk où la salle
     * tient ; renvoie le coin de la salle, ou {@code null}.
     */
    @Nullable
    private static BlockPos chercher(TerreDesNues terre) {
        TerreDesNues.Colonne colonne = new TerreDesNues.Colonne();
        // Rounds down to the chunk's corner. For example, floor(-5.3) = -6, and -6 >> 4 << 4 =
        // -16.
        int baseX = Mth.floor(terre.x) >> 4 << 4;
        int baseZ = Mth.floor(terre.z) >> 4 << 4;
        // Starts at ring 1, so the chunk holding the landmass centre itself is never tried.
        for (int rayon = 1; rayon <= 18; rayon++) { // jusqu'à dix-huit chunks du centre
            for (int dx = -rayon; dx <= rayon; dx++) {
                for (int dz = -rayon; dz <= rayon; dz++) {
                    // Keeps only the border of the square, which is 8·rayon chunks per ring, so
                    // inner chunks are not tried again.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != rayon) {
                        continue;
                    }
                    // Adding 8 gives the middle block of the chunk, so a room centred there stays
                    // inside that chunk.
                    int cx = baseX + dx * 16 + 8;
                    int cz = baseZ + dz * 16 + 8;
                    int y = salle(terre, colonne, cx, cz);
                    if (y != Integer.MIN_VALUE) {
                        // Shifted by 2 so the 5×5 interior is centred on (cx, cz). dansCeChunk
                        // then finds this same chunk again.
                        return new BlockPos(cx - 2, y, cz - 2);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Le {@code y} du plancher (quatorze blocs sous le sol) si toute l'emprise 7×7 est de la terre dont
     * une tranche couvre la salle avec au moins six blocs au-dessus, sinon {@code MIN_VALUE}.
     */
    private static int salle(TerreDesNues terre, TerreDesNues.Colonne colonne, int cx, int cz) {
        terre.colonne(cx + 0.5, cz + 0.5, colonne);
        // The centre column must be land with no gaps before the 7×7 footprint is checked.
        if (!colonne.terre || colonne.vides > 0) {
            return Integer.MIN_VALUE;
        }
        // The room shell runs from y-1 to y+4. At the centre, sol - (y+4) = 10, which meets the
        // six-block rule.
        int y = colonne.sol - 14;
        if (!couvre(colonne, y - 1, y + 4) || colonne.sol - (y + 4) < 6) {
            return Integer.MIN_VALUE;
        }
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                terre.colonne(cx + dx + 0.5, cz + dz + 0.5, colonne);
                // Every column re-checks the six-block cover against its own sol, because the
                // ground can be lower at the edges.
                if (!colonne.terre || !couvre(colonne, y - 1, y + 4) || colonne.sol - (y + 4) < 6) {
                    return Integer.MIN_VALUE;
                }
            }
        }
        return y;
    }

    /** Vrai si une tranche de la colonne couvre tout entre les deux altitudes. */
    private static boolean couvre(TerreDesNues.Colonne colonne, int bas, int haut) {
        for (int k = 0; k < colonne.nombre; k++) {
            if (colonne.bas[k] <= bas && colonne.haut[k] >= haut) {
                return true;
            }
        }
        return false;
    }

    /** Le moulage : une coque de pierre (murs, sol et plafond), dedans les cadres et de l'air. */
    private static void ecrire(ChunkAccess chunk, BlockPos origine) {
        int x0 = origine.getX();
        int y = origine.getY();
        int z0 = origine.getZ();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int dx = -1; dx <= 5; dx++) {
            for (int dz = -1; dz <= 5; dz++) {
                for (int dy = -1; dy <= 4; dy++) {
                    // The outer layer of the 7×7×6 box is stone, which also blocks off caves that
                    // cut through the site.
                    boolean coque = dx == -1 || dx == 5 || dz == -1 || dz == 5 || dy == -1 || dy == 4;
                    // Inside the shell, dx and dz already lie in 0..4, so this test always holds
                    // there.
                    boolean dedans = dx >= 0 && dx <= 4 && dz >= 0 && dz <= 4;
                    if (coque) {
                        chunk.setBlockState(pos.set(x0 + dx, y + dy, z0 + dz), PIERRE, false);
                    } else if (dedans) {
                        BlockState etat = airOuCadre(dx, dz, dy);
                        chunk.setBlockState(pos.set(x0 + dx, y + dy, z0 + dz), etat, false);
                    }
                }
            }
        }
    }

    private static BlockState airOuCadre(int dx, int dz, int dy) {
        // Only the floor layer dy = 0 holds frames. The three layers above it are air.
        if (dy != 0) {
            return Blocks.AIR.defaultBlockState();
        }
        // Twelve frames make a 3-per-side ring. Each side faces the centre: the north row (dz = 0)
        // looks south into the room, and so on.
        if (dz == 0 && dx >= 1 && dx <= 3) {
            return SUD;
        }
        if (dz == 4 && dx >= 1 && dx <= 3) {
            return NORD;
        }
        if (dx == 0 && dz >= 1 && dz <= 3) {
            return EST;
        }
        if (dx == 4 && dz >= 1 && dz <= 3) {
            return OUEST;
        }
        if (dx >= 1 && dx <= 3 && dz >= 1 && dz <= 3) {
            return Blocks.AIR.defaultBlockState();
        }
        // The four ring corners (0/4, 0/4) are stone, matching the shape of an End portal ring.
        return PIERRE; // les coins
    }

    /** Un cadre orienté vers {@code face}, sans œil. */
    private static BlockState cadre(Direction face) {
        return Blocks.END_PORTAL_FRAME.defaultBlockState()
                .setValue(EndPortalFrameBlock.FACING, face)
                .setValue(EndPortalFrameBlock.HAS_EYE, false);
    }

    /** Vrai si un cadre du site porte un œil ou si le portail est ouvert. */
    private static boolean allume(ChunkAccess chunk, BlockPos origine) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Checks the full 5×5 at floor height: frames on the ring, and portal blocks inside it.
        for (int dx = 0; dx <= 4; dx++) {
            for (int dz = 0; dz <= 4; dz++) {
                BlockState etat = chunk.getBlockState(pos.set(origine.getX() + dx, origine.getY(), origine.getZ() + dz));
                if (etat.is(Blocks.END_PORTAL)) {
                    return true;
                }
                if (etat.is(Blocks.END_PORTAL_FRAME) && etat.getValue(EndPortalFrameBlock.HAS_EYE)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Retire les yeux des cadres et remplace le portail ouvert par de l'air. */
    private static void eteindre(ServerLevel niveau, BlockPos origine) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int dx = 0; dx <= 4; dx++) {
            for (int dz = 0; dz <= 4; dz++) {
                pos.set(origine.getX() + dx, origine.getY(), origine.getZ() + dz);
                BlockState etat = niveau.getBlockState(pos);
                if (etat.is(Blocks.END_PORTAL_FRAME) && etat.getValue(EndPortalFrameBlock.HAS_EYE)) {
                    // Flag 2 sends the change to clients without updating neighbours.
                    niveau.setBlock(pos, etat.setValue(EndPortalFrameBlock.HAS_EYE, false), Block.UPDATE_CLIENTS);
                }
            }
        }
        // Open portal blocks occupy only the inner 3×3.
        for (int dx = 1; dx <= 3; dx++) {
            for (int dz = 1; dz <= 3; dz++) {
                pos.set(origine.getX() + dx, origine.getY(), origine.getZ() + dz);
                if (niveau.getBlockState(pos).is(Blocks.END_PORTAL)) {
                    niveau.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
        }
    }

    /** Retient, pour le monde, que le site a déjà été traité une fois. */
    private static final class Memoire extends SavedData {

        private static final String CLE = "fentetia_karman_portail";

        private boolean dormant;

        static Memoire de(ServerLevel niveau) {
            // Loads the saved flag, or creates a new Memoire with dormant = false if none was
            // saved.
            return niveau.getDataStorage().computeIfAbsent(
                    new Factory<>(Memoire::new, Memoire::charger, DataFixTypes.LEVEL), CLE);
        }

        private static Memoire charger(CompoundTag tag, HolderLookup.Provider ignore) {
            Memoire memoire = new Memoire();
            memoire.dormant = tag.getBoolean("Dormant");
            return memoire;
        }

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
            tag.putBoolean("Dormant", dormant);
            return tag;
        }

        boolean dormant() {
            return dormant;
        }

        void marquer() {
            // setDirty is called only on the first change, so the flag is written to disk once.
            if (!dormant) {
                dormant = true;
                setDirty();
            }
        }
    }
}
