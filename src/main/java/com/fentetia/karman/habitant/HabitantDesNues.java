package com.fentetia.karman.habitant;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.fentetia.karman.NavigationDesNuages;
import com.fentetia.karman.dimension.GeysersDuMonde;
import com.fentetia.karman.dimension.ReseauDeNuages;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Un habitant de la Terre des Nues. Il reste pres de son foyer, marche un
 * moment d'un point a l'autre, s'arrete, repart.
 *
 * Il garde les trocs d'un habitant ordinaire. Son visage est tire parmi les
 * comptes de tous les joueurs connus du monde, y compris les deconnectes,
 * ou parmi des peaux fixes.
 */
public class HabitantDesNues extends Villager {

    /**
     * Synced to the client so the renderer can pick the face; empty means a fixed skin is worn,
     * and then PEAU holds its index.
     */
    private static final EntityDataAccessor<Optional<UUID>> VISAGE =
            SynchedEntityData.defineId(HabitantDesNues.class, EntityDataSerializers.OPTIONAL_UUID);
    /** {@code -1} : jouer le visage de son UUID ; {@code >= 0} : une peau fixe (voir {@link PeauxDeCompte}). */
    private static final EntityDataAccessor<Integer> PEAU =
            SynchedEntityData.defineId(HabitantDesNues.class, EntityDataSerializers.INT);

    /**
     * Only meaningful once aUnFoyer is true; ZERO is a placeholder, never a real home.
     */
    private BlockPos foyer = BlockPos.ZERO;
    private boolean aUnFoyer;

    /** Vrai une fois que les echanges ont ete repris au premier tic serveur (voir {@link #tick}). */
    private boolean echangesVus;

    public HabitantDesNues(EntityType<? extends HabitantDesNues> type, Level niveau) {
        super(type, niveau);
        // L'habitant suit la surface sous ses pieds, il ne plane pas.
        setNoGravity(false);
    }

    @Override
    protected PathNavigation createNavigation(Level niveau) {
        return new NavigationDesNuages(this, niveau);
    }

