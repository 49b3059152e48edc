/*
 * Parses the bundled config JSON once at process start into a static Config, with one LinkItem per
 * entry in file order. A read or parse failure is rethrown as IllegalStateException, so the app
 * stops at launch instead of running without links.
 */
package com.app.vipclub09.utils;

import android.app.Application;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import links.LinkItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the link list from assets/config.json, {"links":[{"title":..,"url":..}]}, before any
 * activity starts.
 */
public class MyApplication extends Application {
    public static Config config;

    @Override
    public void onCreate() {
        super.onCreate();
        try (InputStream in = getAssets().open("config.json")) {
            // The file is read whole as UTF-8; a missing links key, or an entry without a title or
            // url, throws JSONException.
            JSONArray links = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("links");
            Config parsed = new Config();
            for (int i = 0; i < links.length(); i++) {
                JSONObject link = links.getJSONObject(i);
                parsed.links.add(new LinkItem(link.getString("title"), link.getString("url")));
            }
            // Assigned only after every entry parses, so a failure leaves no partial list behind;
            // an empty links array gives an empty list.
            config = parsed;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read assets/config.json", e);
        }
    }

    public static final class Config {
        public final ArrayList<LinkItem> links = new ArrayList<>();
    }
}
