package com.dorbenor.friutslegend;

import android.graphics.Point;

import java.util.Comparator;

/**
 * Orders cells by x, then by y.
 */
public class PointOrderComparator implements Comparator<Point> {
	public int compare(Point a, Point b) {
		if (a.x != b.x)
			return a.x < b.x ? -1 : 1;
		return a.y < b.y ? -1 : a.y == b.y ? 0 : 1;
	}
}
