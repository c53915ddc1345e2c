/*
 * Resolves a path string such as db.customerStatus[42].msisdn to one field value. The regex splits
 * the path into an entity name, an id and a field path. The record is then looked up through get,
 * and the field is read with ReflectionUtil. A path that does not match, or a missing record,
 * gives null.
 */
package com.drabevo.vsuite.android.core.model.dao;

import com.drabevo.vsuite.android.core.model.entity.ModelBase;
import com.drabevo.vsuite.android.core.util.ReflectionUtil;
import com.drabevo.vsuite.android.core.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GenericDaoImpl extends DaoImpl<ModelBase> implements GenericDao {

    public GenericDaoImpl() {
        super(ModelBase.class, true);
    }

    @Override
    public Object getFromPath(String path) {
        // The groups are greedy, so db.a[1].b[2].c yields the id 1].b[2 and the field c.
        Matcher matcher = Pattern.compile("db\\.([^\\[]+)\\[(.+)\\]\\.(.+)").matcher(path);
        if (!matcher.matches())
            return null;

        if (matcher.groupCount() != 3)
            return null;

        String entityName = StringUtil.convertLowerCamelToUpperCamel(matcher.group(1));
        String id = matcher.group(2);
        String fieldPath = matcher.group(3);
        LinkedHashMap<String, Object> entity = this.get(entityName, id);
        if (entity == null)
            return null;

        return ReflectionUtil.getFieldValue(entity, fieldPath);
    }
}
