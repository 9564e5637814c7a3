package com.fentetia.karman.dimension;

import com.fentetia.karman.bois.BoisDeSaule;
import com.fentetia.karman.bois.BoisDesNues;
import com.fentetia.karman.coquillage.CoquillageBlock;
import com.fentetia.karman.coquillage.CoquillageLueurBlock;
import com.fentetia.karman.coquillage.Coquillages;
import com.fentetia.karman.habitant.HabitantDesNues;
import com.fentetia.karman.habitant.HabitantsDesNues;
import com.fentetia.karman.nuage.LegumeCelesteBlock;
import com.fentetia.karman.nuage.LegumesCelestes;
import com.fentetia.karman.nuage.NuageColoreBlock;
import com.fentetia.karman.nuage.NuageCompresse;
import com.fentetia.karman.nuage.NuageFermeBlock;
import com.fentetia.karman.nuage.NuageFluids;
import com.fentetia.karman.nuage.NuagesDeColorant;
import com.fentetia.karman.nuage.VerresDeNuage;
import com.fentetia.karman.plante.PlantesDesNuees;
import com.fentetia.karman.teinture.LitDeCoquillage;
import com.fentetia.karman.teinture.Teintures;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.AnvilBlock;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.BellBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.GrindstoneBlock;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.LoomBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.StonecutterBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BellAttachType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.StairsShape;
import net.minecraft.world.level.chunk.ChunkAccess;

/**
 * Les hameaux des Nues, calculés depuis le réseau de nuages.
 *
 * <p>{@link #sites} ne demande au monde que sa graine et le plan du réseau, et rend la même liste
 * quel que soit le chunk qui la demande : chaque chunk pose ensuite la part d'un site qui tombe en
 * lui.
 *
 * @see ReseauDeNuages
 * @see GeysersDuMonde
 */
public final class VillageDesNues {

	/** Le demi-côté de l'emprise bâtie autour du centre d'un site. */
	private static final int DEMI = 78;

	/** Le demi-côté de la zone réservée autour du centre d'un site. */
	private static final int MARGE = 84;

	private VillageDesNues() {}

	/** Le site le plus proche de ce point, sans filtre. */
	public static Optional<BlockPos> plusProche(long graine, GeysersDuMonde geysers, double x, double z) {
		return plusProche(graine, geysers, x, z, site -> true);
	}

	/**
	 * Le site le plus proche de ce point parmi ceux que {@code garde} accepte, cherché dans un carré
	 * autour du point.
	 */
	public static Optional<BlockPos> plusProche(long graine, GeysersDuMonde geysers, double x, double z,
												Predicate<BlockPos> garde) {
		int rayon = 7296;
		// The plan covers a square of 7296 blocks on each side of the point, so sites further away
		// than that along either axis are never found.
		ReseauDeNuages.Plan plan = ReseauDeNuages.plan(graine, geysers, (int) x - rayon, (int) z - rayon, (int) x + rayon,
				(int) z + rayon);

		Site meilleur = null;
		double meilleure = Double.MAX_VALUE;

		for (Site site : sites(plan, graine)) {
			BlockPos place = new BlockPos(site.x, site.sol, site.z);
			if (!garde.test(place))
				continue;
			double dx = site.x + 0.5 - x;
			double dz = site.z + 0.5 - z;
			// Squared distances are compared without a root, which keeps the order of the
			// candidates; the +0.5 measures from the middle of the site's block.
			double distance = dx * dx + dz * dz;
			if (distance < meilleure) {
				meilleure = distance;
				meilleur = site;
			}
		}

		// Empty only when no site in the square passes the filter.
		return meilleur == null ? Optional.empty() : Optional.of(new BlockPos(meilleur.x, meilleur.sol, meilleur.z));
	}

	/** Vrai si ce point tombe dans la zone réservée d'un site. */
	public static boolean reserve(ReseauDeNuages.Plan plan, int x, int z, long graine) {
		for (Site site : sites(plan, graine)) {
			// A square test with MARGE 84, six blocks wider than the DEMI 78 footprint, so
			// reserved ground stays slightly larger than what poser may touch.
			if (Math.abs(x - site.x) <= MARGE && Math.abs(z - site.z) <= MARGE)
				return true;
		}
		return false;
	}

	/** Pose, dans ce chunk, la part de chaque site dont l'emprise le touche. */
	public static void poser(WorldGenLevel niveau, ChunkAccess chunk, ReseauDeNuages.Plan plan, ChunkPos ici) {
		long graine = niveau.getSeed();
		for (Site site : sites(plan, graine)) {
			// Skips sites whose DEMI square misses this chunk's column range entirely, so Chantier
			// is only built for sites that can place a block here.
			if (site.x + DEMI < ici.getMinBlockX() || site.x - DEMI > ici.getMaxBlockX()
					|| site.z + DEMI < ici.getMinBlockZ() || site.z - DEMI > ici.getMaxBlockZ())
				continue;
			// Each Chantier writes only inside this chunk, so a site whose footprint spans several
			// chunks is rebuilt from scratch by each of them and the parts join because the whole
			// layout is recomputed from the same seed.
			new Chantier(niveau, ici, site).bâtir();
		}
	}

	/** Les sites du réseau, tirés cellule par cellule à partir de la graine. */
	private static List<Site> sites(ReseauDeNuages.Plan plan, long graine) {
		List<Site> sites = new ArrayList<>();
		for (CelluleDeNuage cellule : plan.cellules()) {
			if (cellule.absorbee)
				continue;
			// Île trop petite ou sans relief : pas de hameau.
			if (cellule.rayonIle() < 55.0 || cellule.creteIle() <= 0)
				continue;

			// The draw depends only on the seed and the cell's stage and indices, so every chunk
			// that asks gets the same sites in the same order.
			long tirage = melanger(graine, cellule.etage, cellule.i, cellule.j);
			int cx = Mth.floor(cellule.x);
			int cz = Mth.floor(cellule.z);
			int sol = cellule.surface + cellule.creteIle();
			// Une cellule sur deux reste sans hameau.
			if ((tirage & 1) != 0)
				continue;
			// The turn is masked to 0..3 to match the four cases of rx, rz and tourner; metiers
			// keeps the high bits of the draw as a plain int.
			sites.add(new Site(cx, cz, sol, cellule, couleur(tirage), (int) (tirage >>> 8) & 3, (int) (tirage >>> 12)));
		}
		return sites;
	}

