/*
 * Sorts DetailRatings in ascending order of their order string read as an integer; a null on
 * either side compares as equal.
 */
package com.obleto.clh.view.components;

import com.obleto.clh.webservices.model.parseddataholder.DetailRatings;

import java.util.Comparator;

public class ReviewModalityComparator implements Comparator<DetailRatings> {

	@Override
	public int compare(DetailRatings det1, DetailRatings det2) {
		if (det1 == null || det2 == null)
			return 0;
		// parseInt throws NumberFormatException for an order that is not a whole number.
		int order1 = Integer.parseInt(det1.getOrder());
		int order2 = Integer.parseInt(det2.getOrder());
		return order1 < order2 ? -1 : (order1 == order2 ? 0 : 1);
	}
}
