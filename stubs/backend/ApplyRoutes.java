package backend;

import static backend.Backend.BAD_INPUT;
import static backend.Backend.num;
import static backend.Backend.str;
import static backend.Backend.today;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.format.DateTimeFormatter;

/**
 * Routes of the application jobs: inventory loan, agent purchase, the pickers they use (helpers and state in {@link Backend}).
 * An accepted application becomes a record at the head of the seed's "loans" or "orders" list (ids from 6001), so the
 * caller's 贷款 / 订单 tab shows it first; an agent purchase's seller joins the enterprise's "purchase_sellers".
 */
final class ApplyRoutes {
    static final int NOT_CERTIFIED = 10003;
    /** Purchase categories by id 1..7, as the application forms number them. */
    private static final String[] CATEGORIES = {"", "猪副", "鸡副", "鸭副", "牛副", "羊副", "水产", "调理品"};
    /** The share of the goods value that a purchase may borrow. */
    private static final double LOAN_RATE = 0.8;

    private ApplyRoutes() {
    }

    static void define(Backend b) {
        // the location tree of get-locations, leaves of one type only: 4 district, 5 port
        b.route("config/common/get-districts", false, c -> Backend.object("provinces", leaves(b, 4)));
        b.route("config/common/get-ports", false, c -> Backend.object("provinces", leaves(b, 5)));
        b.route("inventory/apply", true, c -> applyLoan(b, c));
        b.route("config/purchase-order/get-sellers", true, c -> sellers(b, c));
        b.route("purchase-order/apply/in-stock", true, c -> applyPurchase(b, c, 1));
        b.route("purchase-order/apply/future", true, c -> applyPurchase(b, c, 2));
    }

    /** Provinces and cities that hold leaves of this type, with only those leaves. */
    private static JsonArray leaves(Backend b, int type) {
        JsonArray provinces = new JsonArray();
        for (JsonElement p : b.data.getAsJsonArray("locations")) {
            JsonArray cities = new JsonArray();
            for (JsonElement city : p.getAsJsonObject().getAsJsonArray("sub_list")) {
                JsonArray kept = new JsonArray();
                for (JsonElement leaf : city.getAsJsonObject().getAsJsonArray("sub_list")) {
                    if (num(leaf.getAsJsonObject(), "type") == type) {
                        kept.add(leaf.deepCopy());
                    }
                }
                if (kept.size() > 0) {
                    JsonObject c = city.getAsJsonObject().deepCopy();
                    c.add("sub_list", kept);
                    cities.add(c);
                }
            }
            if (cities.size() > 0) {
                JsonObject province = p.getAsJsonObject().deepCopy();
                province.add("sub_list", cities);
                provinces.add(province);
            }
        }
        return provinces;
    }

    /** LoanApplyResultResponse {notice}: a loan of type 1 (存货贷) in status 1 (申请中). */
    private static JsonElement applyLoan(Backend b, Backend.Call c) {
        certified(b, c);
        double amount = positive(c, "amount", "请输入正确的贷款金额");
        int period = (int) positive(c, "period", "请输入正确的贷款期限");
        required(c, "usage", "请输入贷款用途");
        required(c, "goods_category", "请选择货物品类");
        String place = place(b, c, "goods_province_id", "goods_city_id", "请选择货物所在地", "goods_district_id", "goods_port_id");

        JsonObject loan = new JsonObject();
        loan.addProperty("id", nextId(b, "loans"));
        loan.addProperty("supplier_id", num(c.account, "supplier_id"));
        loan.addProperty("type", Integer.parseInt(c.param("type")));
        loan.addProperty("status", 1);
        loan.addProperty("number_label", number(b, "loans", "DK"));
        loan.addProperty("real_amount", money(amount));
        loan.addProperty("real_amount_unit", "元");
        loan.addProperty("goods_category", c.param("goods_category"));
        loan.addProperty("usage", c.param("usage"));
        loan.addProperty("apply_at", today().toString());
        loan.addProperty("fund_at", "");
        loan.addProperty("expire_at", "");
        loan.addProperty("expire_type", 0);
        loan.addProperty("real_period", period);
        loan.addProperty("goods_location", place);
        loan.addProperty("goods_description", c.param("goods_description"));
        loan.addProperty("applicant_id", num(c.account, "id"));
        // a sub-account's application waits for the master (GoodsLoanRoutes' loan/confirm-apply)
        loan.addProperty("awaiting_confirm", num(c.account, "is_master") == 1 ? 0 : 1);
        // what was applied for, as the detail's pledge section shows it while the loan is 申请中
        JsonObject applied = new JsonObject();
        applied.addProperty("apply_amount", money(amount));
        applied.addProperty("apply_amount_unit", "元");
        applied.addProperty("apply_period", period);
        applied.addProperty("category", c.param("goods_category"));
        applied.addProperty("usage", c.param("usage"));
        applied.addProperty("description", c.param("goods_description"));
        applied.addProperty("location_label", place);
        loan.add("loan_apply", applied);
        b.prepend("loans", loan);

        JsonObject result = new JsonObject();
        result.addProperty("notice", "您的存货贷申请（" + str(loan, "number_label") + "）已提交：贷款金额" + money(amount)
                + "元，期限" + period + "天，货物所在地" + place + "。平台将在1个工作日内与您联系。");
        return result;
    }

