// Stand-in for the host interface net.neoforged.fml.event.IModBusEvent (NeoForge 21.1): only what the mod uses.
package net.neoforged.fml.event;

/** Marks events posted on a mod's own bus rather than on NeoForge.EVENT_BUS. */
public interface IModBusEvent {
}
