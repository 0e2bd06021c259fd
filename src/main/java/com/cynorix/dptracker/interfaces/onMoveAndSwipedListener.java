/*
 * Contract for reordering list entries from one position to another and for removing the entry at
 * a given position.
 */
package com.cynorix.dptracker.interfaces;

public interface onMoveAndSwipedListener {
    boolean onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position);
}
