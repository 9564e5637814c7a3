package com.fentetia.karman.dimension;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.synth.PerlinSimplexNoise;

/// Le plan des îles de nuages de Karman.
///
/// Les altitudes, rayons, profils et liaisons sont obtenus depuis la graine et les trois coordonnees
/// du noeud. Chaque calcul repart donc d'une racine connue : aucune cellule ne depend de la fenetre
/// ayant servi pour la voir d'abord.
public final class ReseauDeNuages {
	/// Pas de la grille des noeuds, en blocs.
	public static final int PAS = 1216;
	/// Decalage maximal d'un noeud autour de sa place sur la grille.
	private static final int DECALAGE = 56;
	/// Bornes d'inclinaison du reseau, en degres.
	private static final double ROTATION_MIN = 15.0;
	private static final double ROTATION_MAX = 75.0;
	/// Altitude de base du premier etage, et denivele des surfaces au sein d'un etage.
	private static final int ALTITUDE_BASSE = 64;
	public static final int DENIVELE = 200 - 144;
	/// Part des noeuds tires bas, puis hauts, et largeur de ces deux bandes ; le reste tombe entre elles.
	private static final double PART_BASSE = 0.4;
	private static final double PART_HAUTE = 0.4;
	private static final double BANDE = 0.28;
	/// Au-dela de ce rayon, la part restante du rayon possible est tiree au hasard.
	private static final double RAYON_MIN = 80.0;
	private static final double PART_DU_VOISINAGE = 0.33;
	/// Amplitudes maximales des harmoniques du contour d'une cellule.
	private static final double[] HARMONIQUES = {0.22, 0.28, 0.14, 0.08};
	/// Somme maximale de ces amplitudes.
	private static final double HARMONIQUES_EN_TOUT = 0.6;
	private static final int EPAISSEUR_MIN = 18;
	private static final int EPAISSEUR_MAX = 30;
	public static final int PLUS_BAS = 26;
	/// Pente maximale d'un bras.
	public static final double PENTE_MAX = 0.3;
	private static final double RETRAIT = 0.8;
	/// Seuils de tirage : aucune diagonale, puis une seule.
	private static final double SANS_DIAGONALE = 0.06;
	private static final double UNE_DIAGONALE = 0.2;
	/// Ecart vertical minimal entre deux bras passant au meme point.
	private static final int SEPARATION = 40;
	private static final double DEMI_ANGLE_MIN = 0.12;
	private static final double DEMI_ANGLE_MAX = 0.32;
	private static final double MARGE_ANGULAIRE = 0.03;
	private static final double MARGE_D_ATTERRISSAGE = 48.0;
	/// Echelle et decalage du bruit qui festonne les iles.
	private static final double ECHELLE_FESTON_ILE = 18.0;
	private static final double DECALAGE_FESTON_ILE = 80.0;
	private static final double FACTEUR_ILE_MIN = 0.75;
	private static final double FACTEUR_ILE_MAX = 0.9;
	/// Taille au-dela de laquelle l'index des bras repart a zero.
	private static final int BRAS_EN_MEMOIRE = 32_768;
	private static final int EST = 0;
	private static final int SUD = 1;
	private static final int DESCENDANTE = 2;
	private static final int MONTANTE = 3;
	private static final int SORTES_PAR_ETAGE = 4;
	private static final int MONTEE = 64;
	private static final int[][] VOISINS = {
			{1, 0}, {1, 1}, {0, 1}, {-1, 1}, {-1, 0}, {-1, -1}, {0, -1}, {1, -1}
	};
	private static final long SEL_ROTATION = 354057216372L;
	private static final long SEL_BRUIT = 82881903681902L;
	private static final long SEL_BRAS = 285386830667L;
	private static final int SEL_X = 1;
	private static final int SEL_Z = 2;
	private static final int SEL_ALTITUDE = 3;
	private static final int SEL_RAYON = 4;
	private static final int SEL_EPAISSEUR = 5;
	private static final int SEL_FORME = 10;
	private static final int SEL_PHASE = 20;
	private static final int SEL_RETRAIT_EST = 30;
	private static final int SEL_RETRAIT_SUD = 31;
	private static final int SEL_DIAGONALES = 32;
	private static final int SEL_ILE_NOMBRE = 60;
	private static final int SEL_ILE_ANGLE = 61;
	private static final int SEL_ILE_ECART = 64;
	private static final int SEL_ILE_RAYON = 67;
	private static final int SEL_ILE_CRETE = 70;
	private static final int SEL_ILE_FORME = 80;
	private static final int SEL_ILE_PHASE = 90;
	private static final int SEL_MONTEE = 200;
	private static final long SEL_BRAS_DE_MONTEE = 85140989830501L;
	private static final int SEL_PAR_ETAGE = 1000;
	/// Portee de recherche des geysers autour d'un noeud.
	private static final double PORTEE_D_UN_NOEUD = 664.0 * Math.sqrt(2.0);
	private static final int BAS = 0;
	public static final int ETAGES = 4;
	/// Hauteur minimale de crete d'une ile, et nombre de hauteurs possibles au-dessus.
	private static final int CRETE_MIN = 2;
	private static final int CRETES = 3;
	/// Decalage de chaque etage, en pas de grille.
	private static final double[] GLISSEMENT_U = {0, 0.22, -0.16, 0.18};
	private static final double[] GLISSEMENT_V = {0, 0.18, 0.22, -0.16};
	public static final int PASSAGE = 48;
	private static final int ECART_ETAGES = 88;
	private static final double PART_DE_MONTEES = 0.65;
	private static final double RECUL_DE_MONTEE = 0.6;
	private static final int DEGAGEMENT_DE_MONTEE = SEPARATION - 10;
	/// Anneaux de noeuds parcourus pour choisir la place de la terre.
	private static final int ANNEAU_MIN = 1;
	private static final int ANNEAU_MAX = 6;
	private static final double ETENDUE_MAX = 460.0;
	/// Distance au-dela du palier dans laquelle on cherche des cellules a attacher.
	private static final double PORTEE_D_ATTACHE = 1_500.0;
	/// Nombre maximal d'attaches par palier.
	private static final int ATTACHES_PAR_PALIER = 5;
	/// Demi-angle reserve a chaque attache autour du palier.
	private static final double DEMI_ANGLE_DE_PALIER = 0.14;
	private static final long SEL_TERRE = 92794688529742L;
	private static final long SEL_ATTACHE = 71968424551272L;
	/// Les bras deja traces, par graine, case et sorte ; l'index repart de zero une fois plein.
	private static final Map<CleBras, Optional<BrasDeNuage>> BRAS = new ConcurrentHashMap<>();
	private static volatile Graine actuelle;

	private ReseauDeNuages() {
	}

	/// Le centre de la terre et son rivage au premier etage, si la graine courante l'a deja calcule ;
	/// sinon `null`, sans rien calculer.
	@Nullable
	public static double[] centreDejaConnu(long graine) {
		Graine g = actuelle;
		// Reads actuelle once into a local so seed and land come from the same Graine even if
		// another thread replaces it.
		if (g != null && g.valeur == graine && g.trouvee != null && g.trouvee.terre() != null) {
			TerreDesNues terre = g.trouvee.terre();
			return new double[]{terre.x, terre.z, terre.rivage(0)};
		} else {
			return null;
		}
	}

	/// Les cellules et les bras qui touchent la fenetre, pour en poser ensuite les colonnes sans refaire
	/// le reseau.
	public static Plan plan(long graine, GeysersDuMonde geysers,
									int minX, int minZ, int maxX, int maxZ) {
		Calcul calcul = new Calcul(graine(graine), geysers);

		// The window is widened by one block so the far edges of the last column and row are
		// included.
		int[] noeuds = calcul.noeudsAutour(minX, minZ, maxX + 1.0, maxZ + 1.0);
		// One extra node before and two after cover cells and arms whose jitter or storey shift
		// pulls them in from outside the node range.
		int i0 = noeuds[0] - 1;
		int j0 = noeuds[1] - 1;
		int i1 = noeuds[2] + 2;
		int j1 = noeuds[3] + 2;

		List<CelluleDeNuage> cellules = new ArrayList<>();

		for (int etage = 0; etage < ETAGES; etage++) {
			for (int i = i0; i <= i1; i++) {
				for (int j = j0; j <= j1; j++) {
					CelluleDeNuage cellule = calcul.cellule(etage, i, j);
					if (!cellule.absorbee && touche(cellule, minX, minZ, maxX, maxZ)) {
						cellules.add(cellule);
					}
				}
			}
		}

		List<BrasDeNuage> liaisons = calcul.toutesLesLiaisons(i0, j0, i1, j1);
		TerreDesNues terre = calcul.terre;

		// The land test uses a margin of one block on each side, wider than the cells, since its
		// edges are drawn with a festoon.
		boolean avecLaTerre = terre != null && terre.touche(
				minX - 1.0,
				minZ - 1.0,
				maxX + 2.0,
				maxZ + 2.0
		);
		if (avecLaTerre) {
			for (PalierDeNuage palier : terre.paliers) {
				if (touche(palier, minX, minZ, maxX, maxZ)) {
					cellules.add(palier);
				}
			}
			liaisons.addAll(terre.bras());
		}

		List<BrasDeNuage> bras = new ArrayList<>();
		List<int[]> segments = new ArrayList<>();
		for (BrasDeNuage liaison : liaisons) {
			// The coarse bounding test runs first; segmentsDans then keeps only arms with a
			// segment really inside the window.
			if (liaison.touche(minX - 1.0, minZ - 1.0, maxX + 2.0, maxZ + 2.0)) {
				int[] dedans = liaison.segmentsDans(minX, minZ, maxX + 1.0, maxZ + 1.0);
				if (dedans.length > 0) {
					bras.add(liaison);
					segments.add(dedans);
				}
			}
		}

		return new Plan(calcul.graine, cellules, bras, segments, avecLaTerre ? terre : null);
	}

