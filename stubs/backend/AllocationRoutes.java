package backend;

import static backend.Backend.money;
import static backend.Backend.num;
import static backend.Backend.object;
import static backend.Backend.str;
import static backend.Backend.today;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;

/** Routes of the business allocation jobs and the older purchase flow (helpers and state in {@link Backend}). */
final class AllocationRoutes {
    /** Ids of the allocations made here start above this (the allocation id range 7000-7999). */
    private static final int FIRST_ID = 7000;
    private static final int LAST_ID = 7999;
    private static final String[] PARTY_FIELDS = {"name", "contact", "contact_way", "license"};

    private AllocationRoutes() {
    }

    static void define(Backend b) {
        // The pickers' trees: categories with their sub_list; origins (regions, countries, provinces).
        b.route("config/common/get-all-categories", false, c -> object("categories", b.data.get("categories")));
        b.route("config/common/get-countries", false, c -> object("countries", b.data.get("countries")));
        b.route("config/allocation/get-buyers", true, c -> parties(b, c, "buyer"));
        b.route("config/allocation/get-sellers", true, c -> parties(b, c, "seller"));
        b.route("allocation/apply/in-stock", true, c -> apply(b, c, 1));
        b.route("allocation/apply/future", true, c -> apply(b, c, 2));
    }

    /**
     * The enterprise's buyers or sellers of earlier allocations of that product type (1 spot, 2 futures),
     * latest first, as rows {buyer_name, buyer_contact, buyer_contact_way, buyer_license, buyer_images}.
     */
    private static JsonElement parties(Backend b, Backend.Call c, String role) {
        JsonArray rows = new JsonArray();
        for (JsonObject party : b.records(c, "allocation_parties", r -> role.equals(str(r, "role"))
                && String.valueOf(num(r, "product_type")).equals(c.param("product_type")))) {
            JsonObject row = new JsonObject();
            for (String field : PARTY_FIELDS) {
                row.addProperty(role + "_" + field, str(party, field));
            }
            row.add(role + "_images", party.get("images"));
            row.addProperty("product_type", num(party, "product_type"));
            rows.add(row);
        }
        return rows;
    }

