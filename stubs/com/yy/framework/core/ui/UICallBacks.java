package com.yy.framework.core.ui;

/** Stand-in for the app's marker for what a window or dialog calls back. */
public interface UICallBacks {
}
