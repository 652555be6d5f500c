// Stand-in for Minecraft's ClientPacketListener: present while the client is connected.
package net.minecraft.client.multiplayer;

/** The client's connection; payloads travel through {@code standin.ClientHost}. */
public class ClientPacketListener {
}
