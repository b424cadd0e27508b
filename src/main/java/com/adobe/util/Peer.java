package com.adobe.util;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the platform's implementation of a class: the class of the same name with "Impl" added,
 * to the outer class for a nested one (Platform gives PlatformImpl, CountStatistic$Factory gives
 * CountStatisticImpl$Factory). One instance is made for each class and kept.
 */
public final class Peer
{
    private static final Map singletons = new HashMap();

    private Peer()
    {
    }

    public static synchronized Object getSingleton(Class inClass)
    {
        Object peer = singletons.get(inClass);
        if (peer == null)
        {
            String name = inClass.getName();
            // Only the first '$' counts, so Impl goes after the outermost class: A$B$C gives
            // AImpl$B$C.
            int nested = name.indexOf('$');
            String implName = nested == -1 ? name + "Impl"
                    : name.substring(0, nested) + "Impl" + name.substring(nested);
            try
            {
                // Loaded through the class's own loader and needs a no-argument constructor;
                // setAccessible lets that constructor be private.
                Constructor constructor = Class.forName(implName, true, inClass.getClassLoader()).getDeclaredConstructor();
                constructor.setAccessible(true);
                peer = constructor.newInstance();
            }
            catch (Exception e)
            {
                // A missing class or a failing constructor both end here; called from a static
                // initializer, this stops the class from loading.
                throw new IllegalStateException("No implementation " + implName + " of " + name, e);
            }
            singletons.put(inClass, peer);
        }
        return peer;
    }
}
