/*
 * At definition it zips the entries of the h5 folder beside the data file into memory, names the
 * bundle by the first 12 hex digits of its SHA-1, and stores it in uploads for the version check
 * route to point at. For each of the three order kinds it registers detail, follow-up change and
 * application-decision routes. Each of these finds the caller's order through record with a type
 * filter: type 2 is allocation, type 1 is inventory, and any other type is purchase. Inventory
 * gets no cancel route. detail builds the page from the order record plus the bills, loans and
 * goods whose order_id matches it, and its actions depend on whether the caller is a master and
 * whether an application is pending.
 */
package backend;

import static backend.Backend.BAD_INPUT;
import static backend.Backend.NOT_FOUND;
import static backend.Backend.num;
import static backend.Backend.object;
import static backend.Backend.row;
import static backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Routes of the page bundle and the order detail pages (helpers and state in {@link Backend}).
 *
 * <p>The bundle is the folder {@code h5/} beside the data file, zipped at start; its version is a digest of
 * its files, so a changed page is a new version. The detail pages of an order ask for one of the detail
 * routes below; a detail holds the order's sections ({@code purchase|allocation|inventory}, agent, seller,
 * products, original application, linked bills, loans and goods) and the {@code actions} the caller may take,
 * each {@code {label, action, args}} with the args the app reads for that action.
 */
final class DetailRoutes {
    static final int NOT_ALLOWED = 10005;

    private DetailRoutes() {
    }

    static void define(Backend b) {
        // the page bundle: served under /static/ beside the uploads
        byte[] bundle = zip(new File(Backend.dataFile().getAbsoluteFile().getParentFile(), "h5"));
        String version = digest(bundle);
        b.uploads.put("h5-" + version + ".zip", bundle);
        b.route("version/h5-check", false, c -> {
            JsonObject check = new JsonObject();
            check.addProperty("latest_version", version);
            check.addProperty("download_url", b.origin() + "/static/h5-" + version + ".zip");
            return check;
        });
        // order details (purchase: any type but 1 and 2) and what their pages do
        String[] kinds = {"purchase-order", "allocation", "inventory"};
        String[] sections = {"purchase", "allocation", "inventory"};
        for (int i = 0; i < kinds.length; i++) {
            int type = i == 0 ? 0 : 3 - i;
            String section = sections[i];
            Predicate<JsonObject> ofKind = r -> type == 0 ? num(r, "type") != 1 && num(r, "type") != 2 : num(r, "type") == type;
            b.route(kinds[i] + "/get-detail", true, c -> detail(b, c, order(b, c, ofKind), section));
            b.route(kinds[i] + "/change-followup", true, c -> changeFollowup(b, c, order(b, c, ofKind)));
            b.route(kinds[i] + "/confirm-apply", true, c -> {
                if (type == 1 && !c.param("type").matches("[12]")) {
                    throw new Backend.Refused(BAD_INPUT, "请选择是否同意");
                }
                return decide(c, order(b, c, ofKind), type != 1 || "1".equals(c.param("type")), c.param("memo"));
            });
            if (type != 1) {
                b.route(kinds[i] + "/cancel-apply", true, c -> decide(c, order(b, c, ofKind), false, c.param("memo")));
            }
        }
        // viewer pages
        b.route("order/get-pictures", true, c -> object("pictures", field(order(b, c, r -> true), "pictures")));
        b.route("supplier/bank/get-detail", true, c -> bank(b, c));
        b.route("goods/get-stockout-goods", true, c -> object("stockouts", field(b.record(c, "goods", "货物不存在", r -> true), "stockouts")));
        b.route("bill/get-opt-records", true, c -> object("records", field(b.record(c, "bills", "账单不存在", r -> true), "opt_records")));
        b.route("price-trend/get-opt-records", true, c -> priceRecords(b, c));
    }

    /** The seed's price records of the category category_id and its sub-category category_id_2 (one of get-all-categories). */
    private static JsonElement priceRecords(Backend b, Backend.Call c) {
        boolean known = false;
        for (JsonElement category : b.data.getAsJsonArray("categories")) {
            for (JsonElement sub : category.getAsJsonObject().getAsJsonArray("sub_list")) {
                known |= String.valueOf(num(category.getAsJsonObject(), "id")).equals(c.param("category_id"))
                        && String.valueOf(num(sub.getAsJsonObject(), "id")).equals(c.param("category_id_2"));
            }
        }
        if (!known) {
            throw new Backend.Refused(NOT_FOUND, "品类不存在");
        }
        JsonArray records = new JsonArray();
        for (JsonElement record : b.data.getAsJsonArray("price_records")) {
            if (String.valueOf(num(record.getAsJsonObject(), "category_id_2")).equals(c.param("category_id_2"))) {
                records.add(row(record.getAsJsonObject()));
            }
        }
        return object("records", records);
    }

