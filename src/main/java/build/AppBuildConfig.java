/*
 * Compile-time constants that describe this build: a non-debug release of the driver flavor with
 * its application id, version code and name, build number, revision and tag. It also holds two
 * opaque encoded payload strings, a build timestamp and a content-provider authority. Every field
 * is static final, so primitive and String values are inlined into callers at compile time, and
 * changing one needs every dependent class recompiled.
 */
package build;

public final class AppBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belralor.booking.driver";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "driver";
  public static final int VERSION_CODE = 2026112101;
  public static final String VERSION_NAME = "10.40.2";
  public static final String ENCRYPTED_PAYLOAD_A = "suI9nrmFT6QCVHbBrt8P3hNYcfoAgyKE+r6eqpzK0Dzmt79YfJTGsJk4DpYScGb2j0T8RO9HL50YJ1lMfJKaBOtOR7IYb48go3PS7U+/3fer8fkzOzBPH+Q7d3ZSb4Vg87BByeInotEFn7BkRtl4bEfhQAxJekijWtKheyqjJz4qxJhzBTLutwUQDptCaXXqbohz6dLf1ySFEP7q6WbAlm4aeeVpVrwQarzzsdt8xXix485pb3tvTbVUtt7XjBpqes/nmxbGuQ44h1Ri4bnvU9j4JJ/ZtYfeGnCbIz6ynKMeaWs8eRO6cvGQCQh9gK/t";
  public static final String ENCRYPTED_PAYLOAD_B = "gtA2l58D2IDmdHQkiJ4/GwpayQgZLkIXh9Jpad1/iU6FjFnKW9g6qw/lINmPObH27OnkCJOwko73uv331jTym3TWGy53Vi93Q6Zd0t6wo7cLB885rJY1YMduZ65wMCnBWJAqpd8Dpzi+UNSzI3zJjZbSfkBW1TLN6b2WCsPYdQbQGGcVQhzJs31iHFF6WYjmE6IpJ/KOO9AfO3ZYePY+jRVIcS50LKN8eYNJhH8lb0pNz18Ap8OID9ipAyrGCK7wfUJda89Pw5w/ehV8oSzJKqVcpjv5FNYHuwhwYNX3xKMuHwCCKnvZpg==";
  public static final long BUILD_TIMESTAMP = 1795259403910L;
  public static final String CHAT_PROVIDER_AUTHORITY = "com.evterix.driver.carpool.chat.provider";
  public static final String BUILD_NUMBER = "38057677";
  public static final boolean IS_INTERNAL_BUILD = false;
  /**
   * VERSION_TAG is "base-", then VERSION_NAME, then BUILD_NUMBER, and REVISION repeats
   * BUILD_NUMBER. Keep all four in step when bumping a build.
   */
  public static final String VERSION_TAG = "base-10.40.2-38057677";
  public static final String REVISION = "38057677";
}
