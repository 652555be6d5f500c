// Stand-in for Mojang authlib's GameProfile (a player's id and name): the game is not available here.
package com.mojang.authlib;

import java.util.UUID;

public class GameProfile {
	private final UUID id;
	private final String name;

	public GameProfile(UUID id, String name) {
		this.id = id;
		this.name = name;
	}

	public UUID getId() { return id; }

	public String getName() { return name; }

	@Override public boolean equals(Object other) {
		return other instanceof GameProfile profile && profile.id.equals(id) && profile.name.equals(name);
	}

	@Override public int hashCode() { return id.hashCode(); }
}
