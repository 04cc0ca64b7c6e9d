/*
 * A final class in the config package that declares no members.
 */
package com.sollazo.ad.config;

public final class EmptyConfigHolder {
}
