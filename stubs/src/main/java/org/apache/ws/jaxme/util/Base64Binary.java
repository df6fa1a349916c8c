// Stand-in for the JaxMe runtime's Base64Binary. The served jaxme2-rt 0.5.2 calls
// sun.misc.BASE64Encoder, which today's JDKs no longer have, so this hands on to java.util.Base64.
package org.apache.ws.jaxme.util;

import java.util.Base64;

public class Base64Binary {

    public static String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
