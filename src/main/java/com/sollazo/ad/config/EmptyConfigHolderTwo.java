/*
 * A second final class in the config package, also declaring no members.
 */
package com.sollazo.ad.config;

public final class EmptyConfigHolderTwo {
}
