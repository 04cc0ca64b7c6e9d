package com.tencent.gaya.foundation.api.comps.tools.logger;

/**
 * Stand-in for the Tencent gaya foundation log tag type (not served by Maven Central); tags are
 * enum constants, named by name().
 */
public interface LogTags {
    String name();
}
