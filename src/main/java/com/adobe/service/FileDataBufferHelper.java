package com.adobe.service;

public final class FileDataBufferHelper
{
    private FileDataBufferHelper()
    {
    }

    /**
     * @return the buffer as a file data buffer, or null when it is not kept in a file
     */
    public static FileDataBuffer narrow(DataBuffer db)
    {
        // A null buffer is no instance either, so it also gives null.
        return db instanceof FileDataBuffer ? (FileDataBuffer) db : null;
    }
}
