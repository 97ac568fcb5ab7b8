/* Stand-in for aChartEngine (chart renderer, not rebuilt here): the series of a chart. */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
	private final List<XYSeries> series = new ArrayList<XYSeries>();

	public void addSeries(XYSeries s) {
		series.add(s);
	}

	public void removeSeries(XYSeries s) {
		series.remove(s);
	}

	public XYSeries getSeriesAt(int index) {
		return series.get(index);
	}
}
