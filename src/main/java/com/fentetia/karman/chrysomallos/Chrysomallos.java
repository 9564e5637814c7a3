package com.fentetia.karman.chrysomallos;

import com.fentetia.karman.dimension.GeysersDuMonde;
import com.fentetia.karman.dimension.MerDeKarman;
import com.fentetia.karman.dimension.ReseauDeNuages;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.IShearable;

import org.jetbrains.annotations.Nullable;

/**
 * Le Chrysomallos : bélier ailé de la Mer de Kármán.
 * Il séjourne sur une île, puis s'envole vers l'escale suivante du réseau
 * de nuages ; il fuit le joueur qui s'approche et se laisse tondre.
 */
public class Chrysomallos extends Mob implements IShearable
{
	/**
	 * Bit 0 (value 1) marks flight and bit 1 (value 2) marks lying down; pose() always writes both
	 * bits together, so setting one clears the other unless both are passed.
	 */
	private static final EntityDataAccessor<Byte> POSE =
	        SynchedEntityData.defineId(Chrysomallos.class, EntityDataSerializers.BYTE);
	private static final EntityDataAccessor<Boolean> TONDU =
	        SynchedEntityData.defineId(Chrysomallos.class, EntityDataSerializers.BOOLEAN);

	// 2 min (20/s) avant qu'une toison ne reparaisse.
	private static final int REPOUSSE = 2400;

	/**
	 * Radius in blocks within which a visible, non-spectator player makes the ram flee.
	 */
	private static final double VUE = 16.0;

	// Ticks restants de la pose couchée.
	private int geste;
	/**
	 * Ticks left before the fleece grows back; counted down only on the server, and only while
	 * shorn.
	 */
	private int repousse;

	// Ticks restants avant de quitter l'île.
	private int sejour = 700;
	/**
	 * Set once the ram has left the ground during a flight; until then suivreLEscale climbs
	 * straight up instead of heading for the target.
	 */
	private boolean aDecolle;
	/**
	 * Flight target, which is also saved with the entity, so a flight resumes after a reload.
	 */
	private double viseX, viseY, viseZ;

	public Chrysomallos(EntityType<? extends Chrysomallos> type, Level niveau)
	{
		super(type, niveau);
	}

	public static AttributeSupplier.Builder attributs()
	{
		return Mob.createMobAttributes()
		        .add(Attributes.MAX_HEALTH, 32.0)
		        .add(Attributes.MOVEMENT_SPEED, 0.24)
		        .add(Attributes.FOLLOW_RANGE, 24.0);
	}

	/**
	 * Read from synced data, so it also works on the client for rendering.
	 */
	public boolean vole()
	{
		return (entityData.get(POSE) & 1) != 0;
	}

	public boolean seRepose()
	{
		return (entityData.get(POSE) & 2) != 0;
	}

	public boolean estTondu()
	{
		return entityData.get(TONDU);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder donnees)
	{
		super.defineSynchedData(donnees);
		donnees.define(POSE, (byte) 0);
		donnees.define(TONDU, false);
	}

	@Override
	public void addAdditionalSaveData(CompoundTag nbt)
	{
		super.addAdditionalSaveData(nbt);
		nbt.putBoolean("Tondue", estTondu());
		nbt.putInt("Repousse", repousse);
		nbt.putInt("Sejour", sejour);
		nbt.putBoolean("ADecolle", aDecolle);
		nbt.putDouble("ViseX", viseX);
		nbt.putDouble("ViseY", viseY);
		nbt.putDouble("ViseZ", viseZ);
	}

	@Override
	public void readAdditionalSaveData(CompoundTag nbt)
	{
		super.readAdditionalSaveData(nbt);
		// A missing tag reads as false or 0, so an entity saved without these keys starts unshorn
		// with sejour 0 and leaves its island on the first ground tick.
		entityData.set(TONDU, nbt.getBoolean("Tondue"));
		repousse = nbt.getInt("Repousse");
		sejour = nbt.getInt("Sejour");
		aDecolle = nbt.getBoolean("ADecolle");
		viseX = nbt.getDouble("ViseX");
		viseY = nbt.getDouble("ViseY");
		viseZ = nbt.getDouble("ViseZ");
	}

