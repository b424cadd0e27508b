package com.adobe.logging;

import java.util.logging.Level;

/**
 * A coded message whose template takes 2 arguments.
 */
public class Msg2 extends Msg0
{
    /**
     * The count is not checked; a missing argument stays as its {n} in the text.
     */
    public Msg2(String code, Level level, String template)
    {
        super(code, level, template);
    }
}
