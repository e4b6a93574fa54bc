package com.galnotix.mybb.listeners;

/**
 * The touch listener of the dialog roots: the same idle reset as {@link TouchResetListener}.
 */
public class DialogTouchListener extends TouchResetListener {
}