	/** Vrai si un autre site occupe déjà ce disque. */
	private static boolean tropPres(List<Site> sites, int x, int z) {
		for (Site site : sites) {
			int dx = site.x - x;
			int dz = site.z - z;
			// 25600 is 160 squared, so two sites closer than 160 blocks count as too close.
			if (dx * dx + dz * dz < 25600)
				return true;
		}
		return false;
	}

	/** La couleur d'un site, tirée de son tirage. */
	private static DyeColor couleur(long tirage) {
		DyeColor[] couleurs = DyeColor.values();
		// Shifting by 20 and taking floorMod keeps the index in 0..15 for the sixteen dye colours
		// even for a negative draw.
		return couleurs[Math.floorMod(tirage >>> 20, couleurs.length)];
	}

	/** Un mélange à graine de trois entiers. */
	private static long melanger(long graine, int a, int b, int c) {
		// Each coordinate is scaled by its own odd constant before the mixing rounds, so swapping
		// the three arguments gives a different hash.
		long h = graine + a * 73428767L + b * 912931L + c * 374761393L;
		h = (h ^ (h >>> 30)) * -4658895280553007687L;
		h = (h ^ (h >>> 27)) * -7723592293110705685L;
		return h ^ (h >>> 31);
	}

	/** Un site : où, sur quel sol, sur quelle cellule, habillé comment. */
	private record Site(int x, int z, int sol, CelluleDeNuage cellule, DyeColor couleur, int tour, int metiers) {
	}

	/**
	 * Le bâtisseur d'un site. Il ne pose que les blocs qui tombent dans le chunk et laisse les autres
	 * au chunk voisin.
	 */
	private static final class Chantier {

		private final WorldGenLevel niveau;

		private final int minX;
		private final int maxX;
		private final int minZ;
		private final int maxZ;
		private final int plancher;
		private final int plafond;

		private final Site site;

		/** Les empreintes des maisons, dans le repère du site : {@code x, z, largeur, profondeur, forme, index de teinte}. */
		private final List<int[]> maisons = new ArrayList<>();

		/** Les nuages colorés des murs, mêlés par la graine. */
		private final List<BlockState> palette = new ArrayList<>();

		/** La teinte des murs de la maison en cours. */
		private BlockState mur;

		/** La hauteur du sol sous laquelle se mesurent les poses relatives. */
		private int solLocal;

		private final BlockState plancherBois = BoisDesNues.PLANCHES.get().defaultBlockState();
		private final BlockState poteau = BoisDesNues.RACINE.get().defaultBlockState()
				.setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y);
		private final BlockState dalle = BoisDesNues.DALLE.get().defaultBlockState();
		private final BlockState nuage = NuageFluids.CHEMIN.get().defaultBlockState();
		private final BlockState fond = NuageFluids.SOLIDE.get().defaultBlockState();
		private final BlockState air = Blocks.AIR.defaultBlockState();

		private Chantier(WorldGenLevel niveau, ChunkPos ici, Site site) {
			this.niveau = niveau;
			this.minX = ici.getMinBlockX();
			this.maxX = ici.getMaxBlockX();
			this.minZ = ici.getMinBlockZ();
			this.maxZ = ici.getMaxBlockZ();
			this.plancher = niveau.getMinBuildHeight();
			this.plafond = niveau.getMaxBuildHeight() - 1;
			this.site = site;
		}

		private void bâtir() {
			// The palette must be ready before the houses, since preparerMaisons stops once there
			// are as many houses as palette entries and each house stores its palette index.
			preparerPalette();

			preparerMaisons();

			// The square is placed first, then streets and paths, which all skip house footprints,
			// so houses laid later never lose blocks to them.
			solLocal = surface(0, 0);

			// La place centrale, puis les rues.
			for (int lx = -2; lx <= 2; lx++) {
				for (int lz = -2; lz <= 2; lz++) {
					dalleDeNuage(lx, lz);
				}
			}
			rue();

			// Relier chaque maison au centre depuis sa porte.
			for (int[] coin : maisons) {
				int mx = coin[0] + coin[2] / 2;
				int mz = coin[1] + coin[3] / 2;
				Direction vers = versLaPlace(mx, mz);
				int[] seuil = seuil(coin[0], coin[1], coin[0] + coin[2] - 1, coin[1] + coin[3] - 1, vers);
				// Paths start one block outside the threshold, in the direction of the square, so
				// they end at the doorstep rather than on the wall.
				relier(seuil[0] + vers.getStepX(), seuil[1] + vers.getStepZ());
			}

			// La cloche, au centre de la place.
			solLocal = surface(0, 0);
			poser(0, 1, 0, Blocks.BELL.defaultBlockState().setValue(BellBlock.ATTACHMENT, BellAttachType.FLOOR)
					.setValue(BellBlock.FACING, Direction.NORTH));

			// Les métiers des maisons suivantes tournent selon le tirage du site.
			int autres = Math.max(0, maisons.size() - 2);
			for (int i = 0; i < maisons.size(); i++) {
				int[] coin = maisons.get(i);
				// Les deux premières maisons ont un métier fixe ; les autres tournent.
				int metier = i < 2 ? i : 2 + Math.floorMod(site.metiers + i * 5, 11);
				maison(coin, metier);

				// Un champ pour la première maison, et pour la quatrième quand le hameau est assez grand.
				if (i == 0 || (i == 3 && autres >= 4)) {
					// The field is pushed outward from the centre on both axes; a corner at
					// exactly zero counts as positive so the step is never zero.
					int sensX = Integer.signum(coin[0] == 0 ? 1 : coin[0]);
					int sensZ = Integer.signum(coin[1] == 0 ? 1 : coin[1]);
					champ(coin[0] + sensX * (coin[2] + 2), coin[1] + sensZ * (coin[3] + 2));
				}
			}
		}

		/** Les teintes du site : les nuages des jeux de teinture puis ceux des colorants, mêlés par la graine. */
		private void preparerPalette() {
			for (Teintures.Jeu jeu : Teintures.JEUX)
				palette.add(jeu.nuage().get().defaultBlockState());
			for (DyeColor couleur : DyeColor.values()) {
				palette.add(NuagesDeColorant.objet(couleur).get().getBlock().defaultBlockState());
			}
			// Mêlé par la graine : deux hameaux n'ont pas leurs teintes dans le même ordre.
			for (int i = palette.size() - 1; i > 0; i--) {
				int j = Math.floorMod(melanger(site.metiers, i, site.tour, 11), i + 1);
				Collections.swap(palette, i, j);
			}
		}