    /**
     * An allocation of the caller's enterprise: its goods priced per piece (quantity × price) or by
     * weight (weight × price), its buyer, seller and partner; it becomes an order of type 2, awaiting the
     * master's confirmation when a sub-account applies. The buyer and seller are kept for the next one.
     */
    private static JsonElement apply(Backend b, Backend.Call c, int productType) {
        if (!b.certified(c.account)) {
            throw new Backend.Refused(Backend.BAD_INPUT, str(b.data, "uncertified_business_message"));
        }
        JsonArray products = c.param("products").isEmpty() ? new JsonArray() : JsonParser.parseString(c.param("products")).getAsJsonArray();
        if (products.size() == 0) {
            throw new Backend.Refused(Backend.BAD_INPUT, "请添加货物明细");
        }
        for (String role : new String[]{"buyer", "seller"}) {
            for (String field : PARTY_FIELDS) {
                if (c.param(role + "_" + field).trim().isEmpty()) {
                    throw new Backend.Refused(Backend.BAD_INPUT, "缺少" + (role.equals("buyer") ? "买方" : "卖方") + "信息: " + role + "_" + field);
                }
            }
        }
        JsonObject agent = b.find("agents", r -> String.valueOf(num(r, "id")).equals(c.param("agent_id")));
        if (agent == null) {
            throw new Backend.Refused(Backend.BAD_INPUT, "合伙人不存在");
        }
        BigDecimal purchase = BigDecimal.ZERO;
        BigDecimal sale = BigDecimal.ZERO;
        StringBuilder names = new StringBuilder();
        for (JsonElement element : products) {
            JsonObject product = element.getAsJsonObject();
            String measure = num(product, "pricing_type") == 1 ? str(product, "quantity") : str(product, "weight");
            if (num(product, "category_id") == 0 || amount(measure) == null || amount(str(product, "price")) == null
                    || amount(str(product, "sell_price")) == null) {
                throw new Backend.Refused(Backend.BAD_INPUT, "货物明细不完整: " + str(product, "name"));
            }
            purchase = purchase.add(amount(measure).multiply(amount(str(product, "price"))));
            sale = sale.add(amount(measure).multiply(amount(str(product, "sell_price"))));
            names.append(names.length() == 0 ? "" : " ").append(str(product, "name"));
        }
        boolean dollars = "2".equals(c.param("currency"));
        String unit = dollars ? "美元" : "元";
        int id = FIRST_ID;
        for (JsonObject order : b.list("orders")) {
            if (num(order, "id") > FIRST_ID && num(order, "id") <= LAST_ID) {
                id = Math.max(id, num(order, "id"));
            }
        }
        id++;
        boolean master = num(c.account, "is_master") == 1;

        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("supplier_id", num(c.account, "supplier_id"));
        order.addProperty("type", 2);
        order.addProperty("status", master ? "checking" : "apply-pending");
        order.addProperty("number_label", "PZ" + today().toString().replace("-", "") + String.format("%03d", id - FIRST_ID));
        order.addProperty("type_label", "业务配资");
        order.addProperty("price_type_label", "1".equals(c.param("price_type")) ? "到岸价" : "含税价");
        order.addProperty("product_type_label", productType == 1 ? "现货" : "期货");
        order.addProperty("loan_amount", money(purchase));
        order.addProperty("currency", dollars ? 2 : 1);
        order.addProperty("currency_unit", unit);
        order.addProperty("currency_label", dollars ? "美元" : "人民币");
        order.add("company", object("name", new JsonPrimitive(c.param("seller_name"))));
        order.add("buyer", object("name", new JsonPrimitive(c.param("buyer_name"))));
        order.add("agent", object("name", agent.get("name")));
        order.add("followup_user", Backend.followupUser(c.account));
        JsonObject summary = new JsonObject();
        summary.addProperty("name_label", names.toString());
        summary.addProperty("total_count", products.size());
        summary.addProperty("total_price", money(purchase));
        summary.addProperty("total_price_unit", unit);
        summary.addProperty("total_sale_price", money(sale));
        summary.addProperty("total_sale_price_unit", unit);
        order.add("products", summary);
        order.add("items", products);
        Backend.applied(order, master);
        b.prepend("orders", order);

        for (String role : new String[]{"buyer", "seller"}) {
            keepParty(b, c, role, productType);
        }
        JsonObject content = new JsonObject();
        content.addProperty("notice", master
                ? "您的业务配资申请已提交，平台将在1个工作日内完成审核"
                : "您的业务配资申请已提交，等待主账号确认");
        JsonObject reply = object("content", content);
        reply.addProperty("id", id);
        return reply;
    }

    /** The party as the enterprise's latest of its role and product type (one record per name). */
    private static void keepParty(Backend b, Backend.Call c, String role, int productType) {
        int supplierId = num(c.account, "supplier_id");
        JsonArray parties = b.data.getAsJsonArray("allocation_parties");
        for (int i = parties.size() - 1; i >= 0; i--) {
            JsonObject party = parties.get(i).getAsJsonObject();
            if (num(party, "supplier_id") == supplierId && role.equals(str(party, "role"))
                    && num(party, "product_type") == productType && str(party, "name").equals(c.param(role + "_name"))) {
                parties.remove(i);
            }
        }
        JsonObject party = new JsonObject();
        party.addProperty("supplier_id", supplierId);
        party.addProperty("role", role);
        party.addProperty("product_type", productType);
        for (String field : PARTY_FIELDS) {
            party.addProperty(field, c.param(role + "_" + field));
        }
        String images = c.param(role + "_images");
        party.add("images", images.isEmpty() ? new JsonArray() : JsonParser.parseString(images));
        b.prepend("allocation_parties", party);
    }

    /** A positive amount as the app writes it (thousands separators allowed), else null. */
    private static BigDecimal amount(String text) {
        try {
            BigDecimal value = new BigDecimal(text.replace(",", "").trim());
            return value.signum() > 0 ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
