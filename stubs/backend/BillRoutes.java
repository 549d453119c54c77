package backend;

import static backend.Backend.BAD_INPUT;
import static backend.Backend.num;
import static backend.Backend.row;
import static backend.Backend.str;
import static backend.Backend.today;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes of the bill jobs: bill lists, bill detail, paying with receipts (helpers and state in {@link Backend}).
 * A bill record (seed "bills") is a list row (BillList.Bill, number_label) plus its owners (supplier_id, goods_id, order_id,
 * loan_id), business_type, the detail fields (bill_details, receipt_images, paid_histories) and the payer that
 * accept-pay named. Status 0 未到期, 1 待支付 (payable; 已同意支付 once handed to a finance member), 2 已支付 (receipt
 * sent, waiting for the platform), 3 已结清.
 */
final class BillRoutes {
    private static final String[] STATUS_LABELS = {"未到期", "待支付", "已支付", "已结清"};

    private BillRoutes() {
    }

    static void define(Backend b) {
        b.route("bill/get-list", true, c -> list(b, c, "goods", "goods_id", false));
        b.route("bill/by-order/get-list", true, c -> list(b, c, "orders", "order_id", false));
        b.route("bill/get-list/unpaid", true, c -> list(b, c, "goods", "goods_id", true));
        b.route("bill/get-bank", true, c -> bank(b, c, "goods", "goods_id"));
        b.route("bill/by-order/get-bank", true, c -> bank(b, c, "orders", "order_id"));
        b.route("bill/get-detail", true, c -> detail(b, c));
        b.route("bill/accept-pay", true, c -> acceptPay(b, c));
        b.route("bill/confirm-pay", true, c -> confirmPay(b, c));
    }

    /** The id in the parameter, once it is known to name one of the caller's records of that kind. */
    private static int owner(Backend b, Backend.Call c, String kind, String param) {
        int id = c.param(param).matches("\\d{1,9}") ? Integer.parseInt(c.param(param)) : 0;
        if (b.records(c, kind, r -> num(r, "id") == id).isEmpty()) {
            throw new Backend.Refused(BAD_INPUT, "goods".equals(kind) ? "货物不存在" : "订单不存在");
        }
        return id;
    }

    /** BillList {page, more, bills, actions}: the bills of the caller's goods or order (only the unsettled ones, or all). */
    private static JsonElement list(Backend b, Backend.Call c, String kind, String param, boolean unsettled) {
        int owner = owner(b, c, kind, param);
        List<JsonObject> bills = b.records(c, "bills", r -> num(r, param) == owner && !(unsettled && num(r, "status") == 3));
        JsonObject result = (JsonObject) b.page(c, "bills", bills, Backend::row);
        result.add("actions", actions(c.account));
        return result;
    }

    /** What the caller may do with payable bills: a master hands them to a finance member, finance pays them. */
    private static JsonArray actions(JsonObject account) {
        JsonArray actions = new JsonArray();
        if (num(account, "is_master") == 1) {
            actions.add(action("accept-pay", "同意支付", 0, 1));
        }
        if (MemberRoutes.hasRole(account, "finance")) {
            actions.add(action("confirm-pay", "我已支付", 1, 2));
        }
        return actions;
    }

    private static JsonObject action(String code, String name, int type, int sort) {
        JsonObject action = new JsonObject();
        action.addProperty("action", code);
        action.addProperty("name", name);
        action.addProperty("type", type);
        action.addProperty("sort", sort);
        return action;
    }

    /** BillBank: the account the bills of the caller's goods or order are paid into. */
    private static JsonElement bank(Backend b, Backend.Call c, String kind, String param) {
        owner(b, c, kind, param);
        return b.data.get("bill_bank");
    }

    /** The caller's bill with this id, or a refusal. */
    private static JsonObject bill(Backend b, Backend.Call c, String id) {
        List<JsonObject> found = b.records(c, "bills", r -> str(r, "id").equals(id.trim()));
        if (found.isEmpty()) {
            throw new Backend.Refused(BAD_INPUT, "账单不存在: " + id);
        }
        return found.get(0);
    }

    /** The caller's payable bills named by the comma-separated "id" parameter. */
    private static List<JsonObject> payable(Backend b, Backend.Call c) {
        List<JsonObject> bills = new ArrayList<>();
        for (String id : c.param("id").split(",")) {
            JsonObject bill = bill(b, c, id);
            if (num(bill, "can_pay") != 1) {
                throw new Backend.Refused(BAD_INPUT, "账单" + str(bill, "id") + "当前不可支付");
            }
            bills.add(bill);
        }
        return bills;
    }

