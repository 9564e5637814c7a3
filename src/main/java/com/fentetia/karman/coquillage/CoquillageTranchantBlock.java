package com.fentetia.karman.coquillage;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BrushItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Le Coquillage tranchant : il blesse comme un cactus les créatures qui le
 * touchent (4), et le joueur qui le casse sans outil (8). Les joueurs en mode
 * créatif ou spectateur ne sont pas touchés.
 */
public class CoquillageTranchantBlock extends CoquillageBlock {
    public CoquillageTranchantBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
    }

    /** Dégâts de contact pour toute créature vivante dans le bloc. */
    @Override
    protected void entityInside(BlockState state, Level niveau, BlockPos pos, Entity entite) {
        // Damage is dealt only on the server and only to living creatures still alive.
        if (niveau.isClientSide || !(entite instanceof LivingEntity vivant) || !vivant.isAlive()) {
            return;
        }

        if (vivant instanceof Player joueur && (joueur.isCreative() || joueur.isSpectator())) {
            return;
        }

        // Called every tick the entity is inside; the usual damage cooldown limits how often it
        // lands.
        vivant.hurt(niveau.damageSources().cactus(), 4.0f);
    }

    /**
     * Casser le bloc sans outil blesse le joueur, même s'il vient d'être
     * touché.
     */
    @Override
    public BlockState playerWillDestroy(Level niveau, BlockPos pos, BlockState state, Player joueur) {
        // Held tool is checked only in the main hand.
        if (!niveau.isClientSide && !joueur.isCreative() && !joueur.isSpectator()
                && !outil(joueur.getMainHandItem())) {
            // Clearing the cooldown makes the 8 damage land even right after contact damage.
            joueur.invulnerableTime = 0;
            joueur.hurt(niveau.damageSources().cactus(), 8.0f);
        }

        // Runs after the damage so the normal break behaviour is kept.
        return super.playerWillDestroy(niveau, pos, state, joueur);
    }

    /** Outils de minage, épée, cisailles, trident ou pinceau. */
    private static boolean outil(ItemStack pile) {
        return pile.getItem() instanceof DiggerItem || pile.getItem() instanceof SwordItem
                || pile.getItem() instanceof ShearsItem || pile.getItem() instanceof TridentItem
                || pile.getItem() instanceof BrushItem;
    }

}
