/*
 * Callbacks for tapping a product item, its more control, or add-to-cart.
 */
package com.teltalio.union.Shopping;

public interface ProductItemClickListener {
    void onItemClick(Object object);
    void onMoreClick(Object object);
    void onAddCart(Object object);
}