		/**
		 * Les places des maisons : une grille centrée sur le site, décalée une rangée sur deux et
		 * bougée au hasard, dont on ne garde que les places dans l'île et libres.
		 */
		private void preparerMaisons() {
			double rayon = site.cellule.rayonIle();
			int nombre = nombreMaisons(rayon);
			// La grille se resserre quand les maisons sont nombreuses.
			int pas = nombre > 24 ? 13 : (nombre > 12 ? 15 : 18);
			int colonnes = Math.max(1, (int) Math.ceil(Math.sqrt(nombre)));
			int rangees = (nombre + colonnes - 1) / colonnes;

			for (int i = 0; i < nombre && maisons.size() < palette.size(); i++) {
				int colonne = i % colonnes;
				int rangee = i / colonnes;
				long tirage = melanger(site.metiers + 1, colonne * 13 + rangee, site.tour, i * 17 + 3);
				int forme = Math.floorMod(tirage, 12);
				int[] taille = empreinte(forme);
				// Un peu de jeu, pour que ce ne soit pas un damier : jusqu'à trois blocs.
				int jx = Math.floorMod(tirage >>> 8, 7) - 3;
				int jz = Math.floorMod(tirage >>> 16, 7) - 3;
				double cx = (colonne - (colonnes - 1) / 2.0) * pas + jx;
				double cz = (rangee - (rangees - 1) / 2.0) * pas + jz;
				// Rangées alternées, comme une ruche.
				if ((rangee & 1) == 1)
					cx += pas * 0.4;
				// Trop loin du centre : hors de l'île.
				if (Math.hypot(cx, cz) > rayon * 0.72)
					continue;
				int x0 = (int) Math.round(cx) - taille[0] / 2;
				int z0 = (int) Math.round(cz) - taille[1] / 2;
				// Trop près d'une autre : on l'écarte une fois vers l'extérieur, sinon elle est abandonnée.
				if (tropPresMaison(x0, z0, taille[0], taille[1])) {
					// A house at zero moves toward positive coordinates, so the step is never
					// zero.
					x0 += Integer.signum(x0 == 0 ? 1 : x0) * 6;
					z0 += Integer.signum(z0 == 0 ? 1 : z0) * 5;
				}
				if (tropPresMaison(x0, z0, taille[0], taille[1]))
					continue;
				if (Math.hypot(x0 + taille[0] / 2.0, z0 + taille[1] / 2.0) > rayon * 0.72)
					continue;
				// The last field is the palette index; it equals the number of houses already
				// kept, so it never goes past the palette size checked in the loop.
				maisons.add(new int[] { x0, z0, taille[0], taille[1], forme, maisons.size() });
			}
		}

		/** L'emprise d'une forme de maison : largeur et profondeur. */
		private static int[] empreinte(int forme) {
			return switch (forme) {
				case 1 -> new int[] { 7, 5 };
				case 2 -> new int[] { 5, 5 }; // tour
				case 3, 5 -> new int[] { 7, 7 };
				case 4 -> new int[] { 8, 6 };
				case 6 -> new int[] { 9, 5 };
				case 7 -> new int[] { 5, 8 }; // profonde
				case 8 -> new int[] { 6, 5 }; // échoppe
				case 9 -> new int[] { 6, 6 }; // maison à étage
				case 10 -> new int[] { 6, 6 };
				case 11 -> new int[] { 4, 5 }; // étroite
				default -> new int[] { 5, 5 };
			};
		}

		/** Le nombre de maisons d'un site : une de plus tous les dix blocs de rayon au-delà de 55. */
		private static int nombreMaisons(double rayon) {
			int nombre = 1 + (int) Math.floor((rayon - 55.0) / 10.0);
			// Example: a radius of 85 gives 1 + 3 = 4 houses; the count is clamped to 1..48.
			return Mth.clamp(nombre, 1, 48);
		}

		/** Vrai si cette emprise empiète sur la place centrale ou sur une maison déjà placée. */
		private boolean tropPresMaison(int x0, int z0, int largeur, int profondeur) {
			// La place centrale reste libre.
			if (seChevauche(x0, z0, largeur, profondeur, -5, -5, 10, 10, 1))
				return true;
			for (int[] autre : maisons) {
				if (seChevauche(x0, z0, largeur, profondeur, autre[0], autre[1], autre[2], autre[3], 3))
					return true;
			}
			return false;
		}

		private static boolean seChevauche(int x0, int z0, int largeur, int profondeur, int ox, int oz, int ol, int op, int marge) {
			// Half-open rectangles widened by the margin on every side; edges that only touch do
			// not overlap.
			return x0 - marge < ox + ol && x0 + largeur + marge > ox && z0 - marge < oz + op && z0 + profondeur + marge > oz;
		}

		/**
		 * Les deux grandes rues, est-ouest et nord-sud, qui traversent le hameau d'un bout à
		 * l'autre en ondulant d'un bloc.
		 */
		private void rue() {
			int portee = 10;
			for (int[] coin : maisons) {
				// The streets reach at least 10 blocks and at least the furthest house edge on
				// each axis.
				portee = Math.max(portee, Math.max(Math.abs(coin[0]), Math.abs(coin[1])));
				portee = Math.max(portee, Math.max(Math.abs(coin[0] + coin[2]), Math.abs(coin[1] + coin[3])));
			}
			for (int x = -portee; x <= portee; x++) {
				// Each street block wobbles by -1, 0 or 1 across its axis, drawn per position so
				// neighbouring chunks agree.
				int z = Math.floorMod(melanger(site.metiers, x, 1, site.tour), 3) - 1;
				dalleDeNuage(x, z);
			}
			for (int z = -portee; z <= portee; z++) {
				int x = Math.floorMod(melanger(site.metiers, z, 2, site.tour), 3) - 1;
				dalleDeNuage(x, z);
			}
		}

		/** Un chemin de ce point jusqu'au centre, par pas d'un bloc. */
		private void relier(int x, int z) {
			int garde = 0;
			// The guard stops a path after 80 steps, so a doorway further than that leaves the
			// path short of the square.
			while ((x != 0 || z != 0) && garde++ < 80) {
				dalleDeNuage(x, z);
				// Steps the larger coordinate toward zero first; the second slab goes on the side
				// away from zero, so at zero it goes positive.
				if (Math.abs(x) >= Math.abs(z)) {
					// Le chemin a deux blocs de large.
					dalleDeNuage(x, z + Integer.signum(z == 0 ? 1 : z));
					if (x != 0)
						x -= Integer.signum(x);
				} else {
					dalleDeNuage(x + Integer.signum(x == 0 ? 1 : x), z);
					z -= Integer.signum(z);
				}
			}
		}

