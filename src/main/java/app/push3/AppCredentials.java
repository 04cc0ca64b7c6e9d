/*
 * Picks one of three fixed credential sets by flavor number at construction. Flavors 2 and 3
 * select their own sets, and any other value falls back to the first set. The static factories
 * simply pass 1, 2 or 3.
 */
package app.push3;

public class AppCredentials {

  public final String appId;
  public final String appPackageId;
  public final String appKey;
  public final String appSecret;
  public final String channelId;

  public AppCredentials(int flavor) {
    if (flavor == 2) {
      appId = "YOUR_APP_ID_2";
      appPackageId = "YOUR_APP_PACKAGE_ID_2";
      appKey = "YOUR_APP_KEY_2";
      appSecret = "YOUR_APP_SECRET_2";
      channelId = "YOUR_CHANNEL_ID_2";
    } else if (flavor == 3) {
      appId = "YOUR_APP_ID_3";
      appPackageId = "YOUR_APP_PACKAGE_ID_3";
      appKey = "YOUR_APP_KEY_3";
      appSecret = "YOUR_APP_SECRET_3";
      channelId = "YOUR_CHANNEL_ID_3";
    } else {
      appId = "YOUR_APP_ID_1";
      appPackageId = "YOUR_APP_PACKAGE_ID_1";
      appKey = "YOUR_APP_KEY_1";
      appSecret = "YOUR_APP_SECRET_1";
      channelId = "YOUR_CHANNEL_ID_1";
    }
  }

  /**
   * Passes 1, which reaches the fallback branch.
   */
  public static AppCredentials forVariantOne() {
    return new AppCredentials(1);
  }

  public static AppCredentials forVariantTwo() {
    return new AppCredentials(2);
  }

  public static AppCredentials forVariantThree() {
    return new AppCredentials(3);
  }
}
