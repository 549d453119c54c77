/*
 * Defines fixed filter choices for the order, goods and loan lists as ordered Param lists, each
 * entry ending in a request path. It also turns such a list into its label strings, so index i of
 * the getLabels output matches entry i of the list.
 */
package com.pelrovia.supplier.constants;

import com.pelrovia.supplier.model.common.Param;

import java.util.ArrayList;
import java.util.List;

public class FilterLists {

    /**
     * Double-brace initialization fills the eight entries when the class is initialized. The list
     * stays mutable and is shared by every caller.
     */
    public static final List<Param> orderFilters = new ArrayList<Param>() {
        {
            add(new Param("all", "全部", "/order/get-list/all"));
            add(new Param("apply-pending", "待主账号确认", "/order/get-list/apply-pending"));
            add(new Param("collecting", "资料收集中", "/order/get-list/collecting"));
            add(new Param("checking", "审核中", "/order/get-list/checking"));
            add(new Param("purchasing", "执行中", "/order/get-list/executing"));
            add(new Param("redeem-pending", "待赎货", "/order/get-list/redeem-pending"));
            add(new Param("expired", "交易逾期", "/order/get-list/expired"));
            add(new Param("finished", "已结束", "/order/get-list/finished"));
        }
    };

    public static final List<Param> goodsFilters = new ArrayList<Param>() {
        {
            add(new Param("1", "未提货", "/goods/get-list/pending"));
            add(new Param("在途", "在途", "/goods/get-list/in-transit"));
            add(new Param("2", "质押中", "/goods/get-list/pledging"));
            add(new Param("3", "申请提货", "/goods/get-list/applying"));
            add(new Param("4", "待提货", "/goods/get-list/picking-up"));
            add(new Param("5", "已提货", "/goods/get-list/picked-up"));
            add(new Param("6", "平仓", "/goods/get-list/closed"));
        }
    };

    public static final List<Param> loanFilters = new ArrayList<Param>() {
        {
            add(new Param("0", "全部", "/loan/get-list/all"));
            add(new Param("5", "待放款", "/loan/get-list/fund-pending"));
            add(new Param("6", "待还款", "/loan/get-list/paying"));
            add(new Param("7", "逾期未还款", "/loan/get-list/expired"));
            add(new Param("8", "已结束", "/loan/get-list/finished"));
        }
    };

    /**
     * Copies each Param's label, in order, into a new list on every call. An empty list yields an
     * empty result, and a null argument throws NullPointerException in the for-each.
     */
    public static List<String> getLabels(List<Param> params) {

        List<String> strings = new ArrayList<>();
        for(Param param : params) {

            strings.add(param.label);
        }

        return strings;
    }
}
