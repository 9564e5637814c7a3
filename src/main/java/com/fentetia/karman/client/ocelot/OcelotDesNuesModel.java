package com.fentetia.karman.client.ocelot;

import com.fentetia.karman.KarmanModule;
import com.fentetia.karman.ocelot.OcelotDesNues;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

// Modèle hiérarchique de l'ocelot : corps > cou > tête, queue en trois
// segments (milieu > bout > pointe), pattes avant à trois os et pattes
// arrière à quatre os. Les crocs et les oreilles sont enfants de la tête.
public class OcelotDesNuesModel extends HierarchicalModel<OcelotDesNues>
{
	/**
	 * Must match the layer registered with the baked definition from createBodyLayer; the renderer
	 * bakes the model from this key.
	 */
	public static final ModelLayerLocation LAYER = new ModelLayerLocation(KarmanModule.id("ocelot_des_nues"), "main");

	// Index = variante.
	public static final ResourceLocation[] TEXTURES = {
		KarmanModule.id("textures/entity/ocelot/orage.png"),
		KarmanModule.id("textures/entity/ocelot/nuit.png"),
		KarmanModule.id("textures/entity/ocelot/brume.png"),
		KarmanModule.id("textures/entity/ocelot/encre.png"),
	};
	/**
	 * Same order and length as TEXTURES, so one variant index picks the base skin and its glow.
	 */
	public static final ResourceLocation[] LUEURS = {
		KarmanModule.id("textures/entity/ocelot/orage_lueur.png"),
		KarmanModule.id("textures/entity/ocelot/nuit_lueur.png"),
		KarmanModule.id("textures/entity/ocelot/brume_lueur.png"),
		KarmanModule.id("textures/entity/ocelot/encre_lueur.png"),
	};

	private final ModelPart racine;
	private final ModelPart corps, cou, tete, machoire;
	private final ModelPart oreilleG, oreilleD, oreilleGDechiree, oreilleDDechiree;
	private final ModelPart crocG, crocD;
	private final ModelPart queue, milieu, bout, pointe;
	private final ModelPart patteAvG, basAvG, piedAvG;
	private final ModelPart patteAvD, basAvD, piedAvD;
	private final ModelPart patteArG, basArG, tarseArG, piedArG;
	private final ModelPart patteArD, basArD, tarseArD, piedArD;

	/**
	 * Each name must exist in the baked tree at this exact path, or getChild fails while the model
	 * is built.
	 */
	public OcelotDesNuesModel(ModelPart racine)
	{
		this.racine = racine;
		this.corps = racine.getChild("corps");
		this.cou = this.corps.getChild("cou");
		this.tete = this.cou.getChild("tete");
		this.machoire = this.tete.getChild("machoire");
		this.oreilleG = this.tete.getChild("oreille_g");
		this.oreilleD = this.tete.getChild("oreille_d");
		this.oreilleGDechiree = this.tete.getChild("oreille_g_dechiree");
		this.oreilleDDechiree = this.tete.getChild("oreille_d_dechiree");
		this.crocG = this.tete.getChild("croc_g");
		this.crocD = this.tete.getChild("croc_d");
		this.queue = this.corps.getChild("queue");
		this.milieu = this.queue.getChild("milieu");
		this.bout = this.milieu.getChild("bout");
		this.pointe = this.bout.getChild("pointe");
		this.patteAvG = this.corps.getChild("patte_avg");
		this.basAvG = this.patteAvG.getChild("bas_avg");
		this.piedAvG = this.basAvG.getChild("pied_avg");
		this.patteAvD = this.corps.getChild("patte_avd");
		this.basAvD = this.patteAvD.getChild("bas_avd");
		this.piedAvD = this.basAvD.getChild("pied_avd");
		this.patteArG = this.corps.getChild("patte_arg");
		this.basArG = this.patteArG.getChild("bas_arg");
		this.tarseArG = this.basArG.getChild("tarse_arg");
		this.piedArG = this.tarseArG.getChild("pied_arg");
		this.patteArD = this.corps.getChild("patte_ard");
		this.basArD = this.patteArD.getChild("bas_ard");
		this.tarseArD = this.patteArD.getChild("bas_ard").getChild("tarse_ard");
		this.piedArD = this.tarseArD.getChild("pied_ard");
	}

	public static LayerDefinition createBodyLayer()
	{
		return OcelotDesNuesForme.creer();
	}

