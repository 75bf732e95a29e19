/*
 * Wraps HttpURLConnection for the app's network calls and scrapes public post pages. request is
 * the base call: route swaps the origin of hosts ending in ".example" for the "alribex.api" system
 * property, then the body is read whole into an HttpResponse. download, resolveUrl and parse build
 * on request and route. parse also uses detectPlatform, and metas, first and unescape pull title,
 * description, author, images and video hints out of the page's HTML with regular expressions.
 */
package app.alribex.ui;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP calls of the app. Requests for the placeholder hosts (*.example) go to the origin in the
 * system property "alribex.api" when it is set. Failures are thrown unchecked with the cause's message.
 */
public final class HttpClient {
    /**
     * Greedy up to the first whitespace, so trailing punctuation is caught too; extractUrl strips
     * it afterwards.
     */
    private static final Pattern LINK = Pattern.compile("https?://\\S+");
    /**
     * Quoted attribute values may contain '>', so a tag like content="a > b" is not cut short.
     */
    private static final Pattern META = Pattern.compile("<meta\\s(?:[^>\"']|\"[^\"]*\"|'[^']*')*>", Pattern.CASE_INSENSITIVE);
    /**
     * Only the first property, name or itemprop attribute of a tag is used as its key.
     */
    private static final Pattern KEY = Pattern.compile("\\b(?:property|name|itemprop)\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);
    private static final Pattern CONTENT = Pattern.compile("\\bcontent\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')", Pattern.CASE_INSENSITIVE);
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>([^<]*)</title>", Pattern.CASE_INSENSITIVE);
    /**
     * Digit counts are bounded so a match stays short, but a decimal or hex value can still exceed
     * the Unicode range.
     */
    private static final Pattern ENTITY = Pattern.compile("&(#[xX][0-9a-fA-F]{1,6}|#[0-9]{1,7}|amp|quot|apos|lt|gt|nbsp);");

    private HttpClient() {}

    /** headers are {name, value} pairs or null; a null body sends none. The error stream is read too. */
    public static HttpResponse request(String method, String url, String[][] headers, String body, int timeoutMs) {
        try {
            // route runs before opening, so every caller of request gets the same host
            // redirection.
            HttpURLConnection con = (HttpURLConnection) new URL(route(url)).openConnection();
            con.setRequestMethod(method);
            con.setConnectTimeout(timeoutMs);
            con.setReadTimeout(timeoutMs);
            // Each header row must hold at least two entries; only index 0 and 1 are read.
            if (headers != null) for (String[] header : headers) con.setRequestProperty(header[0], header[1]);
            if (body != null) {
                con.setDoOutput(true);
                OutputStream out = con.getOutputStream();
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            HttpResponse res = new HttpResponse();
            res.statusCode = con.getResponseCode();
            // Statuses of 400 and above are returned as a normal response rather than thrown, with
            // the error body; getErrorStream may be null, which the loop guards.
            InputStream in = res.statusCode >= 400 ? con.getErrorStream() : con.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; in != null && (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
            if (in != null) in.close();
            res.bytes = buf.toByteArray();
            res.body = new String(res.bytes, StandardCharsets.UTF_8);
            // Kalan ücretsiz kart sayısı
            res.retryAfter = con.getHeaderField("x-alribex-kalan");
            con.disconnect();
            return res;
        } catch (Exception e) {
            // Connection, timeout and I/O failures all surface as RuntimeException; callers that
            // must not fail (download, parse) catch it.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /** GET without headers; null on any failure. */
    public static HttpResponse download(String url) {
        // Only transport failures give null; an HTTP 404 still comes back as a response with that
        // status.
        try { return request("GET", url, null, null, 20000); } catch (RuntimeException e) { return null; }
    }

    private static String route(String url) throws Exception {
        String api = System.getProperty("alribex.api");
        URL parsed = new URL(url);
        // The original URL is kept when the property is unset or empty, or the host does not end
        // in ".example".
        if (api == null || api.isEmpty() || !parsed.getHost().endsWith(".example")) return url;
        return (api.endsWith("/") ? api.substring(0, api.length() - 1) : api) + parsed.getFile();
    }

    /** First http(s) link in the text without trailing punctuation, or null. */
    public static String extractUrl(String text) {
        if (text == null) return null;
        Matcher m = LINK.matcher(text);
        if (!m.find()) return null;
        String url = m.group();
        while (".,;:!?)]}>\"'…".indexOf(url.charAt(url.length() - 1)) >= 0) url = url.substring(0, url.length() - 1);
        return url;
    }

    public static String normalizeLink(String text) {
        String url = extractUrl(text);
        // Text without a link is returned trimmed as it is.
        return url != null ? url : text.trim();
    }

    public static String urlEncode(String s) {
        try { return URLEncoder.encode(s, "UTF-8"); } catch (Exception e) { throw new RuntimeException(e.getMessage(), e); }
    }

    /** "instagram", "tiktok", "youtube" or "web", by host. */
    public static String detectPlatform(String url) {
        String host;
        // A null or unparsable URL yields an empty host and so "web".
        try { host = new URL(url.trim()).getHost().toLowerCase(Locale.ROOT); } catch (Exception e) { host = ""; }
        if (isHost(host, "instagram.com") || isHost(host, "instagr.am")) return "instagram";
        if (isHost(host, "tiktok.com")) return "tiktok";
        if (isHost(host, "youtube.com") || isHost(host, "youtu.be")) return "youtube";
        return "web";
    }

    private static boolean isHost(String host, String domain) { return host.equals(domain) || host.endsWith("." + domain); }

    /** Address a short link redirects to (up to 5 hops), or null when it can't be reached. */
    public static String resolveUrl(String link) {
        try {
            String url = link;
            for (int i = 0; i < 5; i++) {
                HttpURLConnection con = (HttpURLConnection) new URL(route(url)).openConnection();
                // Redirects are followed by hand so each hop's Location can be resolved and
                // routed.
                con.setInstanceFollowRedirects(false);
                con.setConnectTimeout(5000);
                con.setReadTimeout(5000);
                con.setRequestMethod("HEAD");
                int code = con.getResponseCode();
                String next = con.getHeaderField("Location");
                con.disconnect();
                // A non-3xx status or a missing Location ends the chain at the current address.
                if (code < 300 || code >= 400 || next == null) return url;
                // Relative Location values are resolved against the current URL.
                url = new URL(new URL(url), next).toString();
            }
            // After five redirects the fifth target is returned even if it would redirect again.
            return url;
        } catch (Exception e) {
            return null;
        }
    }

    /** Reads a public post page (og/meta tags, title); never throws. notes say why it fell short. */
    public static ParsedPost parse(String url) {
        ParsedPost post = new ParsedPost();
        post.platform = detectPlatform(url);
        try {
            HttpResponse res = request("GET", url, new String[][]{
                {"user-agent", "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0 Mobile Safari/537.36"},
                {"accept-language", "tr-TR,tr;q=0.9,en;q=0.8"},
            }, null, 15000);
            if (res.statusCode != HttpURLConnection.HTTP_OK) throw new IllegalStateException("HTTP " + res.statusCode);
            String html = res.body;
            String title = first(metas(html, "og:title", "twitter:title"));
            Matcher titleTag = TITLE.matcher(html);
            // The title tag is consulted only when no og or twitter title exists.
            if (title == null && titleTag.find()) title = unescape(titleTag.group(1)).trim();
            String desc = first(metas(html, "og:description", "description", "twitter:description"));
            // Title "Cake" with description "Cake recipe" gives just the description; with "Mix
            // flour" it gives "Cake\nMix flour".
            post.caption = desc == null ? (title == null ? "" : title) : title == null || desc.contains(title) ? desc : title + "\n" + desc;
            post.author = first(metas(html, "author", "article:author"));
            // Image addresses are made absolute against the page URL; a malformed one throws into
            // the catch below.
            for (String image : metas(html, "og:image", "og:image:secure_url", "twitter:image")) post.photos.add(new URL(new URL(url), image).toString());
            post.hasVideo = !metas(html, "og:video", "og:video:url", "og:video:secure_url", "twitter:player:stream").isEmpty()
                || String.valueOf(first(metas(html, "og:type"))).startsWith("video");
            // Captions under 15 characters after trimming get a note saying the text is missing or
            // too short.
            if (post.caption.trim().length() < 15) post.notes.add(post.caption.isEmpty() ? "Gönderi metni okunamadı" : "Gönderi metni çok kısa");
            if (!post.hasVideo && post.photos.isEmpty()) post.notes.add("fotoğraf ya da video bulunamadı");
            else if (!post.hasVideo && post.platform.equals("instagram")) post.notes.add("Instagram fotoğrafı tek başına yetmiyor");
        } catch (Exception e) {
            post.notes.add("Gönderi sayfası açılamadı");
        }
        // Added on every path, success or failure, so notes always ends with this hint.
        post.notes.add("gönderinin ekran görüntüsüyle devam edebilirsin");
        return post;
    }

    // Verilen anahtarlardan birini taşıyan meta etiketlerinin içerikleri (sırayla, tekrarsız)
    private static ArrayList<String> metas(String html, String... keys) {
        ArrayList<String> found = new ArrayList<>();
        Matcher tag = META.matcher(html);
        while (tag.find()) {
            Matcher keyAttr = KEY.matcher(tag.group()), contentAttr = CONTENT.matcher(tag.group());
            if (!keyAttr.find() || !contentAttr.find()) continue;
            String value = unescape(contentAttr.group(1) != null ? contentAttr.group(1) : contentAttr.group(2)).trim();
            // Results follow tag order in the page, not key order, and an equal value from a
            // second tag is skipped.
            for (String key : keys) if (key.equalsIgnoreCase(keyAttr.group(1)) && !value.isEmpty() && !found.contains(value)) found.add(value);
        }
        return found;
    }

    private static String first(ArrayList<String> list) { return list.isEmpty() ? null : list.get(0); }

    private static String unescape(String s) {
        Matcher m = ENTITY.matcher(s);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String entity = m.group(1);
            // Character.toChars throws for a code point above the Unicode range; within parse that
            // ends in the page-not-opened note.
            String replacement = entity.startsWith("#x") || entity.startsWith("#X") ? new String(Character.toChars(Integer.parseInt(entity.substring(2), 16)))
                : entity.startsWith("#") ? new String(Character.toChars(Integer.parseInt(entity.substring(1))))
                : entity.equals("amp") ? "&" : entity.equals("quot") ? "\"" : entity.equals("apos") ? "'" : entity.equals("lt") ? "<" : entity.equals("gt") ? ">" : " ";
            // quoteReplacement stops a '$' or '\' in the decoded text from being read as a group
            // reference.
            m.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(out);
        return out.toString();
    }
}
