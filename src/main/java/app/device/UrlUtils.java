/*
 * Holds string and URL helpers used across the app, and a share package and app id in static
 * fields. setShareApp fills the pair and the two getters read it back. WeChatShare uses that app
 * id in place of its own when it is non-empty. Both fields start empty and live only in memory, so
 * they reset when the process restarts.
 */
package app.device;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/** URL and text helpers, and the share app identity that the server chose last. */
public class UrlUtils {
    private static String sharePackage = "";
    private static String shareAppId = "";

    public static String encode(String text) {
        try {
            // Encoding is for query strings, so a space becomes '+'. UTF-8 is a required charset,
            // so the fallback that returns the raw text is not reached in practice.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /** A protocol-relative picture URL ("//host/x.png") gets "http:" in front. */
    public static String formatImageUrl(String url) {
        return url != null && url.startsWith("//") ? "http:" + url : url;
    }

    /** Text whose parts between a pair of '/' are shown in red, without the slashes. */
    public static CharSequence buildHighlightedText(String text) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Split parts alternate outside and inside, starting outside. For "a/b/c" the parts are a,
        // b and c, so only b turns red and the result reads "abc".
        boolean inside = false;
        // The limit -1 keeps trailing empty parts, so a trailing slash still flips the toggle. For
        // example, "x/" yields "x" and "".
        for (String part : text.split("/", -1)) {
            int start = sb.length();
            sb.append(part);
            // An empty inside part, as in "a//b", gets no span, because a zero-length span would
            // colour nothing.
            if (inside && part.length() > 0) {
                sb.setSpan(new ForegroundColorSpan(Color.parseColor("#FE6F61")), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            inside = !inside;
        }
        return sb;
    }

    public static boolean isSameHost(String url, String otherUrl) {
        String host = Uri.parse(url).getHost();
        // A first URL with no host gives false. Only the hosts are compared, ignoring case, so
        // differing schemes, ports and paths still match.
        return host != null && host.equalsIgnoreCase(Uri.parse(otherUrl).getHost());
    }

    public static boolean containsUrl(String pattern, String url) {
        // A null or empty pattern never matches; without that check, an empty pattern would match
        // every URL.
        return url != null && pattern != null && !pattern.isEmpty() && url.contains(pattern);
    }

    public static boolean containsAnyUrl(List<String> patterns, String url) {
        for (String pattern : patterns) {
            // Each pattern is trimmed first, so entries with surrounding spaces still match.
            if (containsUrl(pattern.trim(), url)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInList(String url, List<String> list) {
        return list != null && list.contains(url);
    }

    public static String getClipboardText(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm == null ? null : cm.getPrimaryClip();
        // Returns null when there is no clipboard service, no clip, no item, or when the first
        // item has no text.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return null;
        }
        return clip.getItemAt(0).getText().toString();
    }

    public static void setShareApp(String packageName, String appId) {
        sharePackage = packageName;
        shareAppId = appId;
    }

    public static String getWechatSharePackage() {
        return sharePackage;
    }

    public static String getWechatShareAppId() {
        return shareAppId;
    }
}