    // ---------------------------------------------------------------- details

    private static JsonElement detail(Backend b, Backend.Call c, JsonObject order, String section) {
        int id = num(order, "id");
        JsonObject main = b.orderRow(order);
        main.addProperty("order_id", id);
        main.addProperty("status_label", main.has("status_labels")
                ? main.getAsJsonArray("status_labels").get(0).getAsJsonObject().get("label").getAsString() : "");
        JsonObject detail = new JsonObject();
        detail.addProperty("id", id);
        detail.add(section, main);
        JsonObject agent = order.has("agent") ? order.getAsJsonObject("agent").deepCopy() : new JsonObject();
        agent.add("followup_user", followup(b, order));
        detail.add("agent", agent);
        JsonObject seller = order.has("company") ? order.getAsJsonObject("company").deepCopy() : new JsonObject();
        detail.add("seller", seller);
        if (order.has("buyer")) {
            JsonObject streams = new JsonObject();
            streams.add("buyer", order.get("buyer"));
            streams.add("seller", seller);
            detail.add("streams", streams);
        }
        detail.add("products", order.get("products"));
        JsonObject apply = new JsonObject();
        apply.addProperty("id", id);
        for (String key : new String[]{"type_label", "product_type_label", "apply_amount", "total_price", "currency_label", "apply_at"}) {
            if (main.has(key)) {
                apply.add(key, main.get(key));
            }
        }
        detail.add("order_apply", apply);
        if ("inventory".equals(section)) {
            main.add("supplier_bank", bank(b.supplierOf(c.account)));
            JsonObject funds = new JsonObject();
            funds.addProperty("loan_amount", str(order, "loan_amount"));
            funds.addProperty("pledge_rate", str(order, "pledge_rate"));
            funds.addProperty("currency_label", str(order, "currency_label"));
            detail.add("funds", funds);
        }
        JsonArray actions = new JsonArray();
        boolean master = num(c.account, "is_master") == 1;
        boolean pending = "apply-pending".equals(str(order, "status"));
        switch (section) {
            case "purchase":
                action(actions, "卖方信息", "view_seller_info", null);
                action(actions, "采购商品明细", "view_purchase_goods_detail", null);
                break;
            case "allocation":
                action(actions, "卖方信息", "view_seller_info", null);
                action(actions, "采购商品明细", "view_allocation_goods_detail", null);
                action(actions, "上下游信息", "view_up_and_down_stream_info", null);
                action(actions, "相关图片", "view_rel_pic", null);
                break;
            default:
                action(actions, "商户银行账户", "view_supplier_bank", null);
                action(actions, "相关图片", "view_relative_pic", null);
                action(actions, "资金来源", "view_funds_info", null);
        }
        action(actions, "原始需求", "view_original_plan", null);
        action(actions, "联系业务经理", "contact-service", null);
        if (master) {
            action(actions, "更换业务跟进人", "change-followup", null);
        }
        if (pending && master) {
            action(actions, "确认申请", "confirm-apply", object("purchaseId", new JsonPrimitive(String.valueOf(id))));
        } else if (pending && !"inventory".equals(section)) {
            action(actions, "取消申请", "cancel-apply", object("purchaseId", new JsonPrimitive(String.valueOf(id))));
        }
        action(actions, "全部账单", "view_all_bill", null);
        linked(b, order, "bills", "账单", "view_bill_item", "billId", detail, actions);
        linked(b, order, "loans", "贷款", "view_loan_item", "loanId", detail, actions);
        linked(b, order, "goods", "货物", "view_goods_item", "goodsId", detail, actions);
        detail.add("actions", actions);
        return detail;
    }

    /** The follow-up member: {id, name, mobile, can_contact_service (1 when the member can be reached)}. */
    private static JsonObject followup(Backend b, JsonObject order) {
        JsonObject user = order.has("followup_user") ? order.getAsJsonObject("followup_user").deepCopy() : new JsonObject();
        JsonObject account = b.find("accounts", r -> num(r, "id") == num(user, "id"));
        user.addProperty("mobile", account == null ? "" : str(account, "mobile"));
        user.addProperty("can_contact_service", account == null || str(account, "mobile").isEmpty() ? 0 : 1);
        return user;
    }

