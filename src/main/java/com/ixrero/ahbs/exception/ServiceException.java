package com.ixrero.ahbs.exception;

/**
 * Raised when a call to the remote service fails.
 */
public class ServiceException extends RuntimeException  {

    public ServiceException() {
        // Unchecked, so callers need not declare it. This constructor sets neither a message nor a
        // cause.
        super();

    }
}