		/** Une dalle de chemin de nuage, dégagée sur trois blocs de haut. */
		private void dalleDeNuage(int lx, int lz) {
			// Jamais dans une maison.
			if (dansUneMaison(lx, lz))
				return;
			solLocal = surface(lx, lz);
			poser(lx, 0, lz, nuage);
			for (int ly = 1; ly <= 3; ly++)
				poser(lx, ly, lz, air);
		}

		/** Vrai si ce point du repère du site tombe dans une maison. */
		private boolean dansUneMaison(int lx, int lz) {
			for (int[] coin : maisons) {
				if (lx >= coin[0] && lx < coin[0] + coin[2] && lz >= coin[1] && lz < coin[1] + coin[3])
					return true;
			}
			return false;
		}

		/** La hauteur du sol de l'île en ce point, au moins un bloc au-dessus de la surface de la cellule. */
		private int surface(int lx, int lz) {
			int wx = site.x + rx(lx, lz);
			int wz = site.z + rz(lx, lz);
			// When the island has no height here, the cell's crest, at least one, is used so
			// houses never sit on or under the cell surface.
			int dessus = site.cellule().hauteurIle(wx + 0.5, wz + 0.5, 0.0, 0.0);
			if (dessus <= 0)
				dessus = Math.max(1, site.cellule().creteIle());
			return site.cellule().surface + dessus;
		}

		/** Une teinte tirée de l'index et de la position d'une maison. */
		private static DyeColor couleurMaison(int index, int x, int z) {
			DyeColor[] couleurs = DyeColor.values();
			return couleurs[Math.floorMod(index * 7 + x * 3 + z * 5 + 11, couleurs.length)];
		}

		/** Nord, est, sud ou ouest : le côté qui regarde la place. */
		private static Direction versLaPlace(int x, int z) {
			// Ties on the diagonals go to north or south; at the centre the door faces south.
			if (Math.abs(x) > Math.abs(z))
				return x > 0 ? Direction.WEST : Direction.EAST;
			return z > 0 ? Direction.NORTH : Direction.SOUTH;
		}

		// Les maisons.

		/** Un champ de légumes célestes de 5 x 5, dans le repère du site. */
		private void champ(int x0, int z0) {
			solLocal = surface(x0 + 2, z0 + 2);
			BlockState terre = NuageFluids.CHAMP.get().defaultBlockState()
					.setValue(NuageFermeBlock.MOISTURE, 7);
			for (int dx = 0; dx < 5; dx++) {
				for (int dz = 0; dz < 5; dz++) {
					int lx = x0 + dx;
					int lz = z0 + dz;
					poser(lx, -1, lz, fond);
					if (dx == 2 && dz == 2) {
						// Un bloc de nuage au centre du champ.
						poser(lx, 0, lz, NuageFluids.BLOC.get().defaultBlockState());
						poser(lx, 1, lz, air);
					} else {
						// Growth stages 0..7 vary across the field and with its position, so
						// neighbouring fields do not match.
						int age = Math.floorMod((dx * 3 + dz * 5) + x0 + z0, 8);
						poser(lx, 0, lz, terre);
						poser(lx, 1, lz, LegumesCelestes.PIED.get().defaultBlockState().setValue(LegumeCelesteBlock.AGE, age));
					}
				}
			}
		}

		/** Une maison, selon sa forme, la porte tournée vers la place. */
		private void maison(int[] coin, int index) {
			int x0 = coin[0];
			int z0 = coin[1];
			int x1 = x0 + coin[2] - 1;
			int z1 = z0 + coin[3] - 1;
			// La porte regarde la place.
			Direction porte = versLaPlace((x0 + x1) / 2, (z0 + z1) / 2);
			// The wall tint is chosen here and kept in mur for boite, the towers and the bed, so
			// it must be set before building the house.
			mur = palette.get(coin[5]);

			switch (coin[4]) {
				case 1 -> boite(x0, z0, x1, z1, 3, porte, index, true, false); // toit à pignon
				case 2 -> tour(x0, z0, x1, z1, porte, index); // tour carrée
				case 3 -> atelier(x0, z0, x1, z1, porte, index); // atelier et son enclos
				case 4 -> boite(x0, z0, x1, z1, 3, porte, index, true, true); // toit à pignon, double porte
				case 5 -> boite(x0, z0, x1, z1, 4, porte, index, false, false); // haute
				case 6 -> boite(x0, z0, x1, z1, 2, porte, index, false, false); // basse
				case 7 -> boite(x0, z0, x1, z1, 4, porte, index, false, false); // profonde
				case 8 -> echoppe(x0, z0, x1, z1, porte, index); // échoppe à façade vitrée
				case 9 -> etage(x0, z0, x1, z1, porte, index); // maison à étage
				case 10 -> boite(x0, z0, x1, z1, 4, porte, index, false, false);
				case 11 -> boite(x0, z0, x1, z1, 3, porte, index, false, false); // étroite
				default -> boite(x0, z0, x1, z1, 3, porte, index, false, false);
			}
		}

