/*
 * Removes from a held list every element of the list passed to accept, changing the held list in
 * place.
 */
package com.app.view;

import io.reactivex.functions.Consumer;

import java.util.Collection;
import java.util.List;

final class RemoveItemsConsumer implements Consumer
{
    private final List items;

    private RemoveItemsConsumer(List items)
    {
        this.items = items;
    }

    static Consumer of(List items)
    {
        return new RemoveItemsConsumer(items);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void accept(Object o)
    {
        // o must be a List, or the cast throws ClassCastException.
        items.removeAll((Collection) (List) o);
    }
}