	/**
	 * Every part is reset to its base pose first, so each += below adds to the rest pose and never
	 * builds up over frames.
	 */
	@Override
	public void setupAnim(OcelotDesNues entity, float marche, float vitesse, float age, float yRotTete, float xRotTete)
	{
		// Remet la pose de base avant chaque frame, puis agrandit la tête des jeunes.
		this.root().getAllParts().forEach(ModelPart::resetPose);
		// The head is scaled here, after the reset, so the larger young head lasts only for this
		// frame.
		if (this.young)
		{
			this.tete.xScale = 1.3F;
			this.tete.yScale = 1.3F;
			this.tete.zScale = 1.3F;
		}

		// --- Oreilles déchirées et crocs selon l'entité ---
		int oreilles = entity.oreilles();
		// Bit 2 marks the left ear as torn and bit 1 the right. For example, a value of 3 shows
		// both torn ears and hides both whole ones.
		this.oreilleG.visible = (oreilles & 2) == 0;
		this.oreilleD.visible = (oreilles & 1) == 0;
		this.oreilleGDechiree.visible = (oreilles & 2) != 0;
		this.oreilleDDechiree.visible = (oreilles & 1) != 0;
		this.crocG.visible = entity.crocGauche();
		this.crocD.visible = entity.crocDroit();

		// This is a slow breathing cycle of about 78 ticks, with an amplitude of 0.025 rad.
		float respiree = Mth.sin(age * 0.08F) * 0.025F;
		// This gives the walk phase. The gallop bounce below runs at twice this frequency, so the
		// body bobs twice per stride.
		float marcheAmp = Mth.cos(marche * 0.6662F) * 1.1F * vitesse;
		float galopAmp = Mth.cos(marche * 1.3324F) * 0.3F * vitesse;
		// The value is clamped to 0..1, so an out-of-range swing value cannot overdrive the attack
		// poses.
		float poussee = Mth.clamp(entity.attackAnim, 0.0F, 1.0F);

		LivingEntity cible = entity.cibleVue();
		boolean aCible = cible != null && cible.isAlive();
		// Squared distance is compared with 36 to avoid a square root, so 6 blocks or more counts
		// as far.
		boolean cibleLoin = aCible && entity.distanceToSqr(cible) > 36.0; // > 6 blocs
		// A leap needs a target, no ground contact and upward motion. While it falls, the ocelot
		// goes back to the other poses.
		boolean enVol = aCible && !entity.onGround() && entity.getDeltaMovement().y > 0.02;
		// Gestures are picked only for a live, nearby target on the ground. Otherwise the pose is
		// 0, which means walking.
		int geste = aCible && !cibleLoin && !enVol ? geste(entity, cible) : 0;

		// --- Respiration et regard (toujours sous-jacents) ---
		this.corps.y += galopAmp;                       // rebond de la marche
		this.corps.xRot += respiree;                    // respiration
		this.tete.xRot += xRotTete * Mth.DEG_TO_RAD * 0.55F;   // regard
		this.tete.yRot += yRotTete * Mth.DEG_TO_RAD * 0.6F;

		float frissonneOreille = Mth.sin(age * 0.05F) * 0.04F;  // tic d'oreille
		this.oreilleG.xRot += frissonneOreille;
		this.oreilleGDechiree.xRot += frissonneOreille;
		// The right ear moves in the opposite direction, so the two ears never twitch in step.
		this.oreilleD.xRot -= frissonneOreille;         // opposé
		this.oreilleDDechiree.xRot -= frissonneOreille;

		// Mâchoire entrouverte au repos ; la morsure se gère dans le geste.
		this.machoire.xRot += 0.04F;

		// --- Queue : ondulation propagée le long des segments ---
		float pouls = Mth.sin(age * 0.16F);
		float balayage = Mth.cos(age * 0.11F);
		float fouet = aCible ? 0.22F : 0.1F;            // amplitude plus forte en chasse
		this.queue.xRot += pouls * fouet;
		this.queue.yRot += balayage * (aCible ? 0.28F : 0.14F);
		this.milieu.xRot += Mth.sin(age * 0.16F + 0.6F) * 0.12F;
		// Each lower segment follows a share of the base yaw, 0.35 here and 0.25 for the tip
		// section, which makes the tail curve instead of swinging stiffly.
		this.milieu.yRot += this.queue.yRot * 0.35F;
		this.bout.xRot += Mth.sin(age * 0.16F + 0.9F) * 0.14F;
		this.bout.yRot += this.queue.yRot * 0.25F;
		this.pointe.xRot += Mth.sin(age * 0.16F + 1.2F) * 0.2F;

		// --- Gestes ---
		if (enVol)
		{
			// BOND : corps cabré, jambes avant tendues vers l'avant,
			// arrière pliées, queue rabattue.
			this.corps.xRot = 0.55F + poussee * 0.2F;   // attaque : encore plus d'élan
			this.cou.xRot += 0.25F;
			this.tete.xRot += 0.35F;
			plierAvant(this.patteAvG, this.basAvG, this.piedAvG, -1.15F, 0.35F);
			plierAvant(this.patteAvD, this.basAvD, this.piedAvD, -1.15F, 0.35F);
			plierArriere(this.patteArG, this.basArG, this.tarseArG, this.piedArG, 0.85F, -0.45F);
			plierArriere(this.patteArD, this.basArD, this.tarseArD, this.piedArD, 0.85F, -0.45F);
			this.queue.xRot = 0.35F;
		}
		else if (geste == 1)
		{
			// COUP DE PATTE : gauche ou droite, alterné toutes les 10 ticks.
			// Le bras qui frappe balaie ; l'opposé suit la marche.
			boolean agitG = (entity.tickCount / 10 & 1) == 0;
			float swing = 0.4F + poussee * 1.05F;       // attaque : frappe plus ample
			this.corps.yRot = agitG ? 0.28F : -0.28F;
			this.cou.yRot = agitG ? -0.2F : 0.2F;
			// plierAvant clears zRot, so the outward swing set below must come after these calls.
			plierAvant(this.patteAvG, this.basAvG, this.piedAvG, agitG ? -0.9F : marcheAmp, agitG ? 0.45F : 0.1F);
			plierAvant(this.patteAvD, this.basAvD, this.piedAvD, agitG ? marcheAmp : -0.9F, agitG ? 0.1F : 0.45F);
			this.patteAvG.zRot = agitG ? swing : 0.05F; // ouvert vers le dehors
			this.patteAvD.zRot = agitG ? -0.05F : -swing;
			plierArriere(this.patteArG, this.basArG, this.tarseArG, this.piedArG, -marcheAmp * 0.4F, marcheAmp * 0.2F);
			plierArriere(this.patteArD, this.basArD, this.tarseArD, this.piedArD, marcheAmp * 0.4F, -marcheAmp * 0.2F);
			this.queue.yRot = agitG ? -0.45F : 0.45F;   // balayage latéral marqué
		}
		else if (geste == 2)
		{
			// MORSURE : le cou se tend vers l'avant et la mâchoire s'ouvre grand.
			this.tete.xRot += 0.55F + poussee * 0.5F;
			// This assignment overrides the resting 0.04 gap that was added above.
			this.machoire.xRot = 0.55F + poussee * 0.35F;  // valeur absolue
			this.cou.xRot += 0.5F;
			plierAvant(this.patteAvG, this.basAvG, this.piedAvG, -0.25F, 0.15F);
			plierAvant(this.patteAvD, this.basAvD, this.piedAvD, -0.25F, 0.15F);
			plierArriere(this.patteArG, this.basArG, this.tarseArG, this.piedArG, 0.15F, -0.1F);
			plierArriere(this.patteArD, this.basArD, this.tarseArD, this.piedArD, 0.15F, -0.1F);
		}
		else if (geste == 3)
		{
			// CIBLE EN CONTREBAS : le corps penche l'avant vers le bas.
			this.corps.xRot = 0.65F;
			this.tete.xRot += 0.4F;
			plierAvant(this.patteAvG, this.basAvG, this.piedAvG, 0.9F, -0.3F);
			plierAvant(this.patteAvD, this.basAvD, this.piedAvD, 0.9F, -0.3F);
			plierArriere(this.patteArG, this.basArG, this.tarseArG, this.piedArG, -0.35F, 0.2F);
			plierArriere(this.patteArD, this.basArD, this.tarseArD, this.piedArD, -0.35F, 0.2F);
		}
		else if (geste == 4)
		{
			// CIBLE AU-DESSUS : corps cabré vers le haut, pattes avant levées.
			this.corps.xRot = -0.45F;
			this.tete.xRot -= 0.35F;
			plierAvant(this.patteAvG, this.basAvG, this.piedAvG, -1.35F, 0.25F);
			plierAvant(this.patteAvD, this.basAvD, this.piedAvD, -1.35F, 0.25F);
			plierArriere(this.patteArG, this.basArG, this.tarseArG, this.piedArG, 0.45F, -0.2F);
			plierArriere(this.patteArD, this.basArD, this.tarseArD, this.piedArD, 0.45F, -0.2F);
		}
		else
		{
			// Marche, accroupi à l'affût si la cible est à plus de 6 blocs.
			float accroupi = 0.0F;
			if (cibleLoin)
			{
				accroupi = 1.0F;
				// The body sits 1.2 units lower, in model space, to crouch.
				this.corps.y += 1.2F;
				this.corps.xRot = 0.2F;
				this.cou.xRot += 0.3F;
				this.tete.xRot += 0.2F;
				this.queue.xRot = -0.15F; // queue basse
				this.milieu.xRot = 0.12F;
				this.bout.xRot = 0.1F;
				this.pointe.xRot = 0.08F;
				// Under a speed of 0.15 the stride is cut to 35%, so stalking looks like creeping.
				if (vitesse < 0.15F)
				{
					marcheAmp *= 0.35F;             // presque immobile : pas réduits
				}
			}
			// At accroupi = 1, every leg gains a fixed bend. With marcheAmp = 0, the front left
			// shoulder is -0.25 and the elbow 0.5.
			plierAvant(this.patteAvG, this.basAvG, this.piedAvG, marcheAmp - 0.25F * accroupi, -marcheAmp * 0.65F + 0.5F * accroupi);
			plierAvant(this.patteAvD, this.basAvD, this.piedAvD, -marcheAmp - 0.25F * accroupi, marcheAmp * 0.65F + 0.5F * accroupi);
			plierArriere(this.patteArG, this.basArG, this.tarseArG, this.piedArG, -marcheAmp - 0.2F * accroupi, marcheAmp * 0.55F + 0.35F * accroupi);
			plierArriere(this.patteArD, this.basArD, this.tarseArD, this.piedArD, marcheAmp - 0.2F * accroupi, -marcheAmp * 0.55F + 0.35F * accroupi);
			this.queue.yRot += marcheAmp * 0.35F;   // mouvement de queue propre à la marche
		}
	}

