package com.adobe.service;

/**
 * A buffer of document data handed out by the server's DataManager.
 */
public interface DataBuffer
{
}
