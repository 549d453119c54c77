/*
 * Registers the goods and loan request routes on the Backend. Each route finds the caller's record
 * by its "id" parameter and answers with a detail object built afresh, not the stored record.
 * Pick-up and repayment applications share one path: the goods must have status 1, and no goods of
 * the same batch and supplier may have a bill whose unpaid_amount is above zero. The "details"
 * JSON is then parsed into picks and priced by estimate, the picked weights and quantities are
 * written onto the goods' item records, and the goods moves to status 3. The loan routes change
 * the follow-up account or the confirmation flag and status, then loanDetail rebuilds the
 * response, including the actions the caller may take; refusals are thrown as Backend.Refused with
 * a code and a message.
 */
package backend;

import static backend.Backend.BAD_INPUT;
import static backend.Backend.NOT_FOUND;
import static backend.Backend.message;
import static backend.Backend.money;
import static backend.Backend.num;
import static backend.Backend.object;
import static backend.Backend.row;
import static backend.Backend.str;
import static backend.Backend.today;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * Routes of the goods and loan jobs: goods detail, pick-up, repayment, related goods; loan detail,
 * follow-up manager, confirmation (helpers and state in {@link Backend}).
 *
 * <p>A goods record's detail fields sit on the record itself: its items ("details"), the loan
 * ("loan_id"), orders ("order_id", "purchase_order_id"), its batch ("batch", shared by the goods
 * of one shipment), the dates and the shipping panes. A goods can be applied for while no goods of
 * its batch has an unpaid bill (the seed's "bills", unpaid_amount above 0). Estimates follow the
 * seed's "goods_fees": principal = picked value × pledge rate, interest = principal × daily rate ×
 * days from stocking to the repay date, warehouse fee = picked tons × fee a ton a day × days from
 * stocking to the pick-up date (the repay date when none is given).
 *
 * <p>A loan record likewise carries its detail fields: rates, bank account, the supplier's follow-up
 * ("followup_user_id", a service member of the enterprise), the platform's manager
 * ("service_agent"), orders, payment history and images; its goods are those whose loan_id names
 * it. A loan applied by a sub-account ("awaiting_confirm" 1) waits for the master: type 1 agrees
 * (待放款), type 2 declines (已结束).
 */
final class GoodsLoanRoutes {
    static final int NOT_ALLOWED = 10005;

    private GoodsLoanRoutes() {
    }

    static void define(Backend b) {
        b.route("goods/get-detail", true, c -> goodsDetail(b, c, goods(b, c)));
        b.route("goods/get-related-list", true, c -> {
            JsonObject goods = goods(b, c);
            return b.page(c, "goods", b.records(c, "goods", r -> num(r, "id") != num(goods, "id")
                    && !str(goods, "batch").isEmpty() && str(goods, "batch").equals(str(r, "batch"))), b::goodsRow);
        });
        b.route("goods/confirm-pick-up", true, c -> {
            JsonObject goods = goods(b, c);
            if (num(goods, "status") != 4) {
                throw new Backend.Refused(NOT_ALLOWED, "货物当前不是待提货状态");
            }
            goods.addProperty("status", 5);
            goods.addProperty("pickup_at", today().toString());
            goods.add("messages", new JsonArray());
            return goodsDetail(b, c, goods);
        });
        b.route("goods/estimate-bill", true, c -> estimate(b, c, goods(b, c)));
        b.route("goods/apply-pick-up", true, c -> apply(b, c, "提货申请审核中"));
        b.route("goods/apply-repayment", true, c -> apply(b, c, "还款申请审核中"));

        b.route("loan/get-detail", true, c -> loanDetail(b, c, loan(b, c)));
        b.route("loan/change-followup", true, c -> {
            JsonObject loan = loan(b, c);
            JsonObject user = b.find("accounts", r -> String.valueOf(num(r, "id")).equals(c.param("user_id")));
            if (user == null || num(user, "supplier_id") != num(c.account, "supplier_id")
                    || !MemberRoutes.hasRole(user, "service")) {
                throw new Backend.Refused(BAD_INPUT, "请选择本企业的业务跟进人员");
            }
            loan.addProperty("followup_user_id", num(user, "id"));
            return loanDetail(b, c, loan);
        });
        b.route("loan/confirm-apply", true, c -> {
            JsonObject loan = loan(b, c);
            if (num(loan, "awaiting_confirm") != 1 || num(c.account, "is_master") != 1) {
                throw new Backend.Refused(NOT_ALLOWED, "该申请无需主账号确认");
            }
            if (!c.param("type").equals("1") && !c.param("type").equals("2")) {
                throw new Backend.Refused(BAD_INPUT, "请选择同意或不同意");
            }
            loan.addProperty("awaiting_confirm", 0);
            loan.addProperty("status", c.param("type").equals("1") ? 5 : 8);
            return loanDetail(b, c, loan);
        });
    }

    // ---------------------------------------------------------------- goods

    /** The caller's goods named by the "id" parameter. */
    private static JsonObject goods(Backend b, Backend.Call c) {
        return b.record(c, "goods", "货物不存在", r -> true);
    }

    private static List<JsonObject> bills(Backend b, JsonObject goods) {
        List<JsonObject> bills = new ArrayList<>();
        for (JsonObject bill : b.list("bills")) {
            if (num(bill, "goods_id") == num(goods, "id")) {
                bills.add(bill);
            }
        }
        return bills;
    }

    private static boolean unpaid(JsonObject bill) {
        return !str(bill, "unpaid_amount").isEmpty() && new BigDecimal(str(bill, "unpaid_amount")).signum() > 0;
    }

    /** Whether no goods of the batch (the goods itself included) has an unpaid bill. */
    private static boolean canApply(Backend b, JsonObject goods) {
        for (JsonObject other : b.list("goods")) {
            boolean sameBatch = other == goods || !str(goods, "batch").isEmpty() && str(goods, "batch").equals(str(other, "batch"));
            if (sameBatch && num(other, "supplier_id") == num(goods, "supplier_id")) {
                for (JsonObject bill : bills(b, other)) {
                    if (unpaid(bill)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** GoodsDetail: every pane's data from the record and the records it names. */
    private static JsonObject goodsDetail(Backend b, Backend.Call c, JsonObject goods) {
        JsonObject detail = new JsonObject();
        JsonObject row = b.goodsRow(goods);
        row.remove("details");
        detail.add("goods", row);
        detail.add("goods_details", goods.has("details") ? goods.get("details").deepCopy() : new JsonArray());
        detail.add("goods_details_messages", new JsonArray());
        detail.add("ground_shipping", goods.has("ground_shipping") ? dated(goods.get("ground_shipping")) : object("is_show", new JsonPrimitive(0)));
        detail.add("ocean_shipping", goods.has("ocean_shipping") ? dated(goods.get("ocean_shipping")) : object("is_show", new JsonPrimitive(0)));

        JsonObject loan = b.find("loans", r -> num(r, "id") == num(goods, "loan_id"));
        if (loan != null) {
            JsonObject loanRow = b.loanRow(loan);
            loanRow.addProperty("is_done", num(loan, "status") == 8 ? 1 : 0);
            detail.add("loan", loanRow);
        }
        JsonObject purchase = b.find("orders", r -> num(r, "id") == num(goods, "purchase_order_id"));
        if (purchase != null) {
            JsonObject order = new JsonObject();
            order.addProperty("id", num(purchase, "id"));
            order.addProperty("is_done", "finished".equals(str(purchase, "status")) ? 1 : 0);
            order.add("status_label", statusLabels(b, purchase));
            detail.add("purchase_order", order);
        }
        JsonObject related = b.find("orders", r -> num(r, "id") == num(goods, "order_id"));
        if (related != null) {
            detail.add("related_order", relatedOrder(b, related));
        }

        JsonArray items = new JsonArray();
        int unpaid = 0;
        for (JsonObject bill : bills(b, goods)) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "categories_label", "status", "status_label", "has_usd", "total_amount", "total_amount_unit"}) {
                item.add(key, bill.get(key));
            }
            item.addProperty("is_done", unpaid(bill) ? 0 : 1);
            items.add(item);
            unpaid += unpaid(bill) ? 1 : 0;
        }
        JsonObject bills = new JsonObject();
        bills.addProperty("redirect_id", items.size() > 0 ? items.get(0).getAsJsonObject().get("id").getAsInt() : 0);
        JsonArray messages = new JsonArray();
        if (unpaid > 0) {
            messages.add(message("有" + unpaid + "笔账单待付款"));
        }
        bills.add("messages", messages);
        bills.add("items", items);
        detail.add("bills", bills);
        detail.add("unpaid_bills", object("total_count", new JsonPrimitive(unpaid)));

        boolean canApply = canApply(b, goods);
        JsonObject relatedGoods = new JsonObject();
        relatedGoods.addProperty("is_can_apply", canApply ? 1 : 0);
        relatedGoods.addProperty("other_count", str(goods, "batch").isEmpty() ? 0
                : b.records(c, "goods", r -> r != goods && str(goods, "batch").equals(str(r, "batch"))).size());
        relatedGoods.addProperty("message", canApply ? "" : "同批次货物有账单待付款，请先完成付款再申请提货");
        detail.add("related_goods", relatedGoods);

        JsonArray actions = new JsonArray();
        if (num(goods, "status") == 1) {
            actions.add(action("apply-pick-up", "申请提货", 1));
            actions.add(action("apply-repayment", "申请还款", 0));
        } else if (num(goods, "status") == 4) {
            actions.add(action("confirm-pick-up", "确认提货", 1));
        }
        detail.add("actions", actions);
        return detail;
    }

    /** A copy with the yyyy-MM-dd dates of *_at fields, at any depth, as Unix seconds (as {@link Backend#row}). */
    private static JsonElement dated(JsonElement element) {
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            element.getAsJsonArray().forEach(item -> copy.add(dated(item)));
            return copy;
        }
        if (!element.isJsonObject()) {
            return element.deepCopy();
        }
        JsonObject copy = row(element.getAsJsonObject());
        copy.entrySet().forEach(field -> field.setValue(field.getValue().isJsonPrimitive() ? field.getValue() : dated(field.getValue())));
        return copy;
    }

    /** The order a goods or loan belongs to, as its detail links it: {order_id, business_id, type, status_label}. */
    private static JsonObject relatedOrder(Backend b, JsonObject related) {
        JsonObject order = new JsonObject();
        order.addProperty("order_id", String.valueOf(num(related, "id")));
        order.addProperty("business_id", String.valueOf(num(related, "id")));
        order.addProperty("type", num(related, "type"));
        order.add("status_label", statusLabels(b, related));
        return order;
    }

    private static JsonArray statusLabels(Backend b, JsonObject order) {
        JsonArray labels = new JsonArray();
        JsonObject row = b.orderRow(order);
        if (row.has("status_labels")) {
            labels.add(row.getAsJsonArray("status_labels").get(0).getAsJsonObject().get("label"));
        }
        return labels;
    }

    private static JsonObject action(String code, String name, int type) {
        JsonObject action = new JsonObject();
        action.addProperty("action", code);
        action.addProperty("name", name);
        action.addProperty("type", type);
        return action;
    }

    /** The picked items: [{item record, picked count or null, picked kg}], checked against what the goods holds. */
    private static List<Object[]> picks(JsonObject goods, String details) {
        JsonArray entries;
        try {
            entries = JsonParser.parseString(details).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Backend.Refused(BAD_INPUT, "请选择货物");
        }
        List<Object[]> picks = new ArrayList<>();
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject item = null;
            for (JsonElement candidate : goods.has("details") ? goods.getAsJsonArray("details") : new JsonArray()) {
                if (str(candidate.getAsJsonObject(), "id").equals(str(entry, "id"))) {
                    item = candidate.getAsJsonObject();
                }
            }
            if (item == null) {
                throw new Backend.Refused(NOT_FOUND, "货物明细不存在");
            }
            BigDecimal kg;
            BigDecimal count = null;
            try {
                if (entry.has("weight")) {
                    kg = new BigDecimal(str(entry, "weight"));
                } else {
                    count = new BigDecimal(str(entry, "quantity"));
                    kg = count.multiply(new BigDecimal(str(item, "weight"))).divide(new BigDecimal(str(item, "quantity")), 6, RoundingMode.HALF_UP);
                }
            } catch (NumberFormatException e) {
                throw new Backend.Refused(BAD_INPUT, "请正确输入数量");
            }
            if (kg.signum() <= 0 || kg.compareTo(new BigDecimal(str(item, "weight"))) > 0
                    || count != null && count.compareTo(new BigDecimal(str(item, "quantity"))) > 0) {
                throw new Backend.Refused(BAD_INPUT, "提货数量超出可提数量");
            }
            picks.add(new Object[]{item, count, kg});
        }
        if (picks.isEmpty()) {
            throw new Backend.Refused(BAD_INPUT, "请选择货物");
        }
        return picks;
    }

    private static LocalDate date(Backend.Call c, String name, String missing) {
        try {
            return LocalDate.parse(c.param(name));
        } catch (DateTimeParseException e) {
            if (missing == null) {
                return null;
            }
            throw new Backend.Refused(BAD_INPUT, missing);
        }
    }

    /** EstimateBill: the picked rows and the bill they would make (see the class comment). */
    private static JsonObject estimate(Backend b, Backend.Call c, JsonObject goods) {
        List<Object[]> picks = picks(goods, c.param("details"));
        LocalDate payAt = date(c, "estimated_pay_at", "请填写预计还款日期");
        LocalDate pickupAt = date(c, "estimated_pickup_at", null);
        LocalDate stockAt = LocalDate.parse(str(goods, "stock_at"));
        JsonObject fees = b.data.getAsJsonObject("goods_fees");

        BigDecimal value = BigDecimal.ZERO;
        BigDecimal kg = BigDecimal.ZERO;
        JsonArray rows = new JsonArray();
        for (Object[] pick : picks) {
            JsonObject item = (JsonObject) pick[0];
            BigDecimal price = new BigDecimal(str(item, "price"));
            // priced by the piece (pricing type 1) or by the kg
            BigDecimal rowValue = num(item, "pricing_type") == 1 && pick[1] != null
                    ? price.multiply((BigDecimal) pick[1]) : price.multiply((BigDecimal) pick[2]);
            value = value.add(rowValue);
            kg = kg.add((BigDecimal) pick[2]);
            JsonObject row = new JsonObject();
            row.addProperty("id", num(item, "id"));
            row.addProperty("name", str(item, "name"));
            row.addProperty("brand", str(item, "brand"));
            row.addProperty("total_price", money(rowValue));
            row.addProperty("total_price_unit", "元");
            row.addProperty("weight", money((BigDecimal) pick[2]));
            row.addProperty("weight_unit", "kg");
            rows.add(row);
        }
        BigDecimal principal = value.multiply(new BigDecimal(str(goods, "pledge_rate"))).divide(new BigDecimal(100), 6, RoundingMode.HALF_UP);
        long payDays = Math.max(0, ChronoUnit.DAYS.between(stockAt, payAt));
        long storeDays = Math.max(0, ChronoUnit.DAYS.between(stockAt, pickupAt == null ? payAt : pickupAt));
        BigDecimal interest = principal.multiply(new BigDecimal(str(fees, "daily_interest_rate"))).multiply(BigDecimal.valueOf(payDays));
        BigDecimal warehouse = kg.divide(new BigDecimal(1000), 6, RoundingMode.HALF_UP)
                .multiply(new BigDecimal(str(fees, "warehouse_fee_per_ton_day"))).multiply(BigDecimal.valueOf(storeDays));

        JsonObject bill = new JsonObject();
        bill.addProperty("has_usd", 0);
        bill.addProperty("principal", money(principal));
        bill.addProperty("interest", money(interest));
        bill.addProperty("warehouse", money(warehouse));
        bill.addProperty("total_amount", money(principal.add(interest).add(warehouse)));
        for (String unit : new String[]{"principal_unit", "interest_unit", "warehouse_unit", "total_amount_unit"}) {
            bill.addProperty(unit, "元");
        }
        JsonObject estimate = new JsonObject();
        estimate.add("goods_details", rows);
        estimate.add("estimated_bill", bill);
        return estimate;
    }

    /** apply-pick-up / apply-repayment: checked as an estimate, then the goods is 申请提货 with the picks kept. */
    private static JsonObject apply(Backend b, Backend.Call c, String label) {
        JsonObject goods = goods(b, c);
        if (num(goods, "status") != 1) {
            throw new Backend.Refused(NOT_ALLOWED, "货物当前状态不能申请");
        }
        if (!canApply(b, goods)) {
            throw new Backend.Refused(NOT_ALLOWED, "有一批货物待您付款,不能再次发起提货申请");
        }
        if (num(goods, "is_all_stocked") == 1) {
            throw new Backend.Refused(NOT_ALLOWED, "暂无可提货物,请联系业务经理");
        }
        JsonObject bill = estimate(b, c, goods).getAsJsonObject("estimated_bill");
        for (Object[] pick : picks(goods, c.param("details"))) {
            JsonObject item = (JsonObject) pick[0];
            item.addProperty("pickup_weight", money((BigDecimal) pick[2]));
            if (pick[1] != null) {
                item.addProperty("pickup_quantity", ((BigDecimal) pick[1]).toPlainString());
            }
        }
        goods.addProperty("status", 3);
        goods.addProperty("estimated_pay_at", c.param("estimated_pay_at"));
        if (date(c, "estimated_pickup_at", null) != null) {
            goods.addProperty("estimated_pickup_at", c.param("estimated_pickup_at"));
            goods.addProperty("estimated_pickup_time", c.param("estimated_pickup_time"));
        }
        goods.addProperty("estimated_amount", str(bill, "total_amount"));
        JsonArray messages = new JsonArray();
        messages.add(message(label));
        goods.add("messages", messages);
        return goodsDetail(b, c, goods);
    }

    // ---------------------------------------------------------------- loans

    private static JsonObject loan(Backend b, Backend.Call c) {
        return b.record(c, "loans", "贷款不存在", r -> true);
    }

    /** LoanDetail: the loan row with its detail fields, its people, goods, orders and the caller's actions. */
    private static JsonObject loanDetail(Backend b, Backend.Call c, JsonObject loan) {
        JsonObject detail = new JsonObject();
        JsonObject row = b.loanRow(loan);
        for (String key : new String[]{"service_agent", "pay_history", "loan_apply", "goods_summary",
                "original_purchase_order_images", "animal_certificate_images", "invoice_images"}) {
            row.remove(key);
            if (loan.has(key)) {
                detail.add(key.equals("service_agent") ? "agent" : key, dated(loan.get(key)));
            }
        }
        detail.add("loan", row);

        JsonObject supplier = b.supplierOf(c.account);
        JsonObject company = new JsonObject();
        company.addProperty("id", num(supplier, "id"));
        company.addProperty("name", str(supplier, "name"));
        JsonObject followup = b.find("accounts", r -> num(r, "id") == num(loan, "followup_user_id"));
        if (followup != null) {
            JsonObject user = new JsonObject();
            user.addProperty("id", num(followup, "id"));
            user.addProperty("name", str(followup, "name"));
            user.addProperty("mobile", str(followup, "mobile"));
            company.add("followup_user", user);
        }
        detail.add("supplier", company);

        // the pledged goods and their items (LoanDetail.GoodsDetails spells its label key "cateogry_label")
        JsonArray goods = new JsonArray();
        JsonArray items = new JsonArray();
        for (JsonObject record : b.records(c, "goods", r -> num(r, "loan_id") == num(loan, "id"))) {
            JsonObject goodsRow = b.goodsRow(record);
            goodsRow.remove("details");
            goods.add(goodsRow);
            int quantity = 0;
            for (JsonElement item : record.has("details") ? record.getAsJsonArray("details") : new JsonArray()) {
                JsonObject copy = item.getAsJsonObject().deepCopy();
                copy.add("cateogry_label", copy.get("category_label"));
                items.add(copy);
                quantity += Integer.parseInt(str(copy, "quantity"));
                if (!goodsRow.has("name_label")) {
                    goodsRow.add("name_label", copy.get("name"));
                }
            }
            goodsRow.addProperty("total_count", record.has("details") ? record.getAsJsonArray("details").size() : 0);
            goodsRow.addProperty("total_quantity", quantity);
            goodsRow.addProperty("total_quantity_unit", "件");
        }
        detail.add("goods", goods);
        detail.add("goods_details", items);
        JsonObject purchase = b.find("orders", r -> num(r, "id") == num(loan, "purchase_order_id"));
        if (purchase != null) {
            JsonObject order = new JsonObject();
            order.addProperty("id", num(purchase, "id"));
            order.add("status_label", statusLabels(b, purchase));
            detail.add("purchase_order", order);
        }
        JsonObject related = b.find("orders", r -> num(r, "id") == num(loan, "order_id"));
        if (related != null) {
            detail.add("related_order", relatedOrder(b, related));
        }

        JsonArray actions = new JsonArray();
        boolean master = num(c.account, "is_master") == 1;
        if (num(loan, "awaiting_confirm") == 1 && master) {
            actions.add(action("confirm-apply", "确认申请", 1));
        }
        if (loan.has("service_agent")) {
            actions.add(action("contact-service", "联系业务经理", actions.size() == 0 ? 1 : 0));
        }
        if (master && num(loan, "awaiting_confirm") != 1 && num(loan, "status") != 8) {
            actions.add(action("change-followup", "更换跟进人", 0));
        }
        detail.add("actions", actions);
        return detail;
    }
}