	/**
	 * Choisit le geste d'attaque selon la position de la cible :
	 * 0 = aucun (trop loin), 1 = coup de patte, 2 = morsure,
	 * 3 = cible en contrebas, 4 = cible au-dessus. Coup de patte et
	 * morsure alternent toutes les 12 ticks.
	 */
	private static int geste(OcelotDesNues entity, LivingEntity cible)
	{
		// The 16 here is 4 blocks squared. A target between 4 and 6 blocks gets no gesture and is
		// not crouched at either.
		if (entity.distanceToSqr(cible) > 16.0) // > 4 blocs
		{
			return 0;
		}
		double dy = cible.getY() - entity.getY();
		// The height test comes before the swipe or bite choice, so a target above or below always
		// wins.
		if (dy > 1.05) // cible au-dessus
		{
			return 4;
		}
		if (dy < -0.9) // cible en contrebas
		{
			return 3;
		}
		// Swipe and bite switch every 12 ticks: ticks 0 to 11 give a swipe, and 12 to 23 give a
		// bite.
		return (entity.tickCount / 12 & 1) == 0 ? 1 : 2;
	}

	// Jambe avant : épaule et coude ; le pied compense leur somme.
	private static void plierAvant(ModelPart haut, ModelPart bas, ModelPart pied, float epaule, float coude)
	{
		haut.xRot = epaule;
		haut.zRot = 0.0F;      // remis à zéro ; le coup de patte règle zRot ensuite
		bas.xRot = coude;
		// The foot cancels 80% of the upper bends. With a shoulder of -1.15 and an elbow of 0.35,
		// the foot gets 0.64.
		pied.xRot = -(epaule + coude) * 0.8F;
	}

	// Jambe arrière : cuisse, jambe et tarse ; le pied compense à 0.9.
	private static void plierArriere(ModelPart cuisse, ModelPart jambe, ModelPart tarse, ModelPart pied, float hanche, float genou)
	{
		// These values are absolute and include the resting leg angles, so arguments of 0 still
		// give a bent hind leg.
		cuisse.xRot = OcelotDesNuesForme.REPOS_CUISSE + hanche;
		jambe.xRot = OcelotDesNuesForme.REPOS_JAMBE + genou;
		tarse.xRot = OcelotDesNuesForme.REPOS_TARSE - genou * 0.4F;
		// With a hip of 0.85 and a knee of -0.45, the foot gets -(0.85 - 0.27) × 0.9, which is
		// -0.522.
		pied.xRot = -(hanche + genou * 0.6F) * 0.9F;
	}

	public ModelPart root()
	{
		return this.racine;
	}
}
