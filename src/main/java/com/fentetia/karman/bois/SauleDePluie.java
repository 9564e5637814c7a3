package com.fentetia.karman.bois;

import com.fentetia.karman.dimension.ReseauDeNuages;
import com.fentetia.karman.dimension.VillageDesNues;
import com.fentetia.karman.nuage.NuageFluids;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Le saule de pluie : semé à la génération sur les îles de nuage, ou poussé à partir d'une
 * pousse. Tronc, branches, voûte de feuilles et rubans pendants.
 */
public final class SauleDePluie {
	private SauleDePluie() {
	}

	private static final long SEL = 0x5A41E5L;
	public static final int HAUTEUR_MAX = 13;

	/**
	 * Sème un saule sur le plus haut sommet des îles de cette colonne, s'il est au-dessus du
	 * plancher et laisse assez de place sous le plafond.
	 */
	public static void semer(LevelAccessor niveau, ReseauDeNuages.Plan plan, int ox, int oz, ReseauDeNuages.Tranches iles,
			long graine, int plancher, int plafond) {
		// With no islands, haut stays Integer.MIN_VALUE, and the next test rejects the column for
		// any plancher above that.
		int haut = Integer.MIN_VALUE;
		for (int k = 0; k < iles.nombre(); k++) {
			haut = Math.max(haut, iles.haut(k));
		}
		// The summit must be at or above the floor, and a tree of HAUTEUR_MAX must end below the
		// ceiling.
		if (haut < plancher || haut + HAUTEUR_MAX >= plafond) {
			return;
		}
		semerSurSite(niveau, plan, ox, haut, oz, graine);
	}

	/**
	 * Fait pousser un saule en ce point s'il est un site choisi ; le hasard dépend seulement de la
	 * graine et de la position, donc le même arbre pour un lieu donné.
	 */
	public static void semerSurSite(LevelAccessor niveau, ReseauDeNuages.Plan plan, int ox, int haut, int oz, long graine) {
		if (!estSite(graine, plan, ox, oz)) {
			return;
		}
		BlockPos sol = new BlockPos(ox, haut, oz);
		// il faut un sol de nuage solide, de l'air au-dessus et du nuage solide tout autour
		if (!niveau.getBlockState(sol).is(NuageFluids.SOLIDE.get()) || !niveau.getBlockState(sol.above()).isAir()) {
			return;
		}
		for (Direction direction : Direction.Plane.HORIZONTAL) {
			if (!niveau.getBlockState(sol.relative(direction)).is(NuageFluids.SOLIDE.get())) {
				return;
			}
		}
		// The random source is seeded only from the seed and the position, so the same site always
		// grows the same tree.
		pousser(niveau, sol.above(), RandomSource.create(melanger(graine ^ SEL, ox, haut, oz)));
	}

	/**
	 * Un site hors des réserves de village, sur la spirale des palmiers, dans une île, et retenu
	 * une fois sur deux.
	 */
	static boolean estSite(long graine, ReseauDeNuages.Plan plan, int ox, int oz) {
		return !VillageDesNues.reserve(plan, ox, oz, graine)
				&& PalmierDesNues.surLaSpirale(graine ^ SEL, ox, oz) && plan.cleDIle(ox, oz) != null
				&& (melanger(graine ^ SEL, ox, 7, oz) & 1L) == 0L;
	}