		/**
		 * Une maison de plain-pied : le sol comblé dessous, le plancher, les murs et leurs fenêtres,
		 * le toit, la porte, le lit, le métier, la lampe et l'habitant.
		 */
		private void boite(int x0, int z0, int x1, int z1, int murHaut, Direction porte, int index, boolean pignon, boolean entreeLarge) {
			solLocal = surface((x0 + x1) / 2, (z0 + z1) / 2);
			for (int lx = x0; lx <= x1; lx++) {
				for (int lz = z0; lz <= z1; lz++) {
					int local = surface(lx, lz);
					// The ground below the house's middle height is filled with solid cloud, so a
					// sloping footprint still carries a flat floor.
					for (int y = local; y < solLocal; y++)
						poserAbsolu(lx, y, lz, fond);
					poser(lx, 0, lz, plancherBois);
					for (int ly = 1; ly <= murHaut + 1; ly++)
						poser(lx, ly, lz, air);
				}
			}

			for (int lx = x0; lx <= x1; lx++) {
				for (int lz = z0; lz <= z1; lz++) {
					boolean bord = lx == x0 || lx == x1 || lz == z0 || lz == z1;
					boolean coin = (lx == x0 || lx == x1) && (lz == z0 || lz == z1);
					boolean surLaPorte = estLaPorte(lx, lz, x0, z0, x1, z1, porte) || (entreeLarge && estACoteDeLaPorte(lx, lz, x0, z0, x1, z1, porte));
					if (!bord)
						continue;
					for (int ly = 1; ly <= murHaut; ly++) {
						// The two lowest blocks of the door column, and of its neighbour for a
						// wide entrance, stay open for the door.
						if (surLaPorte && ly <= 2)
							continue; // le seuil
						// Windows sit at height 2, and also at 4 for walls of five or more, in the
						// middle of each wall away from the door and corners.
						if (!surLaPorte && !coin && (ly == 2 || (murHaut >= 5 && ly == 4)) && estFenetre(lx, lz, x0, z0, x1, z1)) {
							poser(lx, ly, lz, vitre(dehors(lx, lz, x0, z0, x1, z1)));
							continue;
						}
						poser(lx, ly, lz, coin ? poteau : mur);
					}
				}
			}

			if (pignon) {
				toitEnPignon(x0, z0, x1, z1, murHaut);
			} else {
				toitEnCroupe(x0, z0, x1, z1, murHaut);
			}

			// La porte, au milieu du mur qui regarde la place, et une seconde à côté pour une entrée large.
			int[] seuil = seuil(x0, z0, x1, z1, porte);
			// seuil minus twice the step, then poserPorte adds twice the step back, so the door
			// lands exactly on the threshold.
			poserPorte(seuil[0] - porte.getStepX() * 2, seuil[1] - porte.getStepZ() * 2, porte, DoorHingeSide.LEFT);
			if (entreeLarge) {
				Direction leLong = porte.getClockWise();
				poserPorte(seuil[0] + leLong.getStepX() - porte.getStepX() * 2, seuil[1] + leLong.getStepZ() - porte.getStepZ() * 2, porte, DoorHingeSide.RIGHT);
			}

			// The bed is always laid in the x0,z0 corner pointing east; the trade block goes in
			// the opposite corner.
			lit(x0 + 1, z0 + 1, Direction.EAST);

			// Le bloc de métier, dans le coin opposé au lit.
			poser(x1 - 1, 1, z1 - 1, metier(index, porte));

			lampe(x0, z0, x1, z1, murHaut);

			// La maison du métier 1 a aussi son enclume.
			if (index == 1)
				poser(x0 + 1, 1, z1 - 1, Coquillages.ENCLUME.get().defaultBlockState().setValue(AnvilBlock.FACING, porte));

			habitant((x0 + x1) / 2, (z0 + z1) / 2);
		}

		/** Une tour carrée, et une lueur au sommet de son coin le plus éloigné du centre. */
		private void tour(int x0, int z0, int x1, int z1, Direction porte, int index) {
			boite(x0, z0, x1, z1, 5, porte, index, false, false);
			// Le coin le plus éloigné du centre monte plus haut que les murs.
			int coinX = Math.abs(x0) >= Math.abs(x1) ? x0 : x1;
			int coinZ = Math.abs(z0) >= Math.abs(z1) ? z0 : z1;
			for (int ly = 6; ly <= 8; ly++)
				poser(coinX, ly, coinZ, mur);
			// The glow sits on top, at height 9, above a three-block column from 6 to 8.
			poser(coinX, 9, coinZ, lueur(Direction.UP));
		}

		/** Un atelier, en retrait de deux blocs, devant lequel s'ouvre un enclos couvert. */
		private void atelier(int x0, int z0, int x1, int z1, Direction porte, int index) {
			// La maison recule de deux blocs du côté de la porte.
			int rx0 = x0;
			int rz0 = z0;
			int rx1 = x1;
			int rz1 = z1;
			// The house steps back two blocks on the door side, and the freed strip becomes the
			// covered yard.
			switch (porte) {
				case WEST -> rx0 = x0 + 2;
				case EAST -> rx1 = x1 - 2;
				case NORTH -> rz0 = z0 + 2;
				case SOUTH -> rz1 = z1 - 2;
				default -> {}
			}
			boite(rx0, rz0, rx1, rz1, 3, porte, index, false, false);
			// L'enclos, ouvert du côté de la porte.
			solLocal = surface((x0 + x1) / 2, (z0 + z1) / 2);
			for (int lx = x0; lx <= x1; lx++) {
				for (int lz = z0; lz <= z1; lz++) {
					if (lx >= rx0 && lx <= rx1 && lz >= rz0 && lz <= rz1)
						continue;
					poser(lx, 0, lz, plancherBois);
					poser(lx, 1, lz, air);
					poser(lx, 2, lz, air);
					// Des poteaux aux coins et des vitres sur les côtés.
					boolean coin = (lx == x0 || lx == x1) && (lz == z0 || lz == z1);
					boolean devant = switch (porte) {
						case WEST -> lx == x0;
						case EAST -> lx == x1;
						case NORTH -> lz == z0;
						case SOUTH -> lz == z1;
						default -> false;
					};
					boolean bord = lx == x0 || lx == x1 || lz == z0 || lz == z1;
					if (coin) {
						poser(lx, 1, lz, poteau);
						poser(lx, 2, lz, poteau);
					} else if (bord && !devant) {
						poser(lx, 1, lz, vitre(dehors(lx, lz, x0, z0, x1, z1)));
						poser(lx, 2, lz, vitre(dehors(lx, lz, x0, z0, x1, z1)));
					}
					poser(lx, 3, lz, dalle);
				}
			}
		}

		/** Une échoppe dont la façade sur la place est vitrée. */
		private void echoppe(int x0, int z0, int x1, int z1, Direction porte, int index) {
			boite(x0, z0, x1, z1, 3, porte, index, false, false);
			// Toute la façade de la porte, vitrée, sauf les coins et l'ouverture.
			int[] seuil = seuil(x0, z0, x1, z1, porte);
			Direction leLong = porte.getClockWise();
			// -4..4 along the wall covers the widest footprint, nine blocks; steps outside the
			// wall are skipped.
			for (int pas = -4; pas <= 4; pas++) {
				int lx = seuil[0] + leLong.getStepX() * pas;
				int lz = seuil[1] + leLong.getStepZ() * pas;
				if (lx < x0 || lx > x1 || lz < z0 || lz > z1)
					continue;
				if ((lx == x0 || lx == x1) && (lz == z0 || lz == z1))
					continue;
				boolean ouverture = lx == seuil[0] && lz == seuil[1];
				for (int ly = 1; ly <= 3; ly++) {
					if (ouverture && ly <= 2)
						continue;
					poser(lx, ly, lz, vitre(porte));
				}
			}
		}

