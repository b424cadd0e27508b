package com.adobe.util;

import com.adobe.logging.AdobeLogger;

import java.io.File;

/**
 * Reports and carries out the file operations of the utilities.
 */
public final class FileCollector
{
    private static AdobeLogger logger = AdobeLogger.getAdobeLogger(FileCollector.class);

    private FileCollector()
    {
    }

    public static void debugReportFileChange(File file, String operation)
    {
        // Logged at FINE, so it shows only when that level is enabled.
        logger.debug(null, operation + ": " + file);
    }

    /**
     * @return true when the file is gone
     */
    public static boolean clientDelete(File file)
    {
        // A file that was already missing also counts as deleted.
        return file.delete() || !file.exists();
    }
}
