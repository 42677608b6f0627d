package com.raldator.gamevoicechangepro.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class JsonUtils {

    /**
     * The text of an asset, or "" when it can't be read.
     */
    public static String getJson(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e("JsonUtils", "getJson: " + fileName, e);
            return "";
        }
    }

    /**
     * A JSON array as a list of cls, or null when the text is not a JSON array.
     */
    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        JsonElement element = JsonParser.parseString(json);
        if (!element.isJsonArray()) {
            return null;
        }
        Gson gson = new Gson();
        List<T> list = new ArrayList<>();
        for (JsonElement item : element.getAsJsonArray()) {
            list.add(gson.fromJson(item, cls));
        }
        return list;
    }
}
