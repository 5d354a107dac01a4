package com.bradevik.banyuetan.utils;

import android.text.TextUtils;

import com.bradevik.banyuetan.entity.GoodsInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberStrategy;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the set of selected cart goods ids in one eagerly created instance and mirrors it to
 * storage as JSON under SELECT_IDS_KEY. The constructor builds the Gson before calling init,
 * because init reads the GSON field directly and would fail on null; any failure there is
 * swallowed, leaving an empty set. Every change made through saveCartConfig or saveCartSelectAll
 * rewrites the whole stored set, while isSelect answers from memory only.
 */
public class DataMananger {
    private static final DataMananger _Instance = new DataMananger();

    final static String SELECT_IDS_KEY = "cart_select_goods_id";

    private final Set<Integer> selectGoodsIds = new HashSet<>();
    private DataMananger() {
        try {
            getGson();
            init();
        } catch (Exception e) {
        }
    }

    public static DataMananger getInstance() {
        return _Instance;
    }


    private Gson GSON;
    public Gson getGson(){
        if (GSON==null){
            // whole numbers become Integer (or Long when out of int range) instead of Double
            GSON = new GsonBuilder().setObjectToNumberStrategy(new ToNumberStrategy() {
                @Override
                public Number readNumber(JsonReader in) throws IOException {
                    double value = in.nextDouble();
                    // Gson hands every number over as a double: 7.0 % 1 == 0 gives the Integer 7,
                    // 3e9 is whole but beyond int range and becomes a Long, and 2.5 stays a
                    // Double.
                    if (value % 1 == 0) {
                        if (Integer.MIN_VALUE <= value && value <= Integer.MAX_VALUE) {
                            return (int) value;
                        } else {
                            return (long) value;
                        }
                    }
                    return value;
                }
            }).create();
        }
        return GSON;
    }

    private void init() {
        final String selectIds = Tools.getBytParam(SELECT_IDS_KEY);
        if(!TextUtils.isEmpty(selectIds)) {
            // Read as a raw Set, so each element goes through the number strategy above; a stored
            // "[3,7]" yields Integer 3 and 7, which lets isSelect's contains(id) match.
            Set<Integer> tempIds = GSON.fromJson(selectIds, Set.class);
            if (tempIds != null) {
                selectGoodsIds.addAll(tempIds);
            }
        }
    }

    public void saveCartConfig(boolean on, Object obj) {
        // Only Integer values are accepted; any other object, including null, leaves both the set
        // and storage untouched.
        if (obj != null && obj instanceof Integer) {
            int sSelectId = (int) obj;
            if (on) {
                selectGoodsIds.add(sSelectId);
            } else {
                selectGoodsIds.remove(sSelectId);
            }
            Tools.updateBytSp(SELECT_IDS_KEY, GSON.toJson(selectGoodsIds));
        }
    }

    public void saveCart(Object obj) {
        saveCartConfig(true, obj);
    }

    /**
     * When b is true the selection is replaced by the list's ids, and when b is false it is
     * cleared; a null list returns before anything is changed or saved.
     */
    public void saveCartSelectAll(List<GoodsInfo> goodsInfoList,boolean b) {
        if(goodsInfoList == null)return;
        if(b){
            selectGoodsIds.clear();
            for (GoodsInfo goodsInfo :goodsInfoList) {
                selectGoodsIds.add(goodsInfo.getId());
            }
        }else {
            selectGoodsIds.clear();
        }
        Tools.updateBytSp(SELECT_IDS_KEY, GSON.toJson(selectGoodsIds));
    }

    public boolean isSelect(int id)  {
        return selectGoodsIds.contains(id);
    }
}