	/// Vrai si l'etendue de la cellule atteint le rectangle.
	private static boolean touche(CelluleDeNuage cellule, int minX, int minZ, int maxX, int maxZ) {
		// Nearest point of the window to the cell centre; the cell touches when that point is
		// within its extent.
		double px = Mth.clamp(cellule.x, minX, maxX + 1.0);
		double pz = Mth.clamp(cellule.z, minZ, maxZ + 1.0);
		double dx = px - cellule.x;
		double dz = pz - cellule.z;
		return dx * dx + dz * dz <= cellule.etendue * cellule.etendue;
	}

	public record TerreReperee(int x, int z, int pointe, int sommet,
									List<NuageRepere> nuages, int bras,
									int galeries, int traversees, int passerelles,
									int montees, int ilots, int bossus) {
	}

	/// La position et la forme d'un palier de la terre, avec le nombre de ses attaches.
	public record NuageRepere(int x, int surface, int z, int rayon, int rivage, int bras) {
	}

	/// Le plan de la terre perchée : où elle pose et où sont ses nuages.
	/// Vide si cette graine n'en a pas.
	public static Optional<TerreReperee> reperer(long graine, GeysersDuMonde geysers) {
		TerreDesNues terre = graine(graine).terre(geysers);
		if (terre == null) return Optional.empty();
		List<NuageRepere> nuages = new ArrayList<>();
		for (PalierDeNuage palier : terre.paliers) {
			int bras = 0;
			for (BrasDeNuage attache : terre.attaches()) {
				if (attache.b == palier) bras++;
			}
			nuages.add(new NuageRepere(
					Mth.floor(palier.x), palier.surface, Mth.floor(palier.z), Mth.floor(palier.rayon),
					terre.rivage(palier.rang), bras
			));
		}
		return Optional.of(new TerreReperee(
				Mth.floor(terre.x), Mth.floor(terre.z), terre.pointe(), terre.sommet(),
				nuages, terre.attaches().size(), terre.galeries(), terre.traversees(),
				terre.passerelles(), terre.montees(), terre.ilots(), terre.bossus()
		));
	}

	/// La prairie de la terre, s'il y en a une.
	public static Optional<BlockPos> prairie(long graine, GeysersDuMonde geysers) {
		TerreDesNues terre = graine(graine).terre(geysers);
		int[] ici = terre == null ? null : terre.prairie();
		return ici == null ? Optional.empty() : Optional.of(new BlockPos(ici[0], ici[1], ici[2]));
	}

	/// La terrasse de la terre à cet étage, s'il y en a une.
	public static Optional<BlockPos> terrasse(long graine, GeysersDuMonde geysers, int etage) {
		TerreDesNues terre = graine(graine).terre(geysers);
		if (terre == null || etage < 0 || etage >= ETAGES) return Optional.empty();
		int[] ici = terre.terrasse(etage);
		return ici == null ? Optional.empty() : Optional.of(new BlockPos(ici[0], ici[1], ici[2]));
	}

	/// Le point où poser le pied après une chute. On le poursuit vers le centre de la cellule d'accueil
	/// quand le nuage n'est pas atteint.
	public static BlockPos atterrissage(long graine, GeysersDuMonde geysers, double x, double z) {
		Calcul calcul = new Calcul(graine(graine), geysers);

		CelluleDeNuage cellule = calcul.celluleDAccueil(x, z);
		// Landing uses the point itself when the cell surely covers it with a 48-block margin;
		// otherwise it walks toward the cell centre in 64 steps and uses the first covered point.
		if (cellule.contientSurement(x, z, MARGE_D_ATTERRISSAGE)) {
			return calcul.auDessus(cellule, x, z);
		}

		for (int pas = 1; pas <= 64; pas++) {
			double t = pas / 64.0;
			double px = x + (cellule.x - x) * t;
			double pz = z + (cellule.z - z) * t;
			if (cellule.contientSurement(px, pz, MARGE_D_ATTERRISSAGE)) {
				return calcul.auDessus(cellule, px, pz);
			}
		}

		// If no step is covered, the centre is used.
		return calcul.auDessus(cellule, cellule.x, cellule.z);
	}

	/// Les points au-dessus des cellules d'accueil voisines de ce point.
	public static List<BlockPos> accueilsAutour(long semence,
												GeysersDuMonde geysers, double x, double z, int portee) {
		Calcul calcul = new Calcul(graine(semence), geysers, null);
		int iu = calcul.noeudU(x, z);
		int iv = calcul.noeudV(x, z);
		// The radius is clamped to 1..4 nodes, so at most a 9 by 9 square is scanned.
		int rayon = Mth.clamp(portee, 1, 4);
		List<BlockPos> liste = new ArrayList<>();
		for (int di = -rayon; di <= rayon; di++) {
			for (int dj = -rayon; dj <= rayon; dj++) {
				if (!calcul.accueil(iu + di, iv + dj)) continue;
				CelluleDeNuage cellule = calcul.cellule(0, iu + di, iv + dj);
				liste.add(new BlockPos(
						Mth.floor(cellule.x), cellule.surface + 16, Mth.floor(cellule.z)
				));
			}
		}
		return liste;
	}

	/// Un point au-dessus d'une île voisine tirée au hasard, ou `null` s'il n'y en a aucune à portée.
	@Nullable
	public static BlockPos escale(long graine, GeysersDuMonde geysers,
								  double x, double z, RandomSource hasard) {
		Calcul calcul = new Calcul(graine(graine), geysers);
		CelluleDeNuage proche = calcul.cellulePres(x, z);
		List<CelluleDeNuage> candidates = new ArrayList<>();
		for (int etage = 0; etage < ETAGES; etage++) {
			for (int di = -1; di <= 1; di++) {
				for (int dj = -1; dj <= 1; dj++) {
					CelluleDeNuage autre = calcul.cellule(etage, proche.i + di, proche.j + dj);
					if (autre.absorbee || autre.rayonIle() <= 0.0) continue;
					double ecart = Math.hypot(autre.x - x, autre.z - z);
					// Candidates closer than 80 blocks are skipped so the stop is a real move;
					// 2188.8 is 1.8 grid steps.
					if (ecart < 80.0 || ecart > 2188.8) continue;
					candidates.add(autre);
				}
			}
		}
		if (candidates.isEmpty()) return null;
		CelluleDeNuage choisie = candidates.get(hasard.nextInt(candidates.size()));
		// The landing point is taken within 35 % of the island radius, at least 6 blocks.
		double rayon = Math.max(6.0, choisie.rayonIle() * 0.35);
		double angle = hasard.nextDouble() * Math.PI * 2.0;
		double dist = hasard.nextDouble() * rayon;
		double px = choisie.x + Math.cos(angle) * dist;
		double pz = choisie.z + Math.sin(angle) * dist;
		BlockPos sol = calcul.auDessus(choisie, px, pz);
		// If the chosen point falls off the island, the centre is used instead.
		if (sol.getY() <= choisie.surface) sol = calcul.auDessus(choisie, choisie.x, choisie.z);
		return sol.above();
	}

	/// Un relevé du réseau autour d'une position, pour le diagnostic.
	public static Releve relever(long graine, GeysersDuMonde geysers,
										double x, double z, int portee) {
		Calcul calcul = new Calcul(graine(graine), geysers);
		CelluleDeNuage proche = calcul.cellulePres(x, z);
		int i0 = proche.i - portee;
		int i1 = proche.i + portee;
		int j0 = proche.j - portee;
		int j1 = proche.j + portee;

		int plusBasse = Integer.MAX_VALUE;
		int plusHaute = Integer.MIN_VALUE;
		int refuses = 0;
		int croisements = 0;
		int montees = 0;
		for (int etage = 0; etage < ETAGES; etage++) {
			for (int i = i0; i <= i1; i++) {
				for (int j = j0; j <= j1; j++) {
					CelluleDeNuage cellule = calcul.cellule(etage, i, j);
					plusBasse = Math.min(plusBasse, cellule.surface);
					plusHaute = Math.max(plusHaute, cellule.surface);
					// Liaisons prévues mais sans tracé, hors de celles que la terre recouvre.
					if (i < i1 && calcul.liaisonEst(etage, i, j)
							&& calcul.bras(etage, i, j, EST) == null
							&& !calcul.sousLaTerre(etage, i, j, i + 1, j)) refuses++;
					if (j < j1 && calcul.liaisonSud(etage, i, j)
							&& calcul.bras(etage, i, j, SUD) == null
							&& !calcul.sousLaTerre(etage, i, j, i, j + 1)) refuses++;
					// Les deux diagonales d'une même maille.
					if (i < i1 && j < j1
							&& calcul.bras(etage, i, j, DESCENDANTE) != null
							&& calcul.bras(etage, i, j, MONTANTE) != null) croisements++;
					if (etage < ETAGES - 1 && i < i1 && j < j1
							&& calcul.montee(etage, i, j) != null) montees++;
				}
			}
		}

		List<BrasDeNuage> liaisons = calcul.toutesLesLiaisons(i0, j0, i1, j1);
		double penteMax = 0.0;
		int spirales = 0;
		int lacets = 0;
		int brasIci = 0;
		for (BrasDeNuage bras : liaisons) {
			penteMax = Math.max(penteMax, bras.pente());
			if (bras.forme == BrasDeNuage.Forme.SPIRALE) spirales++;
			else if (bras.forme == BrasDeNuage.Forme.LACETS) lacets++;
			if (bras.a.meme(proche) || bras.b.meme(proche)) brasIci++;
		}

		return new Releve(
				Mth.floor(proche.x), proche.surface, Mth.floor(proche.z), Mth.floor(proche.rayon),
				brasIci, liaisons.size(), spirales, lacets, croisements, refuses, montees,
				penteMax, plusBasse, plusHaute
		);
	}

	private static Graine graine(long valeur) {
		Graine g = actuelle;
		// Only the last seed is kept; alternating two seeds rebuilds the Graine each time and
		// loses its land.
		if (g == null || g.valeur != valeur) {
			g = new Graine(valeur);
			actuelle = g;
		}
		return g;
	}

