package com.tallera.modules.share.dataexchange.webservice.handle;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.tallera.common.utils.Encodes;
import com.tallera.common.utils.FreeMarkerUtils;
import com.tallera.common.utils.StringUtils;
import com.tallera.modules.share.dataexchange.entity.Dataservice;
import com.tallera.modules.share.dataexchange.service.DataserService;
import com.tallera.modules.share.dataexchange.utils.DBTool;
import com.tallera.modules.share.dataexchange.webservice.entity.DataField;
import com.tallera.modules.share.dataexchange.webservice.entity.DataResponse;
import com.tallera.modules.share.dataexchange.webservice.entity.DataView;
import com.tallera.modules.share.dataexchange.webservice.utils.Response;
import com.tallera.modules.sys.entity.SysUser;
import com.tallera.modules.sys.service.UserService;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateScalarModel;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DataSerHandle {

    @Autowired
    private DataserService dsSer;
    @Autowired
    private UserService usSer;

    // 模板输出的参数标记, 及SQL中的字符串常量或单个标记
    private static final String MARK = "\u0001";
    private static final Pattern BIND_MARK = Pattern.compile(MARK + "(\\d+)" + MARK);
    private static final Pattern BIND_PART = Pattern.compile("'(?:[^']|'')*'|" + BIND_MARK);

    public Map<String, Object> toParams(Map<String, String[]> params) {
        Map<String, Object> ps = Maps.newHashMap();
        for (String key : params.keySet()) {
            String[] value = params.get(key);
            if (value.length > 1) {
                ps.put(key, value);
            } else {
                ps.put(key, value[0]);
            }
        }
        return ps;
    }

    public Object valid(String userToken, String serCode) {

        if (StringUtils.isEmpty(serCode)) {
            return Response.warn(ServeMessage.MSG_CODENOEXIST);
        }

        if (StringUtils.isEmpty(userToken)) {
            return Response.warn(ServeMessage.MSG_TOKENNOEXIST);
        }

        Dataservice ds = new Dataservice();
        ds.setDsCode(serCode);
        ds = dsSer.get(ds);
        if (ds == null) {
            return Response.warn(ServeMessage.MSG_SERVERNOEXIST);
        }

        SysUser user = usSer.getUserByToken(userToken);
        if (user == null) {
            return Response.warn(ServeMessage.MSG_NOUSER);
        }
        if (user.getOrgans().size() == 0) {
            return Response.warn(ServeMessage.MSG_NOORGAN);
        }

        boolean havePower = dsSer.checkPower(ds, user);
        if (!havePower) {
            return Response.warn(ServeMessage.MSG_NOPOWER);
        }

        ds.setVisitUser(user);
        return ds;
    }

    public DataResponse select(Map<String, String[]> params, Dataservice ds, int pageNo, int pageSize) throws Exception {
        DataResponse response = null;
        DataView dataview = new DataView();
        if (ds.isOk()) {

            pageNo = ((pageNo <= 0) ? 1 : pageNo);

            pageSize = ((pageSize <= 0) ? 10 : pageSize);

            List<DataField> fields = Lists.newArrayList();
            List<Map<String, String>> rows = Lists.newArrayList();
            List<Map<String, com.tallera.modules.share.dataexchange.handle.pojo.DataField>> res = null;

            String model = ds.getDsModel();
            model = Encodes.unescapeHtml(model);
            // 参数值不拼入SQL: 模板中${...}的输出换成?, 其值按顺序绑定
            List<String> values = Lists.newArrayList();
            Map<String, Object> ps = toParams(params);
            ps.put("__bind", (TemplateMethodModelEx) args -> {
                values.add(((TemplateScalarModel) args.get(0)).getAsString());
                return MARK + (values.size() - 1) + MARK;
            });
            model = FreeMarkerUtils.getTemplateString("<#escape x as __bind(x?string)>" + model + "</#escape>", ps);
            List<Object> binds = Lists.newArrayList();
            model = toBindSql(model, values, binds);

            int count = DBTool.count(ds.getDsDb(), model, binds.toArray());
            if (count > 0) {
                res = DBTool.queryByPage(ds.getDsDb(), model, pageNo, pageSize, binds.toArray());
            }
            dataview.setPageNo(pageNo);
            dataview.setPageSize(pageSize);
            dataview.setCount(count);

            if (res != null && res.size() > 0) {

                int len = res.size();
                for (int i = 0; i < len; i++) {
                    Map<String, com.tallera.modules.share.dataexchange.handle.pojo.DataField> rowValue = res.get(i);
                    Map<String, String> row = Maps.newLinkedHashMap();
                    for (String fname : rowValue.keySet()) {
                        com.tallera.modules.share.dataexchange.handle.pojo.DataField dbfield = rowValue.get(fname);
                        String name = dbfield.getFiName();
                        Object value = dbfield.getFiValue();

                        if (i == 0) {
                            DataField f = new DataField();
                            String type = dbfield.getFiType();
                            int size = dbfield.getFiSize();
                            f.setName(name);
                            f.setType(type);
                            f.setLength(size);
                            fields.add(f);
                        }
                        row.put(name, value == null ? null : value.toString());
                    }
                    rows.add(row);
                }
            }

            dataview.setRows(rows);
            dataview.setFields(fields);
            response = Response.success(dataview);
        } else {
            response = Response.warn(ServeMessage.MSG_DISABLE);
        }
        return response;
    }

    /**
     * 把SQL中的参数标记换成?, 并按出现顺序取出绑定值; 含标记的引号字符串整体作为一个参数
     */
    private String toBindSql(String sql, List<String> values, List<Object> binds) {
        Matcher m = BIND_PART.matcher(sql);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            if (m.group(1) != null) {
                binds.add(values.get(Integer.parseInt(m.group(1))));
            } else if (m.group().contains(MARK)) {
                Matcher v = BIND_MARK.matcher(m.group().substring(1, m.group().length() - 1).replace("''", "'"));
                StringBuffer text = new StringBuffer();
                while (v.find()) {
                    v.appendReplacement(text, Matcher.quoteReplacement(values.get(Integer.parseInt(v.group(1)))));
                }
                binds.add(v.appendTail(text).toString());
            } else {
                continue;
            }
            m.appendReplacement(out, "?");
        }
        m.appendTail(out);
        return out.toString();
    }
}
