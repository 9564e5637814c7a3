package com.fentetia.karman.habitant;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * La promenade sur les nuages : l'habitant marche vers un point au hasard
 * autour de son foyer, s'arrete un moment en regardant le joueur proche,
 * et repart.
 */
public class VieDansLeCiel extends Goal {

    private final HabitantDesNues habitant;
    private int pause;

    public VieDansLeCiel(HabitantDesNues habitant) {
        this.habitant = habitant;
        // Holding MOVE and LOOK blocks lower-priority goals that use them, such as the inherited
        // villager wandering.
        setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    /**
     * Always active and never ends, so start runs only once and pause carries on between walks.
     */
    @Override
    public boolean canUse() {
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        return true;
    }

    @Override
    public void start() {
        pause = 20;
    }

    @Override
    public void tick() {
        Player proche = habitant.level().getNearestPlayer(habitant, 8.0);
        if (proche != null) {
            habitant.getLookControl().setLookAt(proche, 30.0F, 30.0F);
        }

        // The pause counts down only while standing still, so walk time does not shorten the stop.
        if (!habitant.getNavigation().isDone()) {
            // En chemin : on le laisse terminer ce bout de marche.
            return;
        }
        if (pause-- > 0) {
            return;
        }
        // A stop of 50 to 139 ticks, between 2.5 and about 7 seconds.
        pause = 50 + habitant.getRandom().nextInt(90);
        marcher();
    }

    /** Marche vers un point au hasard autour de son foyer. */
    private void marcher() {
        BlockPos foyer = habitant.foyer();
        Level niveau = habitant.level();
        // Up to 12 random targets within 8 blocks of home on each axis; if all fail, nothing moves
        // and a new pause begins.
        for (int essai = 0; essai < 12; essai++) {
            int x = foyer.getX() + habitant.getRandom().nextInt(17) - 8;
            int z = foyer.getZ() + habitant.getRandom().nextInt(17) - 8;
            BlockPos sol = sol(niveau, x, z, foyer.getY());
            if (sol != null && habitant.getNavigation().moveTo(
                    sol.getX() + 0.5, sol.getY(), sol.getZ() + 0.5, 0.75)) {
                return;
            }
        }
    }

    /** Le premier point marchable pres du niveau du foyer, ou {@code null}. */
    private BlockPos sol(Level niveau, int x, int z, int yFoyer) {
        // Searches from 6 above down to 16 below home, held within the world height limits.
        int haut = Math.min(niveau.getMaxBuildHeight() - 2, yFoyer + 6);
        int bas = Math.max(niveau.getMinBuildHeight() + 1, yFoyer - 16);
        for (int y = haut; y >= bas; y--) {
            BlockPos pieds = new BlockPos(x, y, z);
            // An unloaded column stops the search for that column instead of loading chunks.
            if (!niveau.isLoaded(pieds)) {
                return null;
            }
            // Needs two clear, dry blocks for the body and a solid block underneath.
            if (libre(niveau, pieds) && libre(niveau, pieds.above())
                    && !niveau.getBlockState(pieds.below()).getCollisionShape(niveau, pieds.below()).isEmpty()) {
                return pieds;
            }
        }
        return null;
    }

    private boolean libre(Level niveau, BlockPos pos) {
        return niveau.getBlockState(pos).getCollisionShape(niveau, pos).isEmpty()
                && niveau.getBlockState(pos).getFluidState().isEmpty();
    }
}
