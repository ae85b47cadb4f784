/*
 * Writes form data maps into database tables described by TableModel, choosing per row between
 * insert and update by first counting the rows that match. executePrimaryTable matches the main
 * table by its id. executeTable matches each secondary table's row by the foreign key copied from
 * the primary data, plus either that table's id or its kid fields. update and insert build their
 * SQL from field defaults, key fields and data entries, and collect ModelField objects whose
 * values ModelPreparedStatement binds according to each field's data type. Values are stored with
 * setValue on the ModelField objects held by the table models, so those objects carry the last
 * written values between calls.
 */
package com.tallera.modules.cms.handle.model;

import com.google.common.collect.Lists;
import com.tallera.common.utils.DateUtils;
import com.tallera.common.utils.StringUtils;
import com.tallera.modules.cms.handle.pojo.ModelField;
import com.tallera.modules.cms.handle.pojo.ModelMapper;
import com.tallera.modules.cms.handle.pojo.TableModel;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.ibatis.type.TypeAliasRegistry;
import org.apache.ibatis.type.TypeHandlerRegistry;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.stereotype.Component;

@Component
public class DataModelHandler {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    private TypeAliasRegistry typeAliasRegistry = new TypeAliasRegistry();
    private TypeHandlerRegistry typeHandlerRegistry = new TypeHandlerRegistry();

    /**
     * Decides whether a data key with no matching model field may be used directly as a column
     * name. Only word characters pass, so "title" is accepted while "a b" or "x;y" are skipped.
     */
    private static final Pattern COLUMN_NAME = Pattern.compile("\\w+");

    private static boolean isColumnName(String name) {
        return name != null && COLUMN_NAME.matcher(name).matches();
    }

    /**
     * A map with one entry or none counts as nothing to write and returns true. The parent value
     * is copied from the data into pidField first, so the following insert or update binds it.
     */
    public boolean executePrimaryTable(TableModel primaryModel, Map<String, Object> primaryDataMap) {
        if (primaryDataMap.size() <= 1) {
            return true;
        }
        ModelField primaryId = primaryModel.getIdField();
        ModelField pidField = primaryModel.getPidField();
        pidField.setValue(primaryDataMap.get(pidField.getProperty()));
        primaryModel.setPidField(pidField);
        // Table and column names come from the model and are joined into the SQL text; only the id
        // value is bound as a parameter. A count above zero means the row exists and is updated.
        Map<String, Object> result = jdbcTemplate
                .queryForMap("select count(1) as counts from " + primaryModel.getName() + " where " + primaryId.getColumn() + "=?", new Object[]{primaryDataMap.get(primaryId.getProperty())});
        if (StringUtils.toInteger(result.get("counts")) > 0) {
            return update(primaryModel, primaryDataMap);
        } else {
            return insert(primaryModel, primaryDataMap);
        }
    }

    /**
     * For each table alias in the data, the row to match is located through the parent field and
     * the primary table's relation field. The results of update and insert are not checked, and
     * the method returns true.
     */
    public boolean executeTable(ModelMapper modelMapper, Map<String, Object> primaryDataMap, Map<String, Object> tableDataMap) {
        for (String tableAlias : tableDataMap.keySet()) {
            TableModel table = modelMapper.getTableMap().get(tableAlias);
            ModelField idField = table.getIdField();
            ModelField pidField = table.getPidField();
            List<ModelField> kidFields = table.getKidField();

            TableModel relationTable = modelMapper.getPrimaryTable();
            ModelField relationField = relationTable.getFieldMap().get(pidField.getRelationProperty());
            if (table.isList()) {
                List list = (List) tableDataMap.get(tableAlias);
            } else {
                Map<String, Object> dataMap = (Map<String, Object>) tableDataMap.get(tableAlias);
                // An empty map for a table means nothing was submitted for it, so that table is
                // skipped.
                if (dataMap.size() == 0) {
                    continue;
                }
                List<String> idValSql = Lists.newArrayList();
                List<Object> idArgs = Lists.newArrayList();
                // The match condition always starts with the foreign key set to the primary
                // record's related value. That same value is stored in pidField so insert or
                // update can bind it.
                idValSql.add(pidField.getColumn() + "=?");
                String relationFieldName = relationTable.getFieldMap().get(relationField.getProperty()).getProperty();
                idArgs.add(primaryDataMap.get(relationFieldName));
                pidField.setValue(primaryDataMap.get(relationFieldName));
                table.setPidField(pidField);
                // When the id column is not the parent column, the match is narrowed by the id if
                // one is given, or else by every kid field. For example, a blank id with kids code
                // and lang gives "pid=? and code=? and lang=?".
                if (!idField.getColumn().equalsIgnoreCase(pidField.getColumn())) {
                    Object idval = dataMap.get(idField.getProperty());
                    if (idval == null || StringUtils.isBlank(idval.toString())) {
                        for (ModelField kid : kidFields) {
                            idValSql.add(kid.getColumn() + "=?");
                            idArgs.add(dataMap.get(kid.getProperty()));
                        }
                    } else {
                        idValSql.add(idField.getColumn() + "=?");
                        idArgs.add(dataMap.get(idField.getProperty()));
                    }
                }
                String querySql = "select count(1) as counts from " + table.getName() + " where " + StringUtils.join(idValSql, " and ");
                Map<String, Object> tresult = jdbcTemplate.queryForMap(querySql, idArgs.toArray());
                if (StringUtils.toInteger(tresult.get("counts")) > 0) {
                    update(table, dataMap);
                } else {
                    insert(table, dataMap);
                }

            }
        }
        return true;
    }

