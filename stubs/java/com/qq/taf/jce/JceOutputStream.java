package com.qq.taf.jce;

/**
 * Stand-in for the Tencent JCE/TAF serialization runtime (bundled with Tencent SDKs) class of this name, which Maven Central does not serve.
 */
public class JceOutputStream {
}
