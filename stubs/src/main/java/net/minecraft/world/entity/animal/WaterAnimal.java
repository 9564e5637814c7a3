// Stand-in for the host class net.minecraft.world.entity.animal.WaterAnimal (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/** A creature of the water: it breathes water and suffocates slowly in air. */
public abstract class WaterAnimal extends PathfinderMob {
    private int airSupply = 300;

    protected WaterAnimal(EntityType<? extends WaterAnimal> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean canBreatheUnderwater() {
        return true;
    }

    @Override
    protected int getBaseExperienceReward() {
        return 1 + random.nextInt(3);
    }

    /** Out of water the air runs out; then the creature takes drowning damage each second. */
    protected void handleAirSupply(int air) {
        // Minecraft counts bubble columns as water here; this stub checks only isInWater.
        if (isAlive() && !isInWater()) {
            airSupply = air - 1;
            if (airSupply == -20) {
                airSupply = 0;
                hurt(damageSources().drown(), 2.0F);
            }
        } else {
            airSupply = 300;
        }
    }

    @Override
    public void baseTick() {
        int air = airSupply;
        super.baseTick();
        handleAirSupply(air);
    }

    @Override
    public boolean isPushedByFluid() {
        return false;
    }

    @Override
    public boolean canBeLeashed() {
        return false;
    }
}
