/*
 * Builds lists of Product objects from a pair of string-array resources, one of ids and one of
 * titles, chosen by the Type enum. newInstance picks the pair and setArray joins the two arrays by
 * position.
 */
package com.bi.quran.id.models;

import android.content.Context;

import com.bi.quran.id.R;

import java.util.ArrayList;
import java.util.List;

public class Products {
    public enum Type {
        ALMS,
        DONATE
    }

    public static List<Product> newInstance(Type type, Context context) {
        List<Product> listProduct = new ArrayList<>();
        switch (type) {
            case ALMS:
                listProduct = setArray(context, R.array.alms_id, R.array.alms_title);
                break;

            case DONATE:
                listProduct = setArray(context, R.array.donate_id, R.array.donate_title);
                break;
        }

        return listProduct;
    }

    /**
     * Creates one Product per id first, then gives title i to product i. With ids a,b,c and titles
     * x,y, product c gets no title; more titles than ids makes listProduct.get throw
     * IndexOutOfBoundsException.
     */
    private static List<Product> setArray(Context context, int id, int title) {
        int j = 0;
        List<Product> listProduct = new ArrayList<>();
        for (String strId : context.getResources().getStringArray(id)) {
            Product product = new Product();
            product.setId(strId);
            listProduct.add(product);
        }
        for (String strTitle : context.getResources().getStringArray(title)) {
            Product product = listProduct.get(j);
            product.setTitle(strTitle);
            listProduct.set(j, product);
            j++;
        }
        return listProduct;
    }
}
