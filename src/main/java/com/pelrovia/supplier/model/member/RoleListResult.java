/*
 * Holds Member.Role entries as an ArrayList, null when the key is absent.
 */
package com.pelrovia.supplier.model.member;

import java.util.ArrayList;

public class RoleListResult {
    public ArrayList<Member.Role> roles;
}