    /**
     * 表数据更新
     *
     * @param table
     * @param data
     * @return
     */
    public boolean update(TableModel table, Map<String, Object> data) {
        // Builds "update <table> set ... where ...", with the WHERE clause matching rows the same
        // way executeTable counts them.
        ModelField idField = table.getIdField();
        ModelField pidField = table.getPidField();
        List<ModelField> kidFields = table.getKidField();
        List<String> keySql = Lists.newArrayList();
        List<String> valSql = Lists.newArrayList();
        List<ModelField> keyArgs = Lists.newArrayList();
        List<ModelField> valArgs = Lists.newArrayList();
        List<ModelField> args = Lists.newArrayList();

        List<ModelField> fieldList = Lists.newArrayList(table.getFields());
        fieldList.add(idField);
        // Each field that has a default value but is missing or blank in the data is written as a
        // literal "column=default" in the SET list, and the default text goes into the SQL
        // unbound.
        for (ModelField field : fieldList) {
            boolean isValid = data.containsKey(field.getProperty()) && StringUtils.isNoneBlank(data.get(field.getProperty()).toString());
            if (StringUtils.isNoneBlank(field.getDefaultValue()) && !isValid) {
                keySql.add(field.getColumn() + "=" + field.getDefaultValue());
            }
        }
        // The WHERE clause always starts with the parent column, bound from pidField's current
        // value.
        valSql.add(pidField.getColumn() + "=?");
        valArgs.add(pidField);
        if (!keySql.contains(pidField.getColumn()) && !idField.getColumn().equalsIgnoreCase(pidField.getColumn())) {
            Object idval = data.get(idField.getProperty());
            if (idval == null || StringUtils.isBlank(idval.toString())) {
                for (ModelField kid : kidFields) {
                    valSql.add(kid.getColumn() + "=?");
                    kid.setValue(data.get(kid.getProperty()));
                    valArgs.add(kid);
                }
            } else {
                valSql.add(idField.getColumn() + "=?");
                idField.setValue(data.get(idField.getProperty()));
                valArgs.add(idField);
            }
        }
        // Each data key is mapped to its column through the field map. An unknown key is used as
        // the column itself only if isColumnName accepts it. The parent and id columns are left
        // out because they belong to WHERE. Blank values on fields with defaults are skipped
        // because the default was already added above.
        for (Map.Entry<String, Object> en : data.entrySet()) {
            ModelField field = table.getFieldMap().get(en.getKey());
            String column = en.getKey();
            if (field != null) {
                column = field.getColumn();
            } else {
                if (!isColumnName(column)) {
                    continue;
                }
                field = new ModelField();
            }
            if (pidField.getColumn().equalsIgnoreCase(column) || idField.getColumn().equalsIgnoreCase(column)) {
                continue;
            }
            // 空值由字段的默认值代替
            if (StringUtils.isNoneBlank(field.getDefaultValue()) && StringUtils.isBlank(en.getValue().toString())) {
                continue;
            }
            keySql.add(column + "=?");
            field.setValue(en.getValue());
            keyArgs.add(field);
        }

        // SET arguments are added before WHERE arguments, matching the order of the placeholders.
        // For example, data {title:"A", id:5} gives "update t set title=? where pid=? and id=?"
        // bound as [title, pid, id].
        StringBuilder sql = new StringBuilder();
        if (keySql.size() > 0) {
            sql.append(" set " + StringUtils.join(keySql,","));
            args.addAll(keyArgs);
        }
        if (valSql.size() > 0) {
            sql.append(" where " + StringUtils.join(valSql, " and "));
            args.addAll(valArgs);
        }

        if (StringUtils.isNoneBlank(sql)) {
            sql.insert(0, " update " + table.getName() + " ");
        }
        if (jdbcTemplate.update(sql.toString(), new ModelPreparedStatement(args)) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Columns come, in order, from defaults (as literal values), then the parent field, then the
     * id unless it equals the parent column, then the data entries. keySql and valSql grow
     * together, so each column lines up with its value.
     */
    public boolean insert(TableModel table, Map<String, Object> data) {
        ModelField idField = table.getIdField();
        ModelField pidField = table.getPidField();
        List<String> keySql = Lists.newArrayList();
        List<String> valSql = Lists.newArrayList();
        List<ModelField> args = Lists.newArrayList();

        List<ModelField> fieldList = Lists.newArrayList(table.getFields());
        fieldList.add(idField);
        for (ModelField field : fieldList) {
            boolean isValid = data.containsKey(field.getProperty()) && StringUtils.isNoneBlank(data.get(field.getProperty()).toString());
            if (StringUtils.isNoneBlank(field.getDefaultValue()) && !isValid) {
                keySql.add(field.getColumn());
                valSql.add(field.getDefaultValue());
            }
        }
        // The parent value is not read from data; it is the one executePrimaryTable or
        // executeTable stored in pidField before this call.
        if (!keySql.contains(pidField.getColumn())) {
            keySql.add(pidField.getColumn());
            valSql.add("?");
            args.add(pidField);
        }

        // The id comes from the data; a missing or blank id binds SQL NULL, which leaves any
        // database-generated value to the table.
        if (!keySql.contains(idField.getColumn()) && !idField.getColumn().equalsIgnoreCase(pidField.getColumn())) {
            keySql.add(idField.getColumn());
            valSql.add("?");
            idField.setValue(data.get(idField.getProperty()));
            args.add(idField);
        }
        for (Map.Entry<String, Object> en : data.entrySet()) {
            ModelField field = table.getFieldMap().get(en.getKey());
            String column = en.getKey();
            if (field != null) {
                column = field.getColumn();
            } else {
                if (!isColumnName(column)) {
                    continue;
                }
                field = new ModelField();
            }
            if (pidField.getColumn().equalsIgnoreCase(column) || idField.getColumn().equalsIgnoreCase(column)) {
                continue;
            }
            // 空值由字段的默认值代替
            if (StringUtils.isNoneBlank(field.getDefaultValue()) && StringUtils.isBlank(en.getValue().toString())) {
                continue;
            }
            keySql.add(column);
            valSql.add("?");
            field.setValue(en.getValue());
            args.add(field);
        }

        // For example, data {title:"A"} with no defaults gives "insert into t ( pid,id,title)
        // values( ?,?,?)".
        StringBuilder sql = new StringBuilder();
        if (keySql.size() > 0) {
            sql.append("( " + StringUtils.join(keySql,",") + ")");
        }
        if (valSql.size() > 0) {
            sql.append(" values( " + StringUtils.join(valSql,",") + ")");
        }

        if (StringUtils.isNoneBlank(sql.toString())) {
            sql.insert(0, " insert into " + table.getName() + " ");
        }
        if (jdbcTemplate.update(sql.toString(), new ModelPreparedStatement(args)) > 0) {
            return true;
        }
        return false;
    }


    /**
     * Binds each ModelField's value at a 1-based index in list order, so the list order must match
     * the order of the placeholders.
     */
    private class ModelPreparedStatement implements PreparedStatementSetter {
        private List<ModelField> args;

        public ModelPreparedStatement(List<ModelField> args) {
            this.args = args;
        }

        @Override
        public void setValues(PreparedStatement ps) throws SQLException {
            int len = args.size();
            for (int i = 0; i < len; i++) {
                int parameterIndex = i + 1;
                ModelField field = args.get(i);
                Object value = field.getValue();
                String typeAlias = field.getDataType();
                // Null or blank values are bound as SQL NULL whatever the field's type.
                if (value == null || StringUtils.isBlank(value.toString())) {
                    ps.setObject(parameterIndex, null);
                    continue;
                }
                if (typeAlias.equalsIgnoreCase("string")) {
                    ps.setString(parameterIndex, String.valueOf(value));
                } else if (typeAlias.equalsIgnoreCase("number")) {
                    // A value containing a dot is bound as a double, otherwise as a long: "3.5"
                    // becomes 3.5 and "42" becomes 42L.
                    if (value.toString().indexOf(".") != -1) {
                        ps.setDouble(parameterIndex, StringUtils.toDouble(value));
                    } else {
                        ps.setLong(parameterIndex, StringUtils.toLong(value));
                    }
                } else if (typeAlias.equalsIgnoreCase("date")) {
                    // Timestamp.valueOf accepts only the yyyy-mm-dd hh:mm:ss[.f] form, so the text
                    // produced by DateUtils.toMString must follow it.
                    String longdateStr = DateUtils.toMString(DateUtils.parseDate(value));
                    ps.setTimestamp(parameterIndex, Timestamp.valueOf(longdateStr));
                } else {
                    // Any other data type is bound as its string form through setObject.
                    ps.setObject(parameterIndex, String.valueOf(value));
                }

            }
        }
    }
}