	/// Altitude de croisière d'un étage, l'étage étant borné à ceux qui existent.
	public static int altitudeDeCroisiere(int etage) {
		int borne = Mth.clamp(etage, 0, ETAGES - 1);
		// Cruising height is 42 blocks above the base, inside the 0..56 surface band.
		return baseDEtage(borne) + 42;
	}

	/// Altitude de base d'un étage.
	static int baseDEtage(int etage) {
		// Storeys are 144 blocks apart: 64, 208, 352, 496.
		return ALTITUDE_BASSE + etage * 144;
	}

	private static long cle(int i, int j) {
		// The low word is masked so a negative j does not spread its sign bits over i; i takes the
		// high 32 bits. Example: (1, -1) gives 0x00000001_ffffffff, distinct from (0, -1).
		return ((long) i << 32) ^ j & 0xffff_ffffL;
	}

	private static int sel(int etage, int sel) {
		return sel + etage * SEL_PAR_ETAGE;
	}

	/// Melange peu cher mais avec une bonne avalanche.
	private static long melange(long graine, long i, long j, long sel) {
		// Each of the graine, i, j and sel inputs is multiplied by its own odd constant before
		// mixing, so swapping i and j, or changing only the sel, gives an unrelated value. The
		// three shift-multiply rounds follow the SplitMix64 finaliser.
		long n = graine ^ i * -7046029254386353131L ^ j * -4417276706812531889L ^ sel * 1609587929392839161L;
		n = (n ^ (n >>> 30)) * 0xbf58_476d_1ce4_e5b9L;
		n = (n ^ (n >>> 27)) * 0x94d0_49bb_1331_11ebL;
		return n ^ (n >>> 31);
	}

	private static double hasard(long graine, long i, long j, long sel) {
		// The top 53 bits become a double in [0, 1), never 1.0, so a draw times N, floored, stays
		// below N.
		return (melange(graine, i, j, sel) >>> 11) * 0x1.0p-53;
	}

	/// Relevé du réseau autour d'une position.
	public record Releve(
			int celluleX, int celluleY, int celluleZ, int rayon,
			int brasDeLaCellule, int bras,
			int spirales, int lacets, int croisements, int refuses,
			int montees,
			double penteMax, int plusBasse, int plusHaute
	) {
	}

	/// Intervalles verticaux d'une colonne, réutilisés d'une colonne à l'autre pour rester sans allocation.
	public static final class Tranches {
		/// Deux nombres par tranche : le bas puis le haut.
		private int[] bornes = new int[16];
		private int nombre;

		public int nombre() {
			return nombre;
		}

		public int bas(int k) {
			return bornes[2 * k];
		}

		public int haut(int k) {
			return bornes[2 * k + 1];
		}

		void vider() {
			nombre = 0;
		}

		void ajouter(int bas, int haut) {
			// An empty interval, top below bottom, is ignored.
			if (haut < bas) return;
			// The array doubles when full, so any number of intervals fits without losing earlier
			// ones.
			if (2 * nombre + 2 > bornes.length) bornes = Arrays.copyOf(bornes, bornes.length * 2);
			bornes[2 * nombre] = bas;
			bornes[2 * nombre + 1] = haut;
			nombre++;
		}

		/// Tri par insertion, puis fusion des intervalles qui se touchent ou se recouvrent.
		void fusionner() {
			for (int k = 1; k < nombre; k++) {
				int bas = bornes[2 * k];
				int haut = bornes[2 * k + 1];
				int l = k - 1;
				// Insertion sort by bottom, cheap for the few intervals a column has.
				for (; l >= 0 && bornes[2 * l] > bas; l--) {
					bornes[2 * l + 2] = bornes[2 * l];
					bornes[2 * l + 3] = bornes[2 * l + 1];
				}
				bornes[2 * l + 2] = bas;
				bornes[2 * l + 3] = haut;
			}
			int gardees = 0;
			for (int k = 0; k < nombre; k++) {
				int bas = bornes[2 * k];
				int haut = bornes[2 * k + 1];
				// Intervals touching end to start, such as 10-12 and 13-15, are merged too, as
				// they fill adjacent blocks.
				if (gardees > 0 && bas <= bornes[2 * gardees - 1] + 1) {
					bornes[2 * gardees - 1] = Math.max(bornes[2 * gardees - 1], haut);
				} else {
					bornes[2 * gardees] = bas;
					bornes[2 * gardees + 1] = haut;
					gardees++;
				}
			}
			nombre = gardees;
		}
	}

	/// Les couches de la terre dans une colonne, copiées depuis `TerreDesNues.Colonne`.
	public static final class Terres {
		/**
		 * At most ten layers are copied; a Colonne with more would overflow these arrays.
		 */
		private final int[] bas = new int[10];
		private final int[] haut = new int[10];
		private final boolean[] auSol = new boolean[10];
		private final boolean[] voute = new boolean[10];
		private int nombre;
		private boolean terre;
		private boolean riviere;
		private int sol;
		private double elevation;
		private double massif;
		private TerreDesNues.Pays pays = TerreDesNues.Pays.JUNGLE;

		public int nombre() {
			return nombre;
		}

		public int bas(int k) {
			return bas[k];
		}

		public int haut(int k) {
			return haut[k];
		}

		public boolean auSol(int k) {
			return auSol[k];
		}

		public boolean voute(int k) {
			return voute[k];
		}

		public boolean terre() {
			return terre;
		}

		public boolean riviere() {
			return riviere;
		}

		public int sol() {
			return sol;
		}

		public double elevation() {
			return elevation;
		}

		public double massif() {
			return massif;
		}

		TerreDesNues.Pays pays() {
			return pays;
		}

		void vider() {
			nombre = 0;
			terre = false;
			riviere = false;
		}

		void copier(TerreDesNues.Colonne c) {
			nombre = c.nombre;
			for (int k = 0; k < c.nombre; k++) {
				bas[k] = c.bas[k];
				haut[k] = c.haut[k];
				// A layer counts as open to the sky when dessus is 0, and vaulted when dessous is
				// 1.
				auSol[k] = c.dessus[k] == TerreDesNues.Colonne.SOL;
				voute[k] = c.dessous[k] == TerreDesNues.Colonne.VOUTE;
			}
			terre = c.terre;
			riviere = c.riviere;
			sol = c.sol;
			elevation = c.elevation;
			massif = c.massif;
			pays = c.pays;
		}
	}

	/// Les cellules et les bras qui touchent un rectangle, groupés pour en poser les colonnes.
	public static final class Plan {
		private final Graine graine;
		private final List<CelluleDeNuage> cellules;
		private final List<BrasDeNuage> bras;
		private final List<int[]> segments;
		@Nullable private final TerreDesNues terre;
		private final TerreDesNues.Colonne ile = new TerreDesNues.Colonne();

		private Plan(Graine graine, List<CelluleDeNuage> cellules,
					 List<BrasDeNuage> bras, List<int[]> segments,
					 @Nullable TerreDesNues terre) {
			this.graine = graine;
			this.cellules = cellules;
			this.bras = bras;
			this.segments = segments;
			this.terre = terre;
		}

		/// Ni cellule ni bras dans ce rectangle.
		public boolean vide() {
			return cellules.isEmpty() && bras.isEmpty();
		}

		List<CelluleDeNuage> cellules() {
			return cellules;
		}

		/// La terre touche ce rectangle.
		public boolean aDeLaTerre() {
			return terre != null;
		}

		@Nullable
		TerreDesNues terre() {
			return terre;
		}

		/// L'étage, la case et un maximum tiré de la surface de l'île la plus proche de ce point ;
		/// `null` hors de toute île.
		@Nullable
		public int[] cleDIle(int x, int z) {
			CelluleDeNuage meilleure = null;
			double meilleureDistance = Double.MAX_VALUE;
			double px = x + 0.5;
			double pz = z + 0.5;
			for (CelluleDeNuage cellule : cellules) {
				double rayon = cellule.rayonIle();
				if (rayon <= 0.0) continue;
				double dx = px - cellule.x;
				double dz = pz - cellule.z;
				double distance = dx * dx + dz * dz;
				// An island catches points up to 15 % beyond its radius, and the nearest centre
				// wins.
				double portee = rayon * 1.15;
				if (distance <= portee * portee && distance < meilleureDistance) {
					meilleure = cellule;
					meilleureDistance = distance;
				}
			}
			if (meilleure == null) return null;
			double rayon = meilleure.rayonIle();
			// The maximum is the island area divided by 289, a 17 by 17 square, at least 4.
			// Example: radius 100 gives 109.
			int maximum = Math.max(4, (int) Math.round(Math.PI * rayon * rayon / 289.0));
			return new int[] {meilleure.etage, meilleure.i, meilleure.j, maximum};
		}

		/// Le sol de la terre à cette colonne ; `MIN_VALUE` sans terre.
		public int dessusDeTerre(int x, int z) {
			return terre == null ? Integer.MIN_VALUE : terre.sol(x + 0.5, z + 0.5);
		}

		public void colonne(int x, int z, Tranches tranches) {
			colonne(x, z, tranches, null, null);
		}

		public void colonne(int x, int z, Tranches tranches, @Nullable Tranches solides) {
			colonne(x, z, tranches, solides, null);
		}

