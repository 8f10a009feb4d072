// Stand-in for the app's HTTP gateway (a server that can't be had here); see README.
// Answers the four functions this module calls, POST /<functionId> with a JSON body, in the
// envelope {"code","msg","data"} that HttpSettingsUtils reads. JDK only, so it also runs alone:
//   java stubs/gateway/GatewayServer.java PORT [docName doctorIdCard doctorPhone]
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GatewayServer {
    private static final Pattern VALID_CODE = Pattern.compile("\"validCode\"\\s*:\\s*\"(\\d*)\"");
    private final HttpServer server;
    private final String[] doctor; // docName, doctorIdCard, doctorPhone; null when started without
    private final SecureRandom random = new SecureRandom();
    private volatile String lastCode;

    public GatewayServer(int port, String... doctor) throws IOException {
        this.doctor = doctor.length == 3 ? doctor : null;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The code of the last SMS sent, as the doctor's phone would show it. */
    public String lastCode() {
        return lastCode;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer;
        switch (exchange.getRequestURI().getPath().substring(1)) {
            case "smart_saas_getPrivateKey":
                answer = ok(quote(new BigInteger(128, random).toString(16)));
                break;
            case "smart_saas_queryDoctorSensitiveInfo":
                answer = doctor == null ? fail("未查询到医生信息") : ok("{\"docName\":" + quote(doctor[0])
                        + ",\"doctorIdCard\":" + quote(doctor[1]) + ",\"doctorPhone\":" + quote(doctor[2]) + "}");
                break;
            case "smart_saas_sendSms":
                lastCode = String.format("%06d", random.nextInt(1000000));
                System.out.println("SMS to " + (doctor == null ? "?" : doctor[2]) + ": verification code " + lastCode);
                answer = ok("true");
                break;
            case "smart_saas_checkValidCode":
                Matcher code = VALID_CODE.matcher(body);
                answer = ok(String.valueOf(code.find() && code.group(1).equals(lastCode)));
                break;
            default:
                answer = fail("未知接口");
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String ok(String data) {
        return "{\"code\":\"0\",\"msg\":\"成功\",\"data\":" + data + "}";
    }

    private static String fail(String msg) {
        return "{\"code\":\"1\",\"msg\":" + quote(msg) + ",\"data\":null}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        GatewayServer gateway = new GatewayServer(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
        gateway.start();
        System.out.println("Gateway stand-in at http://localhost:" + gateway.getPort() + "/");
    }
}
