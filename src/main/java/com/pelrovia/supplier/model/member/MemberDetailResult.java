/*
 * Holds one Member under the key member, which stays null when absent.
 */
package com.pelrovia.supplier.model.member;

public class MemberDetailResult {
    public Member member;
}