		/// Remplit les tranches de la colonne ; `solides` reçoit les îles, `terres` les couches de la terre.
		public void colonne(int x, int z, Tranches tranches, @Nullable Tranches solides, @Nullable Terres terres) {
			tranches.vider();
			if (solides != null) solides.vider();
			if (terres != null) terres.vider();
			double px = x + 0.5;
			double pz = z + 0.5;

			if (terre != null) {
				terre.colonne(px, pz, ile);
				if (terres != null) terres.copier(ile);
			}

			if (!cellules.isEmpty()) {
				// Noise is sampled once per column and shared by every cell, so overlapping cells
				// festoon alike.
				double feston = 0.7 * graine.bruit(px, pz, 48.0, 0.0) + 0.3 * graine.bruit(px, pz, 12.0, 17.0);
				double bosse = graine.bruit(px, pz, 14.0, 31.0);
				double festonIle = graine.bruit(px, pz, ECHELLE_FESTON_ILE, DECALAGE_FESTON_ILE);
				for (CelluleDeNuage cellule : cellules) {
					if (cellule instanceof PalierDeNuage palier) {
						// Landings draw into the land's column so the land and its terraces stay
						// together.
						palier.poser(px, pz, feston, bosse, tranches, ile);
					} else {
						cellule.poser(px, pz, feston, bosse, tranches);
						if (solides != null) {
							double ventre = graine.bruit(px, pz, 24.0, 90.0);
							double lobes = graine.bruit(px, pz, 9.0, 140.0);
							double grain = graine.bruit(px, pz, 4.0, 210.0);
							cellule.poserIles(px, pz, feston, bosse, festonIle, ventre, lobes, grain, solides);
						}
					}
				}
				// Island intervals are merged only once all cells are drawn, since several can
				// overlap.
				if (solides != null) solides.fusionner();
			}

			if (!bras.isEmpty()) {
				double frange = graine.bruit(px, pz, 14.0, 57.0);
				for (int k = 0; k < bras.size(); k++) {
					bras.get(k).poser(px, pz, frange, segments.get(k), tranches);
				}
			}
			// Merged last so the cloud, arms and landings form one sorted list without overlaps.
			tranches.fusionner();
		}
	}

	// ==================== Les donnees dérivées de la graine ====================

	private record TerreTrouvee(GeysersDuMonde geysers, @Nullable TerreDesNues terre) {
	}

	/// Ce qui se déduit d'une graine : la rotation de la grille et le bruit.
	private static final class Graine {
		private final long valeur;
		private final double cosinus;
		private final double sinus;
		private final PerlinSimplexNoise bruit;
		/// La terre trouvée pour cette graine, avec ses attaches.
		private volatile TerreTrouvee trouvee;

		private Graine(long valeur) {
			this.valeur = valeur;
			// The tilt is drawn from the seed alone, between 15 and 75 degrees, so the grid never
			// lines up with the world axes.
			double rotation = Math.toRadians(Mth.lerp(hasard(valeur, 0, 0, SEL_ROTATION), ROTATION_MIN, ROTATION_MAX));
			this.cosinus = Math.cos(rotation);
			this.sinus = Math.sin(rotation);
			this.bruit = new PerlinSimplexNoise(
					new WorldgenRandom(new LegacyRandomSource(valeur ^ 0x4b61_726d_616eL)),
					List.of(0)
			);
		}

		@Nullable
		private TerreDesNues terre(GeysersDuMonde geysers) {
			// Double lecture : la serrure ne sert qu'au premier calcul.
			TerreTrouvee deja = trouvee;
			if (deja != null) return deja.terre();
			synchronized (this) {
				deja = trouvee;
				if (deja == null) {
					// The land is first chosen with a Calcul that has no land, since choosing it
					// cannot depend on itself; then attachments are traced with a second Calcul
					// that knows it so absorbed cells and cut arms are seen.
					TerreDesNues terre = new Calcul(this, geysers, null).choisirLaTerre();
					if (terre != null) {
						terre.rattacher(new Calcul(this, geysers, terre).attacher(terre));
					}
					deja = new TerreTrouvee(geysers, terre);
					trouvee = deja;
				}
				return deja.terre();
			}
		}

		/// Bruit de la dimension ramene a [-1, 1].
		private double bruit(double x, double z, double echelle, double decalage) {
			// PerlinSimplexNoise values can slightly exceed [-1, 1]; clamping keeps the festoon
			// weights bounded.
			return Mth.clamp(
					bruit.getValue(x / echelle + decalage, z / echelle - decalage, false),
					-1.0,
					1.0
			);
		}

		private double versU(double x, double z) {
			return x * cosinus + z * sinus;
		}

		private double versV(double x, double z) {
			return -x * sinus + z * cosinus;
		}

		private double versX(double u, double v) {
			return u * cosinus - v * sinus;
		}

		private double versZ(double u, double v) {
			return u * sinus + v * cosinus;
		}
	}

	private record CleBras(long graine, int i, int j, int sorte) {
	}

	// ==================== Le plan du réseau ====================

	private static final class Calcul {
		private final Graine graine;
		private final long valeur;
		private final GeysersDuMonde geysers;
		private final List<Map<Long, double[]>> positions = new ArrayList<>();
		private final List<Map<Long, CelluleDeNuage>> cellules = new ArrayList<>();
		/// La terre, qui absorbe des cellules et coupe des bras ; `null` pour le calcul d'où elle naît.
		@Nullable
		private final TerreDesNues terre;

		private Calcul(Graine graine, GeysersDuMonde geysers) {
			this(graine, geysers, graine.terre(geysers));
		}

		private Calcul(Graine graine, GeysersDuMonde geysers, @Nullable TerreDesNues terre) {
			this.graine = graine;
			this.valeur = graine.valeur;
			this.geysers = geysers;
			this.terre = terre;
			for (int etage = 0; etage < ETAGES; etage++) {
				positions.add(new HashMap<>());
				cellules.add(new HashMap<>());
			}
		}

		/// Pose la terre sur le premier noeud, anneau par anneau, qui ne couvre aucune case d'accueil ;
		/// à défaut, sur celui qui en couvre le moins.
		@Nullable
		private TerreDesNues choisirLaTerre() {
			TerreDesNues meilleur = null;
			int moins = Integer.MAX_VALUE;

			for (int anneau = ANNEAU_MIN; anneau <= ANNEAU_MAX; anneau++) {
				List<int[]> noeuds = new ArrayList<>();
				for (int i = -anneau; i <= anneau; i++) {
					for (int j = -anneau; j <= anneau; j++) {
						if (Math.max(Math.abs(i), Math.abs(j)) == anneau) {
							noeuds.add(new int[] {i, j});
						}
					}
				}

				noeuds.sort(Comparator.comparingDouble(n ->
						hasard(valeur, n[0], n[1], SEL_TERRE)
				));

				for (int[] n : noeuds) {
					double[] centre = position(0, n[0], n[1]);

					// The angle is drawn with a separate salt, so it is independent of the ring
					// order drawn with SEL_TERRE.
					double angle = hasard(valeur, n[0], n[1], SEL_TERRE + 1L) * (float) (2.0 * Math.PI);
					TerreDesNues terre = new TerreDesNues(
							valeur,
							centre[0],
							centre[1],
							angle,
							melange(valeur, n[0], n[1], SEL_TERRE)
					);

					int couverts = accueilsCouverts(terre);
					// The first node in random order within the nearest ring that covers no
					// hosting cell wins; otherwise the one covering fewest over all rings, with
					// earlier rings winning ties.
					if (couverts == 0) {
						// completer runs only on the chosen land, so the many rejected candidates
						// stay cheap.
						terre.completer();
						return terre;
					}

					if (couverts < moins) {
						moins = couverts;
						meilleur = terre;
					}
				}

			}
			if (meilleur != null) meilleur.completer();
			return meilleur;
		}

		/// Nombre de cases d'accueil que la terre recouvre.
		private int accueilsCouverts(TerreDesNues terre) {
			double marge = 524.0;
			int[] bornes = noeudsAutour(
					terre.minX - marge, terre.minZ - marge,
					terre.maxX + marge, terre.maxZ + marge
			);
			int couverts = 0;
			for (int i = bornes[0] - 1; i <= bornes[2] + 1; i++) {
				for (int j = bornes[1] - 1; j <= bornes[3] + 1; j++) {
					double[] ici = position(0, i, j);
					// A hosting cell counts as covered when it lies within 524 blocks of the land.
					if (terre.distance(ici[0], ici[1], marge) < marge && accueil(i, j)) {
						couverts++;
					}
				}
			}
			return couverts;
		}

		/// Vrai si l'une des deux cases est absorbée, ou si la liaison entre elles passe près de la terre.
		private boolean sousLaTerre(int etage, int ia, int ja, int ib, int jb) {
			if (terre == null) return false;
			CelluleDeNuage a = cellule(etage, ia, ja);
			CelluleDeNuage b = cellule(etage, ib, jb);
			if (a.absorbee || b.absorbee) return true;
			double portee = PAS / 2.0;
			// Seventeen samples along the straight line between centres, ends included; a curved
			// arm may differ slightly.
			for (int pas = 0; pas <= 16; pas++) {
				double t = pas / 16.0;
				if (terre.distance(a.x + (b.x - a.x) * t, a.z + (b.z - a.z) * t, portee) < portee) {
					return true;
				}
			}
			return false;
		}

		/// Les attaches de chaque palier de la terre vers les cellules voisines du même étage, les plus
		/// proches d'abord.
		private List<BrasDeNuage> attacher(TerreDesNues terre) {
			List<BrasDeNuage> attaches = new ArrayList<>();
			for (int etage = 0; etage < ETAGES; etage++) {
				PalierDeNuage palier = terre.paliers[etage];
				// Les secteurs déjà pris par les rampes de la terre.
				List<double[]> occupes = new ArrayList<>();
				for (BrasDeNuage rampe : terre.rampes) {
					if (rampe.a == palier) {
						occupes.add(secteur(palier, rampe.sommetX(0), rampe.sommetZ(0), rampe.bande()));
					}

					if (rampe.b == palier) {
						int fin = rampe.sommets() - 1;
						occupes.add(secteur(palier, rampe.sommetX(fin), rampe.sommetZ(fin), rampe.bande()));
					}
				}

				double portee = palier.etendue + PORTEE_D_ATTACHE;
				int[] n = noeudsAutour(
						palier.x - portee, palier.z - portee,
						palier.x + portee, palier.z + portee
				);
				List<CelluleDeNuage> candidates = new ArrayList<>();

				for (int i = n[0] - 1; i <= n[2] + 1; i++) {
					for (int j = n[1] - 1; j <= n[3] + 1; j++) {
						CelluleDeNuage cellule = cellule(etage, i, j);
						if (!cellule.absorbee && Math.hypot(cellule.x - palier.x, cellule.z - palier.z) < portee) {
							candidates.add(cellule);
						}
					}
				}

				candidates.sort(Comparator.comparingDouble(c ->
						Math.hypot(c.x - palier.x, c.z - palier.z)
				));

				int gardes = 0;
				for (CelluleDeNuage cellule : candidates) {
					if (gardes >= ATTACHES_PAR_PALIER) break;

					// The cap points from the cell toward the landing; retour is the same
					// direction seen from the landing.
					double cap = Math.atan2(palier.z - cellule.z, palier.x - cellule.x);
					double demiAngle = demiAngleLibre(etage, cellule, cap);
					double retour = cap + Math.PI;
					if (demiAngle < DEMI_ANGLE_MIN
							|| !secteurLibre(occupes, retour, DEMI_ANGLE_DE_PALIER)) {
						continue;
					}
					long cle = melange(
							valeur, cle(cellule.i, cellule.j), etage, SEL_ATTACHE
					);
					BrasDeNuage bras = TraceurDeBras.tracer(
							cellule, palier, Math.min(demiAngle, DEMI_ANGLE_MAX),
							DEMI_ANGLE_DE_PALIER, valeur, cle, false, 0.0,
							voisinesSurLaVoie(etage, cellule, palier)
					);
					if (bras != null && libre(bras, cellule, palier, terre, attaches)) {
						attaches.add(bras);
						// Once kept, an attachment reserves its sector so later candidates on the
						// same landing spread around it.
						occupes.add(new double[] {retour, DEMI_ANGLE_DE_PALIER});
						gardes++;
					}
				}
			}
			return attaches;
		}

