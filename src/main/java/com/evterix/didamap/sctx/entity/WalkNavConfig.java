package com.evterix.didamap.sctx.entity;

/**
 * Walking navigation settings of a passenger shared-trip session; the default instance keeps the
 * SDK's own walking navigation behaviour.
 */
public class WalkNavConfig {
}
