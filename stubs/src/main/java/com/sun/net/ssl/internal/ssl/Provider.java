/*
 * Stand-in for the old JSSE provider class com.sun.net.ssl.internal.ssl.Provider, which JDK 17
 * no longer has. server.WebServer names it only as a fallback when javax.net.ssl is missing;
 * this plain provider registers no services.
 */
package com.sun.net.ssl.internal.ssl;

public final class Provider extends java.security.Provider {
    public Provider() {
        super("SunJSSE-stand-in", "1.0", "Stand-in for the removed com.sun.net.ssl provider");
    }
}
