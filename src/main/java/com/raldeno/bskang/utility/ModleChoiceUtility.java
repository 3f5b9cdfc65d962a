package com.raldeno.bskang.utility;

import com.raldeno.bskang.mkbean.MallGoodsStock;
import com.raldeno.bskang.mkbean.SpecModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 规格选择
 * 
 * 
 */

public class ModleChoiceUtility {
	
	// 返回第一次点击时候所有的选中的规格对应的所有组合
	public static List<String> listMark(String key) {
		
		// 返回的结果
		List<String> rsList = new ArrayList<String>();
		
		// Parts are split on "-", so a spec value that itself contains "-" is cut into extra parts
		// and shifts every later index.
		String[] arr = key.split("-");
		
		int length = arr.length;
		
		// A single part is returned unchanged, without the "index," prefix the other branches add.
		if (length == 1) {
			
			rsList.add(key);
			
		} else if (length == 2) {
			
			for (int i = 0; i < length; i ++) {
				rsList.add(String.valueOf(i) + "," + arr[i]);
			}
			
			
		} else if (length > 2) {
			
			// Each combination leaves out one part j: index 0 leads those leaving out a later part,
			// index 1 leads the one leaving out part 0.
			for (int i = 0; i < 2; i ++) {
				
				for (int j = 0; j < length; j ++) {
					
					if (i != j) {
						
						String joined = "";
						
						int kept = 0;
						
						for (int m = i + 1; m < length; m ++) {
							// Takes the parts after i except j, at most length-2 of them, so with 3
							// parts "a-b-c" the result is "0,a|2,c", "0,a|1,b", "1,b|2,c".
							if (m != j && kept < length - 2) {
								String item = m + "," + arr[m];
								if (!joined.equals("")) {
									joined = joined + "|" + item;
								} else {
									joined = item;
								}
								kept ++;
							}
						}
						
						// Index 1 with a later j collects fewer than length-2 items (part 0 is
						// left out as well) and is dropped here.
						if (kept == length - 2) {
							
							rsList.add(i + "," + arr[i] + "|" + joined);
							
						}
					}
				}
			}
		} 
		
		return rsList;
		
	}

	/**
	 * 
	 * @param s
	 *            已选中的规格
	 * @param list
	 *            该商品全部规格 {1, 2}-11.3寸-深空灰
	 * @param specList
	 *            1,"1","2"
	 * @return
	 */
	public static ArrayList<String> getInit(String s, ArrayList<MallGoodsStock> list, ArrayList<SpecModel> specList) {

		// s 为所有已选中过的属性集合

		// 用|分隔各组，每项为“组下标,规格值”
		String[] arr = s.split("\\|");

		// 返回的点亮结果集合
		ArrayList<String> listResult = new ArrayList<String>();

		// With nothing selected, every value of every group is lit.
		if (s.equals("")) {

			for (int i = 0; i < specList.size(); i++) {
				
				ArrayList<String> lis = specList.get(i).getListSpec();
				
				for (int j = 0; j < lis.size(); j ++) {
					// 0,0 0,1 0,2 分别代表着所有属性都处于点亮状态，因为没有选择任何属性，所以全部都应该处于高亮
					listResult.add(String.valueOf(i) + "," + String.valueOf(j));
				}
				
			}
		} else {

			String key = "";

			String key2 = "";

			List<Integer> location = new ArrayList<Integer>();

			// 例：{1, 2}-11.3寸-深空灰

			for (int t = 0; t < list.get(0).getSpec().split("-").length; t++) {
				for (int t1 = 0; t1 < arr.length; t1++) {
					String[] valueArr = arr[t1].split(",");
					if (t == Integer.parseInt(valueArr[0])) {
						location.add(t);
						// key joins values with no separator while key2 uses "-"; getMore compares
						// against the unseparated form.
						key += valueArr[1];
						if (key2.equals("")) {
							key2 += valueArr[1];
						} else {
							key2 += "-" + valueArr[1];
						}
					}
				}
			}

			// 选中的个数比代表的规格组数少的时候
			if (location.size() != list.get(0).getSpec().split("-").length) {
				listResult = getMore(key, location, list, specList);
			} else {
				
				listResult = new ArrayList<String>();
				
				if (location.size() != 1) {
					
					List<String> lt = listMark(key2);
					
					
					
					// With every group selected, each reduced combination from listMark is
					// resolved separately and the results merged without duplicates.
					for (int i = 0; i < lt.size(); i ++) {
						
						
						String[] arr1 = lt.get(i).split("\\|");
						
						String key1 = "";
						
						List<Integer> location1 = new ArrayList<Integer>();
						
						for (int t1 = 0; t1 < arr1.length; t1++) {
							String[] valueArr = arr1[t1].split(",");
							location1.add(Integer.parseInt(valueArr[0]));
							if (key1.equals("")) {
								key1 += valueArr[1];
							} else {
								// Both branches append with no separator, matching the unseparated
								// concatenation getMore builds for comparison.
								key1 += ( valueArr[1]);
							}
						}
						
						List<String> l = getMore(key1, location1, list, specList);
						
						for (int u = 0; u < l.size(); u ++) {
							
							if (!listResult.contains(l.get(u))) {
								
								listResult.add(l.get(u));
							}
						}
					}
					
				} else {
					String[] valueArr = arr[0].split(",");
					for (int j = 0; j < specList.get(0).getListSpec().size(); j ++) {
						if (!listResult.contains(valueArr[1])) {
							listResult.add("0" + "," + j);
						}
					}
				}
				
				
			
				
			}
		}

		if (!s.equals("")) {
			// Entries that are already selected are removed from the result so only the other
			// selectable values remain.
			listResult = deleteExtis(arr, specList, listResult);
		}

		return listResult;
	}

