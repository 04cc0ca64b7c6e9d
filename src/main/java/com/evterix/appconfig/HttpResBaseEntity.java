package com.evterix.appconfig;

/**
 * Base of the app-config HTTP response entities (AppConfigEntity); it adds no fields of its own.
 */
public class HttpResBaseEntity {
}
