// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.highlight.Highlight (library not
// served here): the highlight handed to the marker view with the touched entry.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