	public static ArrayList<String> deleteExtis(String[] arr, ArrayList<SpecModel> specList, ArrayList<String> listResult) {

		// Each selection arr[t1] is "group,spec" and is looked up in the group it names.
		for (int t1 = 0; t1 < arr.length; t1++) {
			
			ArrayList<String> lis = specList.get(Integer.parseInt(arr[t1].split(",")[0])).getListSpec();
			String[] valueArr = arr[t1].split(",");
			
			for (int t2 = 0; t2 < lis.size(); t2 ++) {
				String spec = lis.get(t2);
				if (valueArr[1].equals(spec)) {
					String candidate = valueArr[0] + "," + t2;
					if (listResult.contains(candidate)) {
						listResult.remove(candidate);
					}
				}
			}
			
			
		}

		return listResult;
	}

	public static ArrayList<String> getMore(String key, List<Integer> keyLocation, List<MallGoodsStock> list, ArrayList<SpecModel> specList) {
		
		ArrayList<String> returnList = new ArrayList<String>();
		
		// key = " APPLE 白色"
		// keyLocation = [0, 2]
		// list = iphone6 白色 深空灰选中状态
		
		if ((keyLocation.size() == 1) && (specList.size() != 2)) {
			
			// 只选中一组时，同组中未选中的规格都可点亮
			List<String> selfList = specList.get(keyLocation.get(0)).getListSpec();
			
			for (int m = 0; m < selfList.size(); m ++) {
				if (!key.equals(selfList.get(m))) {
					String str = keyLocation.get(0) + "," + m;
					if (!returnList.contains(str)) {
						returnList.add(str);
					}
				}
			}
			
			
			
		}
		
		for ( int i = 0; i < list.size(); i ++) {

			String[] arr = list.get(i).getSpec().split("-");

			int length = arr.length;

			// 保存选中状态的属性组
			String com1 = "";

			// Concatenates the stock's values at the selected group indices, in keyLocation order,
			// to compare with key.
			for (int k = 0; k < keyLocation.size(); k++) {

				com1 += arr[keyLocation.get(k)];
			}
			// 存在包含选中商品规格的情况
			if (com1.equals(key)) {
				for (int l = 0; l < length; l++) {

					// For a matching stock, the values in the groups not yet chosen are marked as
					// "group,index" entries.
					if (!keyLocation.contains(l)) {
						// 1.3寸
						String ls = arr[l];

						List<String> lis = specList.get(l).getListSpec();

						for (int t1 = 0; t1 < lis.size(); t1++) {

							String s = lis.get(t1);
							if (ls.equals(s)) {
								if (!returnList.contains(l + "," + t1)) {
									returnList.add(String.valueOf(l) + "," + t1);
								}
							}
						}
					}
				}
			}

		}
		
		return returnList;
	}
}
