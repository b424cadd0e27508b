/*
 * Provides static file helpers. They probe zip streams, build three kinds of random file names
 * from one shared SHA1PRNG created on first use, copy and move files while reporting each step to
 * FileCollector, and build or parse names from the prefix and marker constants. randomAccessRead
 * reads a block at a given position and can keep the file open between calls in a caller-supplied
 * map, so that sequential reads carry on from the saved position without reopening.
 */
package com.adobe.util;

import com.adobe.framework.Base64;
import com.adobe.logging.AdobeLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class FileUtil
{
    private static final String newLineSeperator = System.getProperty("line.separator");

    private static AdobeLogger logger = AdobeLogger.getAdobeLogger(FileUtil.class);
   
    public static boolean isFileInZip(InputStream is, String fileName)
    {

        try
        {
                ZipInputStream zipStream = new ZipInputStream(is);
                boolean foundEntry = false;
                ZipEntry entry;
                // Scans the entries in order and stops at the first name that exactly equals
                // fileName; an empty zip leaves foundEntry false.
                while ((entry = zipStream.getNextEntry()) != null)
                {
                    String name = entry.getName();
                    if (name != null && name.equals(fileName))
                    {
                        foundEntry = true;
                        break;
                    }
                }
                zipStream.close();
                return foundEntry;
        } catch (IOException e) {
               // Any failure, including a stream that is not a valid zip, is logged at debug level
               // and reported as "not found".
               logger.debug(e, "Caused By :" + newLineSeperator + e);
               return false;

        } catch (Throwable e) {
               logger.debug(e, "Caused By :" + newLineSeperator + e);
               return false;
        }    
    }
    
    public static String getZipRootEntry(InputStream is)
    {
        try
        {
                ZipInputStream zipStream = new ZipInputStream(is);
                ZipEntry entry = zipStream.getNextEntry();
                // Only the first entry is read. In an empty zip getNextEntry returns null, so
                // getName throws NullPointerException, which the Throwable handler turns into a
                // null result.
                String name = entry.getName();
                zipStream.close();
                return name;
        } catch (IOException e) {
            logger.debug(e, "Caused By :" + newLineSeperator + e);
            return null;
        } catch (Throwable e) {
            logger.debug(e, "Caused By :" + newLineSeperator + e);
            return null;
    	} 
    }

    /**
     * Created on first use by whichever of the three generators runs first, then shared by all of
     * them.
     */
    private static SecureRandom _random;

    public static String getRandomFileName()
    {
        if (_random == null) {
        	// by default use a non blocking random number generator
            try {
                _random = SecureRandom.getInstance("SHA1PRNG");
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            }
        }
        byte[] bytes = new byte[16];
        _random.nextBytes(bytes);
        StringBuffer name = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            // toHexString sign-extends negative bytes, so -1 gives "ffffffff" and only its last
            // two digits are kept, while 10 gives "a", padded to "0a". Sixteen bytes give a
            // 32-character name.
            String str = Integer.toHexString(b);
            int len = str.length();
            str = len < 2 ? "0" + str : str.substring(len - 2, len);
            name.append(str);
        }
        return name.toString();
    }

    // returns a file name of 16 random bytes in Base64, with '+' and '/'
    // replaced by '!' and '-' and no padding, so that it can be used
    // both for file systems and for URLs.
    public static String getRandomFileNameBase64()
    {
        if (_random == null) {
        	// by default use a non blocking random number generator
            try {
                _random = SecureRandom.getInstance("SHA1PRNG");
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            }
        }
        byte[] bytes = new byte[16];
        _random.nextBytes(bytes);

        // With standard Base64, 16 bytes encode to 24 characters ending in "==", which leaves 22
        // characters after the padding is removed.
        String name = Base64.encodeBytes(bytes);
        name = name.replace('+', '!');
        name = name.replace('/', '-');
        name = name.replace("=", "");

        return name;
    }

    // digits for base 36 names: 0-9, a-z
    public final static char [] digits36 = {
	'0' ,'1' ,'2' ,'3' ,'4' ,'5' ,'6' ,'7' ,
	'8' ,'9' ,'a' ,'b' ,'c' ,'d' ,'e' ,'f' ,
	'g' ,'h' ,'i' ,'j' ,'k' ,'l' ,'m' ,'n' ,
	'o' ,'p' ,'q' ,'r' ,'s' ,'t' ,'u' ,'v' ,
	'w' ,'x' ,'y' ,'z' 
    };


    /**
     ** returns 25 char long file name with [0-9a-z]
     ** extraBit should be either 0 or 1, so we could have subdirs under current folder.
     **/
    public static String getRandomFileNameBase36(int extraBit)
    {
        if (_random == null) {
            // by default use a non blocking random number generator
            try {
                _random = SecureRandom.getInstance("SHA1PRNG");
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            }
        }

        char[] buf = new char[25];
        int r = 0;

        // generate the last 24 chars
        for( int i=1; i<buf.length; i++ ){

            // Each of the 24 characters carries log2(36), about 5.17 bits, for roughly 124 random
            // bits in all.
            r = _random.nextInt(36);
            buf[i] = digits36[r];

        }

        // generate the first char: 4 random bits with extraBit as the fifth bit
        r = _random.nextInt(16);
        // With extraBit 0, index r|0 picks from '0' to 'f'; with extraBit 1, indices 16 to 31 pick
        // from 'g' to 'v', so r=5 gives index 21, 'l'. Any extraBit of 2 or more can push the
        // index beyond the 36-entry table.
        buf[0] = digits36[r|(extraBit*16)];

        return new String(buf);
    }

    /**
     * Public and not final, so any change affects every later copy.
     */
    public static int FILE_BLOCK_SIZE = 16384;

    public static final String SESSION_DIR_PREFIX = "session";
    public static final String DOCMAN_DIR_PREFIX = "docm";
    public static final String DATAMAN_DIR_PREFIX = "datam";
    public static final String REMOVEON_DIR_PREFIX = "removeOn";

    public static final String REMOVAL_MARKER = ".remove";
    public static final String DEL_MARKER = ".del";
    public static final String EXPIRATION_FILE_MARKER = ".expiresOn";
    public static final String SESSION_FILE_MARKER = ".session";
    public static final String DATAMAN_REMOVAL_MARKER = "remove";
    public static final String STALE_MARKER = ".stale";

    public static void copy( File source, File target )
	throws IOException
    {
        // The input is opened first; if the output cannot be opened, the input is closed before
        // the exception is rethrown.
        FileInputStream fis = new FileInputStream( source );
        FileOutputStream fos;
	try {
	    fos = new FileOutputStream( target, false );
	}
	catch ( IOException e ) {
	    fis.close();
	    throw e;
	}
	FileCollector.debugReportFileChange( source, "read" );
	FileCollector.debugReportFileChange( target, "write" );
        try
        {
            byte[] buf = new byte[FILE_BLOCK_SIZE];
            int i = 0;
            while ( ( i = fis.read( buf ) ) != -1 )
            {
                fos.write( buf, 0, i );
            }
        }
        finally
        {
	    // The nested finally still closes the output when closing the input throws.
	    try {
		FileCollector.debugReportFileChange( source, "readClose" );
		fis.close();
	    } 
	    finally {
		FileCollector.debugReportFileChange( target, "writeClose" );
		fos.close();
	    }
        }
    }

    public static void move( File source, File target ) 
	throws IOException
    {
	// Removes an existing target first, so the rename is not attempted onto an existing file.
	if ( target.exists() ) {
	    FileCollector.debugReportFileChange( target, "deleteMove" );
	    FileCollector.clientDelete( target );
	}
	FileCollector.debugReportFileChange( target, "renameTarget" );
	// When the rename fails, for example across file systems, the move falls back to copy then
	// delete. If the source cannot then be deleted, an IOException is thrown and both copies
	// remain.
	if ( !source.renameTo( target ) ) {
	    FileCollector.debugReportFileChange( target, "copyTarget" );
	    copy( source, target);

	    if (!FileCollector.clientDelete(source)) {
		throw new IOException("Failed to delete file \"" + source +
				      "\". Make sure that the file is not locked.");
	    }
	}
    }

    // date format listing all fields ordered by precision
    protected static String _timeFormat = "yyyy'Y'MM'M'dd'D'HH'h'mm'm'ss's'";

    /**
     * Looks at the segment after the last '/', or at the whole path when there is none. It returns
     * true when that segment's first character is from 'g' to 'z' (as in a Base36 name made with
     * extraBit 1) and its 26th character, the one just past a 25-character name, is 'y' or 'z'. A
     * null path gives false, and a segment shorter than 26 characters throws
     * StringIndexOutOfBoundsException.
     */
    public static boolean isDBFilename( String path ) {
	if ( path != null ) {
	    int i = path.lastIndexOf( '/' );
	    int c = path.charAt( i + 1 );
	    if ( c >= 'g' && c <= 'z' ) {
		c = path.charAt( i + 26 );
		if ( c == 'z' || c == 'y' ) {
		    return true;
		}    
	    }
	}
	return false;
    }

    public static String sessionToDirName( String session ) {
	return SESSION_DIR_PREFIX + session;
    }

    public static String timeToDirName( long time )
    {
	return DOCMAN_DIR_PREFIX + Long.toString( time );
    }

    public static String timeToExpPostfix( long time )
    {
	return EXPIRATION_FILE_MARKER + Long.toString( time );
    }

    /**
     * Parses the number after the last '.', so "removeOn.1234" gives 1234. A name without the
     * prefix, or one whose tail is not a number, gives 0. With no '.' at all the whole name is
     * parsed, which fails and also gives 0.
     */
    public static long dirNameToTime( String dirName )
    {
        if( !dirName.startsWith( REMOVEON_DIR_PREFIX ) )
        {
            return 0;
        }
        try
        {
            return new Long( dirName.substring( dirName.lastIndexOf( "." ) + 1 ) ).longValue();
        }
        catch ( NumberFormatException e )
        {
            return 0;
        }
    }

    // constant-memory block-by-block reading
    public static byte[] randomAccessRead(File file, long position, int size, PathToRandomAccessFileMap pathToFileMap) throws IOException {
	RandomAccessFile raf = null;
	String path = file.getAbsolutePath();
	RandomAccessFileBox box = null;
	long length = -1;
	long curPosition = -1;

	// When the map already holds a box for this absolute path, its open file, cached length and
	// saved position are reused.
	if (null != pathToFileMap) {
	    box = pathToFileMap.getRandomAccessFileBox(path);
	    if (null != box) {
		raf = box.getRandomAccessFile();
		length = box.getLength();
		curPosition = box.getPosition();
	    }
	}
	try {
	    // RandomAccessFileBox not found
	    if (null == raf) {
		raf = new RandomAccessFile(file, "r");
		length = raf.length();
	    }
	    FileCollector.debugReportFileChange(file, "randomAccessFileRead");
	    // Seeks only when the saved position differs from the requested one, so consecutive
	    // sequential reads skip the seek; a newly opened file, whose position is -1, always seeks.
	    if (curPosition != position || curPosition == -1) {
		raf.seek(position);
	    }

	    // Stops the read at end of file: with length 100, position 90 and size 32, the size
	    // becomes 10.
	    if (position > length - size) {
		size = (int)(length - position);
	    }
	    byte[] buf = new byte[size];
	    raf.readFully(buf);
	    // The file is kept in the map only while bytes remain after this read. Setting raf to null
	    // stops the finally block from closing it, whereas a read that reaches the end leaves raf
	    // set, so the file is closed.
	    if (null != pathToFileMap && position + size < length) {
		if (null == box) {
		    box = new RandomAccessFileBox(raf);
		    box.setLength(length);
		}
		// Saves where the next sequential read starts; a read at position 0 with size 32 stores
		// 32.
		box.setPosition(position + size);
		pathToFileMap.putRandomAccessFileBox(path, box);
		raf = null;
	    }
	    return buf;
	}
	finally {
	    // If the RandomAccessFile wasn't kept in the pathToFileMap then close it now
	    if (null != raf) {
		try {
		    raf.close();
		}
		catch (IOException e) {
		    // a failed close is ignored
		}
	    }
	    FileCollector.debugReportFileChange(file, "randomAccessFileClose");
	}
    }
}
