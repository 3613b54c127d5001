/*
 * Stand-in for the payment gateway's and key server's web interfaces: answers each request from
 * the request itself and from the orders it has recorded.
 */
package standin.gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.thoughtworks.xstream.XStream;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.teldator.autopay.sdk.model.transaction.items.APParam;
import pl.teldator.autopay.sdk.model.transaction.items.APProduct;

final class GatewayHandler implements HttpHandler {
    static final String BLIK = "509";
    static final String GOOGLE_PAY = "1512";

    /** id, name, type of the gateways every service offers in PLN. */
    static final String[][] GATEWAYS = {
            {BLIK, "BLIK", "BLIK"},
            {GOOGLE_PAY, "Google Pay", "GOOGLE_PAY"},
            {"1500", "Payment card", "CARD"},
            {"106", "Bank transfer", "PBL"},
    };

    /** The regulation label per language; "<more_button>" splits its short and long text. */
    static final Map<String, String> LABELS = Map.of(
            "PL", "Akceptuję <a href=\"%s\">regulamin</a> płatności.<more_button> Płatność obsługuje operator płatności.",
            "EN", "I accept the payment <a href=\"%s\">terms</a>.<more_button> The payment is handled by the payment operator.");

    private PublicKey encryptionKey;

    /** A merchant's service with its keys and its orders. */
    static final class Service {
        final String serviceId;
        final String sharedKey;
        final String hashKey;
        /** Statuses of each order's transactions, oldest first. */
        final Map<String, List<String>> orders = new ConcurrentHashMap<>();
        final Map<String, List<APProduct>> products = new ConcurrentHashMap<>();

        Service(String serviceId, String sharedKey, String hashKey) {
            this.serviceId = serviceId;
            this.sharedKey = sharedKey;
            this.hashKey = hashKey;
        }

        /** HMAC-SHA256 (hash key) of the values joined with "|" and the shared key, hex. */
        String hash(Iterable<String> values) throws Exception {
            StringBuilder text = new StringBuilder();
            for (String value : values) {
                text.append(value).append('|');
            }
            text.append(sharedKey);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(hashKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        }

        List<String> order(String orderId) {
            return orders.computeIfAbsent(orderId, id -> Collections.synchronizedList(new ArrayList<>()));
        }
    }

    /** An error answer: 400 with {"name", "description"}. */
    static final class Refusal extends Exception {
        final String name;