    public static AttributeSupplier.Builder attributs() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.5)
                .add(Attributes.FOLLOW_RANGE, 48.0);
    }

    /**
     * The warning is sent on the server only, and the normal villager interaction (trading) still
     * runs afterwards.
     */
    @Override
    public InteractionResult mobInteract(Player joueur, InteractionHand main) {
        // Qu'on ait de quoi troquer ou non, l'habitant lance son avertissement.
        if (!level().isClientSide && joueur instanceof ServerPlayer serveur) {
            avertir(serveur);
        }
        return super.mobInteract(joueur, main);
    }

    /**
     * Avertit le joueur : lui indique dans quelle direction se trouve la
     * Terre des Nues, ou lui dit qu'il en est deja trop pres.
     */
    private void avertir(ServerPlayer joueur) {
        // Needs the world seed and registries, which only a ServerLevel offers.
        if (!(level() instanceof ServerLevel niveau)) {
            return;
        }
        GeysersDuMonde geysers = GeysersDuMonde.de(
                niveau.registryAccess(), niveau.dimensionType());
        Optional<ReseauDeNuages.TerreReperee> trouvee =
                ReseauDeNuages.reperer(niveau.getSeed(), geysers);
        // No located land means no message at all, not even the "too close" one.
        if (trouvee.isEmpty()) {
            return;
        }
        double dx = trouvee.get().x() - joueur.getX();
        double dz = trouvee.get().z() - joueur.getZ();
        // Horizontal distance only; height is ignored. Example: dx 600, dz 800 gives 1000, outside
        // the 900 radius.
        double distance = Math.sqrt(dx * dx + dz * dz);
        String texte;
        // Below 900 blocks the direction text is replaced by the "too close" warning.
        if (distance < 900.0) {
            // A l'interieur du perimetre, pas de direction a donner.
            texte = "Tu es trop pr\u00e8s de la Terre des Nues. C'est une terre sacr\u00e9e,"
                    + " et il est interdit d'y rester. Tu sais que c'est elle. Fuis.";
        } else {
            texte = "Ne va pas vers " + vers(dx, dz)
                    + ". L\u00e0-bas se trouve une terre appel\u00e9e la Terre des Nues."
                    + " C'est une terre sacr\u00e9e, et il est interdit d'y aller."
                    + " Si tu l'aper\u00e7ois, tu sauras que c'est elle. Fuis.";
        }
        joueur.displayClientMessage(Component.literal(texte), false);
    }

    /** Le sens cardinal ou intercardinal de (dx, dz), precede de son article. */
    private static String vers(double dx, double dz) {
        double ax = Math.abs(dx);
        double az = Math.abs(dz);
        // Minecraft's positive Z points south and positive X east; zero counts as south and east.
        String nordSud = dz >= 0 ? "sud" : "nord";
        String estOuest = dx >= 0 ? "est" : "ouest";
        String sens;
        // A ratio above 2.2 (about 24 degrees off the axis) gives a pure cardinal; otherwise both
        // parts are joined. Example: dx 100, dz -300 gives "nord", since 300 > 220; dx 100, dz
        // -200 gives "nord-est".
        if (az > ax * 2.2) {
            sens = nordSud;
        } else if (ax > az * 2.2) {
            sens = estOuest;
        } else {
            sens = nordSud + "-" + estOuest;
        }
        // French elision: "est" and "ouest" take "l'", every other word including "nord-est" takes
        // "le".
        return sens.equals("est") || sens.equals("ouest") ? "l'" + sens : "le " + sens;
    }

    /** Il ne se reproduit pas. */
    @Override
    public boolean canBreed() {
        return false;
    }

    @Override
    public Villager getBreedOffspring(ServerLevel monde, AgeableMob autre) {
        // Never reached while canBreed returns false.
        return null;
    }

    /** Le compte dont il emprunte le visage, ou vide s'il porte une peau fixe. */
    public Optional<UUID> visage() {
        return entityData.get(VISAGE);
    }

    /** L'index de {@link PeauxDeCompte} s'il porte une peau fixe, {@code -1} s'il joue un visage. */
    public int peau() {
        return entityData.get(PEAU);
    }

    /**
     * Lazily sets the home to the current position if none was saved or spawned; calling this pins
     * the home permanently.
     */
    public BlockPos foyer() {
        if (!aUnFoyer) {
            poserFoyer(blockPosition());
        }
        return foyer;
    }

    private void poserFoyer(BlockPos pos) {
        foyer = pos.immutable();
        aUnFoyer = true;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(VISAGE, Optional.empty());
        builder.define(PEAU, -1);
    }

    @Override
    public void tick() {
        // Premier tic cote serveur : il reprend ses echanges.
        if (!level().isClientSide() && !echangesVus) {
            echangesVus = true;
            EchangesDesHabitants.reprendre(this);
        }
        super.tick();
    }

    /** Ses offres viennent de {@link EchangesDesHabitants}, selon son niveau. */
    @Override
    protected void updateTrades() {
        EchangesDesHabitants.pourCeNiveau(this);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(2, new VieDansLeCiel(this));
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor niveau, DifficultyInstance difficulte,
                                        MobSpawnType raison, @Nullable SpawnGroupData data) {
        // The parent call runs first so its villager setup does not override the home, gravity or
        // skin set below.
        data = super.finalizeSpawn(niveau, difficulte, raison, data);
        setPersistenceRequired();
        setNoGravity(false);
        poserFoyer(blockPosition());
        // Skips the draw when a face or skin already exists, so an entity with saved data keeps
        // its look.
        if (visage().isEmpty() && peau() < 0) {
            // Tire au sort parmi les comptes connus du monde et les peaux fixes.
            choisirPeau(niveau.getLevel());
        }
        return data;
    }

    /**
     * Tire un visage parmi les comptes du monde, ou une des peaux fixes de
     * {@link PeauxDeCompte}. Les comptes connectes viennent en premier.
     */
    private void choisirPeau(ServerLevel niveau) {
        List<UUID> comptes = new ArrayList<>(comptesDuMonde(niveau));
        // Accounts and fixed skins share one uniform draw. Example: 3 accounts and VANILLE 5 give
        // nextInt(8); 0 to 2 pick an account, 3 to 7 pick skins 0 to 4. With no accounts, only
        // fixed skins remain, which needs VANILLE above zero.
        int total = comptes.size() + PeauxDeCompte.VANILLE;
        int tirage = random.nextInt(total);
        if (tirage < comptes.size()) {
            entityData.set(VISAGE, Optional.of(comptes.get(tirage)));
            // VISAGE and PEAU are always set together so exactly one of them is active.
            entityData.set(PEAU, -1);
        } else {
            entityData.set(VISAGE, Optional.empty());
            entityData.set(PEAU, tirage - comptes.size());
        }
    }

    /**
     * Tous les UUID que le monde a deja vus : connectes en premier, puis
     * playerdata/, puis usercache.json.
     */
    private static Set<UUID> comptesDuMonde(ServerLevel niveau) {
        // LinkedHashSet drops duplicates from the three sources and keeps connected players first,
        // which fixes the index order used by the draw.
        Set<UUID> comptes = new LinkedHashSet<>();
        for (ServerPlayer joueur : niveau.getServer().getPlayerList().getPlayers()) {
            if (joueur.getUUID() != null) {
                comptes.add(joueur.getUUID());
            }
        }
        // Every source is optional; a missing folder or cache just adds nothing.
        lireDossier(niveau.getServer().getWorldPath(LevelResource.PLAYER_DATA_DIR), comptes);
        lireCache(niveau.getServer().getServerDirectory().resolve("usercache.json"), comptes);
        return comptes;
    }

    private static void lireDossier(Path dossier, Set<UUID> comptes) {
        if (!Files.isDirectory(dossier)) {
            return;
        }
        try (DirectoryStream<Path> fichiers = Files.newDirectoryStream(dossier, "*.dat")) {
            for (Path fichier : fichiers) {
                String nom = fichier.getFileName().toString();
                // Strips the ".dat" extension matched by the glob; names that are not UUIDs are
                // rejected below.
                nom = nom.substring(0, nom.length() - 4);
                try {
                    comptes.add(UUID.fromString(nom));
                } catch (IllegalArgumentException ignore) {
                    // Fichier etranger dans le dossier : on l'ignore.
                }
            }
        } catch (IOException ignore) {
            // Monde illisible : on tire avec ce qu'on a trouve.
        }
    }

    /** Sous-ensemble du format du cache de profils : une liste d'objets portant un "uuid". */
    private static void lireCache(Path fichier, Set<UUID> comptes) {
        if (!Files.isRegularFile(fichier)) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(fichier)) {
            JsonElement element = JsonParser.parseReader(reader);
            if (!element.isJsonArray()) {
                return;
            }
            for (JsonElement entree : element.getAsJsonArray()) {
                if (entree.isJsonObject() && entree.getAsJsonObject().has("uuid")) {
                    try {
                        comptes.add(UUID.fromString(
                                entree.getAsJsonObject().get("uuid").getAsString()));
                    } catch (IllegalArgumentException ignore) {
                        // Entree mal formee : on l'ignore.
                    }
                }
            }
        } catch (IOException | IllegalStateException | JsonParseException ignore) {
            // Cache illisible : tirage avec ce qu'on a dans playerdata/.
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Visage is written only when present; Peau is always written, so a fixed skin survives
        // reload without a Visage key.
        visage().ifPresent(id -> tag.putUUID("Visage", id));
        tag.putInt("Peau", peau());
        // The home is written only once set, so an unset home stays lazy after reload.
        if (aUnFoyer) {
            tag.putInt("FoyerX", foyer.getX());
            tag.putInt("FoyerY", foyer.getY());
            tag.putInt("FoyerZ", foyer.getZ());
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Gravity is forced back on even if saved data said otherwise.
        setNoGravity(false);
        if (tag.hasUUID("Visage")) {
            entityData.set(VISAGE, Optional.of(tag.getUUID("Visage")));
        }
        if (tag.contains("Peau")) {
            entityData.set(PEAU, tag.getInt("Peau"));
        }
        // Only FoyerX is checked; the three keys are always written together.
        if (tag.contains("FoyerX")) {
            poserFoyer(new BlockPos(tag.getInt("FoyerX"), tag.getInt("FoyerY"), tag.getInt("FoyerZ")));
        }
    }

    /** Il ne disparait jamais quand les joueurs s'eloignent. */
    @Override
    public boolean removeWhenFarAway(double distance) {
        return false;
    }

    // N'emprunte pas la voix des villageois : celle d'un joueur lui va mieux.
    @Override
    protected SoundEvent getAmbientSound() {
        // No ambient sound at all; hurt and death use the player sounds.
        return null;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.PLAYER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.PLAYER_DEATH;
    }

    @Override
    protected float getSoundVolume() {
        return 0.5f;
    }
}