		/** Une maison avec un étage sur sa moitié arrière. */
		private void etage(int x0, int z0, int x1, int z1, Direction porte, int index) {
			// L'étage n'occupe que la moitié opposée à la porte, en retrait d'un bloc des murs.
			boite(x0, z0, x1, z1, 3, porte, index, false, false);
			int rx0 = x0 + 1;
			int rz0 = z0 + 1;
			int rx1 = x1 - 1;
			int rz1 = z1 - 1;
			// The upper floor keeps only the half away from the door; the middle line belongs to
			// both halves.
			switch (porte) {
				case WEST -> rx0 = (x0 + x1) / 2;
				case EAST -> rx1 = (x0 + x1) / 2;
				case NORTH -> rz0 = (z0 + z1) / 2;
				case SOUTH -> rz1 = (z0 + z1) / 2;
				default -> {}
			}
			for (int lx = rx0; lx <= rx1; lx++) {
				for (int lz = rz0; lz <= rz1; lz++) {
					boolean bord = lx == rx0 || lx == rx1 || lz == rz0 || lz == rz1;
					boolean coin = (lx == rx0 || lx == rx1) && (lz == rz0 || lz == rz1);
					poser(lx, 4, lz, plancherBois);
					if (!bord) {
						poser(lx, 5, lz, air);
						poser(lx, 6, lz, air);
						poser(lx, 7, lz, air);
						continue;
					}
					for (int ly = 5; ly <= 7; ly++) {
						if (!coin && ly == 6 && estFenetre(lx, lz, rx0, rz0, rx1, rz1)) {
							poser(lx, ly, lz, vitre(dehors(lx, lz, rx0, rz0, rx1, rz1)));
						} else {
							poser(lx, ly, lz, coin ? poteau : mur);
						}
					}
				}
			}
			toitEnCroupe(rx0, rz0, rx1, rz1, 7);
		}

		/** Vrai si ce point du mur est la case juste à côté du seuil, dans le sens horaire. */
		private boolean estACoteDeLaPorte(int lx, int lz, int x0, int z0, int x1, int z1, Direction face) {
			int[] seuil = seuil(x0, z0, x1, z1, face);
			Direction leLong = face.getClockWise();
			return lx == seuil[0] + leLong.getStepX() && lz == seuil[1] + leLong.getStepZ();
		}

		/** Un toit en croupe : escaliers sur les bords, escaliers d'angle aux coins, dalles dessus. */
		private void toitEnCroupe(int x0, int z0, int x1, int z1, int murHaut) {
			for (int lx = x0; lx <= x1; lx++) {
				for (int lz = z0; lz <= z1; lz++) {
					boolean bordX = lx == x0 || lx == x1;
					boolean bordZ = lz == z0 || lz == z1;
					if (!bordX && !bordZ) {
						// Le plafond : un plancher de bois sous des dalles.
						poser(lx, murHaut, lz, plancherBois);
						poser(lx, murHaut + 1, lz, dalle);
					} else if (bordX && bordZ) {
						// Corner stairs point so their outer corner faces out from the roof.
						Direction face = (lx == x0) ? (lz == z0 ? Direction.SOUTH : Direction.EAST) : (lz == z0 ? Direction.WEST : Direction.NORTH);
						poser(lx, murHaut + 1, lz, escalierAngle(face));
					} else {
						poser(lx, murHaut + 1, lz, escalier(dehors(lx, lz, x0, z0, x1, z1).getOpposite()));
					}
				}
			}
		}

		/** Une lueur suspendue au plafond, au centre de la maison. */
		private void lampe(int x0, int z0, int x1, int z1, int murHaut) {
			int mx = (x0 + x1) / 2;
			int mz = (z0 + z1) / 2;
			poser(mx, murHaut, mz, plancherBois);
			if (murHaut > 1)
				poser(mx, murHaut - 1, mz, lueur(Direction.DOWN));
		}

		// Les pièces.

		/** Une coquille lumineuse allumée, pointée dans cette direction. */
		private BlockState lueur(Direction pointe) {
			return Coquillages.LUEUR.get().defaultBlockState()
					.setValue(CoquillageLueurBlock.ALLUME, true)
					.setValue(CoquillageBlock.FACING, pointe)
					.setValue(CoquillageBlock.TOUR, 0)
					.setValue(CoquillageBlock.WATERLOGGED, false)
					.setValue(CoquillageBlock.NUAGE, false);
		}

		/** Une vitre de nuage, raccordée le long du mur qu'elle perce. */
		private BlockState vitre(Direction murLocal) {
			Direction mur = tourner(murLocal);
			boolean nordSud = mur == Direction.NORTH || mur == Direction.SOUTH;
			return VerresDeNuage.VITRE.get().defaultBlockState()
					.setValue(BlockStateProperties.NORTH, !nordSud)
					.setValue(BlockStateProperties.SOUTH, !nordSud)
					.setValue(BlockStateProperties.EAST, nordSud)
					.setValue(BlockStateProperties.WEST, nordSud);
		}

		/** Un toit à deux pentes, le faîte suivant le grand axe. */
		private void toitEnPignon(int x0, int z0, int x1, int z1, int base) {
			boolean leLongDeX = (x1 - x0) >= (z1 - z0);
			if (leLongDeX) {
				for (int x = x0; x <= x1; x++) {
					for (int z = z0; z <= z1; z++) {
						int nord = z - z0;
						int sud = z1 - z;
						int dist = Math.min(nord, sud);
						int y = base + dist; // surface du toit, plancher de bois dessous
						boolean bord = x == x0 || x == x1 || z == z0 || z == z1;
						// A ridge block is where the distance to the two eaves is at its highest;
						// with an even depth the two middle rows both get slabs.
						boolean faitage = z > z0 && z < z1 && dist >= Math.min(nord - 1, sud + 1) && dist >= Math.min(nord + 1, sud - 1);
						if (!bord && y > base)
							poser(x, base, z, plancherBois);
						for (int ly = base + 1; ly < y; ly++)
							poser(x, ly, z, mur);
						if (faitage) {
							poser(x, y, z, dalle);
						} else {
							// The stairs rise toward the nearer edge; a tie faces north.
							poser(x, y, z, escalier(nord < sud ? Direction.SOUTH : Direction.NORTH));
						}
					}
				}
			} else {
				for (int z = z0; z <= z1; z++) {
					for (int x = x0; x <= x1; x++) {
						int ouest = x - x0;
						int est = x1 - x;
						int dist = Math.min(ouest, est);
						int y = base + dist;
						boolean bord = x == x0 || x == x1 || z == z0 || z == z1;
						boolean faitage = x > x0 && x < x1 && dist >= Math.min(ouest - 1, est + 1) && dist >= Math.min(ouest + 1, est - 1);
						if (!bord && y > base)
							poser(x, base, z, plancherBois);
						for (int ly = base + 1; ly < y; ly++)
							poser(x, ly, z, mur);
						if (faitage) {
							poser(x, y, z, dalle);
						} else {
							poser(x, y, z, escalier(ouest < est ? Direction.EAST : Direction.WEST));
						}
					}
				}
			}
		}

