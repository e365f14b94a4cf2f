// Stand-in for the view-pager-indicator library's underline rectangle hook (one-letter name d):
// given the left and right x of the current tab's slot, a returns the underline's left x and b its
// right x.
package com.viewpagerindicator;

public interface d {
    float a(float left, float right);

    float b(float left, float right);
}
