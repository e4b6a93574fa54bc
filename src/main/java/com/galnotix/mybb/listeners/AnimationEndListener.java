package com.galnotix.mybb.listeners;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener with empty callbacks; callers override the ones they need.
 */
public abstract class AnimationEndListener extends AnimatorListenerAdapter {
}
