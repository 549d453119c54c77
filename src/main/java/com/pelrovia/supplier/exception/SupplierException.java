/*
 * A checked exception that carries only a message string, passed straight to Exception.
 */
package com.pelrovia.supplier.exception;

public class SupplierException extends Exception {


	public SupplierException(String message) {
		super(message);
	}

}