		/// Cap d'un point vu du palier, et demi-angle que réclame la bande qui y passe.
		private static double[] secteur(PalierDeNuage palier, double px, double pz, double bande) {
			double distance = Math.max(1.0, Math.hypot(px - palier.x, pz - palier.z));
			return new double[] {
					Math.atan2(pz - palier.z, px - palier.x),
					Math.atan2(bande + 30.0, distance)
			};
		}

		private static boolean secteurLibre(List<double[]> occupes, double angle, double demi) {
			for (double[] secteur : occupes) {
				double ecart = Math.toRadians(Math.abs(Mth.wrapDegrees(Math.toDegrees(angle - secteur[0]))));
				if (ecart < demi + secteur[1] + MARGE_ANGULAIRE) return false;
			}
			return true;
		}

		/// Demi-angle libre autour de ce cap, entre les liaisons qui partent déjà de la cellule.
		private double demiAngleLibre(int etage, CelluleDeNuage cellule, double cap) {
			double libre = 0.35;
			for (int[] voisin : VOISINS) {
				CelluleDeNuage vers = lienVers(etage, cellule.i, cellule.j, voisin[0], voisin[1]);
				if (vers != null) {
					double angle = Math.atan2(vers.z - cellule.z, vers.x - cellule.x);
					double ecart = Math.toRadians(Math.abs(Mth.wrapDegrees(Math.toDegrees(angle - cap))));
					libre = Math.min(libre, ecart - demiAngle(etage, cellule.i, cellule.j, voisin[0], voisin[1]));
				}
			}
			return libre - MARGE_ANGULAIRE;
		}

		/// La cellule reliée à celle-ci dans la direction (di, dj), ou `null`. Sur la diagonale
		/// descendante, une montée peut tenir lieu de liaison vers l'étage voisin.
		@Nullable
		private CelluleDeNuage lienVers(int etage, int i, int j, int di, int dj) {
			if (di == 1 && dj == 0) return bras(etage, i, j, EST) == null ? null : cellule(etage, i + 1, j);
			if (di == -1 && dj == 0) return bras(etage, i - 1, j, EST) == null ? null : cellule(etage, i - 1, j);
			if (di == 0 && dj == 1) return bras(etage, i, j, SUD) == null ? null : cellule(etage, i, j + 1);
			if (di == 0 && dj == -1) return bras(etage, i, j - 1, SUD) == null ? null : cellule(etage, i, j - 1);
			if (di == 1 && dj == 1) {
				if (bras(etage, i, j, DESCENDANTE) != null) return cellule(etage, i + 1, j + 1);
				// A climb arriving from the storey below uses this diagonal direction, so it
				// counts as a link toward the lower cell.
				return etage <= 0 || montee(etage - 1, i, j) == null
						? null : cellule(etage - 1, i + 1, j + 1);
			}
			if (di == -1 && dj == -1) {
				if (bras(etage, i - 1, j - 1, DESCENDANTE) != null) {
					return cellule(etage, i - 1, j - 1);
				}
				// Likewise a climb leaving this storey toward (i - 1, j - 1) occupies the opposite
				// diagonal.
				return etage >= ETAGES - 1 || montee(etage, i - 1, j - 1) == null
						? null : cellule(etage + 1, i - 1, j - 1);
			}
			if (di == -1 && dj == 1) {
				return bras(etage, i - 1, j, MONTANTE) == null ? null : cellule(etage, i - 1, j + 1);
			}
			// (di == 1, dj == -1)
			return bras(etage, i, j - 1, MONTANTE) == null ? null : cellule(etage, i + 1, j - 1);
		}

		/// Les cellules du même étage autour du trajet d'une attache, hors celle de départ.
		private List<CelluleDeNuage> voisinesSurLaVoie(int etage, CelluleDeNuage depart, PalierDeNuage palier) {
			// Cells within a third of the attachment range around the path are passed so the
			// tracer can avoid them.
			double marge = PORTEE_D_ATTACHE / 3.0;
			int[] n = noeudsAutour(
					Math.min(depart.x, palier.x) - marge, Math.min(depart.z, palier.z) - marge,
					Math.max(depart.x, palier.x) + marge, Math.max(depart.z, palier.z) + marge
			);
			List<CelluleDeNuage> voisines = new ArrayList<>();
			for (int i = n[0] - 1; i <= n[2] + 1; i++) {
				for (int j = n[1] - 1; j <= n[3] + 1; j++) {
					CelluleDeNuage cellule = cellule(etage, i, j);
					if (!cellule.absorbee && !cellule.meme(depart)) voisines.add(cellule);
				}
			}
			return voisines;
		}

		/// Vrai si l'attache ne croise ni les bras voisins, ni les autres attaches, ni les chemins et
		/// le relief de la terre.
		private boolean libre(BrasDeNuage bras, CelluleDeNuage depart, PalierDeNuage palier,
							  TerreDesNues terre, List<BrasDeNuage> attaches) {
			int etage = palier.rang;
			// Arms up to 600 blocks beyond the attachment's box are gathered, then filtered to
			// those whose box meets it.
			double marge = 600.0;
			int[] n = noeudsAutour(
					bras.minX - marge, bras.minZ - marge,
					bras.maxX + marge, bras.maxZ + marge
			);

			List<BrasDeNuage> autres = new ArrayList<>();
			for (int i = n[0] - 1; i <= n[2] + 1; i++) {
				for (int j = n[1] - 1; j <= n[3] + 1; j++) {
					for (int sorte = EST; sorte <= MONTANTE; sorte++) {
						ajouterSiProche(autres, bras(etage, i, j, sorte), bras);
					}
					if (etage < ETAGES - 1) ajouterSiProche(autres, montee(etage, i, j), bras);
					if (etage > 0) ajouterSiProche(autres, montee(etage - 1, i, j), bras);
				}
			}
			for (BrasDeNuage autre : attaches) ajouterSiProche(autres, autre, bras);
			for (BrasDeNuage chemin : terre.chemins()) ajouterSiProche(autres, chemin, bras);

			for (BrasDeNuage autre : autres) {
				// Two arms on the same storey may not overlap at all; across storeys they must
				// stay SEPARATION blocks apart vertically.
				boolean memeEtage = autre.a.etage == etage && autre.b.etage == etage;
				// Près d'une extrémité partagée, les deux bras peuvent se rejoindre.
				boolean partageDepart = autre.a.meme(depart) || autre.b.meme(depart);
				boolean partagePalier = autre.a.meme(palier) || autre.b.meme(palier);
				double portee = bras.bande() + autre.bande() + 6.0;
				for (int s = 0; s < bras.sommets(); s++) {
					double px = bras.sommetX(s);
					double pz = bras.sommetZ(s);
					// Near a shared end the arms are expected to meet, so those vertices are not
					// tested.
					if (partageDepart && depart.touche(px, pz, portee)) continue;
					if (partagePalier && palier.touche(px, pz, portee)) continue;
					if (!autre.touche(px - portee, pz - portee, px + portee, pz + portee)) {
						continue;
					}
					int[] proches = autre.segmentsDans(
							px - portee, pz - portee,
							px + portee, pz + portee
					);
					if (proches.length == 0) continue;
					double hauteur = autre.hauteurPres(px, pz, proches, portee);
					if (Double.isNaN(hauteur)) continue;
					if (memeEtage || Math.abs(hauteur - bras.hauteurAuSommet(s)) < SEPARATION) {
						return false;
					}
				}
			}
			// Hors de son palier, l'attache ne doit pas traverser la terre.
			for (int s = 0; s < bras.sommets(); s++) {
				double px = bras.sommetX(s);
				double pz = bras.sommetZ(s);
				if (palier.touche(px, pz, bras.bande())) continue;
				double hauteur = bras.hauteurAuSommet(s);
				// Below the landing, the attachment is checked against the land from its underside
				// less 30 blocks to 30 above its top.
				if (terre.occupe(px, pz, palier.rang, hauteur - bras.epaisseur - 30.0, hauteur + 30.0)) {
					return false;
				}
			}
			return true;
		}

		private static void ajouterSiProche(List<BrasDeNuage> liste,
											@Nullable BrasDeNuage autre,
											BrasDeNuage bras) {
			if (autre != null && autre != bras && autre.touche(bras.minX, bras.minZ, bras.maxX, bras.maxZ)) {
				liste.add(autre);
			}
		}

