// Stand-in server's view of one request: form, query and multipart fields, uploads and the caller's session.
package com.garlerel.stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Req {
    final SchoolServer server;
    final HttpExchange ex;
    private final Map<String, List<String>> params = new HashMap<>();
    final Map<String, Upload> files = new HashMap<>();

    static final class Upload {
        final String fileName;
        final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    Req(SchoolServer server, HttpExchange ex) throws IOException {
        this.server = server;
        this.ex = ex;
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim());
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq)), v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (k.endsWith("[]")) k = k.substring(0, k.length() - 2);
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0 || start >= body.length) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (fileName != null) files.put(name, new Upload(fileName, content));
            else params.computeIfAbsent(name, x -> new ArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** The first value of the first of these fields that was sent, or null. */
    String str(String... keys) {
        for (String k : keys) {
            List<String> v = params.get(k);
            if (v != null && !v.isEmpty()) return v.get(0);
        }
        return null;
    }

    String need(String key, String what) {
        String v = str(key);
        if (v == null || v.trim().isEmpty()) throw new SchoolServer.Fail("请输入" + what);
        return v.trim();
    }

    long num(String key, long def) {
        String v = str(key);
        try {
            return v == null || v.trim().isEmpty() ? def : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new SchoolServer.Fail("参数错误: " + key);
        }
    }

    /** Every value of a repeated field, as sent. */
    List<String> values(String key) {
        return params.getOrDefault(key, List.of());
    }

    /** Every id of a repeated field; a value holding a JSON array or a comma list is split. */
    List<String> ids(String key) {
        List<String> out = new ArrayList<>();
        for (String v : values(key)) {
            String t = v.trim().replaceAll("^\\[|]$", "");
            for (String part : t.split(",")) if (!part.trim().isEmpty()) out.add(part.trim().replace("\"", ""));
        }
        return out;
    }

    String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** The logged-in cloud session of this request (unlogin / invalid_session otherwise). */
    SchoolServer.Session session() {
        return server.session(str("sessionUuid"), false);
    }

    /** The session's chosen school (status 406 while none is chosen). */
    long tenant() {
        SchoolServer.Session s = session();
        if (s.tenantId == null) throw new SchoolServer.Fail(406, "tenant_not_specified", "请先选择学校");
        return s.tenantId;
    }
}
