// Stand-in for the host class net.minecraft.world.entity.npc.Villager (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity.npc;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A villager: profession and level, and trade offers made by updateTrades the first time they are
 * asked for. An adult without a job takes the profession of a job block within 8 blocks.
 */
public class Villager extends AgeableMob {
    private static final int JOB_SEARCH_RADIUS = 8;

    private VillagerData villagerData = new VillagerData(VillagerProfession.NONE, 1);
    @Nullable protected MerchantOffers offers;
    @Nullable private Player tradingPlayer;

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MOVEMENT_SPEED, 0.5)
                .add(Attributes.FOLLOW_RANGE, 48.0);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(8, new WaterAvoidingRandomStrollGoal(this, 0.6));
    }

    public VillagerData getVillagerData() {
        return villagerData;
    }

    public void setVillagerData(VillagerData data) {
        if (data.getProfession() != villagerData.getProfession()) offers = null;
        this.villagerData = data;
    }

    /** The offers, made by updateTrades on first use. */
    public MerchantOffers getOffers() {
        if (offers == null) {
            offers = new MerchantOffers();
            updateTrades();
        }
        return offers;
    }

    /** Fills the offers for the current profession and level; the plain villager offers nothing. */
    protected void updateTrades() {
    }

    public void setTradingPlayer(@Nullable Player player) {
        this.tradingPlayer = player;
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (!isAlive() || isBaby()) return super.mobInteract(player, hand);
        if (getVillagerData().getProfession() == VillagerProfession.NONE || getOffers().isEmpty()) {
            return InteractionResult.sidedSuccess(level().isClientSide);
        }
        // Only the trading player is recorded; no trading menu is opened, whereas the game's
        // villager opens its trade screen here.
        if (!level().isClientSide) setTradingPlayer(player);
        return InteractionResult.sidedSuccess(level().isClientSide);
    }

    @Override
    public boolean canBreed() {
        // The game also needs enough food, counting bread and crops carried, and an awake
        // villager; here age zero is enough.
        return getAge() == 0;
    }

    @Nullable
    @Override
    public Villager getBreedOffspring(ServerLevel level, AgeableMob partner) {
        return EntityType.VILLAGER.create(level);
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide && tickCount % 20 == 0 && !isBaby()
                && villagerData.getProfession() == VillagerProfession.NONE) {
            findJobSite();
        }
    }

    /** Looks for a job block around; its point-of-interest type names the profession. */
    private void findJobSite() {
        // The game finds job sites through its brain and point-of-interest manager and claims
        // them; this scan claims nothing, so several villagers may take the same block.
        BlockPos here = blockPosition();
        for (BlockPos pos : BlockPos.betweenClosed(here.offset(-JOB_SEARCH_RADIUS, -4, -JOB_SEARCH_RADIUS),
                here.offset(JOB_SEARCH_RADIUS, 4, JOB_SEARCH_RADIUS))) {
            BlockState state = level().getBlockState(pos);
            if (state.isAir()) continue;
            for (VillagerProfession profession : VillagerProfession.all()) {
                if (profession.jobSite() == null) continue;
                PoiType poi = BuiltInRegistries.POINT_OF_INTEREST_TYPE.get(profession.jobSite());
                if (poi != null && poi.is(state)) {
                    setVillagerData(villagerData.setProfession(profession));
                    getOffers();
                    return;
                }
            }
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        CompoundTag data = new CompoundTag();
        // Only profession and level are saved; the game also keeps the biome type, offers,
        // experience and gossip.
        data.putString("profession", "minecraft:" + villagerData.getProfession().name());
        data.putInt("level", villagerData.getLevel());
        tag.put("VillagerData", data);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("VillagerData")) {
            CompoundTag data = tag.getCompound("VillagerData");
            String name = data.getString("profession");
            int colon = name.indexOf(':');
            setVillagerData(new VillagerData(VillagerProfession.byName(colon >= 0 ? name.substring(colon + 1) : name),
                    data.getInt("level")));
        }
    }
}
