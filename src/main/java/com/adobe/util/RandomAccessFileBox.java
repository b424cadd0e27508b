package com.adobe.util;

import java.io.RandomAccessFile;

/**
 * An open file kept between reads, with its length and the position after the last read.
 */
public class RandomAccessFileBox
{
    private final RandomAccessFile randomAccessFile;
    /**
     * Both start at 0 and are set only by the reader; nothing checks them against the file.
     */
    private long length;
    private long position;

    public RandomAccessFileBox(RandomAccessFile randomAccessFile)
    {
        this.randomAccessFile = randomAccessFile;
    }

    public RandomAccessFile getRandomAccessFile()
    {
        return randomAccessFile;
    }

    public long getLength()
    {
        return length;
    }

    public void setLength(long length)
    {
        this.length = length;
    }

    public long getPosition()
    {
        return position;
    }

    public void setPosition(long position)
    {
        this.position = position;
    }
}
