/*
 * Returns three distinct random indices in 0..len-1 when len exceeds 3, picking again on each
 * duplicate; otherwise it returns an empty list.
 */
package com.selnevio.lib.utils.utils;

import java.util.ArrayList;
import java.util.List;

public final class RandomUtils {
	public static List pickRandomIndices(int len) {
		List indices = new ArrayList();
		int offset = 0;
		if (len > 3) {
			for (int i = 0; i < 3; i++) {
				offset = (int) (Math.random() * len);
				if (!indices.contains((Integer) offset)) {
					indices.add((Integer) offset);
				} else {
					i--;
				}
			}			
		}
		return indices;
	}
}
