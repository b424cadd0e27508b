package com.adobe.service;

/**
 * The server's manager of temporary files and data buffers.
 */
public interface DataManager
{
    /**
     * @param create whether the temporary file is created as well as named
     * @return the path of a new temporary file
     */
    public String getTempFileName(boolean create);

    /**
     * Gives a buffer kept in the file at filePath.
     */
    public FileDataBuffer createFileDataBuffer(String filePath);
}
