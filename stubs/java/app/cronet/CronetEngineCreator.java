// Stand-in for the OkHttp-to-Cronet bridge library's CronetEngineCreator (not served by Maven
// Central): resolves a host's addresses and builds an engine pinned to them.
package app.cronet;

import java.net.InetAddress;
import java.util.List;

import org.chromium.net.CronetEngine;

public interface CronetEngineCreator {

    List<InetAddress> resolve(String host, InetAddress address);

    CronetEngine createEngine(String host, List<InetAddress> addresses);
}
