/*
 * Inside this file, Member means the nested ServiceMember.Member, not the package's Member class.
 */
package com.pelrovia.supplier.model.member;

import java.util.ArrayList;

public class ServiceMember {
    public static class Member {
        public int id;
        public String name;
        public boolean isSelect;
    }
    public ArrayList<Member> members;
}
