/*
 * ApiException subtype that ResponseObserver raises for result code 30002.
 */
package com.pelrovia.supplier.framework.exception;

public class WarningException extends ApiException
{
    public WarningException(int code, String message)
    {
        super(code, message);
    }
}
