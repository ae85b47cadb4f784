/*
 * Serves the form designer page and accepts its saved layout: the posted data string is
 * URL-decoded, parsed as a JSON object, handed to FormDesign.buildTable, and the parsed object is
 * echoed back in the success result.
 */
package com.tallera.modules.cms.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tallera.common.persistence.ResultModel;
import com.tallera.common.utils.Encodes;
import com.tallera.common.web.AdminController;
import com.tallera.modules.cms.design.FormDesign;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 动态表单
 */
@Controller
@RequestMapping("cms/form")
public class CmsFormCtrl extends AdminController {
    
    /**
     * 动态表单设计
     * @return
     */
    @RequestMapping("/design")
    public String index() {
        return "cms/design/form/index";
    }
    
    /**
     * 保存表单到数据库
     * @param data 表单页面数据
     * @return
     */
    @RequestMapping("/design/save")
    @ResponseBody
    public ResultModel formsave(String data) {
        // Decoding happens before parsing; text that is not a valid JSON object after decoding
        // makes parseObject throw.
        JSONObject datajson = JSON.parseObject(Encodes.urlDecode(data));
        FormDesign design = new FormDesign();
        design.buildTable(datajson);
        return success(datajson);
    }
}
