/*
 * Stand-in for ConvenientBanner 2.0.x's holder.CBViewHolderCreator (not served by any Maven
 * registry): asked by ConvenientBanner for a Holder each time it builds a page.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
