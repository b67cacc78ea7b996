/*
 * Queries cached "bd_linetype" base data to answer line-type questions: which line type carries
 * each control criterion, which types are storage types, and whether a row's line type is
 * amount-controlled or needs acceptance. The two row predicates accept "linetype" either as a Long
 * id or as a DynamicObject. When the object lacks the needed property, they reload the line type
 * from the cache by its primary key.
 */
package kd.scm.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class LineTypeUtil {

	/**
	 * Maps each controlcriterion value to a line type id, limited to numbers "010" and "020-2".
	 * Rows without the property are skipped, and if two types share a criterion the later one in
	 * iteration order wins.
	 */
	public static Map<String, Long> getControlcriterionLineType() {
		QFilter filter = new QFilter("number", "in", new String[]{"010", "020-2"});
		String selectFields = "id,number,name,controlcriterion";
		Map<String, Long> map = new HashMap<>();
		Map<Object, DynamicObject> datas = BusinessDataServiceHelper.loadFromCache("bd_linetype", selectFields,
				new QFilter[] { filter });
		Set<Map.Entry<Object, DynamicObject>> entrySet = datas.entrySet();
		for (Map.Entry<Object, DynamicObject> entry : entrySet) {
			DynamicObject lineType = entry.getValue();
			if (lineType.containsProperty("controlcriterion")) {
				Long id = lineType.getLong("id");
				String controlcriterion = lineType.getString("controlcriterion");
				map.put(controlcriterion, id);
			}
		}
		return map;
	}

	/**
	 * Returns the cache keys, which are the line type primary keys, of each type whose storage
	 * flag equals isStorage. No match yields a new empty list.
	 */
	public static List<Object> getLineTypeByStorage(Boolean isStorage) {
		QFilter filter = new QFilter("storage", "=", isStorage);
		String selectFields = "id,number,name,controlcriterion";
		Map<Object, DynamicObject> datas = BusinessDataServiceHelper.loadFromCache("bd_linetype", selectFields,
				new QFilter[] { filter });
		if (CollectionUtils.isEmpty(datas)) {
			return new ArrayList<>(8);
		}
		List<Object> purTypeIdList = new ArrayList<>(datas.size());
		for (Object purType : datas.keySet()) {
			purTypeIdList.add(purType);
		}
		return purTypeIdList;
	}
	
	/**
	 * Returns true only when the line type's controlcriterion is "1". A Long id of 0 means no line
	 * type and returns false without a lookup. A loaded object that has the property is judged on
	 * it directly, and otherwise the type is reloaded from the cache.
	 */
	public static boolean isAmountLineTypeControlCriterion(DynamicObject row) {
		if(!row.containsProperty("linetype")){
			return false;
		}
		Object lineType = row.get("linetype");
		if(lineType instanceof Long){
			if((Long)lineType == 0L){
				return false;
			}
			DynamicObject loadSingleFromCache = BusinessDataServiceHelper.loadSingleFromCache((Long)lineType, "bd_linetype");
			if(loadSingleFromCache != null && "1".equals(loadSingleFromCache.getString("controlcriterion"))){
				return true;
			}
			return false;
		}
		DynamicObject linetype = row.getDynamicObject("linetype");
		if(linetype != null){
			if(linetype.containsProperty("controlcriterion")){
				if("1".equals(linetype.getString("controlcriterion"))){
					return true;
				}else {
					return false;
				}
			}
			DynamicObject loadSingleFromCache = BusinessDataServiceHelper.loadSingleFromCache(linetype.getPkValue(), "bd_linetype");
			if(loadSingleFromCache != null && "1".equals(loadSingleFromCache.getString("controlcriterion"))){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Uses the same resolution order as isAmountLineTypeControlCriterion but reads the boolean
	 * "acceptance" field. An id of 0, a null linetype object or a missing cache entry gives false.
	 */
	public static boolean isLineTypeacceptance(DynamicObject row) {
		if(!row.containsProperty("linetype")){
			return false;
		}
		Object lineType = row.get("linetype");
		if(lineType instanceof Long){
			if((Long)lineType == 0L){
				return false;
			}
			DynamicObject loadSingleFromCache = BusinessDataServiceHelper.loadSingleFromCache((Long)lineType, "bd_linetype");
			if(loadSingleFromCache != null && loadSingleFromCache.getBoolean("acceptance")){
				return true;
			}
			return false;
		}
		DynamicObject linetype = row.getDynamicObject("linetype");
		if(linetype != null){
			if(linetype.containsProperty("acceptance")){
				if(linetype.getBoolean("acceptance")){
					return true;
				}else {
					return false;
				}
			}
			DynamicObject loadSingleFromCache = BusinessDataServiceHelper.loadSingleFromCache(linetype.getPkValue(), "bd_linetype");
			if(loadSingleFromCache != null ){
				return  loadSingleFromCache.getBoolean("acceptance");
			}
		}
		return false;
	}
}