		/** Un escalier de bois des Nues, droit, posé en bas. */
		private BlockState escalier(Direction face) {
			return BoisDesNues.ESCALIER.get().defaultBlockState().setValue(StairBlock.FACING, face).setValue(StairBlock.HALF, Half.BOTTOM).setValue(StairBlock.SHAPE, StairsShape.STRAIGHT);
		}

		/** Un escalier d'angle extérieur, pour les coins du toit. */
		private BlockState escalierAngle(Direction face) {
			return escalier(face).setValue(StairBlock.SHAPE, StairsShape.OUTER_LEFT);
		}

		/** Le seuil : le milieu du mur qui regarde dans cette direction. */
		private static int[] seuil(int x0, int z0, int x1, int z1, Direction face) {
			int mx = (x0 + x1) / 2;
			int mz = (z0 + z1) / 2;
			return switch (face) {
				case WEST -> new int[] { x0, mz };
				case NORTH -> new int[] { mx, z0 };
				case SOUTH -> new int[] { mx, z1 };
				default -> new int[] { x1, mz };
			};
		}

		private boolean estLaPorte(int lx, int lz, int x0, int z0, int x1, int z1, Direction face) {
			int[] seuil = seuil(x0, z0, x1, z1, face);
			return lx == seuil[0] && lz == seuil[1];
		}

		private boolean estFenetre(int lx, int lz, int x0, int z0, int x1, int z1) {
			int mx = (x0 + x1) / 2;
			int mz = (z0 + z1) / 2;
			return (lx == mx && (lz == z0 || lz == z1)) || (lz == mz && (lx == x0 || lx == x1));
		}

		/** La direction vers l'extérieur du mur sur lequel se trouve ce point. */
		private Direction dehors(int lx, int lz, int x0, int z0, int x1, int z1) {
			if (lx == x0)
				return Direction.WEST;
			if (lx == x1)
				return Direction.EAST;
			return lz == z0 ? Direction.NORTH : Direction.SOUTH;
		}