        Refusal(String name, String description) {
            super(description);
            this.name = name;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        StandInGateway.requests.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
        String host = "https://" + exchange.getRequestHeaders().getFirst("Host");
        try {
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            switch (path) {
                case "/certapi/get":
                    json(exchange, new JSONObject().put("keys", new JSONArray().put(keyOf(StandInGateway.certificate.getPublicKey()))));
                    break;
                case "/webapi/payment":
                    paymentPage(exchange, host, query);
                    break;
                case "/webapi/pay":
                    pay(exchange, host, query);
                    break;
                case "/webapi/return":
                    send(exchange, 200, "text/html; charset=UTF-8", "<html><body><p>Back to the shop.</p></body></html>");
                    break;
                case "/webapi/preTransaction":
                case "/webapi/transactionStatus":
                case "/webapi/encryptionKey":
                case "/gatewayList":
                case "/legalData":
                    signed(exchange, host, path);
                    break;
                default:
                    if (path.matches("/icons/\\d+\\.png")) {
                        icon(exchange, Integer.parseInt(path.replaceAll("\\D", "")));
                    } else {
                        send(exchange, 404, "application/json", new JSONObject().put("name", "NOT_FOUND").put("description", path).toString());
                    }
            }
        } catch (Refusal refusal) {
            send(exchange, 400, "application/json", "{\"name\":" + JSONObject.quote(refusal.name)
                    + ",\"description\":" + JSONObject.quote(refusal.getMessage()) + "}");
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    /** The API calls: the service must be known and the Hash must match its keys. */
    private void signed(HttpExchange exchange, String host, String path) throws Exception {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        if (type != null && type.startsWith("application/json")) {
            JSONObject json = new JSONObject(body);
            for (Iterator<String> names = json.keys(); names.hasNext(); ) {
                String name = names.next();
                params.put(name, json.getString(name));
            }
        } else {
            params.putAll(form(body));
        }

        Service service = StandInGateway.services.get(String.valueOf(params.get("ServiceID")));
        if (service == null) {
            throw new Refusal("UNKNOWN_SERVICE", "No service " + params.get("ServiceID"));
        }
        String hash = params.remove("Hash");
        if (hash == null || !hash.equals(service.hash(params.values()))) {
            throw new Refusal("INVALID_HASH", "The Hash does not match the request");
        }

        switch (path) {
            case "/webapi/preTransaction":
                json(exchange, preTransaction(service, host, params));
                break;
            case "/webapi/transactionStatus":
                JSONArray transactions = new JSONArray();
                for (String status : service.order(required(params, "OrderID"))) {
                    transactions.put(new JSONObject().put("OrderID", params.get("OrderID")).put("PaymentStatus", status));
                }
                json(exchange, new JSONObject().put("transactions", transactions));
                break;
            case "/webapi/encryptionKey":
                json(exchange, new JSONObject().put("key", Base64.getEncoder().encodeToString(encryptionKey().getEncoded())));
                break;
            case "/gatewayList":
                JSONArray gateways = new JSONArray();
                if (required(params, "Currencies").contains("PLN")) {
                    for (String[] gateway : GATEWAYS) {
                        gateways.put(new JSONObject().put("gatewayID", Integer.parseInt(gateway[0]))
                                .put("gatewayName", gateway[1]).put("gatewayType", gateway[2])
                                .put("iconURL", host + "/icons/" + gateway[0] + ".png"));
                    }
                }
                json(exchange, new JSONObject().put("gatewayList", gateways));
                break;
            default:
                json(exchange, new JSONObject().put("regulationList", regulations(host, required(params, "GatewayID"), required(params, "Language"))));
        }
    }

    /**
     * BLIK with a six-digit code and Google Pay with a token are paid at once; a BLIK code of any
     * other form is refused; anything else continues on the payment page.
     */
    private JSONObject preTransaction(Service service, String host, Map<String, String> params) throws Exception {
        String orderId = required(params, "OrderID");
        required(params, "Amount");
        if (params.containsKey("Products")) {
            service.products.put(orderId, products(params.get("Products")));
        }
        List<String> order = service.order(orderId);
        JSONObject answer = new JSONObject().put("OrderID", orderId);
        String gateway = params.get("GatewayID");
        if (BLIK.equals(gateway) && params.containsKey("AuthorizationCode")) {
            // Any six digits confirm the payment at once, while a real BLIK code is issued and
            // checked by the payer's bank, so arbitrary digits would be refused there. A code of
            // any other form records FAILURE, e.g. "12345" with its five digits.
            if (params.get("AuthorizationCode").matches("\\d{6}")) {
                order.add("SUCCESS");
                return answer.put("Confirmation", "CONFIRMED").put("PaymentStatus", "SUCCESS");
            }
            order.add("FAILURE");
            return answer.put("Confirmation", "NOTCONFIRMED").put("Reason", "A BLIK code has six digits");
        }
        // Any PaymentToken counts as paid without being decrypted or verified, whereas a real
        // processor must decrypt and check the Google Pay token before charging.
        if (GOOGLE_PAY.equals(gateway) && params.containsKey("PaymentToken")) {
            order.add("SUCCESS");
            return answer.put("Confirmation", "CONFIRMED").put("PaymentStatus", "SUCCESS");
        }
        order.add("PENDING");
        return answer.put("RedirectUrl", host + "/webapi/payment?OrderID=" + encode(orderId) + "&ServiceID=" + encode(service.serviceId));
    }

    /** Base64 of the product list's XML, read back through APParamConverter. */
    @SuppressWarnings("unchecked")
    private static List<APProduct> products(String value) throws Refusal {
        try {
            XStream xstream = new XStream();
            xstream.alias("productList", List.class);
            xstream.processAnnotations(APProduct.class);
            xstream.processAnnotations(APParam.class);
            xstream.allowTypes(new Class[]{APProduct.class, APParam.class});
            return (List<APProduct>) xstream.fromXML(new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            throw new Refusal("INVALID_PRODUCTS", "Products is not a product list: " + e.getMessage());
        }
    }

    /** One regulation for a known gateway in a language it has text for; none otherwise. */
    private static JSONArray regulations(String host, String gatewayId, String language) throws Exception {
        JSONArray list = new JSONArray();
        String label = LABELS.get(language);
        boolean known = false;
        for (String[] gateway : GATEWAYS) {
            known |= gateway[0].equals(gatewayId);
        }
        if (known && label != null) {
            int id = Integer.parseInt(gatewayId);
            String url = host + "/regulations/" + id + ".html";
            list.put(new JSONObject().put("regulationID", id).put("type", "DEFAULT").put("url", url)
                    .put("labelList", new JSONArray().put(new JSONObject().put("labelID", id)
                            .put("placement", "TOP").put("inputLabel", String.format(label, url))
                            .put("showCheckbox", true).put("checkboxRequired", true))));
        }
        return list;
    }

    private static void paymentPage(HttpExchange exchange, String host, Map<String, String> query) throws IOException {
        String order = "ServiceID=" + encode(query.get("ServiceID")) + "&amp;OrderID=" + encode(query.get("OrderID"));
        send(exchange, 200, "text/html; charset=UTF-8", "<html><body><h1>Payment</h1>"
                + "<a id=\"pay\" href=\"" + host + "/webapi/pay?" + order + "\">Pay</a> "
                + "<a id=\"back\" href=\"" + host + "/webapi/return?" + order + "\">Back to the shop</a>"
                + "</body></html>");
    }

    /** Pays the order's pending transaction and sends the browser back with its status. */
    private static void pay(HttpExchange exchange, String host, Map<String, String> query) throws Exception {
        Service service = StandInGateway.services.get(String.valueOf(query.get("ServiceID")));
        if (service == null) {
            throw new Refusal("UNKNOWN_SERVICE", "No service " + query.get("ServiceID"));
        }
        List<String> order = service.order(required(query, "OrderID"));
        synchronized (order) {
            // Following the Pay link alone marks the order paid, with no payment details asked
            // for. The latest PENDING entry becomes SUCCESS, or SUCCESS is appended when none is
            // pending, e.g. [PENDING, PENDING] becomes [PENDING, SUCCESS].
            int pending = order.lastIndexOf("PENDING");
            if (pending >= 0) {
                order.set(pending, "SUCCESS");
            } else {
                order.add("SUCCESS");
            }
        }
        exchange.getResponseHeaders().set("Location", host + "/webapi/return?ServiceID=" + encode(service.serviceId)
                + "&OrderID=" + encode(query.get("OrderID")) + "&PaymentStatus=SUCCESS");
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    /** A small square of one colour per gateway. */
    private static void icon(HttpExchange exchange, int gatewayId) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        // Each icon is a plain 48x48 square, not a gateway's logo; its hue comes from the id
        // modulo 360, so BLIK's 509 gives hue 149/360.
        int rgb = Color.HSBtoRGB((gatewayId % 360) / 360f, 0.6f, 0.9f);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private synchronized PublicKey encryptionKey() throws Exception {
        if (encryptionKey == null) {
            // Only the public half of a fresh 2048-bit RSA pair is kept, made on the first request
            // and reused by this handler, so nothing encrypted with it can be decrypted here.
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            encryptionKey = generator.generateKeyPair().getPublic();
        }
        return encryptionKey;
    }

    static String keyOf(PublicKey key) throws Exception {
        return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(key.getEncoded()));
    }

    private static String required(Map<String, String> params, String name) throws Refusal {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new Refusal("MISSING_PARAMETER", "No " + name);
        }
        return value;
    }

    private static Map<String, String> form(String text) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String encode(String value) {
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }

    private static void json(HttpExchange exchange, JSONObject answer) throws IOException {
        send(exchange, 200, "application/json; charset=UTF-8", answer.toString());
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
