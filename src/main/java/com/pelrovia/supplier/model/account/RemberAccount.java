/*
 * Serializable pair of public strings, name and account, with no JSON annotations.
 */
package com.pelrovia.supplier.model.account;

import java.io.Serializable;

public class RemberAccount implements Serializable {
	public String name;
	public String account;
}