		/** Une porte de deux blocs de haut, décalée de deux blocs dans sa direction. */
		private void poserPorte(int centreX, int centreZ, Direction face, DoorHingeSide gond) {
			int x = centreX + face.getStepX() * 2;
			int z = centreZ + face.getStepZ() * 2;
			BlockState porte = BoisDesNues.PORTE.get().defaultBlockState().setValue(DoorBlock.FACING, face).setValue(DoorBlock.OPEN, false).setValue(DoorBlock.HINGE, gond).setValue(DoorBlock.POWERED, false);
			poser(x, 1, z, porte.setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER));
			poser(x, 2, z, porte.setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER));
		}

		private void lit(int x, int z, Direction face) {
			BlockState lit = litDeLaMaison().setValue(BedBlock.FACING, face).setValue(BedBlock.OCCUPIED, false);
			poser(x, 1, z, lit.setValue(BedBlock.PART, BedPart.FOOT));
			poser(x + face.getStepX(), 1, z + face.getStepZ(), lit.setValue(BedBlock.PART, BedPart.HEAD));
		}

		/** Le lit du jeu de teinture des murs de la maison, ou celui de nacre à défaut. */
		private BlockState litDeLaMaison() {
			Block mur = this.mur.getBlock();
			for (Teintures.Jeu jeu : Teintures.JEUX) {
				if (jeu.nuage().get() == mur)
					return jeu.lit().get().defaultBlockState();
			}
			// Walls tinted by a dye cloud match no dye set, so they get the mother-of-pearl bed.
			return Teintures.parId("nacre").lit().get().defaultBlockState();
		}

		/** L'habitant de la maison, au centre, s'il tombe dans ce chunk. */
		private void habitant(int lx, int lz) {
			int x = site.x + rx(lx, lz);
			int z = site.z + rz(lx, lz);
			// Un bloc au-dessus du plancher.
			int y = solLocal + 1;
			// The inhabitant spawns only in the chunk that holds the house centre, so it is
			// created once per house.
			if (x < minX || x > maxX || z < minZ || z > maxZ)
				return;
			HabitantDesNues habitant = HabitantsDesNues.HABITANT.get().create(niveau.getLevel());
			if (habitant == null)
				return;
			habitant.moveTo(x + 0.5, y, z + 0.5, faceVersLaPlace(lx, lz), 0.0F);
			habitant.finalizeSpawn(niveau, niveau.getCurrentDifficultyAt(habitant.blockPosition()), MobSpawnType.STRUCTURE, null);
			// Sans cela, il pourrait disparaître.
			habitant.setPersistenceRequired();
			niveau.addFreshEntity(habitant);
		}

		/** L'orientation, en degrés, qui tourne l'habitant vers la place. */
		private float faceVersLaPlace(int lx, int lz) {
			// Mth.RAD_TO_DEG turns radians into degrees; the minus signs point the yaw from the house
			// back toward the site origin.
			return (float) (Mth.atan2(-lx, -lz) * Mth.RAD_TO_DEG);
		}

		/** Pose à une hauteur relative au sol local, dans le repère du site. */
		private void poser(int lx, int ly, int lz, BlockState etat) {
			// Every relative height is measured from solLocal, so callers must set solLocal before
			// a run of poser calls; dalleDeNuage, champ, boite and the bell each reset it first.
			poserAbsolu(lx, solLocal + ly, lz, etat);
		}

		/** Pose à une hauteur absolue, dans le repère du site tourné. */
		private void poserAbsolu(int lx, int y, int lz, BlockState etat) {
			// Local coordinates go through rx and rz before the chunk test, so the bounds check is
			// done in world space after rotation.
			int x = site.x + rx(lx, lz);
			int z = site.z + rz(lx, lz);
			// Seulement ce qui tombe dans ce chunk : le reste sera posé par le voisin.
			if (x < minX || x > maxX || z < minZ || z > maxZ || y < plancher || y > plafond)
				return;
			BlockPos pos = new BlockPos(x, y, z);
			// Only blocks listed by peutRemplacer are overwritten, so a site never carves into
			// other terrain, and blocks a previous pass of the same site laid can be laid again.
			if (!peutRemplacer(niveau.getBlockState(pos)))
				return;
			// The state is turned here, once, by the site's quarter turns; callers build states in
			// the unrotated site frame and must not rotate them again.
			niveau.setBlock(pos, tourner(etat), Block.UPDATE_CLIENTS);
		}

		/**
		 * Ce qu'un hameau peut remplacer : l'air, les nuages, les bois, les plantes des Nues et les
		 * blocs que les hameaux posent eux-mêmes.
		 */
		private static boolean peutRemplacer(BlockState etat) {
			if (etat.isAir())
				return true;
			if (etat.getBlock() instanceof NuageColoreBlock)
				return true;
			if (etat.is(NuageFluids.SOLIDE.get()) || etat.is(NuageFluids.BLOC.get()) || etat.is(NuageFluids.CHEMIN.get()) || etat.is(NuageFluids.CHAMP.get()))
				return true;
			if (etat.is(BoisDesNues.FEUILLES.get()) || etat.is(BoisDesNues.BUCHE.get()) || etat.is(BoisDesNues.RACINE.get()) || etat.is(BoisDesNues.POUSSE.get()) || etat.is(BoisDesNues.PLANCHES.get()) || etat.is(BoisDesNues.ESCALIER.get()) || etat.is(BoisDesNues.DALLE.get()) || etat.is(BoisDesNues.PORTE.get()))
				return true;
			if (etat.is(Blocks.LANTERN) || etat.is(Coquillages.LUEUR.get()) || etat.is(VerresDeNuage.VITRE.get()) || etat.is(VerresDeNuage.VERRE.get()))
				return true;
			if (etat.is(Blocks.BREWING_STAND) || etat.is(Blocks.WHITE_BED) || etat.is(NuageCompresse.ALAMBIC.get()) || (etat.getBlock() instanceof LitDeCoquillage))
				return true;
			if (etat.is(BoisDeSaule.FEUILLES.get()) || etat.is(BoisDeSaule.BUCHE.get()) || etat.is(BoisDeSaule.BOIS.get()) || etat.is(BoisDeSaule.BUCHE_ECORCEE.get()) || etat.is(BoisDeSaule.BOIS_ECORCE.get()) || etat.is(BoisDeSaule.RIDEAU.get()) || etat.is(BoisDeSaule.POUSSE.get()))
				return true;
			if (etat.is(PlantesDesNuees.BUISSON_DE_ROSEE.get()) || etat.is(PlantesDesNuees.CANNE.get()) || etat.is(PlantesDesNuees.CHAMPIGNON.get()) || etat.is(PlantesDesNuees.MOUSSE.get()) || etat.is(PlantesDesNuees.TAPIS_DE_MOUSSE.get()) || etat.is(PlantesDesNuees.NOIX_PENDUE.get()))
				return true;
			return false;
		}

		// La rotation du site, par quarts de tour.

		private int rx(int lx, int lz) {
			// A quarter turn per step: tour 1 maps (x, z) to (-z, x), and tourner turns facings
			// clockwise the same number of times.
			return switch (site.tour) {
				case 1 -> -lz;
				case 2 -> -lx;
				case 3 -> lz;
				default -> lx;
			};
		}

		private int rz(int lx, int lz) {
			return switch (site.tour) {
				case 1 -> lx;
				case 2 -> -lz;
				case 3 -> -lx;
				default -> lz;
			};
		}

		private Direction tourner(Direction face) {
			Direction tournee = face;
			for (int i = 0; i < site.tour; i++)
				tournee = tournee.getClockWise();
			return tournee;
		}

		private BlockState tourner(BlockState etat) {
			if (site.tour == 0)
				return etat;
			// Only horizontal facings turn; a FACING pointing up or down stays as it is.
			if (etat.hasProperty(BlockStateProperties.HORIZONTAL_FACING))
				return etat.setValue(BlockStateProperties.HORIZONTAL_FACING, tourner(etat.getValue(BlockStateProperties.HORIZONTAL_FACING)));
			// Une orientation verticale ne tourne pas.
			if (etat.hasProperty(BlockStateProperties.FACING)) {
				Direction face = etat.getValue(BlockStateProperties.FACING);
				if (face.getAxis().isHorizontal())
					return etat.setValue(BlockStateProperties.FACING, tourner(face));
			}
			return etat;
		}
	}

	/** Le bloc de métier d'une maison, tourné vers la porte quand il a une orientation. */
	private static BlockState metier(int index, Direction face) {
		// floorMod 13 covers the fixed trades 0 and 1 and the rotating ones 2..12; the default
		// case is the cauldron.
		return switch (Math.floorMod(index, 13)) {
			case 0 -> Blocks.COMPOSTER.defaultBlockState();
			case 1 -> Coquillages.TABLE_FORGERON.get().defaultBlockState();
			case 2 -> Blocks.LECTERN.defaultBlockState().setValue(LecternBlock.FACING, face);
			case 3 -> Blocks.SMOKER.defaultBlockState().setValue(AbstractFurnaceBlock.FACING, face);
			case 4 -> Blocks.FLETCHING_TABLE.defaultBlockState();
			case 5 -> Blocks.BARREL.defaultBlockState().setValue(BarrelBlock.FACING, Direction.UP);
			case 6 -> NuageCompresse.ALAMBIC.get().defaultBlockState();
			case 7 -> Blocks.CARTOGRAPHY_TABLE.defaultBlockState();
			case 8 -> Blocks.LOOM.defaultBlockState().setValue(LoomBlock.FACING, face);
			case 9 -> Blocks.STONECUTTER.defaultBlockState().setValue(StonecutterBlock.FACING, face);
			case 10 -> Blocks.BLAST_FURNACE.defaultBlockState().setValue(AbstractFurnaceBlock.FACING, face);
			case 11 -> Blocks.GRINDSTONE.defaultBlockState().setValue(GrindstoneBlock.FACE, AttachFace.FLOOR).setValue(GrindstoneBlock.FACING, face);
			default -> Blocks.CAULDRON.defaultBlockState();
		};
	}
}
