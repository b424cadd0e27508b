/*
 * Tests FileUtil's zip probes, random name formats, copy and move, directory-name encodings and
 * block reads through a PathToRandomAccessFileMap. Archives are built in memory by zipBytes with
 * empty entries, and files live in a TemporaryFolder the Rule removes after each test. nameRules
 * builds names from getRandomFileNameBase36 and expects isDBFilename to depend both on that
 * method's argument and on the last character.
 */
package com.adobe.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static ByteArrayInputStream zip(String... names) throws Exception {
        return new ByteArrayInputStream(zipBytes(names));
    }

    /**
     * Each named entry is written empty; closing the ZipOutputStream writes the central directory,
     * so the bytes form a complete archive.
     */
    static byte[] zipBytes(String... names) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (String name : names) {
            zip.putNextEntry(new ZipEntry(name));
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }

    @Test
    public void zipProbes() throws Exception {
        assertTrue(FileUtil.isFileInZip(zip("root/", "root/a.txt"), "root/a.txt"));
        // Matching is by full entry name, so a.txt does not match root/a.txt.
        assertFalse(FileUtil.isFileInZip(zip("root/", "root/a.txt"), "a.txt"));
        assertEquals("root/", FileUtil.getZipRootEntry(zip("root/", "root/a.txt")));
        assertNull(FileUtil.getZipRootEntry(zip()));
        // Cuts the archive short; the probe must answer false for an entry it cannot read, not
        // throw.
        byte[] cut = Arrays.copyOf(zipBytes("a", "b"), 34);
        assertFalse(FileUtil.isFileInZip(new ByteArrayInputStream(cut), "b"));
    }

    @Test
    public void randomNamesHaveTheirShapes() {
        assertTrue(FileUtil.getRandomFileName().matches("[0-9a-f]{32}"));
        assertTrue(FileUtil.getRandomFileNameBase64().matches("[A-Za-z0-9!-]{22}"));
        // The argument decides the first character: 0 gives one of 0-f, 1 one of g-v; the
        // remaining 24 characters are base-36 digits.
        assertTrue(FileUtil.getRandomFileNameBase36(0).matches("[0-9a-f][0-9a-z]{24}"));
        assertTrue(FileUtil.getRandomFileNameBase36(1).matches("[g-v][0-9a-z]{24}"));
    }

    File file(String name, String content) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    static String content(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void copyAndMove() throws Exception {
        File source = file("source", "content");
        // The target is longer than the source, so the copy must truncate it instead of
        // overwriting only its first bytes.
        File copy = file("copy", "old and longer");
        FileUtil.copy(source, copy);
        assertEquals("content", content(copy));

        File moved = new File(folder.getRoot(), "moved");
        FileUtil.move(source, moved);
        assertFalse(source.exists());
        assertEquals("content", content(moved));

        // Moving onto an existing file replaces it.
        FileUtil.move(moved, copy);
        assertFalse(moved.exists());
        assertEquals("content", content(copy));
    }

    @Test
    public void nameRules() {
        assertTrue(FileUtil.isDBFilename("/dir/" + FileUtil.getRandomFileNameBase36(1) + "z"));
        assertFalse(FileUtil.isDBFilename("/dir/" + FileUtil.getRandomFileNameBase36(0) + "z"));
        assertFalse(FileUtil.isDBFilename("/dir/" + FileUtil.getRandomFileNameBase36(1) + "a"));
        assertEquals("session42", FileUtil.sessionToDirName("42"));
        assertEquals("docm1700", FileUtil.timeToDirName(1700));
        assertEquals(".expiresOn1700", FileUtil.timeToExpPostfix(1700));
        // Only the number after the prefix and a dot is read back; a non-numeric suffix, or a name
        // without the prefix such as docm1700 from timeToDirName, gives 0.
        assertEquals(1700, FileUtil.dirNameToTime(FileUtil.REMOVEON_DIR_PREFIX + ".1700"));
        assertEquals(0, FileUtil.dirNameToTime(FileUtil.REMOVEON_DIR_PREFIX + ".soon"));
        assertEquals(0, FileUtil.dirNameToTime("docm1700"));
    }

    @Test
    public void randomAccessReadInBlocks() throws Exception {
        File file = file("blocks", "0123456789");
        PathToRandomAccessFileMap open = new PathToRandomAccessFileMap();
        // Reads length bytes from an offset; at offset 8 only two bytes remain, so the result
        // shrinks to 89.
        assertArrayEquals("0123".getBytes(), FileUtil.randomAccessRead(file, 0, 4, open));
        assertArrayEquals("4567".getBytes(), FileUtil.randomAccessRead(file, 4, 4, open));
        assertArrayEquals("89".getBytes(), FileUtil.randomAccessRead(file, 8, 4, open));
        // Once a read reaches the end of the file the map no longer holds it, yet reads from
        // offset 0 and from the overlapping offset 3 still work.
        assertNull(open.getRandomAccessFileBox(file.getAbsolutePath()));
        assertArrayEquals("0123".getBytes(), FileUtil.randomAccessRead(file, 0, 4, open));
        assertArrayEquals("3456".getBytes(), FileUtil.randomAccessRead(file, 3, 4, open));
    }
}
