/*
 * Defines a small, fast, skittish sky-fish that flees when hurt, keeps away from players and
 * spawns in groups of at most three.
 */
package com.fentetia.karman.poisson;

import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Nacrelin extends PoissonCeleste {
    public Nacrelin(EntityType<? extends Nacrelin> type, Level niveau) {
        super(type, niveau);
    }

    public static AttributeSupplier.Builder attributs() {
        return PoissonCeleste.attributs(6.0, 0.95);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(1, new PanicGoal(this, 1.6));
        // Players within 6 blocks are avoided, at 1.4 speed while farther off and 1.7 when close,
        // and spectators are ignored; both flee goals outrank the base goals added after.
        goalSelector.addGoal(2, new AvoidEntityGoal<>(this, Player.class, 6.0F, 1.4, 1.7,
                EntitySelector.NO_SPECTATORS::test));
        super.registerGoals();
    }

    @Override
    public int getMaxSpawnClusterSize() {
        return 3;
    }
}
