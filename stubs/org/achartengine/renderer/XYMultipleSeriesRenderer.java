/* Stand-in for aChartEngine (chart renderer, not rebuilt here): how a chart is drawn; nothing is drawn. */
package org.achartengine.renderer;

import android.graphics.Paint;

/**
 * Each setter ignores its argument, whereas aChartEngine stores the setting and uses it when
 * drawing the chart.
 */
public class XYMultipleSeriesRenderer {
	public void addSeriesRenderer(XYSeriesRenderer renderer) {
	}

	public void setLabelsTextSize(float size) {
	}

	public void setXAxisMin(double min) {
	}

	public void setXAxisMax(double max) {
	}

	public void setYAxisMin(double min) {
	}

	public void setYAxisMax(double max) {
	}

	public void setAxesColor(int color) {
	}

	public void setLabelsColor(int color) {
	}

	public void setXLabels(int labels) {
	}

	public void setYLabels(int labels) {
	}

	public void setYTitle(String title) {
	}

	public void setPanEnabled(boolean enabledX, boolean enabledY) {
	}

	public void setZoomButtonsVisible(boolean visible) {
	}

	public void setShowLegend(boolean showLegend) {
	}

	public void setYLabelsAlign(Paint.Align align) {
	}

	public void setPointSize(float size) {
	}

	public void setShowLabels(boolean showLabels) {
	}
}