    /** List<Seller>: the sellers the caller's enterprise has bought from, of the asked product type (1 spot, 2 futures). */
    private static JsonElement sellers(Backend b, Backend.Call c) {
        JsonArray sellers = new JsonArray();
        for (JsonObject seller : b.records(c, "purchase_sellers", r -> c.param("product_type").isEmpty()
                || String.valueOf(num(r, "product_type")).equals(c.param("product_type")))) {
            sellers.add(Backend.row(seller));
        }
        return sellers;
    }

    /**
     * PurchaseSuccessModel {content: {notice}}: an agent purchase order (type 3); a master's goes to 审核中, a
     * sub-account's waits for the master (待主账号确认).
     */
    private static JsonElement applyPurchase(Backend b, Backend.Call c, int productType) {
        certified(b, c);
        StringBuilder names = new StringBuilder();
        double total;
        int count = 0;
        if (c.param("products").isEmpty()) {
            // the agent purchase form: categories by id, the goods value and the loan asked
            for (String id : c.param("category_ids").split(",")) {
                int index = id.trim().matches("[1-7]") ? Integer.parseInt(id.trim()) : 0;
                if (index == 0) {
                    throw new Backend.Refused(BAD_INPUT, "请选择货物品类");
                }
                names.append(names.length() == 0 ? "" : " ").append(CATEGORIES[index]);
            }
            total = positive(c, "total_price", "请输入正确的货值");
        } else {
            // the goods list (PurchaseActivity): each priced per piece (pricing_type 1) or by weight
            total = 0;
            for (JsonElement element : JsonParser.parseString(c.param("products")).getAsJsonArray()) {
                JsonObject goods = element.getAsJsonObject();
                double price = number(goods, "price");
                double amount = num(goods, "pricing_type") == 1 ? number(goods, "quantity") : number(goods, "weight");
                if (str(goods, "name").isEmpty() || price <= 0 || amount <= 0) {
                    throw new Backend.Refused(BAD_INPUT, "请填写商品的品名、数量或重量和价格");
                }
                total += Math.round(price * amount * 100) / 100.0;
                names.append(names.length() == 0 ? "" : " ").append(str(goods, "name"));
                count++;
            }
            if (count == 0) {
                throw new Backend.Refused(BAD_INPUT, "请添加商品明细");
            }
        }
        double loan = c.param("apply_amount").isEmpty() ? Math.round(total * LOAN_RATE * 100) / 100.0
                : positive(c, "apply_amount", "请输入正确的贷款金额");
        if (loan > Math.round(total * LOAN_RATE * 100) / 100.0) {
            throw new Backend.Refused(BAD_INPUT, "贷款金额不能超过货值的80%");
        }
        int currency = 1;
        if (productType == 2 || !c.param("currency").isEmpty()) {
            currency = c.param("currency").matches("[12]") ? Integer.parseInt(c.param("currency")) : 0;
            if (currency == 0) {
                throw new Backend.Refused(BAD_INPUT, "请选择币种");
            }
        }
        String place = place(b, c, "deliver_province_id", "deliver_city_id", "请选择期望交货地", "deliver_districts_id", "deliver_port_id");
        JsonObject seller = new JsonObject();
        String[][] sellerFields = {{"seller_name", "请输入卖方名称"}, {"seller_contact", "请输入卖方联系人"},
                {"seller_contact_way", "请输入卖方联系方式"}, {"seller_license", "请输入卖方营业执照号"}};
        for (String[] field : sellerFields) {
            seller.addProperty(field[0], required(c, field[0], field[1]));
        }
        boolean master = num(c.account, "is_master") == 1;
        String unit = currency == 1 ? "元" : "美元";

        JsonObject order = new JsonObject();
        order.addProperty("id", nextId(b, "orders"));
        order.addProperty("supplier_id", num(c.account, "supplier_id"));
        order.addProperty("type", 3);
        order.addProperty("status", master ? "checking" : "apply-pending");
        order.addProperty("number_label", number(b, "orders", "DC"));
        order.addProperty("type_label", "代理采购");
        order.addProperty("product_type_label", productType == 1 ? "现货" : "期货");
        order.addProperty("loan_amount", money(loan));
        order.addProperty("apply_amount", money(loan));
        order.addProperty("total_price", money(total));
        order.addProperty("currency", currency);
        order.addProperty("currency_unit", unit);
        order.addProperty("currency_label", currency == 1 ? "人民币" : "美元");
        order.add("company", Backend.object("name", seller.get("seller_name")));
        order.add("followup_user", Backend.followupUser(c.account));
        JsonObject products = new JsonObject();
        products.addProperty("name_label", names.toString());
        products.addProperty("total_count", count);
        products.addProperty("total_price", money(total));
        products.addProperty("total_price_unit", unit);
        order.add("products", products);
        Backend.applied(order, master);
        order.addProperty("deliver_place", place);
        order.add("seller", seller);
        b.prepend("orders", order);

        // the seller is offered again to the enterprise's next application of this product type
        String name = str(seller, "seller_name");
        if (b.records(c, "purchase_sellers", r -> num(r, "product_type") == productType && name.equals(str(r, "seller_name"))).isEmpty()) {
            JsonObject known = seller.deepCopy();
            known.addProperty("id", nextId(b, "purchase_sellers"));
            known.addProperty("supplier_id", num(c.account, "supplier_id"));
            known.addProperty("product_type", productType);
            b.data.getAsJsonArray("purchase_sellers").add(known);
        }

        JsonObject content = new JsonObject();
        content.addProperty("notice", "您的代理采购申请（" + str(order, "number_label") + "）已提交：货值" + money(total) + unit
                + "，贷款金额" + money(loan) + unit + "，期望交货地" + place + "。"
                + (master ? "平台将在1个工作日内完成审核。" : "请等待主账号确认。"));
        return Backend.object("content", content);
    }

