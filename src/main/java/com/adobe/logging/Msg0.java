package com.adobe.logging;

import java.text.MessageFormat;
import java.util.logging.Level;

/**
 * A coded message with no arguments; the base of the messages that take some.
 */
public class Msg0
{
    final String code;
    final Level level;
    final String template;

    public Msg0(String code, Level level, String template)
    {
        this.code = code;
        this.level = level;
        this.template = template;
    }

    /**
     * The code followed by the template filled with the arguments.
     */
    String format(Object... args)
    {
        // MessageFormat rules apply: a single quote escapes, so write two for one. Code E1,
        // template "No {0}", argument x gives "E1: No x".
        return code + ": " + MessageFormat.format(template, args);
    }
}
