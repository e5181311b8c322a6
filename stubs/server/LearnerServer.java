/*
 * Stand-in for the learner app's server, which can't be had: a small HTTP server on this machine
 * that computes its answers from learners.properties beside it, and serves photo.png as every
 * learner's photo. Run it from the project's root: java stubs/server/LearnerServer.java
 * It listens on the port of the app's server_url setting (src/main/res/values/strings.xml).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LearnerServer {

    static final Path DIR = Path.of("stubs/server");
    static final Properties DATA = new Properties();
    static final List<Map<String, String>> LEARNERS = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        try (Reader reader = Files.newBufferedReader(DIR.resolve("learners.properties"))) {
            DATA.load(reader);
        }
        String[] fields = DATA.getProperty("fields").split("\\|");
        for (int i = 1; DATA.containsKey("learner." + i); i++) {
            String[] values = DATA.getProperty("learner." + i).split("\\|", -1);
            Map<String, String> learner = new LinkedHashMap<>();
            for (int f = 0; f < fields.length; f++)
                learner.put(fields[f], values[f]);
            LEARNERS.add(learner);
        }
        Matcher port = Pattern.compile("\"server_url\">[^<]*:(\\d+)").matcher(Files.readString(Path.of("src/main/res/values/strings.xml")));
        port.find();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(port.group(1))), 0);
        server.createContext("/", LearnerServer::handle);
        server.start();
        System.out.println("Learner server stand-in listening on port " + port.group(1));
    }

    static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> request = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String path = exchange.getRequestURI().getPath();
        String answer = "{}";
        byte[] body = null;
        int status = 200;
        if (path.equals("/login")) {
            answer = login(exchange, request);
        } else if (path.equals("/forgotPassword")) {
            answer = "{\"result\":" + forgotPassword(request) + "}";
        } else if (path.equals("/version")) {
            answer = "{\"versionCode\":" + Integer.parseInt(DATA.getProperty("versionCode")) + "}";
        } else if (path.equals("/register") && find("learnerId", request.get("learnerId")) != null && request.get("regId") != null) {
            System.out.println("Push registration of learner " + request.get("learnerId") + ": " + request.get("regId"));
            answer = "{\"result\":1}";
        } else if (path.startsWith("/photo/") && find("learnerId", path.substring(7)) != null) {
            body = Files.readAllBytes(DIR.resolve("photo.png"));
        } else {
            status = 404;
        }
        if (body == null)
            body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** Result 1 with the learner and an Authorization token when user name and password match, 2 when not, 0 when either is missing. */
    static String login(HttpExchange exchange, Map<String, String> request) {
        if (request.get("userName") == null || request.get("password") == null)
            return "{\"result\":0}";
        Map<String, String> learner = find("userName", request.get("userName"));
        if (learner == null || !learner.get("password").equals(request.get("password")))
            return "{\"result\":2}";
        String token = learner.get("learnerId") + ":" + System.currentTimeMillis();
        exchange.getResponseHeaders().add("Authorization", Base64.getUrlEncoder().withoutPadding().encodeToString(token.getBytes(StandardCharsets.UTF_8)));
        learner = new LinkedHashMap<>(learner);
        learner.put("image", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/photo/" + learner.get("learnerId"));
        return "{\"result\":1,\"loginModelNew\":" + json(learner, "learnerId", "learnerCode", "fName", "mName", "lName", "image", "gender",
                "mobileNo", "alternateMobNo", "email", "dob", "address", "isRegistered", "batchId")
                + ",\"center\":" + json(learner, "centerId", "centerName", "centerMobile", "centerAddress1", "centerAddress2", "centerCity")
                + ",\"verification\":" + json(learner, "verificationFlag", "courseName") + "}";
    }

    /** 1 when the email (type 1) or user name (type 2) is a learner's, 2 for an unknown email, 3 for an unknown user name, else 0. */
    static int forgotPassword(Map<String, String> request) {
        String type = request.get("type");
        if (request.get("userName") == null || type == null)
            return 0;
        if (type.equals("1"))
            return find("email", request.get("userName")) != null ? 1 : 2;
        if (type.equals("2"))
            return find("userName", request.get("userName")) != null ? 1 : 3;
        return 0;
    }

    static Map<String, String> find(String field, String value) {
        for (Map<String, String> learner : LEARNERS)
            if (learner.get(field).equalsIgnoreCase(value))
                return learner;
        return null;
    }

    static String json(Map<String, String> learner, String... keys) {
        StringBuilder json = new StringBuilder("{");
        for (String key : keys) {
            String value = learner.get(key);
            json.append(json.length() > 1 ? "," : "").append('"').append(key).append("\":")
                    .append(value.isEmpty() ? "null" : '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"');
        }
        return json.append('}').toString();
    }

    /** The members of a flat JSON object, with their values as text. */
    static Map<String, String> parse(String body) {
        Map<String, String> members = new HashMap<>();
        Matcher member = Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\s]+))").matcher(body);
        while (member.find()) {
            String value = member.group(2) != null ? unescape(member.group(2)) : member.group(3);
            if (!value.equals("null"))
                members.put(member.group(1), value);
        }
        return members;
    }

    static String unescape(String text) {
        Matcher escape = Pattern.compile("\\\\(?:u([0-9a-fA-F]{4})|(.))").matcher(text);
        StringBuilder plain = new StringBuilder();
        while (escape.find()) {
            String character = escape.group(1) != null ? String.valueOf((char) Integer.parseInt(escape.group(1), 16)) : escape.group(2);
            escape.appendReplacement(plain, Matcher.quoteReplacement(character));
        }
        return escape.appendTail(plain).toString();
    }
}
