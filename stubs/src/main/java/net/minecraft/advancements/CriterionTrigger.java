// Stand-in for the host interface net.minecraft.advancements.CriterionTrigger (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;
import net.minecraft.server.PlayerAdvancements;

/**
 * A kind of criterion. Each player's unfinished criteria of this kind are listeners; firing the
 * trigger for a player runs the matching listeners, which award their criterion.
 */
public interface CriterionTrigger<T extends CriterionTriggerInstance> {
    void addPlayerListener(PlayerAdvancements advancements, Listener<T> listener);

    void removePlayerListener(PlayerAdvancements advancements, Listener<T> listener);

    void removePlayerListeners(PlayerAdvancements advancements);

    /** Reads the conditions object of a criterion of this kind. */
    Codec<T> codec();

    /** One criterion of one advancement, waiting for this trigger. */
    record Listener<T extends CriterionTriggerInstance>(T trigger, AdvancementHolder advancement, String criterion) {
        public void run(PlayerAdvancements advancements) {
            advancements.award(advancement, criterion);
        }
    }
}
