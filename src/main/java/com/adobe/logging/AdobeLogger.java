/*
 * Wraps a java.util.logging Logger named after a class. Coded messages are formatted and logged at
 * their own level, debug text goes out at FINE, and warnings go out at WARNING.
 */
package com.adobe.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs coded messages and debug text through java.util.logging, under the name of the class
 * that logs.
 */
public class AdobeLogger
{
    private final Logger logger;

    private AdobeLogger(Logger logger)
    {
        this.logger = logger;
    }

    public static AdobeLogger getAdobeLogger(Class inClass)
    {
        return new AdobeLogger(Logger.getLogger(inClass.getName()));
    }

    /**
     * Logger.getLogger throws IllegalArgumentException when the named logger already uses a
     * different resource bundle.
     */
    public static AdobeLogger getAdobeLogger(Class inClass, String resourceBundleName)
    {
        return new AdobeLogger(Logger.getLogger(inClass.getName(), resourceBundleName));
    }

    public void log(Msg1 msg, Object arg)
    {
        // A null throwable logs the message without a stack trace.
        log(null, msg, arg);
    }

    public void log(Throwable t, Msg1 msg, Object arg)
    {
        logger.log(msg.level, msg.format(arg), t);
    }

    public void debug(Throwable t, String text)
    {
        logger.log(Level.FINE, text, t);
    }

    public void warning(String text)
    {
        logger.warning(text);
    }
}
