/*
 * Stores a whole list under a tag as one JSON string and reads it back into MenuListBean objects
 * with Gson. A write replaces whatever is stored under that tag and there is no append, so callers
 * read, change and write the full list.
 */
package io.telletra.wallet.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.telletra.wallet.bean.MenuListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps lists of MenuListBean (the address book) as JSON in the SharedPreferences file named by
 * the constructor.
 */
public class SaveArrayListUtil {

    private final SharedPreferences preferences;

    public SaveArrayListUtil(Context context, String preferenceName) {
        preferences = context.getApplicationContext().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public void setDataList(String tag, List<MenuListBean> dataList) {
        preferences.edit().putString(tag, new Gson().toJson(dataList)).apply();
    }

    /**
     * The stored list, or a new empty one when nothing is stored under tag.
     */
    public List<MenuListBean> getDataList(String tag) {
        String json = preferences.getString(tag, null);
        if (json == null) {
            return new ArrayList<>();
        }
        // The TypeToken subclass keeps the element type at run time, so Gson builds MenuListBean
        // objects rather than maps.
        return new Gson().fromJson(json, new TypeToken<List<MenuListBean>>() {
        }.getType());
    }
}
