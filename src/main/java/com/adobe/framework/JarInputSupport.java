package com.adobe.framework;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

/**
 *  Reads a jar from a stream and extracts its entries into a folder.
 **/
public class JarInputSupport
{
    private final JarInputStream jarStream;

    public JarInputSupport(InputStream inStream, boolean inVerify) throws IOException
    {
        // With inVerify true the stream checks the signatures of a signed jar as its entries are
        // read.
        jarStream = new JarInputStream(inStream, inVerify);
    }

    /**
     *  Writes every entry under <code>inDestDir</code>, making folders as needed.
     *
     *  @param inOverwrite whether an existing file is written over; when false it is kept
     *  @param inSetSharedXbit whether the files written are made executable for all users
     **/
    public void extractAll(String inDestDir, boolean inOverwrite, boolean inSetSharedXbit) throws IOException
    {
        // Copy buffer of 8192 bytes, reused for every entry.
        byte[] buf = new byte[8192];
        JarEntry entry;
        // The manifest is read by the stream itself when it comes first, so it is not among the
        // entries written.
        while ((entry = jarStream.getNextJarEntry()) != null)
        {
            File file = new File(inDestDir, entry.getName());
            if (entry.isDirectory())
            {
                file.mkdirs();
                continue;
            }
            // A kept file's data is left unread; getNextJarEntry moves past it.
            if (file.exists() && !inOverwrite)
                continue;
            // Entries may come without entries for their folders, so the parent is made here.
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            try
            {
                int len;
                // read returns -1 at the end of the current entry, not of the jar.
                while ((len = jarStream.read(buf)) != -1)
                    out.write(buf, 0, len);
            }
            finally
            {
                out.close();
            }
            if (inSetSharedXbit)
                file.setExecutable(true, false);
        }
    }

    public void close() throws IOException
    {
        jarStream.close();
    }
}
