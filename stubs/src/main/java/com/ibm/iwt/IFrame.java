// Stand-in for the IBM IWT frame library. Only the nested DefaultBorder.A_B_C_D(String) is
// called; it hands its argument back as it is and decodes nothing.
package com.ibm.iwt;

public class IFrame {

    public static class DefaultBorder {

        public static String A_B_C_D(String value) {
            return value;
        }
    }
}
