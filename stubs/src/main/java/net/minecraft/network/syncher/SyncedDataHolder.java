// Stand-in for the host class net.minecraft.network.syncher.SyncedDataHolder (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.network.syncher;

public interface SyncedDataHolder {
    void onSyncedDataUpdated(EntityDataAccessor<?> key);
}
