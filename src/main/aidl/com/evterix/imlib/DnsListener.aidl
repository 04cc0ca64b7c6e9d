package com.evterix.imlib;

// Host lookups for the IM connection, done by the app's DNS.
interface DnsListener {
    String resolveHost(String host);
    void clearHost(String host);
}
