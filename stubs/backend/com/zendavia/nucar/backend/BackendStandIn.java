/*
 * Stand-in for the app's backend, which can't be had here: one HTTP server on loopback that the
 * app reaches through Java's http.proxyHost/http.proxyPort, the hosts in the app staying as they
 * are. It routes by path, keeps its state in memory, starts from seed.json beside it and computes
 * every answer from the request and that state, as {status, status_desc, result}. An unknown path
 * gets 404 and a missing parameter 400.
 */
package com.zendavia.nucar.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class BackendStandIn {

    /** The secret that the app encrypts its login token with. */
    private static final String APP_SECRET = "YOUR_APP_SECRET";
    private static final String WAIT_CONFIRM = "待确认";
    private static final String CONFIRMED = "已确认";
    private static final String WAIT_PAY = "待付款";
    private static final String PAID = "已付款";

    private final HttpServer server;
    private final JSONObject seed;
    private final List<JSONObject> dealers;
    private final List<JSONObject> cars;
    private final List<JSONObject> orders;
    private final List<JSONObject> payments;
    private final List<JSONObject> waybills;
    private String latestVersion;

    /** Thrown by a handler for an answer other than 200. */
    private static final class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private BackendStandIn() throws IOException {
        try (InputStream in = BackendStandIn.class.getResourceAsStream("seed.json")) {
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        dealers = list("dealers");
        cars = list("cars");
        orders = list("orders");
        payments = list("payments");
        waybills = list("waybills");
        latestVersion = seed.getString("latestVersion");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server with the seed data on a free loopback port. */
    public static BackendStandIn start() throws IOException {
        BackendStandIn backend = new BackendStandIn();
        backend.server.start();
        return backend;
    }

    /** Points HttpURLConnection at this server, for every host. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", address());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    /** The newest app version that update.do offers. */
    public synchronized void setLatestVersion(String version) {
        latestVersion = version;
    }

    private String address() {
        return server.getAddress().getAddress().getHostAddress();
    }

    private List<JSONObject> list(String name) {
        List<JSONObject> items = new ArrayList<>();
        for (Object item : seed.getJSONArray(name)) {
            items.add((JSONObject) item);
        }
        return items;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            synchronized (this) {
                if (path.endsWith(".png")) {
                    type = "image/png";
                    body = picture(path);
                } else if (path.endsWith(".apk")) {
                    type = "application/vnd.android.package-archive";
                    body = apk();
                } else if (path.startsWith("/report/") || path.equals("/car/maintainRecord.do")) {
                    type = "text/html; charset=utf-8";
                    body = htmlPage(path, query).getBytes(StandardCharsets.UTF_8);
                } else {
                    body = JSON.toJSONString(route(path, query)).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (HttpError e) {
            code = e.code;
            type = "text/plain; charset=utf-8";
            body = e.getMessage().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            query.put(name, value);
        }
        return query;
    }

    private static String param(Map<String, String> query, String name) {
        String value = query.get(name);
        if (value == null) {
            throw new HttpError(400, "missing parameter " + name);
        }
        return value;
    }

    private Object route(String path, Map<String, String> q) {
        switch (path) {
            case "/login/login.do":
                return login(param(q, "token"));
            case "/update.do":
                return update(param(q, "clientVersion"));
            case "/car/getList.do":
                return ok(page(cars, this::carListItem, param(q, "page"), param(q, "size")));
            case "/car/showCarDetail.do":
                return ok(carDetail(find(cars, "orderNO", param(q, "orderNO"))));
            case "/thirdInterface/shareReport.do":
                return shareReport(find(cars, "orderNO", param(q, "orderNO")));
            case "/order/buyerOrder.do":
                return buyerOrder(q);
            case "/order/sellerCompleteOrder.do":
                return sellerCompleteOrder(q);
            case "/order/payComplete.do":
                return payComplete(q);
            case "/getPayOrderInfo.do":
                return payOrderInfo(param(q, "paymentOrderId"));
            case "/order/searchOrder.do":
                return searchOrder(q);
            case "/message/getMessageCount.do":
                return messageCount(param(q, "orderType"), param(q, "staffId"));
            case "/order/getLogisticsList.do":
                param(q, "orderStatus");
                String shipper = param(q, "shipper");
                return ok(page(filter(waybills, w -> shipper.equals(w.getString("shipper"))), w -> w,
                        param(q, "page"), param(q, "size")));
            case "/order/getLogisticsInfo.do":
                return ok(find(waybills, "logisticsNo", param(q, "logisticsNo")));
            default:
                throw new HttpError(404, "no such path " + path);
        }
    }

    private static Map<String, Object> answer(int status, String desc, Object result) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("status_desc", desc);
        answer.put("result", result);
        return answer;
    }

    private static Map<String, Object> ok(Object result) {
        return answer(0, "成功", result);
    }

    private static Map<String, Object> refuse(String desc) {
        return answer(1, desc, null);
    }

    private static JSONObject find(List<JSONObject> items, String key, String value) {
        for (JSONObject item : items) {
            if (value.equals(item.getString(key))) {
                return item;
            }
        }
        return null;
    }

    private static List<JSONObject> filter(List<JSONObject> items, Predicate<JSONObject> keep) {
        List<JSONObject> kept = new ArrayList<>();
        for (JSONObject item : items) {
            if (keep.test(item)) {
                kept.add(item);
            }
        }
        return kept;
    }

    private static List<JSONObject> page(List<JSONObject> items, Function<JSONObject, JSONObject> view,
                                         String page, String size) {
        int pageSize;
        int from;
        try {
            pageSize = Integer.parseInt(size);
            from = (Integer.parseInt(page) - 1) * pageSize;
        } catch (NumberFormatException e) {
            throw new HttpError(400, "page and size must be numbers");
        }
        List<JSONObject> slice = new ArrayList<>();
        for (int i = Math.max(from, 0); i < items.size() && i < from + pageSize; i++) {
            slice.add(view.apply(items.get(i)));
        }
        return slice;
    }

    // ---------------------------------------------------------------- login and tokens

    /** The dealer whose phone and password the token holds, or null. */
    private JSONObject dealerOf(String token) {
        try {
            byte[] key = Arrays.copyOf(APP_SECRET.getBytes(StandardCharsets.UTF_8), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            JSONObject login = JSON.parseObject(new String(cipher.doFinal(Base64.getDecoder().decode(token)),
                    StandardCharsets.UTF_8));
            JSONObject dealer = find(dealers, "phone", login.getString("phone"));
            return dealer != null && dealer.getString("pwd").equals(login.getString("pwd")) ? dealer : null;
        } catch (Exception e) {
            return null;
        }
    }

    private Object login(String token) {
        JSONObject dealer = dealerOf(token);
        if (dealer == null) {
            return refuse("手机号或密码错误");
        }
        JSONObject info = new JSONObject(new LinkedHashMap<>());
        for (String key : new String[]{"dealerId", "username", "cityName", "provinceName", "address"}) {
            info.put(key, dealer.get(key));
        }
        return ok(info);
    }

    private Object update(String clientVersion) {
        JSONObject info = new JSONObject(new LinkedHashMap<>());
        boolean older = compareVersions(clientVersion, latestVersion) < 0;
        info.put("updateYN", older ? 1 : 0);
        if (older) {
            info.put("description", "新版本 " + latestVersion + "：" + seed.getString("updateDescription"));
            info.put("downloadURL", "http://" + address() + ":" + server.getAddress().getPort()
                    + "/download/nucar-" + latestVersion + ".apk");
        }
        return ok(info);
    }

    private static int compareVersions(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? parseOrZero(left[i]) : 0;
            int r = i < right.length ? parseOrZero(right[i]) : 0;
            if (l != r) {
                return Integer.compare(l, r);
            }
        }
        return 0;
    }

    private static int parseOrZero(String number) {
        try {
            return Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- cars

    private String pictureUrl(JSONObject car, String property, boolean small) {
        return "http://img.example/car/" + car.getString("orderNO") + "/" + property + (small ? "_s" : "") + ".png";
    }

    private String mainPhoto(JSONObject car) {
        return pictureUrl(car, "leftFront45", false);
    }

    private JSONObject carListItem(JSONObject car) {
        JSONObject item = new JSONObject(new LinkedHashMap<>());
        for (String key : new String[]{"orderNO", "status", "vin", "carModel", "dealerType", "region_name",
                "firstOnTime", "tableShowMileage"}) {
            item.put(key, car.get(key));
        }
        item.put("mainPhoto", mainPhoto(car));
        return item;
    }

    private JSONObject carDetail(JSONObject car) {
        if (car == null) {
            return null;
        }
        JSONObject detail = new JSONObject(new LinkedHashMap<>());
        for (String key : new String[]{"carId", "sellerId", "carModel", "quotePrice", "dealerType"}) {
            detail.put(key, car.get(key));
        }
        detail.put("phone", find(dealers, "dealerId", car.getString("sellerId")).getString("phone"));
        JSONArray images = new JSONArray();
        // a car may list its own photos (none yet, for one); the others have the usual three
        JSONArray photos = car.containsKey("photos") ? car.getJSONArray("photos") : seed.getJSONArray("photos");
        for (Object photo : photos) {
            JSONObject image = new JSONObject(new LinkedHashMap<>((JSONObject) photo));
            String property = image.getString("modelItemProperty");
            image.put("imageUrl", pictureUrl(car, property, false));
            image.put("litimg", pictureUrl(car, property, true));
            images.add(image);
        }
        detail.put("imgLst", images);
        return detail;
    }

    private Object shareReport(JSONObject car) {
        if (car == null) {
            return refuse("车辆不存在");
        }
        JSONObject report = new JSONObject(new LinkedHashMap<>());
        report.put("title", car.getString("carModel") + " 检测报告");
        report.put("reportDesc", car.getString("carModel") + "，" + car.getString("firstOnTime") + " 上牌，表显里程 "
                + car.getString("tableShowMileage") + " 公里");
        report.put("reportUrl", "http://share.example/report/" + car.getString("orderNO") + ".html");
        report.put("imageUrl", mainPhoto(car));
        return ok(report);
    }

    private String htmlPage(String path, Map<String, String> q) {
        if (path.startsWith("/report/")) {
            String orderNO = path.substring("/report/".length()).replace(".html", "");
            JSONObject car = find(cars, "orderNO", orderNO);
            if (car == null) {
                throw new HttpError(404, "no report for " + orderNO);
            }
            return "<html><body><h1>" + car.getString("carModel") + " 检测报告</h1><p>" + orderNO + "</p></body></html>";
        }
        String vin = param(q, "vin");
        StringBuilder html = new StringBuilder("<html><body><h1>保养记录 " + vin + "</h1><ul>");
        JSONArray records = seed.getJSONObject("maintenance").getJSONArray(vin);
        if (records == null || records.isEmpty()) {
            html.append("<li>暂无保养记录</li>");
        } else {
            for (Object record : records) {
                html.append("<li>").append(record).append("</li>");
            }
        }
        return html.append("</ul></body></html>").toString();
    }

    /** A small solid picture; its colour follows the link, so pictures tell apart. */
    private static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, 32, 24);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** An APK is a zip; this one holds the version it stands for. */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write(latestVersion.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    // ---------------------------------------------------------------- orders

    private Object buyerOrder(Map<String, String> q) {
        JSONObject dealer = dealerOf(param(q, "token"));
        String buyerId = param(q, "buyerId");
        String sellerId = param(q, "sellerId");
        String price = param(q, "quotePrice");
        JSONObject car = find(cars, "carId", param(q, "carId"));
        String logistics = param(q, "logisticsRequiredStatus");
        if (dealer == null || !dealer.getString("dealerId").equals(buyerId)) {
            return refuse("请以本人身份登录后报价");
        }
        if (car == null || !car.getString("sellerId").equals(sellerId) || "1".equals(car.getString("status"))) {
            return refuse("车辆不存在或已售出");
        }
        if (buyerId.equals(sellerId)) {
            return refuse("不能购买自己的车辆");
        }
        if (price.isEmpty()) {
            return refuse("请输入报价");
        }
        JSONObject order = new JSONObject(new LinkedHashMap<>());
        order.put("orderId", String.valueOf(orders.size() + 1));
        order.put("carId", car.getString("carId"));
        order.put("sellerId", sellerId);
        order.put("buyerId", buyerId);
        order.put("quotePrice", price);
        order.put("bargainPrice", price);
        order.put("logisticsRequiredStatus", logistics);
        order.put("sellerStatus", WAIT_CONFIRM);
        order.put("buyerStatus", WAIT_CONFIRM);
        order.put("orderStatus", WAIT_CONFIRM);
        order.put("orderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        orders.add(order);
        return answer(0, "成功", "报价已发送，请等待卖家确认");
    }

    private JSONObject order(Map<String, String> q, String name) {
        JSONObject order = find(orders, "orderId", param(q, name));
        if (order == null) {
            throw new HttpError(404, "no such order");
        }
        return order;
    }

    private Object sellerCompleteOrder(Map<String, String> q) {
        JSONObject dealer = dealerOf(param(q, "token"));
        String price = param(q, "bargainPrice");
        JSONObject order = order(q, "carOrderId");
        if (dealer == null || !dealer.getString("dealerId").equals(order.getString("sellerId"))) {
            return refuse("只有卖家可以确认报价");
        }
        order.put("bargainPrice", price);
        order.put("sellerStatus", CONFIRMED);
        order.put("buyerStatus", WAIT_PAY);
        order.put("orderStatus", WAIT_PAY);
        return answer(0, "确认成功，请等待买家付款", null);
    }

    private Object payComplete(Map<String, String> q) {
        JSONObject dealer = dealerOf(param(q, "token"));
        String account = param(q, "paymentAccount");
        String payer = param(q, "payerName");
        param(q, "paymentType");
        JSONObject order = order(q, "orderId");
        if (dealer == null || !dealer.getString("dealerId").equals(order.getString("buyerId"))) {
            return refuse("只有买家可以付款");
        }
        if (!WAIT_PAY.equals(order.getString("buyerStatus"))) {
            return refuse("订单不在待付款状态");
        }
        JSONObject payment = new JSONObject(new LinkedHashMap<>());
        payment.put("paymentOrderId", "P" + (payments.size() + 1));
        payment.put("orderId", order.getString("orderId"));
        payment.put("paymentAccount", account);
        payment.put("payerName", payer);
        payments.add(payment);
        order.put("paymentOrderId", payment.getString("paymentOrderId"));
        order.put("logisticsRequiredStatus", param(q, "logisticsRequiredStatus"));
        order.put("buyerStatus", PAID);
        return answer(0, "付款成功", null);
    }

    private Object payOrderInfo(String paymentOrderId) {
        JSONObject payment = find(payments, "paymentOrderId", paymentOrderId);
        return payment == null ? refuse("付款记录不存在") : ok(payment);
    }

    /** The dealer's orders of one kind: CON waits for them as seller, PON for their payment. */
    private List<JSONObject> ordersOf(String dealerId, String orderType) {
        return filter(orders, o -> {
            boolean seller = dealerId.equals(o.getString("sellerId"));
            boolean buyer = dealerId.equals(o.getString("buyerId"));
            switch (orderType) {
                case "CON":
                    return seller && WAIT_CONFIRM.equals(o.getString("sellerStatus"));
                case "PON":
                    return buyer && WAIT_PAY.equals(o.getString("buyerStatus"));
                default:
                    return seller || buyer;
            }
        });
    }

    private Object searchOrder(Map<String, String> q) {
        param(q, "orderStatus");
        List<JSONObject> found = ordersOf(param(q, "userId"), param(q, "orderType"));
        return ok(page(found, o -> {
            JSONObject row = new JSONObject(new LinkedHashMap<>(o));
            JSONObject car = find(cars, "carId", o.getString("carId"));
            JSONObject buyer = find(dealers, "dealerId", o.getString("buyerId"));
            row.put("carModel", car.getString("carModel"));
            row.put("dealerType", car.getString("dealerType"));
            row.put("status", car.getString("status"));
            row.put("mainPhoto", mainPhoto(car));
            row.put("buyerName", buyer.getString("username"));
            row.put("buyerPhone", buyer.getString("phone"));
            return row;
        }, param(q, "page"), param(q, "size")));
    }

    private Object messageCount(String orderType, String staffId) {
        return answer(0, "成功", String.valueOf(ordersOf(staffId, orderType).size()));
    }
}
