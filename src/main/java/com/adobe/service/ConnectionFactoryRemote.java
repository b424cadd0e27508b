package com.adobe.service;

import java.rmi.Remote;

/**
 * The remote form of a connection factory.
 */
public interface ConnectionFactoryRemote extends ConnectionFactory, Remote
{
}