		private int[] noeudsAutour(double x0, double z0, double x1, double z1) {
			double minU = Double.MAX_VALUE;
			double maxU = -Double.MAX_VALUE;
			double minV = Double.MAX_VALUE;
			double maxV = -Double.MAX_VALUE;

			// All four corners are rotated because, on a tilted grid, the extreme u and v of a
			// rectangle can fall at any corner.
			for (int coin = 0; coin < 4; coin++) {
				double x = (coin & 1) == 0 ? x0 : x1;
				double z = (coin & 2) == 0 ? z0 : z1;
				minU = Math.min(minU, graine.versU(x, z));
				maxU = Math.max(maxU, graine.versU(x, z));
				minV = Math.min(minV, graine.versV(x, z));
				maxV = Math.max(maxV, graine.versV(x, z));
			}

			// floorDiv keeps negative coordinates in the right node: -1 gives node -1, not 0.
			// Callers widen the range by one or two nodes to cover jitter and storey shift.
			return new int[]{
					Math.floorDiv(Mth.floor(minU), PAS),
					Math.floorDiv(Mth.floor(minV), PAS),
					Math.floorDiv(Mth.floor(maxU), PAS),
					Math.floorDiv(Mth.floor(maxV), PAS)
			};
		}

		private double[] position(int etage, int i, int j) {
			// Positions are cached per Calcul only; the cache grows with every node visited, so a
			// Calcul is meant for one query.
			return positions.get(etage).computeIfAbsent(cle(i, j), k -> {
				// The node sits on the rotated grid, shifted by a fraction of a step per storey,
				// then jittered by up to ±DECALAGE blocks on each axis. Example: i = 2 on storey 1
				// gives u = 2432 + 267.52 ± 56.
				double u = i * (double) PAS + GLISSEMENT_U[etage] * PAS + (hasard(valeur, i, j, sel(etage, SEL_X)) * 2.0 - 1.0) * DECALAGE;
				double v = j * (double) PAS + GLISSEMENT_V[etage] * PAS + (hasard(valeur, i, j, sel(etage, SEL_Z)) * 2.0 - 1.0) * DECALAGE;

				return new double[]{
						graine.versX(u, v),
						graine.versZ(u, v)
				};
			});
		}

		/**
		 * Not computeIfAbsent: tirer calls position, which writes another map, and a recursive
		 * absorbe check could come back here; a plain get then put avoids concurrent modification
		 * of the same HashMap.
		 */
		private CelluleDeNuage cellule(int etage, int i, int j) {
			CelluleDeNuage deja = cellules.get(etage).get(cle(i, j));
			if (deja == null) {
				deja = tirer(etage, i, j);
				cellules.get(etage).put(cle(i, j), deja);
			}
			return deja;
		}

		private CelluleDeNuage tirer(int etage, int i, int j) {
			double[] ici = position(etage, i, j);

			double voisinage = Double.MAX_VALUE;
			for (int[] voisin : VOISINS) {
				double[] la = position(etage, i + voisin[0], j + voisin[1]);
				voisinage = Math.min(voisinage, Math.hypot(la[0] - ici[0], la[1] - ici[1]));
			}

			// La somme des amplitudes est bornée, et le rayon réduit d'autant, pour que le contour reste
			// dans sa part du voisinage.
			double[] amplitudes = new double[HARMONIQUES.length];
			double[] phases = new double[HARMONIQUES.length];
			double somme = 0.0;
			for (int k = 0; k < HARMONIQUES.length; k++) {
				amplitudes[k] = hasard(valeur, i, j, sel(etage, SEL_FORME + k)) * HARMONIQUES[k];
				phases[k] = hasard(valeur, i, j, sel(etage, SEL_PHASE + k)) * (float) (2.0 * Math.PI);
				somme += amplitudes[k];
			}
			// Amplitudes are scaled down together so their ratios hold while the total stays at
			// HARMONIQUES_EN_TOUT.
			if (somme > HARMONIQUES_EN_TOUT) {
				for (int k = 0; k < amplitudes.length; k++) amplitudes[k] *= HARMONIQUES_EN_TOUT / somme;
				somme = HARMONIQUES_EN_TOUT;
			}
			// The contour can reach rayon * (1 + somme), so dividing by (1 + somme) and a further
			// 5 % keeps the widest lobe within a third of the nearest neighbour distance. Example:
			// voisinage 1200, somme 0.6 gives rayonMax ≈ 235.7.
			double rayonMax = PART_DU_VOISINAGE * voisinage / ((1.0 + somme) * 1.05);
			// Above RAYON_MIN, the square root of the draw pushes radii toward rayonMax; below it
			// the radius is fixed at rayonMax.
			double rayon = rayonMax <= RAYON_MIN
					? rayonMax
					: RAYON_MIN + (rayonMax - RAYON_MIN)
					* Math.sqrt(hasard(valeur, i, j, sel(etage, SEL_RAYON)));

			int surface = altitude(etage, i, j);
			// Thickness is uniform over EPAISSEUR_MIN..EPAISSEUR_MAX inclusive, thanks to the + 1
			// and the draw staying below 1.
			int epaisseur = EPAISSEUR_MIN + Mth.floor(hasard(valeur, i, j, sel(etage, SEL_EPAISSEUR)) * (EPAISSEUR_MAX - EPAISSEUR_MIN + 1));

			CelluleDeNuage cellule = new CelluleDeNuage(
					etage,
					i,
					j,
					ici[0],
					ici[1],
					surface,
					rayon,
					epaisseur,
					amplitudes,
					phases,
					iles(etage, i, j)
			);
			// La terre prend la place du nuage.
			cellule.absorbee = terre != null && terre.absorbe(cellule);
			return cellule;
		}

		private IleDeNuage[] iles(int etage, int i, int j) {
			// Les cases d'accueil n'ont pas d'île.
			if (etage == 0 && accueil(i, j)) return new IleDeNuage[0];

			double facteur = Mth.lerp(
					hasard(valeur, i, j, sel(etage, SEL_ILE_RAYON)),
					FACTEUR_ILE_MIN,
					FACTEUR_ILE_MAX
			);
			double[] formes = {0.07, 0.05, 0.03};
			double[] amplitudes = new double[formes.length];
			double[] phases = new double[formes.length];
			for (int k = 0; k < formes.length; k++) {
				amplitudes[k] = (hasard(valeur, i, j, sel(etage, SEL_ILE_FORME + k)) * 2.0 - 1.0) * formes[k];
				phases[k] = hasard(valeur, i, j, sel(etage, SEL_ILE_PHASE + k)) * (float) (2.0 * Math.PI);
			}
			// Crest height is one of CRETE_MIN .. CRETE_MIN + CRETES - 1, here 2 to 4.
			int crete = CRETE_MIN + Mth.floor(hasard(valeur, i, j, sel(etage, SEL_ILE_CRETE)) * CRETES);
			int enfoncement = 3 + Mth.floor(hasard(valeur, i, j, sel(etage, SEL_ILE_ECART)) * 3);
			return new IleDeNuage[]{new IleDeNuage(facteur, crete, enfoncement, amplitudes, phases)};

		}

		private boolean accueil(int i, int j) {
			double[] ici = position(0, i, j);
			for (double[] bouche : geysers.autour(
					valeur,
					ici[0],
					ici[1],
					PORTEE_D_UN_NOEUD
			)) {
				// A geyser belongs to a node only if rounding its rotated position lands on that
				// node, so each geyser marks at most one hosting cell.
				if (noeudU(bouche[0], bouche[1]) == i && noeudV(bouche[0], bouche[1]) == j) {
					return true;
				}
			}
			return false;
		}

		private CelluleDeNuage celluleDAccueil(double x, double z) {
			double[] choisie = null;
			double meilleure = Double.MAX_VALUE;
			for (double[] bouche : geysers.autour(
					valeur,
					x,
					z,
					1.5 * geysers.region()
			)) {
				double dx = bouche[0] - x;
				double dz = bouche[1] - z;
				double ecart = dx * dx + dz * dz;

				if (ecart < meilleure) {
					meilleure = ecart;
					choisie = bouche;
				}
			}

			// choisie is null when no geyser lies within one and a half regions, and this line
			// would then throw; the caller relies on geysers always being found that close.
			return cellule(0, noeudU(choisie[0], choisie[1]), noeudV(choisie[0], choisie[1]));
		}

		/**
		 * Rounding assigns a point to the nearest grid node, ignoring storey shift and jitter,
		 * which may differ by up to about 56 blocks.
		 */
		private int noeudU(double x, double z) {
			return (int) Math.round(graine.versU(x, z) / PAS);
		}

		private int noeudV(double x, double z) {
			return (int) Math.round(graine.versV(x, z) / PAS);
		}

		/**
		 * The draw lands in the low band 40 % of the time, in the high band 40 %, and spread over
		 * the middle otherwise, giving two favoured heights per storey.
		 */
		private int altitude(int etage, int i, int j) {
			double tirage = hasard(valeur, i, j, sel(etage, SEL_ALTITUDE));
			double part;
			if (tirage < PART_BASSE) {
				part = tirage / PART_BASSE * BANDE;
			} else if (tirage < PART_BASSE + PART_HAUTE) {
				part = (1.0 - BANDE) + (tirage - PART_BASSE) / PART_HAUTE * BANDE;
			} else {
				double reste = (tirage - PART_BASSE - PART_HAUTE) / (1.0 - (PART_BASSE + PART_HAUTE));
				part = BANDE + reste * (1.0 - BANDE - BANDE);
			}
			// The 0.999 cap keeps part * 57 below 57, so the surface is at most baseDEtage + 56 =
			// DENIVELE above the base.
			return baseDEtage(etage) + Mth.floor(Math.min(part, 0.999) * (DENIVELE + 1));
		}

		/// Le bloc au-dessus de l'île de la cellule en ce point, avec les mêmes festons que le rendu.
		private BlockPos auDessus(CelluleDeNuage cellule, double x, double z) {
			int bx = Mth.floor(x);
			int bz = Mth.floor(z);
			double px = bx + 0.5;
			double pz = bz + 0.5;
			// The same noise scales and offsets as the drawing in colonne, so the found block
			// matches what is placed.
			double feston = 0.7 * graine.bruit(px, pz, 48.0, 0.0) + 0.3 * graine.bruit(px, pz, 12.0, 17.0);
			double festonIle = graine.bruit(px, pz, ECHELLE_FESTON_ILE, DECALAGE_FESTON_ILE);
			return new BlockPos(
					bx,
					cellule.surface + cellule.hauteurIle(px, pz, feston, festonIle),
					bz
			);
		}

