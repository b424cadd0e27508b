package com.adobe.logging;

import java.util.logging.Level;

/**
 * A coded message whose template takes 4 arguments.
 */
public class Msg4 extends Msg0
{
    /**
     * The count is not checked; missing arguments stay as their {n} in the text.
     */
    public Msg4(String code, Level level, String template)
    {
        super(code, level, template);
    }
}
