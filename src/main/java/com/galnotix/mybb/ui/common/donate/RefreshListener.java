/*
 * Lets the donate adapter ask its owner to redraw one row.
 */
package com.galnotix.mybb.ui.common.donate;

public interface RefreshListener {
    void onRefresh(int position);
}
