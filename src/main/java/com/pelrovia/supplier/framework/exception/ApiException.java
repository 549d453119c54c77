/*
 * Unchecked exception that carries a server result code and message; getMessage returns the stored
 * message.
 */
package com.pelrovia.supplier.framework.exception;

public class ApiException extends RuntimeException
{
    private int code;

    private String message;

    public ApiException(int code, String message)
    {
        this.code = code;
        this.message = message;
    }

    @Override
    public String getMessage()
    {
        return message;
    }
}
