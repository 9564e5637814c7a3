package com.fentetia.karman.abeille;

import com.fentetia.karman.bois.BoisDesNues;
import com.fentetia.karman.nuage.LegumesCelestes;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Abeille de nacre : attirée par les feuilles des nues et le légume céleste. */
public class AbeilleDeNacre extends Bee {

    public AbeilleDeNacre(EntityType<? extends AbeilleDeNacre> type, Level niveau) {
        super(type, niveau);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // remplace l'appât des abeilles communes par nos feuilles et nos légumes célestes
        goalSelector.removeAllGoals(but -> but instanceof TemptGoal);
        // This runs after super.registerGoals() so the parent's tempt goal is removed rather than
        // added back later. The new goal uses isFood, so the same items both tempt and feed.
        goalSelector.addGoal(3, new TemptGoal(this, 1.25D, this::isFood, false));
    }

    /** Les feuilles des nues ou le légume céleste. */
    public boolean isFood(ItemStack pile) {
        return pile.is(BoisDesNues.FEUILLES.asItem()) || pile.is(LegumesCelestes.LEGUME.get());
    }

    @Nullable
    @Override
    public Bee getBreedOffspring(ServerLevel niveau, AgeableMob autre) {
        // The partner's type is ignored, so offspring are always this type. create can return
        // null, hence @Nullable.
        return AbeillesDeNacre.ABEILLE.get().create(niveau); // toujours de nacre
    }
}
