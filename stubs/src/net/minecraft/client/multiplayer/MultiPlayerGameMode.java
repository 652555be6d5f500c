// Stand-in for Minecraft's MultiPlayerGameMode: present while the client is in a game.
package net.minecraft.client.multiplayer;

/** The client's game mode handler; the host sends the player's actions to the server itself. */
public class MultiPlayerGameMode {
}
