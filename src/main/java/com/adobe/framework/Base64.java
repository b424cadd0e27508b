package com.adobe.framework;

/**
 *  Base64 encoding with the standard alphabet and padding.
 **/
public final class Base64
{
    private Base64()
    {
    }

    public static String encodeBytes(byte[] inBytes)
    {
        // Padded output with no line breaks; a null array throws NullPointerException.
        return java.util.Base64.getEncoder().encodeToString(inBytes);
    }
}
