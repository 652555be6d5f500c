// Stand-in for Sable's SubLevelRemovalReason: the Sable physics mod is not available here.
package dev.ryanhcode.sable.sublevel.storage;

public enum SubLevelRemovalReason { REMOVED }