	/** Pousse un saule à partir de [pied] (le bloc où se tient la pousse, ou l'air au-dessus du sol). */
	public static boolean pousser(LevelAccessor niveau, BlockPos pied, RandomSource hasard) {
		// The trunk is 5 or 6 blocks tall. The check reaches two blocks above it to leave room for
		// the canopy. At the foot, the sapling itself counts as free space.
		int hauteur = 5 + hasard.nextInt(2);
		for (int i = 0; i < hauteur + 2; i++) {
			BlockState etat = niveau.getBlockState(pied.above(i));
			if (i != 0 || !etat.is(BoisDeSaule.POUSSE.get())) {
				if (!remplacable(etat)) {
					return false;
				}
			}
		}

		BlockState buche = BoisDeSaule.BUCHE.get().defaultBlockState();
		for (int i = 0; i < hauteur; i++) {
			// Flag 2 sends the change to clients without neighbour updates, so blocks placed
			// half-way through don't react to each other.
			niveau.setBlock(pied.above(i), buche, Block.UPDATE_CLIENTS);
		}

		BlockPos cime = pied.above(hauteur - 1);
		for (Direction direction : Direction.Plane.HORIZONTAL) {
			if (hasard.nextInt(3) == 0) {
				continue;
			}
			int longueur = 1 + hasard.nextInt(2);
			// Each branch starts at the top of the trunk or one block lower. One direction in
			// three gets no branch.
			BlockPos tete = cime.below(hasard.nextInt(2));
			for (int i = 1; i <= longueur; i++) {
				BlockPos point = tete.relative(direction, i);
				if (remplacable(niveau.getBlockState(point))) {
					niveau.setBlock(point, buche.setValue(RotatedPillarBlock.AXIS, direction.getAxis()), Block.UPDATE_CLIENTS);
				}
			}
		}

		// La voûte – un ellipsoïde de feuilles aplati autour du centre, au bord irrégulier
		BlockState feuille = BoisDeSaule.FEUILLES.get().defaultBlockState().setValue(LeavesBlock.DISTANCE, 1);
		BlockPos centre = cime.above();
		for (int y = -2; y <= 2; y++) {
			for (int x = -4; x <= 4; x++) {
				for (int z = -4; z <= 4; z++) {
					// The y term is weighted by 2.4, which flattens the canopy. The cutoff falls
					// between 13 and 16. For example, x=3, z=2 gives 13 and is always kept, while
					// y=2 alone already gives 9.6.
					double part = x * x + z * z + y * y * 2.4;
					if (part > 13.0 + hasard.nextDouble() * 3.0) {
						continue;
					}
					BlockPos point = centre.offset(x, y, z);
					if (remplacable(niveau.getBlockState(point))) {
						niveau.setBlock(point, feuille, Block.UPDATE_CLIENTS);
					}
				}
			}
		}

		// Les rubans – quelques brins pendent sous les feuilles les plus basses du bord
		BlockState rideau = BoisDeSaule.RIDEAU.get().defaultBlockState();
		for (int x = -4; x <= 4; x++) {
			for (int z = -4; z <= 4; z++) {
				// The inner columns (x²+z² under 5) are skipped, and so are about three columns in
				// ten.
				if (x * x + z * z < 5 || hasard.nextInt(10) < 3) {
					continue;
				}
				BlockPos sous = null;
				// The scan runs from top to bottom, so sous ends on the lowest leaf of the column.
				for (int y = 2; y >= -2; y--) {
					BlockPos point = centre.offset(x, y, z);
					if (niveau.getBlockState(point).is(BoisDeSaule.FEUILLES.get())) {
						sous = point;
					}
				}
				if (sous == null) {
					continue;
				}
				int longueur = 2 + hasard.nextInt(4);
				BlockPos point = sous.below();
				// A strand stops at the first block that is not air.
				for (int i = 0; i < longueur && niveau.getBlockState(point).isAir(); i++, point = point.below()) {
					niveau.setBlock(point, rideau, Block.UPDATE_CLIENTS);
				}
			}
		}
		return true;
	}

	private static boolean remplacable(BlockState etat) {
		return etat.isAir() || etat.canBeReplaced();
	}

	private static long melanger(long graine, int x, int y, int z) {
		long h = graine + x * 73428767L + z * 912931L + y * 374761393L;
		// These are the splitmix64 finaliser constants.
		h = (h ^ h >>> 30) * 0xBF58476D1CE4E5B9L;
		h = (h ^ h >>> 27) * 0x94D049BB133111EBL;
		return h ^ h >>> 31;
	}
}