    // ---------------------------------------------------------------- checks and records

    private static void certified(Backend b, Backend.Call c) {
        if (!b.certified(c.account)) {
            throw new Backend.Refused(NOT_CERTIFIED, b.data.get("uncertified_business_message").getAsString());
        }
    }

    private static String required(Backend.Call c, String name, String message) {
        if (c.param(name).trim().isEmpty()) {
            throw new Backend.Refused(BAD_INPUT, message);
        }
        return c.param(name).trim();
    }

    private static double positive(Backend.Call c, String name, String message) {
        try {
            double value = Double.parseDouble(c.param(name).replace(",", ""));
            if (value > 0) {
                return value;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Backend.Refused(BAD_INPUT, message);
    }

    /**
     * "province-city[-leaf]" of the ids named by these parameters (the leaf: the first of leafKeys sent, other than 0);
     * refused unless the city is the province's and the leaf the city's.
     */
    private static String place(Backend b, Backend.Call c, String provinceKey, String cityKey, String message, String... leafKeys) {
        String leafId = "";
        for (String key : leafKeys) {
            if (leafId.isEmpty() && !c.param(key).isEmpty() && !c.param(key).equals("0")) {
                leafId = c.param(key);
            }
        }
        for (JsonElement p : b.data.getAsJsonArray("locations")) {
            if (!String.valueOf(num(p.getAsJsonObject(), "id")).equals(c.param(provinceKey))) {
                continue;
            }
            for (JsonElement city : p.getAsJsonObject().getAsJsonArray("sub_list")) {
                if (!String.valueOf(num(city.getAsJsonObject(), "id")).equals(c.param(cityKey))) {
                    continue;
                }
                String place = str(p.getAsJsonObject(), "label") + "-" + str(city.getAsJsonObject(), "label");
                if (leafId.isEmpty()) {
                    return place;
                }
                for (JsonElement leaf : city.getAsJsonObject().getAsJsonArray("sub_list")) {
                    if (String.valueOf(num(leaf.getAsJsonObject(), "id")).equals(leafId)) {
                        return place + "-" + str(leaf.getAsJsonObject(), "label");
                    }
                }
            }
        }
        throw new Backend.Refused(BAD_INPUT, message);
    }

    /** Above the largest id of this kind in this area's range 6001..6999. */
    private static int nextId(Backend b, String kind) {
        int max = 6000;
        for (JsonObject record : b.list(kind)) {
            if (num(record, "id") > max && num(record, "id") < 7000) {
                max = num(record, "id");
            }
        }
        return max + 1;
    }

    /** prefix + today's yyyyMMdd + a 3-digit number, one above those of today with this prefix. */
    private static String number(Backend b, String kind, String prefix) {
        String day = prefix + today().format(DateTimeFormatter.BASIC_ISO_DATE);
        int count = 0;
        for (JsonObject record : b.list(kind)) {
            if (str(record, "number_label").startsWith(day)) {
                count++;
            }
        }
        return day + String.format("%03d", count + 1);
    }

    private static double number(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key).replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return String.format("%.2f", value);
    }
}
