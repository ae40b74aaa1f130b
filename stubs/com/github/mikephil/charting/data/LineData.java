// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.data.LineData (library not served
// here): the x labels and one data set.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData {
    private List<String> xVals;
    private LineDataSet dataSet;

    public LineData(List<String> xVals, LineDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public int getXValCount() {
        return xVals.size();
    }

    public LineDataSet getDataSetByIndex(int index) {
        return dataSet;
    }
}
