// Stand-in for a class of the Tencent location SDK's navi-direction module that the nav.direction pieces in the tree
// use (SDK part not served by Maven Central): callback for Wi-Fi scan results.
package nav.direction;

import android.net.wifi.ScanResult;

import java.util.List;

public interface WifiScanListener {
    void onScanResults(List<ScanResult> results);
}
