/*
 * Stand-in for the RecyclerView item-animator library the code names as
 * animators.recycler.item.core (no registry serves it under this name): list rows fade in and
 * out and slide to their new places, as the platform's DefaultItemAnimator does.
 */
package animators.recycler.item.core;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class ListItemAnimator extends DefaultItemAnimator {
}