    /** BillDetail {bill, bill_details, unpaid_summary, receipt_images, paid_histories, actions}. */
    private static JsonElement detail(Backend b, Backend.Call c) {
        JsonObject record = bill(b, c, c.param("id"));
        JsonObject result = new JsonObject();
        JsonObject bill = row(record);
        for (String nested : new String[]{"bill_details", "receipt_images", "paid_histories", "opt_records"}) {
            bill.remove(nested);
        }
        result.add("bill", bill);
        result.add("bill_details", array(record, "bill_details"));
        JsonObject unpaid = new JsonObject();
        unpaid.addProperty("rmb_amount", str(record, "unpaid_amount"));
        unpaid.addProperty("usd_amount", "0.00");
        unpaid.addProperty("total_amount", str(record, "unpaid_amount"));
        result.add("unpaid_summary", unpaid);
        result.add("receipt_images", array(record, "receipt_images"));
        JsonArray histories = new JsonArray();
        for (JsonElement history : array(record, "paid_histories")) {
            histories.add(row(history.getAsJsonObject()));
        }
        result.add("paid_histories", histories);
        result.add("actions", num(record, "can_pay") == 1 ? actions(c.account) : new JsonArray());
        return result;
    }

    /** A master hands the payable bills to a finance member of the enterprise, who then pays them. */
    private static JsonElement acceptPay(Backend b, Backend.Call c) {
        if (num(c.account, "is_master") != 1) {
            throw new Backend.Refused(BAD_INPUT, "只有主账号可以同意支付");
        }
        JsonObject member = b.find("accounts", r -> str(r, "id").equals(c.param("user_id"))
                && num(r, "supplier_id") == num(c.account, "supplier_id") && MemberRoutes.hasRole(r, "finance"));
        if (member == null) {
            throw new Backend.Refused(BAD_INPUT, "请选择财务人员");
        }
        for (JsonObject bill : payable(b, c)) {
            bill.addProperty("payer_id", num(member, "id"));
            bill.addProperty("payer_name", str(member, "name"));
            bill.addProperty("status_label", "已同意支付");
            record(bill, c.account, "同意支付，交由" + str(member, "name") + "付款");
        }
        return null;
    }

    /** The payable bills are paid with the uploaded receipts: 已支付, the receipts and a paid history kept. */
    private static JsonElement confirmPay(Backend b, Backend.Call c) {
        if (!MemberRoutes.hasRole(c.account, "finance")) {
            throw new Backend.Refused(BAD_INPUT, "只有财务人员可以确认支付");
        }
        if (c.param("receipt_img").trim().isEmpty()) {
            throw new Backend.Refused(BAD_INPUT, "请上传银行回单照片");
        }
        String today = today().toString();
        for (JsonObject bill : payable(b, c)) {
            bill.addProperty("status", 2);
            bill.addProperty("status_label", STATUS_LABELS[2]);
            bill.addProperty("can_pay", 0);
            bill.addProperty("pay_at", today);
            for (String path : c.param("receipt_img").split(",")) {
                JsonObject image = new JsonObject();
                image.addProperty("thumb", path);
                image.addProperty("large", path);
                array(bill, "receipt_images").add(image);
            }
            JsonObject history = new JsonObject();
            history.addProperty("paid_at", today);
            history.addProperty("total_amount", str(bill, "unpaid_amount"));
            history.addProperty("total_amount_unit", str(bill, "unpaid_amount_unit"));
            history.addProperty("has_usd", 0);
            history.addProperty("usd_rate", "");
            array(bill, "paid_histories").add(history);
            record(bill, c.account, "上传银行回单，确认已支付");
        }
        return null;
    }

    /** Appends a line {label, user_name, created_at} to the bill's operation records (操作记录, bill/get-opt-records). */
    private static void record(JsonObject bill, JsonObject account, String label) {
        JsonObject line = new JsonObject();
        line.addProperty("label", label);
        line.addProperty("user_name", str(account, "name"));
        line.addProperty("created_at", today().toString());
        array(bill, "opt_records").add(line);
    }

    /** The bill's list under this key, made empty where a bill (another area's seed) has none yet. */
    private static JsonArray array(JsonObject bill, String key) {
        if (!bill.has(key)) {
            bill.add(key, new JsonArray());
        }
        return bill.getAsJsonArray(key);
    }
}
