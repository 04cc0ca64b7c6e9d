/*
 * Integer modes that RoutePlanManager.planRoute switches on; any other value fails with "strategy
 * error".
 */
package route.plan;

/**
 * @Descrption StrategyType
 */
public class StrategyType {
  public static final int MODE_DEFAULT = 0;
  public static final int MODE_FAST = 1;
  public static final int MODE_BIG = 2;
}
