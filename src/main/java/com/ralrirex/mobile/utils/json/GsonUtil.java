/*
 * Converts JSON text to model objects, lists and string maps, and objects back to JSON, through
 * one Gson instance built with a factory that hands every String value to a custom adapter.
 * getInstance lazily creates one shared instance under the class lock, while the public
 * constructor can still build separate ones. Because of the adapter, a JSON null read into a
 * String becomes an empty string, and a null String is written as "".
 */
package com.ralrirex.mobile.utils.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.ralrirex.mobile.utils.LogUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class GsonUtil {
    private static GsonUtil gsonUtil;
    private Gson gson;

    public GsonUtil() {
        gson = new GsonBuilder()
                //注册自定义处理的适配器
                .registerTypeAdapterFactory(new StringAdapterFactory())
                .create();
    }

    public static synchronized GsonUtil getInstance() {
        if(gsonUtil == null) {
            gsonUtil = new GsonUtil();
        }
        return gsonUtil;
    }


    public <T> T toModel(String json, Class<T> clazz) {
        // If parsing throws, null is returned.
        T t = null;
        try {
            t = gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("error"+e.toString());
        }
        return t;
    }

    public <T> List<T> toModelList(String json, TypeToken<List<T>> token) {
        // Any parse failure is logged and yields null, the same as an empty or "null" input.
        List<T> ts = null;
        try {
            ts = gson.fromJson(json, token.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ts;
    }

    /**
     * Unlike toModel, parse errors propagate to the caller here. Values go through the String
     * adapter, so {"a":null} maps a to "", and a nested object or array as a value throws.
     */
    public Map toMap(String json) {
        Type type = new TypeToken<Map<String, String>>(){}.getType();
        return gson.fromJson(json, type);
    }


    /**
     * 将对象转换为json字符串
     * @param object model对象
     * @return json字符串
     */
    public String toJson(Object object) {
        return gson.toJson(object);
    }


    class StringAdapterFactory implements TypeAdapterFactory {

        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<T> rawType = (Class<T>) type.getRawType();
            // Returning null tells Gson this factory does not handle the type, so every non-String
            // type falls through to the other adapters.
            if (rawType != String.class) {
                return null;
            }
            return (TypeAdapter<T>) new StringTypeAdapter();
        }
    }



    public class StringTypeAdapter extends TypeAdapter {

        public String readString(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return "";
            }
            // nextString also accepts a JSON number and returns its text, so 12 read into a String
            // field gives "12"; a boolean or an object here throws.
            return reader.nextString();
        }

        public void writeString(JsonWriter writer, String value) throws IOException {
            if (value == null) {
                writer.value("");
                return;
            }
            writer.value(value);
        }

        @Override
        public Object read(JsonReader in) throws IOException {
            return readString(in);
        }

        @Override
        public void write(JsonWriter out, Object value) throws IOException {
            writeString(out, (String)value);
        }
    }

}