	// -- Tonte ---------------------------------------------------------------

	@Override
	public boolean isShearable(@Nullable Player joueur, ItemStack outil,
	                           Level niveau, BlockPos pos)
	{
		return isAlive() && !estTondu();
	}

	@Override
	public List<ItemStack> onSheared(@Nullable Player joueur, ItemStack outil,
	                                 Level niveau, BlockPos pos)
	{
		// The regrowth timer starts from REPOUSSE here and aiStep clears TONDU when it reaches
		// zero.
		entityData.set(TONDU, true);
		repousse = REPOUSSE;
		niveau.playSound(null, this, SoundEvents.SHEEP_SHEAR,
		        joueur == null ? SoundSource.BLOCKS : SoundSource.PLAYERS, 1.0F, 1.0F);
		// Drops 1 or 2 golden wool blocks, since nextInt(2) gives 0 or 1.
		return List.of(new ItemStack(ChrysomallosRegistre.LAINE.get(), 1 + random.nextInt(2)));
	}

	// -- Pose ----------------------------------------------------------------

	private void pose(boolean vol, boolean repos)
	{
		byte etat = 0;
		if (vol) etat |= 1;
		if (repos) etat |= 2;
		entityData.set(POSE, etat);
	}

	// -- IA ------------------------------------------------------------------

	@Override
	protected void registerGoals()
	{
		goalSelector.addGoal(0, new FloatGoal(this));
		// Vie holds MOVE and LOOK and canUse is always true, so the look goals at 2 and 3 only run
		// while it leaves those flags free.
		goalSelector.addGoal(1, new Vie());
		goalSelector.addGoal(2, new LookAtPlayerGoal(this, Player.class, 12.0F));
		goalSelector.addGoal(3, new RandomLookAroundGoal(this));
	}

	@Override
	public void aiStep()
	{
		super.aiStep();
		// Counts down on both sides; only the Vie goal reads it, to end the lying pose.
		if (geste > 0) geste--;
		if (!level().isClientSide && estTondu())
		{
			// Fleece returns one tick after repousse reaches 0, about 2400 ticks after shearing.
			if (repousse > 0) repousse--;
			else entityData.set(TONDU, false);
		}
	}

	// Aucun dégât de chute.
	@Override
	public boolean causeFallDamage(float distance, float amplificateur, DamageSource source)
	{
		// Returning false means no fall damage at all, since landings after flight can come from
		// any height.
		return false;
	}

	@Override
	protected SoundEvent getAmbientSound()
	{
		return SoundEvents.GOAT_AMBIENT;
	}

	@Override
	protected SoundEvent getHurtSound(DamageSource source)
	{
		return SoundEvents.GOAT_HURT;
	}

	@Override
	protected SoundEvent getDeathSound()
	{
		return SoundEvents.GOAT_DEATH;
	}

	// -- Locomotion ----------------------------------------------------------
	//
	// Le vol écrit directement la vitesse et le cap, sans navigation.

	/** Fixe la destination de vol et lance le décollage ; {@link #suivreLEscale}
	 *  gère ensuite la montée puis l'approche. */
	private void decoller(double x, double y, double z)
	{
		viseX = x;
		viseY = y;
		viseZ = z;
		aDecolle = false;

		// Takes the first flight step at once, in the same tick, rather than waiting for the next
		// goal tick.
		suivreLEscale();
	}

