package ui.wheel.data;

/**
 * Adapter interface
 */
public interface WheelAdapter<T> {

    /**
     * @return The total count of items in the adapter
     */
    int getItemsCount();

    /**
     * Gets item by index.
     *
     * @param index the item index
     * @return the item
     */
    T getItem(int index);

}
