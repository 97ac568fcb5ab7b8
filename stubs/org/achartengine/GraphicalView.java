/* Stand-in for aChartEngine (chart renderer, not rebuilt here): a plain view over the data of the chart. */
package org.achartengine;

import android.content.Context;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;

public class GraphicalView extends View {
	public final XYMultipleSeriesDataset dataset;

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset) {
		super(context);
		this.dataset = dataset;
	}
}
