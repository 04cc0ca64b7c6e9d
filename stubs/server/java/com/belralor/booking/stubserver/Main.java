// Stands in for the app's backend: starts StubServer from a command line, e.g.
//   java -cp target/classes:<gson jar> com.belralor.booking.stubserver.Main 8080
// prints its base URL and its HTTPS door (port and trust store), and logs each request (and each SMS code) to standard output until stopped.
package com.belralor.booking.stubserver;

public final class Main {

    private Main() {
    }

    /** args[0]: the port, 8080 when left out; 0 for a free one. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        final StubServer server = new StubServer(port);
        String url = server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Backend stand-in listening at " + url);
        System.out.println("HTTPS door (https.proxyPort) " + MapWebService.httpsProxy(url) + ", trust store "
                + System.getProperty("javax.net.ssl.trustStore") + " (password " + MapWebService.STORE_PASSWORD + ", PKCS12)");
    }
}
