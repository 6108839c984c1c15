/*
 * Stand-in for the sign-in service, which can't be had here: a small HTTP server on this machine.
 * POST /signin with the form field "credential" answers the account whose email or account number
 * equals it, as JSON, and anything else with 401.
 * Start: java stubs/server/SignInServer.java PORT ACCOUNTS_FILE (port 0 takes a free one).
 * ACCOUNTS_FILE holds one account a line: email,accountNumber,name.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class SignInServer {
    public static void main(String[] args) throws Exception {
        List<String> accounts = Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/signin", exchange -> {
            String credential = "";
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String field : body.split("&")) {
                if (field.startsWith("credential=")) {
                    credential = URLDecoder.decode(field.substring(11), StandardCharsets.UTF_8);
                }
            }
            String answer = "{\"error\":\"unknown credential\"}";
            int status = 401;
            for (String line : accounts) {
                String[] account = line.split(",", 3);
                if (account.length == 3 && !credential.isEmpty()
                        && (credential.equals(account[0]) || credential.equals(account[1]))) {
                    answer = "{\"email\":\"" + account[0] + "\",\"accountNumber\":\"" + account[1]
                            + "\",\"name\":\"" + account[2] + "\"}";
                    status = 200;
                }
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.out.println("Sign-in service on port " + server.getAddress().getPort());
    }
}
