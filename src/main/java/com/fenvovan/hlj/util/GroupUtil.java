/*
 * Indexes groups by group id. When two groups share an id, the later one in the list is kept.
 */
package com.fenvovan.hlj.util;

import com.fenvovan.hlj.bean.UGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupUtil {
	public static Map<String, UGroup> list2Map(List<UGroup> list) {
		Map<String, UGroup> map = new HashMap<String, UGroup>();
		for (UGroup group : list) {
			String groupId = group.getGroupId();
			map.put(groupId, group);
		}
		return map;
	}

}
