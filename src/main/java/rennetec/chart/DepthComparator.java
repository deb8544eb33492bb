/*
 * Orders actors by ascending depth, so sorting with it puts lower depth values first, and equal
 * depths compare as 0.
 */
package rennetec.chart;

import java.util.Comparator;

class DepthComparator implements Comparator {
	
	final Ether ether;
	
	DepthComparator(Ether ether) {
		this.ether = ether;
	}

	public int compareDepth(Actor a1, Actor a2) {	
		
		if(a1.depth == a2.depth)
			return 0;
		else if(a1.depth > a2.depth)
			return 1;
		else
			return -1;
	}
	
	public int compare(Object o1, Object o2) {
		return compareDepth((Actor)o1, (Actor)o2);
	}
}