		/// Cellule la plus proche de la position demandée, avec une priorité pour celle qui la contient sûrement.
		private CelluleDeNuage cellulePres(double x, double z) {
			int ic = (int) Math.round(graine.versU(x, z) / PAS);
			int jc = (int) Math.round(graine.versV(x, z) / PAS);

			CelluleDeNuage choisie = cellule(0, ic, jc);
			double meilleur = Double.MAX_VALUE;

			for (int i = ic - 1; i <= ic + 1; i++) {
				for (int j = jc - 1; j <= jc + 1; j++) {
					CelluleDeNuage cellule = cellule(0, i, j);
					// A cell that surely contains the point is returned at once, even if a later
					// one would be closer.
					if (cellule.contientSurement(x, z, MARGE_D_ATTERRISSAGE)) {
						return cellule;
					}

					// On compare la distance au bord dans la direction du point, et non au centre.
					double distance = Math.hypot(cellule.x - x, cellule.z - z);
					// A point at the centre counts as at the edge; otherwise the distance to the
					// contour in the point's direction, with the edge pulled in 5 %, favours large
					// cells over near ones.
					double jusquAuBord = distance < 1.0e-6
							? 0.0
							: distance - cellule.bord((x - cellule.x) / distance, (z - cellule.z) / distance) * 0.95;
					if (jusquAuBord < meilleur) {
						meilleur = jusquAuBord;
						choisie = cellule;
					}
				}
			}

			return choisie;
		}

		/// Demi-angle disponible au départ d'un noeud vers un voisin. Les autres voisins bornent l'ouverture.
		private double demiAngle(int etage, int i, int j, int di, int dj) {
			double[] ici = position(etage, i, j);
			double[] vers = position(etage, i + di, j + dj);
			double cap = Math.atan2(vers[1] - ici[1], vers[0] - ici[0]);

			// The float cast keeps the same 2π rounding as the other angle draws.
			double ouverture = (float) (2.0 * Math.PI);
			for (int[] voisin : VOISINS) {
				if (voisin[0] == di && voisin[1] == dj) continue;

				double[] la = position(etage, i + voisin[0], j + voisin[1]);
				double angle = Math.abs(Mth.wrapDegrees(Math.toDegrees(
						Math.atan2(la[1] - ici[1], la[0] - ici[0]) - cap
				)));
				ouverture = Math.min(ouverture, Math.toRadians(angle));
			}
			// Half the narrowest gap to another neighbour, less a margin, clamped so arms always
			// get at least DEMI_ANGLE_MIN even in crowded spots.
			return Mth.clamp(ouverture / 2.0 - MARGE_ANGULAIRE, DEMI_ANGLE_MIN, DEMI_ANGLE_MAX);
		}

		/// Sur un motif régulier de la grille, une partie des liaisons est retirée au hasard.
		private boolean liaisonEst(int etage, int i, int j) {
			// Only on every second column and every fourth row, and then with 20 % chance, is an
			// eastward link removed; all other links are kept.
			return Math.floorMod(i, 2) != 0
					|| Math.floorMod(j, 4) != 0
					|| hasard(valeur, i, j, sel(etage, SEL_RETRAIT_EST)) >= RETRAIT;
		}

		private boolean liaisonSud(int etage, int i, int j) {
			return Math.floorMod(i, 4) != 2
					|| Math.floorMod(j, 4) != 1
					|| hasard(valeur, i, j, sel(etage, SEL_RETRAIT_SUD)) >= RETRAIT;
		}

		/// Bitmask : bit 0 descendante, bit 1 montante.
		private int diagonales(int etage, int i, int j) {
			double tirage = hasard(valeur, i, j, sel(etage, SEL_DIAGONALES));
			if (tirage < SANS_DIAGONALE) return 0;
			if (tirage < UNE_DIAGONALE) {
				// Below 0.13 only the descending diagonal, between 0.13 and 0.2 only the ascending
				// one: 7 % each.
				return tirage < 0.13 ? 1 : 2;
			}
			return 3;
		}

		private List<BrasDeNuage> toutesLesLiaisons(int i0, int j0, int i1, int j1) {
			List<BrasDeNuage> liaisons = new ArrayList<>();
			for (int etage = 0; etage < ETAGES; etage++) {
				liaisons(liaisons, etage, i0, j0, i1, j1);
			}
			for (int etage = 0; etage < ETAGES - 1; etage++) {
				for (int i = i0; i < i1; i++) {
					for (int j = j0; j < j1; j++) {
						ajouter(liaisons, montee(etage, i, j));
					}
				}
			}
			return liaisons;
		}

		private void liaisons(List<BrasDeNuage> liaisons, int etage,
							  int i0, int j0, int i1, int j1) {
			for (int i = i0; i <= i1; i++) {
				for (int j = j0; j <= j1; j++) {
					if (i < i1) ajouter(liaisons, bras(etage, i, j, EST));
					if (j < j1) ajouter(liaisons, bras(etage, i, j, SUD));
					if (i < i1 && j < j1) {
						ajouter(liaisons, bras(etage, i, j, DESCENDANTE));
						ajouter(liaisons, bras(etage, i, j, MONTANTE));
					}
				}
			}
		}

		private static void ajouter(List<BrasDeNuage> liaisons, @Nullable BrasDeNuage bras) {
			if (bras != null) liaisons.add(bras);
		}

		/// Pas de diagonale descendante dans une maille où une montée passe déjà.
		@Nullable
		private BrasDeNuage bras(int etage, int i, int j, int sorte) {
			// A descending diagonal and a climb use the same mesh between (i, j) and (i + 1, j +
			// 1), so the descending one gives way to a climb starting on this storey or arriving
			// from the one below. This filter is applied only here: brut still returns the raw
			// descending arm, which montante and degagee rely on.
			if (sorte == DESCENDANTE && ((etage < ETAGES - 1 && montee(etage, i, j) != null)
					|| (etage > 0 && montee(etage - 1, i, j) != null))) {
				return null;
			}
			return brut(etage, i, j, sorte);
		}

		/// Bras d'une case, sans égard aux montées.
		@Nullable
		private BrasDeNuage brut(int etage, int i, int j, int sorte) {
			// The sort is offset by four per storey so EST..MONTANTE of different storeys never
			// share a key; montee uses MONTEE + etage, which stays clear of these values as long
			// as ETAGES * 4 < 64.
			CleBras cle = new CleBras(valeur, i, j, sorte + SORTES_PAR_ETAGE * etage);
			Optional<BrasDeNuage> deja = BRAS.get(cle);
			if (deja != null) return deja.orElse(null);

			BrasDeNuage trace = switch (sorte) {
				case EST -> liaisonEst(etage, i, j)
						? tracerEntre(etage, i, j, i + 1, j, false,
						i, j - 1, i, j + 1, i + 1, j - 1, i + 1, j + 1)
						: null;
				case SUD -> liaisonSud(etage, i, j)
						? tracerEntre(etage, i, j, i, j + 1, false,
						i - 1, j, i + 1, j, i - 1, j + 1, i + 1, j + 1)
						: null;
				case DESCENDANTE -> (diagonales(etage, i, j) & 1) != 0
						? tracerEntre(etage, i, j, i + 1, j + 1, diagonales(etage, i, j) == 3, i + 1, j, i, j + 1)
						: null;
				default -> montante(etage, i, j);
			};
			retenir(cle, trace);
			return trace;
		}

		/// Retient un tracé, ou son absence ; l'index repart de zero une fois plein.
		private static void retenir(CleBras cle, @Nullable BrasDeNuage trace) {
			// The whole index is cleared rather than trimmed; entries only cache what brut and
			// montee can recompute from the seed, so clearing changes speed, not results. The
			// check and the clear are not atomic with the put, so the size can briefly pass the
			// bound under several threads.
			if (BRAS.size() >= BRAS_EN_MEMOIRE) BRAS.clear();
			// putIfAbsent keeps the first trace stored for a key when two threads compute the same
			// arm; both traces come from the same seed and key.
			BRAS.putIfAbsent(cle, Optional.ofNullable(trace));
		}

		/// Diagonale montante. Quand elle croise de près la descendante, elle est remplacée par la
		/// première variante bossue dégagée, ou abandonnée.
		@Nullable
		private BrasDeNuage montante(int etage, int i, int j) {
			int choix = diagonales(etage, i, j);
			if ((choix & 2) == 0) return null;

			BrasDeNuage montante = tracerEntre(etage, i + 1, j, i, j + 1, choix == 3, i, j, i + 1, j + 1);
			if (montante != null && choix == 3) {
				// brut rather than bras: the crossing test must see the descending arm even where
				// a climb will later suppress it, so the choice of the ascending arm does not
				// depend on climbs.
				BrasDeNuage descendante = brut(etage, i, j, DESCENDANTE);
				if (descendante != null && seCroisentDePres(descendante, montante)) {
					for (BrasDeNuage bossue : BosseDeBras.possibles(
							montante,
							List.of(descendante),
							SEPARATION
					)) {
						// Only the first cleared humped variant is kept, so the order returned by
						// BosseDeBras.possibles decides the shape.
						if (bosseDegagee(bossue, etage, i, j, descendante)) return bossue;
					}
					// With both diagonals drawn and no cleared variant, the ascending arm is
					// dropped and its absence cached.
					return null;
				}
			}
			return montante;
		}

