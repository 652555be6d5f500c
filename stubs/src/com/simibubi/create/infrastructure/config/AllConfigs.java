// Stand-in for Create's AllConfigs: holds Create's client config.
package com.simibubi.create.infrastructure.config;

public final class AllConfigs {
	private static final CClient CLIENT = new CClient();

	private AllConfigs() {}

	public static CClient client() { return CLIENT; }
}
