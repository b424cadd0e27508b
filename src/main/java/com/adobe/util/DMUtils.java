/*
 * Turns an InputStream or DataHandler into a file-backed DataBuffer by copying it into a temp file
 * named by the DataManager, and turns a DataBuffer back into a DataHandler or InputStream over
 * that file. Both getDataBuffer overloads go through copyFile, and a FileDataBuffer is only
 * created when the copy reports success. The reverse methods first narrow the DataBuffer to a
 * FileDataBuffer and return null when that yields null. Errors are logged at debug level and come
 * back as a null result, not an exception.
 */
package com.adobe.util;

import com.adobe.logging.AdobeLogger;
import com.adobe.service.DataBuffer;
import com.adobe.service.DataManager;
import com.adobe.service.FileDataBuffer;
import com.adobe.service.FileDataBufferHelper;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

public class DMUtils {

    /**
     * Size in bytes of each chunk copyFile reads and writes.
     */
    private static int BUFFER_SIZE = 10240;

    private static AdobeLogger logger = AdobeLogger.getAdobeLogger(DMUtils.class, "logStrings");


    /**
     * Create DataBuffer from InputStream
     */
    @SuppressWarnings("deprecation")
    public static DataBuffer getDataBuffer(DataManager dm, InputStream is) {
        DataBuffer retVal = null;
        FileDataBuffer fdb = null;

        String tempFileName = dm.getTempFileName(true);
        try {
            // When the copy fails, fdb stays null and the method returns null; this overload
            // leaves the stream open, so the caller must close it.
            if (copyFile(is,tempFileName)) {
                fdb =  dm.createFileDataBuffer(tempFileName);
            }
            retVal = fdb;
        } catch (Throwable t) {
            logger.debug(t, "Unable to Create File Data buffer");
            retVal = null;
        }

        return retVal;
    }

    /**
     * Create DataBuffer from DataHandler
     */
    public static DataBuffer getDataBuffer(DataManager dm, DataHandler dh) {
        FileDataBuffer fdb = null;

        String tempFileName = dm.getTempFileName(true);
        try {
            // The content type is read before the copy so it can be set on the new buffer.
            String contentType = dh.getContentType();
            InputStream is = dh.getInputStream();
            try {
                if (copyFile(is,tempFileName)) {
                    fdb = dm.createFileDataBuffer(tempFileName);
                    if (fdb != null) {
                        fdb.setContentType(contentType);
                    }
                }
            } finally {
                // The finally block closes the stream even when the copy or buffer creation
                // throws. If close itself fails, the outer catch logs it and any buffer already
                // created is still returned.
                if (is != null) { 
                    is.close();
                }
            }
        } catch (Throwable t) {
            logger.debug(t, "Unable to Create File Data buffer");
        }

        return fdb;
    }

    /**
     * Create DataHandler from DataBuffer
     */
    @SuppressWarnings("deprecation")
    public static DataHandler getDataHandler(DataManager dm, DataBuffer db) {
        DataHandler retVal = null;
        FileDataBuffer fdb = FileDataBufferHelper.narrow(db);
        //
        // check if we have a file data buffer?
        //
        if (fdb != null) {
            retVal = new DataHandler(new FileDataSource(fdb.getFilePath()));
        }

        return retVal;
    }

    public static InputStream getInputStream(DataManager dm, DataBuffer db) {
        InputStream retVal = null;
        FileDataBuffer fdb = FileDataBufferHelper.narrow(db);
        //
        // check if we have a file data buffer?
        //
        if (fdb != null) {
            try {
                // The caller owns this stream and must close it.
                retVal = new FileInputStream(fdb.getFilePath());
            } catch (FileNotFoundException e) {
                logger.debug(e, "File Not found");
                retVal = null;
            }
        }

        return retVal;
    }

    private static boolean copyFile(InputStream is, String filePath) {
        boolean retVal = false;
        
        byte[] buffer = new byte[BUFFER_SIZE];

        FileOutputStream outStream = null;

        try {
            outStream = new FileOutputStream(filePath);
            int len = 0;
            do {
                // A return of -1 means end of stream; any other count is written as is.
                len = is.read(buffer);
                if (len == -1) {
                    // done
                    break;
                } else {
                    outStream.write(buffer, 0, len);
                }
            } while (true);
            // Closing inside the try makes a failed close count as a failed copy. Setting the
            // field to null afterwards stops the finally block from closing it a second time.
            outStream.close();
            outStream = null;
            retVal = true;
        } catch (IOException e) {
            logger.debug(e, "Unable to write to Output Stream");
        } finally {
            // only still set when the copy failed part way
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        // Returns false after any IOException, and a partly written temp file may be left behind.
        return retVal;
    }

}
