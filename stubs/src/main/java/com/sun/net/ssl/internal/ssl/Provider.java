// Stand-in for the old JSSE provider class, gone from today's JDKs. It carries the JDK's own
// JSSE provider under that provider's name, so Security.addProvider adds nothing twice.
package com.sun.net.ssl.internal.ssl;

import java.security.Security;

public final class Provider extends java.security.Provider {

    private static final long serialVersionUID = 1L;

    public Provider() {
        super("SunJSSE", System.getProperty("java.specification.version"), "JDK JSSE provider");
        putAll(Security.getProvider("SunJSSE"));
    }
}
