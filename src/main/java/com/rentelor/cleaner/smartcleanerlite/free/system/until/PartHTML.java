/*
 * Fetches a page into memory, then scans the text with regexes instead of an HTML parser. The
 * title yields the name, and the first image tag that mentions an icon yields an icon URL made
 * absolute against the page.
 */
package com.rentelor.cleaner.smartcleanerlite.free.system.until;

import android.text.Html;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an app's name and icon from its store page.
 */
public class PartHTML {

    /**
     * Captures the raw title text, entities included; a title that holds a nested tag won't match.
     */
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>([^<]*)</title>", Pattern.CASE_INSENSITIVE);
    /**
     * Matches whole opening img tags, whatever the attribute order.
     */
    private static final Pattern IMAGE = Pattern.compile("<img\\s[^>]*>", Pattern.CASE_INSENSITIVE);
    /**
     * Finds only quoted src values; an unquoted one is not found.
     */
    private static final Pattern SRC = Pattern.compile("\\ssrc\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

    /**
     * Returns {name, icon URL}: the page's title up to its " - " suffix, and the source of the
     * first image whose tag speaks of an icon. Both are null when the page can't be had.
     */
    public static String[] getInfo(String url) {
        // Slots stay null when nothing matches, so callers must check each one.
        String[] data = new String[2];
        StringBuilder html = new StringBuilder();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(new URL(url).openStream(), "UTF-8"));
            String str;
            while ((str = in.readLine()) != null) {
                // readLine drops line ends; putting them back keeps words on adjacent lines from
                // running together.
                html.append(str).append('\n');
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed download returns both slots null before any matching is tried.
            return data;
        } finally {
            // in stays null when opening the stream threw, and then there is nothing to close.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Matcher title = TITLE.matcher(html);
        if (title.find()) {
            // fromHtml decodes entities such as &amp; in the title.
            String name = Html.fromHtml(title.group(1)).toString().trim();
            int end = name.lastIndexOf(" - ");
            // e.g. "Name - Store" gives "Name"; lastIndexOf keeps an earlier " - " inside the
            // name, and a title starting with " - " (index 0) is kept whole.
            data[0] = end > 0 ? name.substring(0, end) : name;
        }
        Matcher image = IMAGE.matcher(html);
        while (image.find()) {
            Matcher src = SRC.matcher(image.group());
            // The whole tag is searched, so "icon" in any attribute, alt or class for instance,
            // counts.
            if (image.group().toLowerCase().contains("icon") && src.find()) {
                try {
                    // Resolving against the page URL makes relative and protocol-relative sources
                    // absolute; entities in the source are decoded first.
                    data[1] = new URL(new URL(url), Html.fromHtml(src.group(1)).toString()).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stops at the first icon tag even when its URL failed to resolve, which leaves
                // slot 1 null.
                break;
            }
        }
        return data;
    }
}
