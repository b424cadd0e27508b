package com.adobe.logging;

import java.util.logging.Level;

/**
 * A coded message whose template takes 1 argument.
 */
public class Msg1 extends Msg0
{
    /**
     * The argument count is not checked; a missing argument stays as {0} in the text.
     */
    public Msg1(String code, Level level, String template)
    {
        super(code, level, template);
    }
}
