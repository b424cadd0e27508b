package com.adobe.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The files that FileUtil.randomAccessRead keeps open between reads, by path.
 */
public class PathToRandomAccessFileMap
{
    /**
     * Guarded by this object's lock; a path out for reading is absent, so a second reader gets
     * null.
     */
    private final Map boxes = new HashMap();

    /**
     * Takes the box out of the map, so that a file is used by one read at a time; the reader puts
     * it back while bytes remain.
     */
    public synchronized RandomAccessFileBox getRandomAccessFileBox(String path)
    {
        return (RandomAccessFileBox) boxes.remove(path);
    }

    public synchronized void putRandomAccessFileBox(String path, RandomAccessFileBox box)
    {
        boxes.put(path, box);
    }
}