    /** The records of a kind whose order_id is the order's: a section of the detail and an action each. */
    private static void linked(Backend b, JsonObject order, String kind, String label, String action, String arg,
                               JsonObject detail, JsonArray actions) {
        JsonArray rows = new JsonArray();
        for (JsonObject record : b.list(kind)) {
            if (num(record, "order_id") == num(order, "id")) {
                rows.add(row(record));
                action(actions, label + " " + str(record, "number_label"), action,
                        object(arg, new JsonPrimitive(num(record, "id"))));
            }
        }
        detail.add(kind, rows);
    }

    private static void action(JsonArray actions, String label, String action, JsonObject args) {
        JsonObject entry = new JsonObject();
        entry.addProperty("label", label);
        entry.addProperty("action", action);
        entry.add("args", args == null ? new JsonObject() : args);
        actions.add(entry);
    }

    // ---------------------------------------------------------------- changes

    /**
     * The master's answer to a sub-account's application: agreed, the order goes on to collecting its
     * papers; declined (or withdrawn by its applicant), it ends, with the memo typed.
     */
    private static JsonElement decide(Backend.Call c, JsonObject order, boolean agree, String memo) {
        if (!"apply-pending".equals(str(order, "status"))) {
            throw new Backend.Refused(NOT_ALLOWED, "该申请已处理");
        }
        if (num(c.account, "is_master") != 1 && (agree || num(order, "applicant_id") != num(c.account, "id"))) {
            throw new Backend.Refused(NOT_ALLOWED, "只有主账号可以确认申请");
        }
        order.addProperty("status", agree ? "collecting" : "finished");
        if (!agree) {
            order.addProperty("cancel_memo", memo);
        }
        order.add("messages", new JsonArray());
        return null;
    }

    private static JsonElement changeFollowup(Backend b, Backend.Call c, JsonObject order) {
        if (num(c.account, "is_master") != 1) {
            throw new Backend.Refused(NOT_ALLOWED, "只有主账号可以更换业务跟进人");
        }
        JsonObject member = b.find("accounts", r -> String.valueOf(num(r, "id")).equals(c.param("user_id"))
                && num(r, "supplier_id") == num(c.account, "supplier_id") && MemberRoutes.hasRole(r, "service"));
        if (member == null) {
            throw new Backend.Refused(BAD_INPUT, "请选择业务跟进人");
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", num(member, "id"));
        user.addProperty("name", str(member, "name"));
        order.add("followup_user", user);
        return null;
    }

    // ---------------------------------------------------------------- lookups

    /** The caller's order named by "id" that passes the filter, else refused. */
    private static JsonObject order(Backend b, Backend.Call c, Predicate<JsonObject> kind) {
        return b.record(c, "orders", "订单不存在", kind);
    }

    private static JsonElement field(JsonObject record, String key) {
        return record.has(key) ? record.get(key) : new JsonArray();
    }

    /** The caller's enterprise's bank account {id, bank_name, bank_account, bank_account_name} (id: the enterprise's; none or 0 for the caller's). */
    private static JsonElement bank(Backend b, Backend.Call c) {
        JsonObject supplier = b.supplierOf(c.account);
        String id = c.param("id");
        if (supplier == null || !(id.isEmpty() || "0".equals(id) || String.valueOf(num(supplier, "id")).equals(id)) || !supplier.has("bank")) {
            throw new Backend.Refused(NOT_FOUND, "银行账户不存在");
        }
        return bank(supplier);
    }

    private static JsonObject bank(JsonObject supplier) {
        JsonObject bank = supplier.has("bank") ? supplier.getAsJsonObject("bank").deepCopy() : new JsonObject();
        bank.addProperty("id", num(supplier, "id"));
        return bank;
    }

    // ---------------------------------------------------------------- bundle

    private static byte[] zip(File folder) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            File[] files = folder.isDirectory() ? folder.listFiles() : new File[0];
            Arrays.sort(files);
            for (File file : files) {
                ZipEntry entry = new ZipEntry(file.getName());
                entry.setTime(file.lastModified());
                zip.putNextEntry(entry);
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    private static String digest(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                hex.append(String.format("%02x", x));
            }
            return hex.substring(0, 12);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
