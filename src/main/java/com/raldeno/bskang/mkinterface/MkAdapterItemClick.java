/*
 * Callback contract with three click handlers, each receiving the clicked item as a plain Object.
 */
package com.raldeno.bskang.mkinterface;

public interface MkAdapterItemClick {

    void deleteClick(Object object);
    void ItemReplyClick(Object object);
    void ItemViewClick(Object object);
}
