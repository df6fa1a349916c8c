package com.lanremex.util.log;

/**
 * Writes log lines to the console. A line is written when its level is within the logger's
 * level: 1 errors, 2 information, 3 debugging.
 */
public class ConsoleLogger {

    public static final int ERROR = 1;
    public static final int INFO = 2;
    public static final int DEBUG = 3;

    private int loggingLevel;

    public ConsoleLogger(int loggingLevel) {
        this.loggingLevel = loggingLevel;
    }

    public int getLoggingLevel() {
        return loggingLevel;
    }

    public void setLoggingLevel(int loggingLevel) {
        this.loggingLevel = loggingLevel;
    }

    public void debug(String message) {
        if (loggingLevel >= DEBUG)
            System.out.println("DEBUG " + message);
    }

    public void info(String message) {
        if (loggingLevel >= INFO)
            System.out.println("INFO  " + message);
    }

    public void error(String message) {
        if (loggingLevel >= ERROR)
            System.err.println("ERROR " + message);
    }
}