	/** Vole directement vers (x, y, z) à {@code vitesse} blocs/tick. */
	private void volerVers(double x, double y, double z, double vitesse)
	{
		pose(true, false);
		// Gravity stays off for the whole flight; sePoser, marcherVers and seCoucher are where it
		// is turned back on.
		setNoGravity(true);
		// Ground navigation would otherwise keep overwriting the velocity set below.
		getNavigation().stop();

		Vec3 pas = new Vec3(x - getX(), y - getY(), z - getZ());
		double longueur = pas.length();
		// Below 1e-4 blocks the step is left unscaled, which avoids dividing by a near-zero length
		// when already at the target.
		if (longueur > 1.0E-4)
				pas = pas.scale(vitesse / longueur);

		// Contre une paroi : on ralentit à l'horizontale et on monte pour la franchir.
		if (horizontalCollision)
				pas = new Vec3(pas.x * 0.4, Math.max(pas.y, 0.25), pas.z * 0.4);

		// Rampe lissée, pour garder un peu d'inertie.
		setDeltaMovement(getDeltaMovement().scale(0.3).add(pas.scale(0.7)));

		// Turning is skipped when the horizontal step is tiny (under about 0.045 blocks), so the
		// heading doesn't jitter over the target.
		if (pas.horizontalDistanceSqr() > 0.002)
		{
			// Minus 90° converts the atan2 angle to Minecraft yaw, where 0 faces +Z. The body
			// turns at most 9° a tick and the head 14°.
			float cap = (float) (Mth.atan2(pas.z, pas.x) * (180.0F / (float) Math.PI)) - 90.0F;
			float tourne = Mth.approachDegrees(getYRot(), cap, 9.0F);
			setYRot(tourne);
			yBodyRot = tourne;
			yHeadRot = Mth.approachDegrees(yHeadRot, cap, 14.0F);
		}
	}

	/** Vol vers l'escale visée : d'abord une montée franche au-dessus du sol,
	 *  puis un vol haut quand on est loin, enfin la descente vers la cible. */
	private void suivreLEscale()
	{
		// aDecolle is set once and never cleared here; only sePoser, decoller and the flee code
		// reset it.
		if (!onGround())
				aDecolle = true;

		double dx = viseX - getX();
		double dz = viseZ - getZ();

		double y;
		double vitesse;

		if (!aDecolle)
		{
			// Climbs 5 blocks above the current height each step until airborne, so a launch from
			// the ground clears the edge first.
			y = getY() + 5.0;
			vitesse = 0.35;
		}
		else if (dx * dx + dz * dz > 20.0 * 20.0)
		{
			y = viseY + 8.0;
			vitesse = 0.5;
		}
		else
		{
			y = viseY;
			vitesse = 0.22;
		}

		volerVers(viseX, y, viseZ, vitesse);
	}

	/** Fin du vol : on se pose et on reste un moment sur l'île. */
	private void sePoser()
	{
		pose(false, false);
		setNoGravity(false);
		aDecolle = false;
		getNavigation().stop();

		// On the ground the velocity is zeroed; in the air the ram brakes and sinks at 0.06 per
		// tick instead of stopping dead.
		if (onGround())
				setDeltaMovement(Vec3.ZERO);
		else
		{
			// Arrêt en douceur : on freine à l'horizontale et on descend lentement.
			Vec3 v = getDeltaMovement();
			setDeltaMovement(v.x * 0.15, -0.06, v.z * 0.15);
		}

		// Stays on the island for 500 to 899 ticks.
		sejour = 500 + random.nextInt(400);
	}

	/** Se déplace au pas, par la navigation au sol. */
	private void marcherVers(double x, double y, double z, double vitesse)
	{
		pose(false, false);
		// Le vol laisse ce drapeau levé : on le baisse pour marcher.
		setNoGravity(false);
		getNavigation().moveTo(x, y, z, vitesse);
	}

	private void seCoucher()
	{
		// Does nothing in the air, so a ram can only lie down while grounded.
		if (!onGround())
				return;
		pose(false, true);
		setNoGravity(false);
		getNavigation().stop();
		setDeltaMovement(Vec3.ZERO);
	}

