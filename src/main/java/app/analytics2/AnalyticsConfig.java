/*
 * Holds process-wide analytics settings as static fields that start from a default node config and
 * a default SDK config, alongside a refresh interval and a last-update timestamp. NodeConfig is an
 * immutable pair of an enable flag and a timeout, and its mask constructor swaps in a default for
 * each set bit.
 */
package app.analytics2;

import app.config.SdkConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AnalyticsConfig {

  public static final AnalyticsConfig instance = new AnalyticsConfig();

  public static final NodeConfig DEFAULT_NODE_CONFIG = new NodeConfig(false, 200L);

  public static final SdkConfig DEFAULT_SDK_CONFIG = new SdkConfig(false, null, null, null, 15);

  public static final String CONFIG_URL;

  static {
    CONFIG_URL = "https://analytics.oceanengine.com/sdk/app/config";
  }

  /**
   * Reassigned as a whole rather than changed in place, since NodeConfig's fields are final.
   */
  @NotNull
  public static NodeConfig nodeConfig = DEFAULT_NODE_CONFIG;

  @NotNull
  public static SdkConfig sdkConfig = DEFAULT_SDK_CONFIG;

  public static long configIntervalMs = 60000L;

  /**
   * Volatile so a value written on one thread is seen by readers on other threads without locking.
   */
  public static volatile long lastUpdateTime = -1L;

  /** Data-processing prediction (node analysis) config. */
  public static final class NodeConfig {

    public final boolean enable;
    public final long timeout;

    public NodeConfig() {
      // Mask 3 sets both bits, so the no-arg config ends up with enable false and timeout 200, not
      // the 0L passed here.
      this(false, 0L, 3);
    }

    public NodeConfig(boolean enable, long timeout) {
      this.enable = enable;
      this.timeout = timeout;
    }

    /** Bit 1 of defaultsMask selects the default enable (false), bit 2 the default timeout (200). */
    public NodeConfig(boolean enable, long timeout, int defaultsMask) {
      // For example, mask 2 with (true, 50) gives enable true and timeout 200.
      this((defaultsMask & 1) != 0 ? false : enable, (defaultsMask & 2) != 0 ? 200L : timeout);
    }

    @Override
    public boolean equals(@Nullable Object o) {
      if (this == o) {
        return true;
      }
      if (o instanceof NodeConfig) {
        NodeConfig other = (NodeConfig) o;
        return enable == other.enable && timeout == other.timeout;
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Combines enable as 0 or 31 with the timeout's high and low 32 bits XORed together, so
      // configs that are equal by equals get the same hash.
      int result = (enable ? 1 : 0) * 31;
      return result + (int) (timeout ^ (timeout >>> 32));
    }

    @NotNull
    @Override
    public String toString() {
      return "INodeConfig(enable=" + enable + ", timeout=" + timeout + ")";
    }
  }
}
