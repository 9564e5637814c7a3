// Stand-in for the host class net.minecraft.server.PlayerAdvancements (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;

/**
 * One player's progress on each advancement. reload(manager) makes every criterion of the
 * unfinished advancements listen on its trigger, so firing the trigger awards it.
 */
public class PlayerAdvancements {

    private final Map<AdvancementHolder, AdvancementProgress> progress = new HashMap<>();
    private final Set<CriterionTrigger<?>> listened = new HashSet<>();

    public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
        return progress.computeIfAbsent(advancement, AdvancementProgress::new);
    }

    /** Registers the criterion listeners of every advancement the manager holds and this player has not finished. */
    public void reload(ServerAdvancementManager manager) {
        stopListening();
        for (AdvancementHolder holder : manager.getAllAdvancements()) {
            if (getOrStartProgress(holder).isDone()) continue;
            for (Map.Entry<String, Criterion<?>> entry : holder.value().criteria().entrySet()) {
                listen(holder, entry.getKey(), entry.getValue());
            }
        }
    }

    private <T extends CriterionTriggerInstance> void listen(AdvancementHolder holder, String name, Criterion<T> criterion) {
        criterion.trigger().addPlayerListener(this, new CriterionTrigger.Listener<>(criterion.triggerInstance(), holder, name));
        listened.add(criterion.trigger());
    }

    private void stopListening() {
        for (CriterionTrigger<?> trigger : listened) trigger.removePlayerListeners(this);
        listened.clear();
    }

    /** Grants one criterion; true if it was not granted before. */
    public boolean award(AdvancementHolder advancement, String criterion) {
        return getOrStartProgress(advancement).grantProgress(criterion);
    }
}
