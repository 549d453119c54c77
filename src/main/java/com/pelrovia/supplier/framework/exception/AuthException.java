/*
 * ApiException subtype that ResponseObserver raises for result codes 33333 and 33332.
 */
package com.pelrovia.supplier.framework.exception;

public class AuthException extends ApiException
{

    public AuthException(int code, String message)
    {
        super(code, message);
    }
}