	/** Prochaine île du réseau, ou null hors du serveur ou hors de la Mer de Kármán. */
	@Nullable
	private BlockPos ileSuivante()
	{
		if (!(level() instanceof ServerLevel niveau) || !niveau.dimension().equals(MerDeKarman.NIVEAU))
				return null;

		GeysersDuMonde geysers = GeysersDuMonde.de(niveau.registryAccess(), niveau.dimensionType());
		// Passes the entity's own RandomSource, so the chosen stop can vary from one call to the
		// next.
		return ReseauDeNuages.escale(niveau.getSeed(), geysers, getX(), getZ(), getRandom());
	}

	/**
	 * Vie : fuite, vol, séjour au sol et départ vers l'île suivante.
	 */
	private final class Vie extends Goal
	{
		private Vie()
		{
			setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
		}

		@Override
		public boolean canUse()
		{
			return true;
		}

		@Override
		public void tick()
		{
			Chrysomallos bete = Chrysomallos.this;

			if (fuirLeJoueur())
					return;

			if (bete.vole())
			{
				// Arrivé au-dessus de la cible, assez bas ? On se pose.
				double dxe = bete.viseX - bete.getX();
				double dze = bete.viseZ - bete.getZ();
				// Landing needs to be within about 2.45 blocks horizontally (√6) and no more than
				// 1.25 above the target height.
				boolean arrive = dxe * dxe + dze * dze < 6.0
				        && bete.getY() <= bete.viseY + 1.25;

				// Déjà au sol sur une île, pas trop loin de la cible : on se pose aussi.
				boolean auSol = bete.aDecolle && bete.onGround() && dxe * dxe + dze * dze < 48.0 * 48.0;

				if (arrive || auSol)
				{
					bete.sePoser();
					return;
				}
				bete.suivreLEscale();
				return;
			}

			// Chu dans le vide ? On repart vers le sol au-dessous ou vers l'île suivante.
			if (!bete.onGround())
			{
				BlockPos dessous = solSous(bete);
				if (dessous == null)
						dessous = bete.ileSuivante();

				if (dessous != null)
				{
					bete.decoller(dessous.getX() + 0.5, dessous.getY(), dessous.getZ() + 0.5);
					// Forced to true so the ram heads straight for the ground below or the next
					// island instead of climbing 5 blocks first.
					bete.aDecolle = true;
				}
				else
						bete.volerVers(bete.getX(), bete.getY() - 4.0, bete.getZ(), 0.18);
				return;
			}

			// -- Au sol ----------------------------------------------------------

			if (bete.seRepose())
			{
				// Called every tick, so the navigation stop and zero velocity hold the ram still
				// while it lies down.
				bete.seCoucher();
				if (bete.geste <= 0)
						bete.pose(false, false);
				// The stay keeps counting down while lying, so resting shortens the time left on
				// the island.
				if (bete.sejour > 0)
						bete.sejour--;
				return;
			}

			if (bete.sejour > 0)
			{
				bete.sejour--;

				// Déambule sur l'île, de temps en temps se couche.
				if (bete.sejour > 80 && bete.getRandom().nextInt(220) == 0)
				{
					bete.geste = 110;
					bete.seCoucher();
					return;
				}

				if (bete.getNavigation().isDone() && bete.getRandom().nextInt(50) == 0)
				{
					BlockPos marche = solAutour(bete, 8);
					if (marche != null)
							bete.marcherVers(marche.getX() + 0.5, marche.getY(), marche.getZ() + 0.5, 0.8);
				}
				return;
			}

			// Le séjour est fini : l'île suivante.
			BlockPos prochaine = bete.ileSuivante();
			if (prochaine == null)
					prochaine = solAutour(bete, 14);

			if (prochaine != null)
					bete.decoller(prochaine.getX() + 0.5, prochaine.getY(), prochaine.getZ() + 0.5);
			else
					bete.sejour = 200;
		}

