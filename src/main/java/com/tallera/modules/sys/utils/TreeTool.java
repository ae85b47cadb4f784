/*
 * Turns a flat JSON array of records into a nested tree. Callers set the key names and the
 * top-level parent value through chained setters and then call build: init moves each record whose
 * parent value equals root_id from data into root, and parse walks root, collects each node's
 * children by scanning the remaining data for records whose parent value equals the node's id,
 * recurses into them and stores them under the children key. Both the array held in data and its
 * objects are changed in place, and a second build on the same instance returns an empty array
 * because the roots were already removed from data.
 */
package com.tallera.modules.sys.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;

public class TreeTool {

    /**
     * 数据项名称
     */
    private String id_key = "id";
    private String parent_key = "parent";
    private String children_key = "children";
    private String root_id = "0";

    public String getId_key() {
        return id_key;
    }

    private String getParent_key() {
        return parent_key;
    }

    /**
     * 用户设置parent字段的名字
     * 
     * @param parent_key
     * @return
     */
    public TreeTool setParent_key(String parent_key) {
        this.parent_key = parent_key;
        return this;
    }

    /**
     * 用户设置id字段的名字
     * 
     * @param id_key
     * @return
     */
    public TreeTool setId_key(String id_key) {
        this.id_key = id_key;
        return this;
    }

    private String getChildren_key() {
        return children_key;
    }

    /**
     * 用户设置子集字段的名字
     * 
     * @param children_key
     * @return
     */
    public TreeTool setChildren_key(String children_key) {
        this.children_key = children_key;
        return this;
    }

    private String getRoot_id() {
        return root_id;
    }

    /**
     * 用户设置第一级节点的parent字段值
     * 
     * @param root_id
     * @return
     */
    public TreeTool setRoot_id(String root_id) {
        this.root_id = root_id;
        return this;
    }

    /**
     * 要转换的原始数据格式应为 ID,Parent_key 当前结点 Parent 当前结点的父结点
     * 当前节点如果是第一级则Parent_key字段为Root_Id设置的属性的值，一般不设为null
     */
    private JSONArray data;
    /**
     * 根节点数据
     */
    private JSONArray root;

    public TreeTool(JSONArray tree) {
        this.data = tree;
    }

    public TreeTool(Object tree) {
        // Other inputs, such as a list of beans, go through fastjson's toJSON; an input that does
        // not convert to an array makes the cast throw ClassCastException.
        this.data = (JSONArray) JSONArray.toJSON(tree);
    }

    // 取出第1级---parent字段值等于root_id的条目
    public void init() {
        root = new JSONArray();
        Iterator<Object> iter = data.iterator();
        while (iter.hasNext()) {
            JSONObject te = (JSONObject) iter.next();
            // Records lacking the parent key are neither roots nor children, so they never appear
            // in the result.
            if (te.containsKey(this.getParent_key())) {
                // Values are compared as strings, so a numeric parent 0 matches the root id "0".
                if (te.getString(this.getParent_key()).equals(this.getRoot_id())) {
                    root.add(te);
                }
            }
        }
        data.removeAll(root);
    }

    /**
     * 构建树的根节点
     * 
     * @return
     */
    public JSONArray parse() {
        Iterator<Object> iter = root.iterator();
        while (iter.hasNext()) {
            JSONObject te = (JSONObject) iter.next();
            JSONArray childs = getChildren(te);
            // Leaf nodes get no children key at all rather than an empty array.
            if (childs.size() > 0) {
                te.put(this.getChildren_key(), parse(childs));
            }
        }
        return root;
    }

    /**
     * 构建子节点
     * 
     * @return
     */
    public JSONArray parse(JSONArray nodes) {
        Iterator<Object> iter = nodes.iterator();
        while (iter.hasNext()) {
            JSONObject te = (JSONObject) iter.next();
            JSONArray childs = getChildren(te);
            if (childs.size() > 0) {
                te.put(this.getChildren_key(), this.parse(childs));
            }
        }
        return nodes;
    }

    /**
     * 取得当前结点的所有子结点
     * 
     * @param node
     * @return
     */
    public JSONArray getChildren(JSONObject node) {
        JSONArray childs = new JSONArray();
        Iterator<Object> iter = data.iterator();
        while (iter.hasNext()) {
            JSONObject te = (JSONObject) iter.next();
            if (te.containsKey(this.getParent_key())) {
                if (te.getString(this.getParent_key()).equals(node.getString(this.getId_key()))) {
                    childs.add(te);
                }
            }
        }
        return childs;
    }

    /**
     * Example with id_key meId and parent_key meMain: {meId:1,meMain:0} and {meId:2,meMain:1}
     * build into [{meId:1,meMain:0,children:[{meId:2,meMain:1}]}].
     */
    public JSONArray build() {
        this.init();
        this.parse();
        return this.root;
    }
}
