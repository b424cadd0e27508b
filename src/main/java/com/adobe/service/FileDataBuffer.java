package com.adobe.service;

/**
 * A data buffer kept in a file.
 */
public interface FileDataBuffer extends DataBuffer
{
    public String getFilePath();

    /**
     * Sets the content type recorded for the buffer's data.
     */
    public void setContentType(String contentType);
}