		/**
		 * S'éloigne du joueur le plus proche s'il est visible : à pied quand il
		 * est encore loin, en vol quand il est près ou qu'on n'est pas au sol.
		 */
		private boolean fuirLeJoueur()
		{
			Chrysomallos bete = Chrysomallos.this;

			Player gene = bete.level().getNearestPlayer(bete.getX(), bete.getY(), bete.getZ(), VUE,
			        j -> j instanceof Player joueur && !joueur.isSpectator() && bete.hasLineOfSight(joueur));
			if (gene == null)
					return false;

			// Direction opposée au joueur.
			Vec3 echappee = new Vec3(bete.getX() - gene.getX(), 0.0, bete.getZ() - gene.getZ());
			// Under 0.2 blocks apart, normalising the offset would give an unstable direction, so
			// a random heading is used instead.
			if (echappee.lengthSqr() < 0.04)
			{
				// Pile dessus : un cap au hasard.
				double cap = bete.getRandom().nextDouble() * Math.PI * 2.0;
				echappee = new Vec3(Math.cos(cap), 0.0, Math.sin(cap));
			}
			else
					echappee = echappee.normalize();

			double dx = bete.getX() + echappee.x * 18.0;
			double dz = bete.getZ() + echappee.z * 18.0;

			// Hauteur visée : un sol trouvé au hasard alentour, sinon la hauteur actuelle.
			BlockPos terre = solAutour(bete, 10);
			// The flee target changes the shared visee, so an interrupted island flight resumes
			// toward the flight target instead.
			double y = terre != null ? terre.getY() : bete.getY();

			bete.viseX = dx;
			bete.viseY = y;
			bete.viseZ = dz;

			if (!bete.onGround() || bete.distanceTo(gene) < 7.0)
			{
				// Joueur tout près : on prend de la hauteur en fuyant.
				double cime = bete.distanceTo(gene) < 8.0 ? Math.max(y, bete.getY() + 4.0) : y;
				bete.aDecolle = !bete.onGround();
				bete.volerVers(dx, cime, dz, 0.45);
			}
			else if (bete.vole() || bete.getNavigation().isDone() || bete.tickCount % 12 == 0)
					bete.marcherVers(dx, bete.getY(), dz, 1.7);
			return true;
		}

		/** Colonne au-dessous de soi : un sol solide sous nos pieds.
		 *  Null hors des chunks chargés — on ne les charge pas pour une bête. */
		@Nullable
		private BlockPos solSous(Chrysomallos bete)
		{
			if (!(bete.level() instanceof ServerLevel niveau))
					return null;

			BlockPos pos = bete.blockPosition();
			// Searches from the feet down to 16 blocks below and returns the first free space
			// above a solid block.
			for (int dy = 0; dy >= -16; dy--)
			{
				BlockPos essai = pos.offset(0, dy, 0);
				if (!niveau.hasChunkAt(essai))
						return null; // chunk non chargé
				if (bete.level().getBlockState(essai).blocksMotion()
				        && bete.level().getBlockState(essai.above()).getCollisionShape(bete.level(), essai.above()).isEmpty())
						return essai.above();
			}
			return null;
		}

		/** Sol libre au hasard dans un rayon donné autour de soi, ou null. */
		@Nullable
		private BlockPos solAutour(Chrysomallos bete, int rayon)
		{
			if (!(bete.level() instanceof ServerLevel niveau))
					return null;

			for (int essai = 0; essai < 8; essai++)
			{
				// Picks random columns within ±rayon blocks; 8 tries, each scanning from 4 above
				// down to 8 below the current height.
				int x = bete.getBlockX() + bete.getRandom().nextInt(rayon * 2 + 1) - rayon;
				int z = bete.getBlockZ() + bete.getRandom().nextInt(rayon * 2 + 1) - rayon;
				BlockPos colonne = BlockPos.containing(x, bete.getY(), z);

				for (int dy = 4; dy >= -8; dy--)
				{
					BlockPos essai2 = colonne.offset(0, dy, 0);
					// An unloaded chunk ends only this column; the next try picks a new one.
					if (!niveau.hasChunkAt(essai2))
							break;
					if (bete.level().getBlockState(essai2).blocksMotion()
					        && bete.level().getBlockState(essai2.above()).getCollisionShape(bete.level(), essai2.above()).isEmpty())
							return essai2.above();
				}
			}
			return null;
		}
	}
}
