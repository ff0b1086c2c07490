// Stand-in for Fabric API: the context of a packet sent to a client (a type only).
package net.fabricmc.fabric.api.networking.v1.context;

public interface PacketContext {
}
