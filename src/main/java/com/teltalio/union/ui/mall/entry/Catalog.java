/*
 * Data holder for one catalog node; childCatalogList nests further Catalog objects, so nodes form
 * a tree.
 */
package com.teltalio.union.ui.mall.entry;

import java.util.List;

public class Catalog {
    public int catalogLevel;
    public int catalogId;
    public String catalogPicIndex;
    public String catalogName;
    public int catalogOrder;
    public List<Catalog> childCatalogList;
}
