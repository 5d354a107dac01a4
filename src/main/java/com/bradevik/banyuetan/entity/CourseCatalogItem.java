/*
 * Wraps either a category or a catalog entry as one MultiItemEntity, fixing its item type once at
 * construction so both kinds can share a single multi-type list.
 */
package com.bradevik.banyuetan.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CourseCatalogItem implements MultiItemEntity {
    private int itemType;
    private Object item;

    public CourseCatalogItem(CourseCatalogCategory item) {
        this.item = item;
        // categories use item type 2; catalogs use their bought state (0 or 1)
        this.itemType = 2;
    }
    public CourseCatalogItem(CourseCatalog item) {
        this.item = item;
        // The type is copied once; a later setIsbought on the wrapped catalog leaves this
        // wrapper's itemType unchanged.
        this.itemType = item.getItemType();
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public Object getItem() {
        return item;
    }

    public CourseCatalogCategory getCategory() {
        return item instanceof CourseCatalogCategory ? (CourseCatalogCategory) item : null;
    }

    public CourseCatalog getCatalog() {
        return item instanceof CourseCatalog ? (CourseCatalog) item : null;
    }

    public boolean isCategory() {
        return item instanceof CourseCatalogCategory;
    }
}
