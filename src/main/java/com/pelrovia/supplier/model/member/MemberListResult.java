/*
 * Holds a list of Member objects, null rather than empty when absent.
 */
package com.pelrovia.supplier.model.member;

import java.io.Serializable;
import java.util.List;

public class MemberListResult implements Serializable {
    public List<Member> members;
}
