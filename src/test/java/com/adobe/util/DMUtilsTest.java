/*
 * Checks DMUtils conversions between streams, DataHandlers and file-backed data buffers against an
 * in-memory DataManager. The manager hands out a fresh temp file per request and wraps paths in
 * FileBuffer, which records the content type DMUtils sets, so tests can read the file back and
 * inspect the type. Buffers that are not file-backed give null handlers and streams.
 */
package com.adobe.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.adobe.service.DataBuffer;
import com.adobe.service.DataManager;
import com.adobe.service.FileDataBuffer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import org.junit.Test;

public class DMUtilsTest {

    /** The server's file buffers, as a DataManager hands them out. */
    static class FileBuffer implements FileDataBuffer {
        final String path;
        String contentType;

        FileBuffer(String path) {
            this.path = path;
        }

        public String getFilePath() {
            return path;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }
    }

    static final DataManager dataManager = new DataManager() {
        // Ignores create and always makes the file, marked for deletion on exit; an IOException is
        // rethrown unchecked.
        public String getTempFileName(boolean create) {
            try {
                File file = File.createTempFile("buffer", ".tmp");
                file.deleteOnExit();
                return file.getPath();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public FileDataBuffer createFileDataBuffer(String filePath) {
            return new FileBuffer(filePath);
        }
    };

    /**
     * Reads the whole file the buffer points at, decoded with the platform charset.
     */
    static String content(FileDataBuffer buffer) throws IOException {
        return new String(Files.readAllBytes(Paths.get(buffer.getFilePath())));
    }

    @Test
    public void buffersAreMadeFromStreamsAndHandlers() throws Exception {
        FileBuffer fromStream = (FileBuffer) DMUtils.getDataBuffer(dataManager, new ByteArrayInputStream("stream".getBytes()));
        assertEquals("stream", content(fromStream));

        File file = File.createTempFile("handler", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), "handler".getBytes());
        // FileDataSource takes its type from the file name, so the .txt file gives text/plain,
        // which DMUtils copies onto the buffer.
        FileBuffer fromHandler = (FileBuffer) DMUtils.getDataBuffer(dataManager, new DataHandler(new FileDataSource(file)));
        assertEquals("handler", content(fromHandler));
        assertEquals("text/plain", fromHandler.contentType);
    }

    @Test
    public void fileBuffersGiveHandlersAndStreams() throws Exception {
        FileBuffer buffer = (FileBuffer) DMUtils.getDataBuffer(dataManager, new ByteArrayInputStream("data".getBytes()));
        DataHandler handler = DMUtils.getDataHandler(dataManager, buffer);
        // The handler wraps the buffer's own file, so both paths match.
        assertEquals(buffer.path, ((FileDataSource) handler.getDataSource()).getFile().getPath());
        assertEquals("data", com.adobe.url.UtilTest.read(handler.getInputStream()));
        assertEquals("data", com.adobe.url.UtilTest.read(DMUtils.getInputStream(dataManager, buffer)));

        // An empty DataBuffer with no file path, for which both lookups yield null.
        DataBuffer notInAFile = new DataBuffer() {
        };
        assertNull(DMUtils.getDataHandler(dataManager, notInAFile));
        assertNull(DMUtils.getInputStream(dataManager, notInAFile));
    }
}
