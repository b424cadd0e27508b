package com.adobe.logging;

import java.util.logging.Level;

/**
 * Base of the classes that declare a component's messages; gives them the levels.
 */
public abstract class MsgSet
{
    /**
     * Subclasses pass these to the message constructors without importing Level.
     */
    protected static final Level SEVERE = Level.SEVERE;
    protected static final Level WARNING = Level.WARNING;
    protected static final Level INFO = Level.INFO;
}
