/*
 * Produces HTML strings for android.webkit pages, starting either from the page a
 * WebResourceRequest names, which it downloads, or from caller-supplied HTML, then splices in
 * style and script tags. Inline tags are built from app asset files; fixed tags load remote
 * stylesheets and scripts. Every insertion goes through injectIntoHtml, which puts styles before
 * the first </head> and scripts before the first </body>. I/O failures are printed and yield empty
 * or partial text rather than exceptions.
 */
package com.mivefen.base.tool;

import android.content.Context;
import android.webkit.WebResourceRequest;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HtmlPageBuilder {
    private static final String CHARSET = "UTF-8";
    /**
     * Reads the named asset line by line and wraps it in an inline style tag. readLine drops line
     * breaks, so the CSS comes out as one line. If the asset can't be opened or read, the error is
     * printed and the tag holds whatever was read, possibly nothing.
     */
    private static String loadStyleTag(Context context, String response) {
        StringBuilder result = new StringBuilder();
        try {
            InputStreamReader inputStream = new InputStreamReader(context.getAssets().open(response), CHARSET);
            BufferedReader buff = new BufferedReader(inputStream);
            String line;
            while ((line = buff.readLine()) != null) {
                result.append(line);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "<style type=\"text/css\">" + result.toString().trim().replace("\n", "") + "</style>";
    }
    /**
     * Same reading and error handling as loadStyleTag, but the text is wrapped in an inline
     * JavaScript script tag.
     */
    private static String loadScriptTag(Context context, String response) {
        StringBuilder result = new StringBuilder();
        try {
            InputStreamReader inputStream = new InputStreamReader(context.getAssets().open(response), CHARSET);
            BufferedReader buff = new BufferedReader(inputStream);
            String line;
            while ((line = buff.readLine()) != null) {
                result.append(line);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "<script type=\"text/javascript\">" + result.toString().trim().replace("\n", "") + "</script>";
    }
    /**
     * Replays the request with HttpURLConnection: each request header is copied, a non-empty
     * cookie is sent as the Cookie header, and the method matches the request's. The body is read
     * line by line and joined without line breaks. Any exception is printed and the text read so
     * far is returned, so an unreachable page gives an empty string.
     */
    private static String fetchRemoteContent(WebResourceRequest request, String cookie) {
        StringBuilder content = new StringBuilder();
        try {
            URL url = new URL(request.getUrl().toString());
            Map<String, String> headers = request.getRequestHeaders();
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            if (cookie != null && !cookie.isEmpty()) {
                urlConnection.setRequestProperty("Cookie", cookie);
            }
            urlConnection.setRequestMethod(request.getMethod());
            urlConnection.connect();
            InputStream inputStream = urlConnection.getInputStream();
            String encoding = urlConnection.getContentEncoding();
            if (encoding == null) {
                encoding = CHARSET;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, encoding));
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
            inputStream.close();
            urlConnection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content.toString();
    }
    /**
     * Reads a whole asset in 1024-byte chunks until read returns -1, then decodes the bytes with
     * the platform default charset; unlike the tag loaders, it keeps line breaks. An IOException
     * at any point returns the empty string, because text is assigned only after the full read.
     */
    public static String readAssetText(Context context, String fileName) {
        String text = "";
        try {
            InputStream is = context.getAssets().open(fileName);
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int count;
            while ((count = is.read(buffer)) > 0) {
                baos.write(buffer, 0, count);
            }
            text = baos.toString();
            is.close();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text;
    }
    /**
     * Downloads the page, then builds tags from the named assets. A null or empty name contributes
     * nothing for that tag, though injectIntoHtml still runs its head handling.
     */
    public static String buildPage(Context context, WebResourceRequest request, String cookie, String style, String script) {
        String content = fetchRemoteContent(request, cookie);
        String styleTag = (style == null || style.isEmpty()) ? "" : loadStyleTag(context, style);
        String scriptTag = (script == null || script.isEmpty()) ? "" : loadScriptTag(context, script);
        return injectIntoHtml(content, styleTag, scriptTag);
    }
    /**
     * Inserts style just before the first "</head>" and script just before the first "</body>",
     * matching case-sensitively, and treats a match at index 0 as absent. Without </head>, a head
     * element holding style is prepended even when style is empty; without </body>, script is
     * dropped. Example: "<p>x</p></body>" with style S and script J becomes
     * "<head>S</head><p>x</p>J</body>".
     */
    private static String injectIntoHtml(String html, String style, String script) {
        String updated = html;
        int headIndex = updated.indexOf("</head>");
        if (headIndex > 0) {
            updated = updated.substring(0, headIndex) + style + updated.substring(headIndex, updated.length());
        } else {
            updated = "<head>" + style + "</head>" + updated;
        }
        int bodyIndex = updated.indexOf("</body>");
        if (bodyIndex > 0) {
            updated = updated.substring(0, bodyIndex) + script + updated.substring(bodyIndex, updated.length());
        }
        return updated;
    }
    /**
     * Runs four passes in order: the audioCssTag stylesheet goes into the head, then the
     * jqueryTag, wxAudioTag and wxTag scripts are each placed right before </body>, so they end up
     * in that order. If the page had no </head>, the first pass prepends one ending at index 6, so
     * later passes don't add another.
     */
    public static String injectAllResources(String html) {
        String updated = injectJquery(injectAudioCss(html));
        updated = injectWxAudioScript(updated);
        updated = injectWxScript(updated);
        return updated;
    }
    /**
     * Adds a script that appends a 1×1 pixel div with id my_flag_div to the body; the script is
     * dropped when the HTML has no </body>.
     */
    public static String injectProbe(String html) {
        return injectIntoHtml(html, "", probeScriptTag());
    }
    private static String injectAudioCss(String html) {
        return injectIntoHtml(html, audioCssTag(), "");
    }
    private static String injectJquery(String html) {
        return injectIntoHtml(html, "", jqueryTag());
    }
    private static String injectWxAudioScript(String html) {
        return injectIntoHtml(html, "", wxAudioTag());
    }
    private static String injectWxScript(String html) {
        return injectIntoHtml(html, "", wxTag());
    }
    public static String buildLocalPage(Context context, String html, String style, String script) {
        String styleTag = (style == null || style.isEmpty()) ? "" : loadStyleTag(context, style);
        String scriptTag = (script == null || script.isEmpty()) ? "" : loadScriptTag(context, script);
        return injectIntoHtml(html, styleTag, scriptTag);
    }
    private static String audioCssTag() {
        return "<link href=\"https://api.newsportal.example/shareweb/images/audio/audio.css\" rel=\"stylesheet\" type=\"text/css\">";
    }
    private static String jqueryTag() {
        return "<script type=\"text/javascript\" src=\"https://libs.baidu.com/jquery/2.0.0/jquery.min.js\"></script>";
    }
    private static String wxAudioTag() {
        return "<script type=\"text/javascript\" src=\"https://api.newsportal.example/shareweb/images/audio/wxaudio.js\" remote=\"yes\"></script>";
    }
    private static String wxTag() {
        return "<script src=\"https://api.newsportal.example/shareweb/images/audio/wx.js\" remote=\"yes\"></script>";
    }
    private static String probeScriptTag() {
        return "<script>\n" +
                "    var op = document.createElement('div');\n" +
                "    op.id='my_flag_div';\n" +
                "    document.body.appendChild(op);\n" +
                "    op.style.height=1+'px';\n" +
                "    op.style.width=1+'px';\n" +
                "</script>";
    }
}
