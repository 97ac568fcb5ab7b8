/* Stand-in for aChartEngine (chart renderer, not rebuilt here): the point styles. */
package org.achartengine.chart;

public enum PointStyle {
	POINT
}