		/// Vrai si les parties bossues passent loin des cellules et des bras voisins.
		private boolean bosseDegagee(BrasDeNuage bossue, int etage, int i, int j, BrasDeNuage contournee) {
			List<CelluleDeNuage> cellules = new ArrayList<>();
			for (int niveau = 0; niveau < ETAGES; niveau++) {
				for (int a = i - 2; a <= i + 3; a++) {
					for (int b = j - 2; b <= j + 3; b++) {
						CelluleDeNuage cellule = cellule(niveau, a, b);
						if (!cellule.absorbee && !cellule.meme(bossue.a) && !cellule.meme(bossue.b)) {
							cellules.add(cellule);
						}
					}
				}
			}

			List<BrasDeNuage> voisins = new ArrayList<>();
			for (int niveau = 0; niveau < ETAGES; niveau++) {
				for (int a = i - 2; a <= i + 2; a++) {
					for (int b = j - 2; b <= j + 2; b++) {
						for (int sorte = EST; sorte <= DESCENDANTE; sorte++) {
							BrasDeNuage autre = brut(niveau, a, b, sorte);
							if (autre == null || autre == contournee) continue;
							if (!autre.touche(bossue.minX, bossue.minZ, bossue.maxX, bossue.maxZ)
									|| autre.a.meme(bossue.a) || autre.b.meme(bossue.a)
									|| autre.a.meme(bossue.b) || autre.b.meme(bossue.b)) continue;
							voisins.add(autre);
						}
					}
				}
			}

			final int creux = 36;
			final int crete = 4;
			double[] proches = new double[2];
			for (int s = 0; s < bossue.sommets(); s++) {
				// Only the raised parts of the humped arm are tested; the rest follows the
				// original path already checked.
				if (Math.abs(bossue.bosse(s)) < 0.5) continue;
				double px = bossue.sommetX(s);
				double pz = bossue.sommetZ(s);
				double hauteur = bossue.hauteurAuSommet(s);
				for (CelluleDeNuage cellule : cellules) {
					// A vertex over a cell is refused when its height falls between 36 blocks
					// below the surface and 4 above plus the arm thickness, with the climb
					// clearance on both sides.
					if (cellule.touche(px, pz, bossue.bande())
							&& hauteur < cellule.surface + crete + bossue.epaisseur + DEGAGEMENT_DE_MONTEE
							&& hauteur > cellule.surface - creux - DEGAGEMENT_DE_MONTEE) {
						return false;
					}
				}
				for (BrasDeNuage autre : voisins) {
					double portee = bossue.bande() + autre.bande() + 2.0;
					if (!autre.touche(px - portee, pz - portee, px + portee, pz + portee)) continue;
					int[] prochesAutre = autre.segmentsDans(px - portee, pz - portee, px + portee, pz + portee);
					// The humped arm must pass at least SEPARATION below or above the whole height
					// range of the nearby arm.
					if (prochesAutre.length > 0
							&& autre.hauteursPres(px, pz, prochesAutre, portee, proches)
							&& hauteur < proches[1] + SEPARATION
							&& hauteur > proches[0] - SEPARATION) {
						return false;
					}
				}
			}
			return true;
		}

		@Nullable
		private BrasDeNuage tracerEntre(int etage, int ia, int ja, int ib, int jb,
										boolean echangeurRecule, int... etrangeres) {
			CelluleDeNuage a = cellule(etage, ia, ja);
			CelluleDeNuage b = cellule(etage, ib, jb);
			if (a.absorbee || b.absorbee) return null;
			List<CelluleDeNuage> autres = new ArrayList<>(etrangeres.length / 2);
			for (int k = 0; k + 1 < etrangeres.length; k += 2) {
				autres.add(cellule(etage, etrangeres[k], etrangeres[k + 1]));
			}

			double demiAngleA = demiAngle(etage, ia, ja, ib - ia, jb - ja);
			double demiAngleB = demiAngle(etage, ib, jb, ia - ib, ja - jb);
			long cle = melange(valeur, cle(ia, ja), cle(ib, jb),
					sel(etage, 0) + SEL_BRAS);
			BrasDeNuage trace = TraceurDeBras.tracer(
					a, b, demiAngleA, demiAngleB, valeur, cle, echangeurRecule,
					0.0, autres
			);
			// Arms that the land cuts are dropped, and this null is cached in BRAS under the seed
			// alone, so a key must never be read by a Calcul whose terre differs.
			return trace != null && terre != null && terre.coupe(trace) ? null : trace;
		}

		/// Montée d'un étage au suivant dans cette maille, tirée pour une part des mailles.
		@Nullable
		private BrasDeNuage montee(int etage, int i, int j) {
			CleBras cle = new CleBras(valeur, i, j, MONTEE + etage);
			Optional<BrasDeNuage> deja = BRAS.get(cle);
			if (deja != null) return deja.orElse(null);

			// About 65 % of meshes get a climb attempt, and failures are cached as absent.
			BrasDeNuage trace = hasard(valeur, i, j, sel(etage, SEL_MONTEE)) < PART_DE_MONTEES
					? tracerMontee(etage, i, j)
					: null;
			retenir(cle, trace);
			return trace;
		}

		/// Montée de la cellule (i + 1, j + 1) de cet étage vers la cellule (i, j) de l'étage au-dessus.
		@Nullable
		private BrasDeNuage tracerMontee(int etage, int i, int j) {
			CelluleDeNuage bas = cellule(etage, i + 1, j + 1);
			CelluleDeNuage haut = cellule(etage + 1, i, j);
			if (bas.absorbee || haut.absorbee) return null;

			long cle = melange(valeur, cle(i + 1, j + 1), cle(i, j),
					sel(etage, 0) + SEL_BRAS_DE_MONTEE);
			// A climb starts from (i + 1, j + 1) on this storey and reaches (i, j) one storey up,
			// traced with a recoil and no cells to avoid, those being checked afterwards.
			BrasDeNuage montee = TraceurDeBras.tracer(
					bas, haut,
					demiAngle(etage, i + 1, j + 1, -1, -1),
					demiAngle(etage + 1, i, j, 1, 1),
					valeur, cle, false, RECUL_DE_MONTEE, List.of()
			);
			if (montee == null || (terre != null && terre.coupe(montee))) return null;
			return degagee(montee, etage, i, j) ? montee : null;
		}

		/// Vrai si la montée passe loin des cellules et des bras qu'elle pourrait croiser.
		private boolean degagee(BrasDeNuage montee, int etage, int i, int j) {
			List<CelluleDeNuage> cellules = new ArrayList<>();
			for (int niveau = 0; niveau < ETAGES; niveau++) {
				for (int a = i - 2; a <= i + 3; a++) {
					for (int b = j - 2; b <= j + 3; b++) {
						ajouterSiEtrangere(cellules, cellule(niveau, a, b), montee);
					}
				}
			}

			List<BrasDeNuage> croises = new ArrayList<>();
			for (int a = i - 2; a <= i + 2; a++) {
				for (int b = j - 2; b <= j + 2; b++) {
					for (int sorte = EST; sorte <= MONTANTE; sorte++) {
						for (int niveau = 0; niveau < ETAGES; niveau++) {
							// The descending arm of this same mesh on this storey and the next one
							// is left out, since bras already drops it when this climb exists;
							// counting it would let a climb reject itself.
							if (a != i || b != j || sorte != DESCENDANTE
									|| (niveau != etage && niveau != etage + 1)) {
								ajouterSiCroise(croises, brut(niveau, a, b, sorte), montee);
							}
						}
					}
					// Only the climb from the storey below is checked; climbs of the same storey
					// in nearby meshes are not compared, which also keeps montee from recursing
					// into itself.
					if (etage > 0) ajouterSiCroise(croises, montee(etage - 1, a, b), montee);
				}
			}

			final int creux = 36;
			final int crete = 4;
			for (int s = 0; s < montee.sommets(); s++) {
				double px = montee.sommetX(s);
				double pz = montee.sommetZ(s);
				double hauteur = montee.hauteurAuSommet(s);
				for (CelluleDeNuage cellule : cellules) {
					if (cellule.touche(px, pz, montee.bande())
							&& hauteur < cellule.surface + crete + montee.epaisseur + DEGAGEMENT_DE_MONTEE
							&& hauteur > cellule.surface - creux - DEGAGEMENT_DE_MONTEE) {
						return false;
					}
				}
				for (BrasDeNuage autre : croises) {
					double portee = montee.bande() + autre.bande() + 2.0;
					if (!autre.touche(px - portee, pz - portee, px + portee, pz + portee)) continue;
					int[] proches = autre.segmentsDans(px - portee, pz - portee, px + portee, pz + portee);
					if (proches.length == 0) continue;
					double ailleurs = autre.hauteurPres(px, pz, proches, portee);
					if (!Double.isNaN(ailleurs) && Math.abs(ailleurs - hauteur) < SEPARATION) {
						return false;
					}
				}
			}
			return true;
		}

		private static void ajouterSiCroise(List<BrasDeNuage> croises,
											@Nullable BrasDeNuage autre, BrasDeNuage montee) {
			if (autre != null
					&& !autre.a.meme(montee.a) && !autre.b.meme(montee.a)
					&& !autre.a.meme(montee.b) && !autre.b.meme(montee.b)) {
				croises.add(autre);
			}
		}

		private static void ajouterSiEtrangere(List<CelluleDeNuage> cellules,
											   CelluleDeNuage cellule, BrasDeNuage montee) {
			if (!cellule.meme(montee.a) && !cellule.meme(montee.b)) cellules.add(cellule);
		}

		private static boolean seCroisentDePres(BrasDeNuage p, BrasDeNuage q) {
			// Two arms cross closely when some vertex of p lies within their combined bands of q
			// and less than SEPARATION apart in height.
			if (!p.touche(q.minX, q.minZ, q.maxX, q.maxZ)) return false;
			double portee = p.bande() + q.bande() + 2.0;
			for (int s = 0; s < p.sommets(); s++) {
				double px = p.sommetX(s);
				double pz = p.sommetZ(s);
				if (!q.touche(px - portee, pz - portee, px + portee, pz + portee)) continue;
				int[] proches = q.segmentsDans(px - portee, pz - portee, px + portee, pz + portee);
				if (proches.length == 0) continue;
				double hauteur = q.hauteurPres(px, pz, proches, portee);
				if (!Double.isNaN(hauteur) && Math.abs(hauteur - p.hauteurAuSommet(s)) < SEPARATION) {
					return true;
				}
			}
			return false;
		}
	}
}
