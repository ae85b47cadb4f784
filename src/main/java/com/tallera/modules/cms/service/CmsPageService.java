/*
 * Keeps CMS page records, the menu tree nodes they belong to and the page template files on disk
 * in step. Single-row reads and writes go through the page mapper, and each insert or update
 * stamps a fresh date. save, update and delete also change the menu through the menu service, and
 * create, rename or remove the view file and the folder of child pages. Export collects page, menu
 * and related-data rows into a map, writes it as XML, copies the model's template folder next to
 * it, then zips and streams the result. Import unpacks such a zip into a temporary directory,
 * finds or inserts menu nodes, remaps related ids to local ones and copies page files into the
 * model directory.
 */
package com.tallera.modules.cms.service;

import com.tallera.common.utils.Encodes;
import com.tallera.common.utils.FileUtils;
import com.tallera.common.utils.StringUtils;
import com.tallera.common.utils.ValidationUtils;
import com.tallera.modules.cms.dao.CmsPageModelMapper;
import com.tallera.modules.cms.entity.CmsMenuTree;
import com.tallera.modules.cms.entity.CmsModel;
import com.tallera.modules.cms.entity.CmsPageModel;
import com.tallera.modules.cms.utils.ParseXml;
import com.tallera.modules.cms.utils.TemplateUtils;
import com.tallera.modules.cms.utils.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * Stateless Spring service: its only fields are the logger, a constant and the three injected
 * collaborators.
 */
@Service
public class CmsPageService {
    private static Logger logger = Logger.getLogger(CmsPageService.class);

    // 导出导入时xml文件名称
    private final static String XML_NAME = "pageMenu.xml";

    /**
     * Mapper for page rows; every page read and write in this class goes through it.
     */
    @Autowired
    private CmsPageModelMapper pdao;
    /**
     * Menu service: looks up and stores tree nodes, builds their paths and provides the import
     * helpers that match or insert nodes.
     */
    @Autowired
    private CmsMenuService menuSer;
    /**
     * Model service: supplies the model whose label names the template directory, and streams the
     * finished export.
     */
    @Autowired
    private CmsModelService modelSer;

    /**
     * 根据栏目编号，获取页面数据
     *
     * @param menu
     * @return
     */
    public CmsPageModel getPageByMenu(int menu) {
        // Query by example: only pmMenu is set, so the lookup matches on menu id; callers below
        // treat a null result as no page bound to that menu.
        CmsPageModel page = new CmsPageModel();
        page.setPmMenu(menu);
        page = pdao.get(page);
        return page;
    }

    /**
     * 获取页面内容（文件读取）
     *
     * @param path 页面路径
     * @return
     */
    public String getFileContent(String path) {
        // A read failure is logged and yields the empty string instead of propagating.
        String content = "";
        try {
            content = FileUtils.getFileContent(path);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            e.printStackTrace();
        }
        return content;
    }

    /**
     * 添加页面数据
     *
     * @param page
     * @return
     */
    public boolean insertPage(CmsPageModel page) {
        // Overwrites any pmDate the caller set with the current time.
        page.setPmDate(new Date());
        pdao.insert(page);
        return false;
    }

    /**
     * 添加页面数据(复制替换栏目ID)
     *
     * @param page
     * @return
     */
    public boolean insertPageDatas(CmsPageModel page) {
        page.setPmDate(new Date());
        // Same timestamping as insertPage, but uses the mapper's insertDatas path, which the XML
        // import uses after pmDatas has been rewritten to local ids.
        pdao.insertDatas(page);
        return false;
    }

    /**
     * 删除页面数据
     *
     * @param node
     * @return
     */
    public boolean deletePage(CmsPageModel node) {
        // True only when the mapper reports at least one deleted row.
        if (pdao.delete(node) > 0) {
            return true;
        }
        return false;
    }

    /**
     * 更新页面数据
     *
     * @param page
     * @return
     */
    public boolean updatePage(CmsPageModel page) {
        // Stamps the current time before the update, just as inserts do.
        page.setPmDate(new Date());
        pdao.update(page);
        return false;
    }

    /**
     * 获取单条页面信息
     *
     * @param cmsPageModel
     * @return
     */
    public CmsPageModel get(CmsPageModel cmsPageModel) {
        CmsPageModel cpm = pdao.get(cmsPageModel);
        if (cpm != null) {
            // A stored path is HTML-unescaped; a null or empty path becomes "" so callers always
            // get a non-null path on a found row.
            if (StringUtils.isNotEmpty(cpm.getPmPath())) {
                String content = Encodes.unescapeHtml(cpm.getPmPath());
                cpm.setPmPath(content);
            } else {
                cpm.setPmPath("");
            }

        }
        return cpm;
    }

    /**
     * 获取页面信息列表
     *
     * @param main
     * @return
     */
    public List<CmsPageModel> findList(CmsPageModel main) {
        return pdao.findList(main);
    }

    /**
     * 保存栏目信息
     *
     * @param cmsPageModel
     * @return
     */
    public boolean savePageData(CmsPageModel cmsPageModel) {
        // Unlike updatePage, this sets no timestamp and reports whether any row changed.
        if (pdao.update(cmsPageModel) > 0) {
            return true;
        }
        return false;
    }

    /**
     * 更新页面内容
     *
     * @param cmsPageModel
     * @return
     * @throws IOException
     */
    public boolean savePageContent(CmsPageModel cmsPageModel) throws IOException {
        //获取文件的内容
        String fileContent = cmsPageModel.getFileContent();
        //获取页面的相关信息
        cmsPageModel = get(cmsPageModel);
        //获取菜单的信息
        CmsMenuTree menu = menuSer.getMenuById(cmsPageModel.getPmMenu());
        //获取模型的信息
        CmsModel model = modelSer.get(menu.getMtModel());
        //获取菜单标签的路径
        String path = menuSer.getPath(menu);
        //拼接路径
        String filePath = TemplateUtils.getModelViewPath(path, model.getMoLabel());
        // Only the incoming file content is kept from the argument, because the page is reloaded
        // by get. The target file comes from the menu's path and the model label, and the
        // unescaped content is written as UTF-8, replacing the file; commons-io creates missing
        // parent directories.
        org.apache.commons.io.FileUtils.write(new File(filePath), Encodes.unescapeHtml(fileContent), "UTF-8");
        return true;
    }

    /**
     * 保存页面（栏目信息与模板信息）
     *
     * @param page
     * @return
     */
    public boolean save(CmsPageModel page) {
        CmsMenuTree menu = page.getMenu();
        // The model id is checked before the model lookup and the menu save.
        ValidationUtils.isNotEmpty("缺少模型参数.", menu.getMtModel());
        CmsModel model = modelSer.get(menu.getMtModel());
        // The menu is saved first; the path and id read from it afterwards are the ones stored on
        // the page row.
        menuSer.saveMenu(menu);
        String path = menuSer.getPath(menu);
        // 处理路径
        String relativePath = TemplateUtils.getModelViewRelativePath(path);
        page.setPmPath(relativePath);
        page.setPmMenu(menu.getMtId());
        // The page row is inserted before the file is created, so a file failure leaves the row
        // and menu in place.
        insertPage(page);
        // 创建文件
        try {
            String filePath = TemplateUtils.getModelViewPath(path, model.getMoLabel());
            File pageFile = new File(filePath);
            // An existing view file is left untouched; a new one gets the menu name as placeholder
            // content.
            if (!pageFile.exists()) {
                org.apache.commons.io.FileUtils.write(new File(filePath), menu.getMtName(), "UTF-8");
            }

        } catch (Exception e) {
            // Any exception from creating the file is routed to ValidationUtils with a template
            // path message instead of propagating.
            ValidationUtils.isNotEmpty("路径错误，请修改模板路径！", 0);
        }
        return true;
    }

    /**
     * 更新页面数据（栏目信息与模板信息）
     *
     * @param page
     * @return
     */
    public boolean update(CmsPageModel page) {
        CmsMenuTree menu = page.getMenu();
        CmsModel model = modelSer.get(menu.getMtModel());
        CmsMenuTree oldMenu = menuSer.getMenuById(menu.getMtId());
        String oldPath = menuSer.getPath(oldMenu);
        // Keeps the parent part of the old path and replaces the last segment with the new label.
        // Example: oldPath "news/list" with label "items" gives "news/items". With no slash,
        // lastIndexOf returns -1, so the prefix is empty and nowPath is just the label.
        String nowPath = oldPath.substring(0, oldPath.lastIndexOf("/") + 1) + menu.getMtLabel();
        String fileOldPath = TemplateUtils.getModelViewPath(oldPath, model.getMoLabel());
        String fileNowPath = TemplateUtils.getModelViewPath(nowPath, model.getMoLabel());
        File old = new File(fileOldPath);
        // The view file is renamed before any database change; the renameTo result is not checked.
        old.renameTo(new File(fileNowPath));
        // 下级页面所在目录及其路径一并修改
        String modelPath = TemplateUtils.getModelPath(model.getMoLabel());
        // Also renames the directory named by the old path under the model directory, which holds
        // the files of the descendant pages.
        new File(modelPath, oldPath).renameTo(new File(modelPath, nowPath));
        menuSer.updateMenu(menu);
        String relativeNowPath = TemplateUtils.getModelViewRelativePath(nowPath);
        page.setPmPath(relativeNowPath);
        page.setPmMenu(menu.getMtId());
        updatePage(page);
        // Descendants are nodes whose MT_MAINS contains ",id," and whose path starts with oldPath
        // plus "/". The trailing slash keeps a sibling such as "news/list2" from matching
        // "news/list".
        for (CmsMenuTree child : menuSer.getMenuListByModelAndOwner(model, CmsMenuTree.OWNER_PAGE)) {
            if (child.getMtMains().contains("," + menu.getMtId() + ",") && child.getMtPath().startsWith(oldPath + "/")) {
                // Swaps the old prefix for the new one, e.g. "news/list/a" becomes "news/items/a",
                // then updates the child's page path to match.
                child.setMtPath(nowPath + child.getMtPath().substring(oldPath.length()));
                menuSer.updateMenu(child);
                CmsPageModel childPage = getPageByMenu(child.getMtId());
                if (childPage != null) {
                    childPage.setPmPath(TemplateUtils.getModelViewRelativePath(child.getMtPath()));
                    updatePage(childPage);
                }
            }
        }
        return true;
    }

    /**
     * 删除页面
     *
     * @param menu
     * @return
     */
    public boolean delete(CmsMenuTree menu) {
        // The model is read before the menu is deleted, because its label is needed to locate the
        // view file.
        CmsModel model = modelSer.get(menu.getMtModel());
        // 下级节点及其文件一并删除
        menuSer.deleteAllChild(menu);
        menuSer.deleteMenu(menu);
        // The page row is found by menu id after the menu is gone; the file and the row are
        // removed only when a page exists.
        CmsPageModel page = getPageByMenu(menu.getMtId());
        if (page != null) {
            String filePath = TemplateUtils.getModelViewPath(page.getPmPath(), model.getMoLabel());
            com.tallera.modules.cms.utils.FileUtils.delFile(filePath);
            deletePage(page);
        }
        return false;
    }

    public List<CmsMenuTree> getRootNode(CmsModel cmsModel) {
        return null;
    }

    /**
     * 根据选中模型，导出页面，文章数据
     *
     * @param cmsModel 选中模型数据
     * @param listCmt
     */
    public Map<String, Object> getPageByModel(CmsModel cmsModel, List<CmsMenuTree> listCmt) {
        // The keys of this map are the names that PageImportModel looks for when it reads the XML
        // back.
        Map<String, Object> tab_map = new HashMap<>();
        // 模版
        List<Map<String, Object>> pageS = pdao.getPageByMenus(listCmt, cmsModel.getMoLabel());
        List<Map<String, Object>> menuS = menuSer.getmenuByPages(pageS);

        // Joins every non-blank PM_DATAS with commas, e.g. "3,4" and "7" give "3,4,7," and the
        // trailing comma is trimmed below.
        String dataIds = "";
        for (Map<String, Object> map : pageS) {
            if (map.get("PM_DATAS") != null && StringUtils.isNotBlank(map.get("PM_DATAS").toString())) {
                String datas = map.get("PM_DATAS").toString();
                dataIds += datas + ",";
            }
        }
        // The pageSToDatasMenu entry is added only when at least one page has related data.
        if (!dataIds.equals("")) {
            dataIds = dataIds.substring(0, dataIds.length() - 1);
            List<Map<String, Object>> pageSToDatasMenu = menuSer.getToListMap(dataIds);
            tab_map.put("pageSToDatasMenu", pageSToDatasMenu);
        }
        tab_map.put("cms_page_model", pageS);
        tab_map.put("cms_menu_tree", menuS);
        return tab_map;
    }

    /**
     * 导出页面模型
     *
     * @param cmsModel 选中模型数据
     * @return filePath xml文件地址
     */
    public String exportModel(CmsModel cmsModel) throws Exception {
        // The XML is written inside the model's own template directory.
        String filePath = TemplateUtils.getModelPath(cmsModel.getMoLabel()) + "/" + XML_NAME;
        List<CmsMenuTree> listCmt = menuSer.getMenuListByModelAndOwner(cmsModel, CmsMenuTree.OWNER_PAGE);
        Map<String, Object> cdm = getPageByModel(cmsModel, listCmt);
        ParseXml.createXml(filePath, cdm);
        return filePath;
    }

    /**
     * 导入页面模型
     *
     * @param cmsModel 选中模型数据
     * @param filePath xml文件地址
     * @throws Exception
     */
    public boolean importModel(CmsModel cmsModel, String filePath, int UserId, String pageFilePath) throws Exception {

        // filePath is a directory; without the XML file inside it the method returns false and
        // parses nothing.
        String filePathXml = filePath + "/" + XML_NAME;
        File file = new File(filePathXml);
        if (!file.exists()) {
            return false;
        }

        PageImportModel(cmsModel, filePathXml, UserId, pageFilePath);
        return true;

    }

    /**
     * 根据解析包含的文章的xml导入页面模型
     *
     * @param cmsModel
     * @param filePathXml xml文件地址
     * @param UserId      当前用户ID
     * @throws Exception
     */
    public void PageImportModel(CmsModel cmsModel, String filePathXml, int UserId, String pageFilePath) throws Exception {
        // All three lists default to empty, and each key selects its own list, so the key order of
        // the parsed map does not matter.
        Map<String, Object> tab_map = ParseXml.parserXml(filePathXml);
        List<Map<String, Object>> pageList = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> treeList = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> treeDataList = new ArrayList<Map<String, Object>>();
        for (String tabName : tab_map.keySet()) {
            List<Map<String, Object>> list = (List<Map<String, Object>>) tab_map.get(tabName);
            if (tabName.equals("cms_page_model")) {
                pageList = list;
            } else if (tabName.equals("cms_menu_tree")) {
                treeList = list;
            } else if (tab_map.get("pageSToDatasMenu") != null) {
                if (tabName.equals("pageSToDatasMenu")) {
                    treeDataList = list;
                }
            }

        }

        for (Map<String, Object> tree : treeList) {
            // Only rows with MT_TYPE "2" are processed here; other rows are reached only as
            // ancestors in the insert branch below.
            if(tree.get("MT_TYPE").toString().equals("2")){
                String menu = tree.get("MT_ID").toString();

                // A node matched by path already exists locally: its page file is copied in and
                // its page's PM_DATAS is rewritten with local ids.
                CmsMenuTree cmtBypath = menuSer.getCmsMenuTreeByPath(tree, cmsModel);
                if (cmtBypath != null) {
                    //判断该文件夹是否存在，存在修改该库的文件夹名称及关联信息
                    //新增文件夹，修改该页面关联信息为当前页面的路径
                    getPath(pageList, menu, cmsModel, pageFilePath);
                    // The local id replaces the exported MT_ID, which is used only to find this
                    // menu's rows in pageList.
                    int id = cmtBypath.getMtId();
                    // 获取单个对象
                    for (Map<String, Object> PageMap : pageList) {
                        // 获取页面数据
                        if (PageMap.get("PM_MENU").equals(menu)) {
                            //判断该文件夹下的是否存在web页面类型数据
                            if (PageMap.get("PM_DATAS") != null && StringUtils.isNotBlank(PageMap.get("PM_DATAS").toString())) {
                                //重新获取该页面信息相关的关联栏目
                                String datas = PageMap.get("PM_DATAS").toString();
                                String dataNew = "";
                                // Blank data was already filtered out, so this guard never sees an
                                // empty string.
                                if (!datas.equals("")) {
                                    //获取该页面的web页面类型
                                    dataNew = getNewDatas(datas, treeDataList, cmsModel);
                                }
                                // The existing page row is loaded by local menu id and updated
                                // only if it exists; a missing row is skipped silently.
                                CmsPageModel cpm = new CmsPageModel();
                                cpm.setPmMenu(id);
                                CmsPageModel cmsPageModel = get(cpm);
                                if (cmsPageModel != null) {
                                    cmsPageModel.setPmDatas(dataNew);
                                    updatePage(cmsPageModel);
                                }
                            }
                        }
                    }
                } else {
                    //判断是否有上级栏目，有上级栏目，添加该栏目页面关联信息
                    //判断父级是否存在 没有新增父及栏目获取数据

                    String mains = tree.get("MT_MAINS").toString();
                    //根据上级ID 判断该栏目 是否存在
                    mains = mains.substring(3, mains.length());
                    //没有新增数据
                    if (mains.equals("")) {
                        // Nothing is left after the first three characters of MT_MAINS are
                        // dropped, so the node is inserted at the top level under parent 0.
                        CmsMenuTree cmt = menuSer.getCmsMenuTree(tree, cmsModel);
                        menuSer.insertMenuByXml(0, UserId, cmt);
                        insertPageByXml(menu, pageList, treeDataList, cmt, cmsModel);
                        getPath(pageList, menu, cmsModel, pageFilePath);
                    } else {
                        //判断是否有父级 获取父级栏目
                        mains = mains + tree.get("MT_ID").toString();
                        // getParent gives the local id to attach under; each inserted row then
                        // becomes the parent of the next, so cmtList is treated as ordered from
                        // the outermost ancestor down.
                        int id = menuSer.getParent(mains, treeList, cmsModel);
                        List<Map<String, Object>> cmtList = menuSer.getNeedInsertIdByDataList(mains, treeList, cmsModel);
                        //新增所有栏目
                        for (Map<String, Object> map : cmtList) {
                            CmsMenuTree cmsmenu = menuSer.getCmsMenuTree(map, cmsModel);
                            menuSer.insertMenuByXml(id, UserId, cmsmenu);
                            id = cmsmenu.getMtId();
                            // Only type 2 rows get a page row and a copied file; other rows are
                            // just inserted as folders.
                            if (cmsmenu.getMtType() == 2) {
                                String menu1 = map.get("MT_ID").toString();
                                insertPageByXml(menu1, pageList, treeDataList, cmsmenu, cmsModel);
                                getPath(pageList, menu1, cmsModel, pageFilePath);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 新增页面，处理页面路径
     *
     * @param pageList    页面信息
     * @param menu        栏目ID
     * @param cmsModel    模型数据
     * @param pageFilePath ZIP中页面存放地址
     */
    public boolean getPath(List<Map<String, Object>> pageList, String menu, CmsModel cmsModel, String pageFilePath) throws Exception {
        // For each page row of this menu with a non-blank PM_PATH, the file is copied from
        // pageFilePath/LABEL/PM_PATH to the model directory plus PM_PATH. Example: pageFilePath
        // "/tmp/x/site", LABEL "site", path "news/list" read "/tmp/x/site/site/news/list".
        for (Map<String, Object> PageMap : pageList) {
            //获取页面数据
            if (PageMap.get("PM_MENU").equals(menu) && PageMap.get("PM_PATH") != null && StringUtils.isNotBlank(PageMap.get("PM_PATH").toString())) {
                String path = PageMap.get("PM_PATH").toString();
                //拼接页面存放路径-解压的文件路径
                String label = PageMap.get("LABEL").toString();
                String fileNowPath = pageFilePath + "/" + label + "/" + path;
                String filePath = TemplateUtils.getModelPath(cmsModel.getMoLabel());
                com.tallera.modules.cms.utils.FileUtils.FileMkdirs(filePath);
                String fileOld = filePath + "/" + path;
                // Both canonical paths must stay inside their base directories, so a PM_PATH or
                // LABEL with "../" leading outside throws IOException before any copy.
                if (!isInside(new File(pageFilePath), new File(fileNowPath))
                        || !isInside(new File(filePath), new File(fileOld))) {
                    throw new IOException("页面路径无效: " + path);
                }
                //路径不在同一文件夹下 复制文件
                // 页面在其他文件夹内
                if (path.lastIndexOf("/") != -1) {
                    String nowPath = path.substring(0, path.lastIndexOf("/"));
                    String fileOldPath = filePath + "/" + nowPath;
                    com.tallera.modules.cms.utils.FileUtils.FileMkdirs(fileOldPath);
                    com.tallera.modules.cms.utils.FileUtils.FileCreateNewFile(fileOld);
                }
                com.tallera.modules.cms.utils.FileUtils.copyFile(fileNowPath, fileOld);
            }
        }
        return true;
    }

    private static boolean isInside(File base, File target) throws IOException {
        // Canonical paths resolve "." and ".." segments and symbolic links. Adding the separator
        // to the prefix check keeps "/a/bc" from counting as inside "/a/b".
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

    /**
     * 外网应用模型-插入页面数据-调用ID替换方法
     *
     * @param menu        导入栏目ID
     * @param pageList    解析XML文件Map
     * @param treeDataList
     * @param cmt         当前新增或修改的结果对象
     * @param cmsModel    模型数据
     * @return
     */
    public boolean insertPageByXml(String menu, List<Map<String, Object>> pageList, List<Map<String, Object>> treeDataList, CmsMenuTree cmt, CmsModel cmsModel) {
        //获取单个页面对象
        CmsPageModel p = getDataByList(menu, pageList);
        //添加栏目ID
        p.setPmMenu(cmt.getMtId());
        //处理关联数据多个栏目，导入处理
        String dataNew = getNewDatas(p.getPmDatas(), treeDataList, cmsModel);
        //更新数据栏目ID，根据webPage ID 添加单个关联栏目数据
        p.setPmDatas(dataNew);
        // If no row matches the menu, getDataByList returns a page with only defaults, and that
        // page is still inserted with the new menu id.
        return insertPageDatas(p);
    }

    /**
     * 获取对应一组关联的栏目ID
     *
     * @param datas        关联栏目数据
     * @param treeDataList 需要替换的栏目数据
     * @param cmsModel     model数据
     * @return
     */
    public String getNewDatas(String datas, List<Map<String, Object>> treeDataList, CmsModel cmsModel) {
        //判断是否多个关联数据
        String[] dataIds = datas == null ? new String[0] : datas.split(",");

        // Each exported id is matched against the MT_ID of treeDataList rows and resolved to a
        // local node by path; unresolved ids are dropped. Example: "5,9" where 5 resolves to local
        // 12 and 9 does not gives "12". A null input gives "".
        String dataNew = "";
        for (String dataId : dataIds) {
            for (Map<String, Object> treeDataMap : treeDataList) {
                //遍历已存在的无关联数据，获取与条件对应的单个数据
                if (dataId.equals(treeDataMap.get("MT_ID").toString())) {
                    //获取ID，与到现有的栏目ID，并存操作返回数据
                    CmsMenuTree cmt = menuSer.getCmsMenuTreeByPath(treeDataMap, cmsModel);
                    if (cmt != null) {
                        dataNew += cmt.getMtId() + ",";
                    }
                }
            }
        }
        if (!dataNew.equals("")) {
            dataNew = dataNew.substring(0, dataNew.length() - 1);
        }
        return dataNew;
    }

    /**
     * 获取单个对象
     *
     * @param menu     判断条件 栏目ID
     * @param pageList 解析XML文件Map
     * @return 获取对应对象
     */
    public CmsPageModel getDataByList(String menu, List<Map<String, Object>> pageList) {
        // If several rows match, the last one wins. The numeric fields use parseInt, so a missing
        // or non-numeric value throws.
        CmsPageModel p = new CmsPageModel();
        // 获取单个对象
        for (Map<String, Object> page : pageList) {
            if (page.get("PM_MENU").toString().equals(menu)) {
                p.setPmViewtype(Integer.parseInt(page.get("PM_VIEWTYPE").toString()));
                p.setPmPath(page.get("PM_PATH").toString());
                p.setPmDatas(page.get("PM_DATAS") == null ? "" : page.get("PM_DATAS").toString());
                p.setPmDatatype(Integer.parseInt(page.get("PM_DATATYPE").toString()));
                // PM_HAS_USER is set only when present and not an empty string; otherwise the
                // model default stays.
                if (page.get("PM_HAS_USER") != null && !"".equals(page.get("PM_HAS_USER"))) {
                    p.setPmHasUser(Integer.parseInt(page.get("PM_HAS_USER").toString()));
                }
            }
        }
        return p;
    }

    /**
     * @param cmsMenuTree 页面，文件夹树对象
     * @param file        模板文件包
     */
    public boolean importPage(CmsMenuTree cmsMenuTree, MultipartFile file, int userId) {
        String NewfilePath = "";
        String fileZipPath = "";
        try {
            // 只取文件名部分，防止路径穿越
            String fileName = new File(file.getOriginalFilename()).getName();
            // fName is the part before the first dot, e.g. "site.zip" gives "site". A name with no
            // dot makes substring throw, which the catch below turns into the import failure
            // message.
            String fName = fileName.substring(0, fileName.indexOf("."));
            // 在新建的临时目录中接收和解压缩
            String filePath = java.nio.file.Files.createTempDirectory("cms").toString();
            NewfilePath = filePath;

            // 根据文件名称创建接收zip文件的目标路径
            File targetFile = new File(filePath, fileName);

            // 接收zip文件
            file.transferTo(targetFile);

            fileZipPath = filePath + File.separator + fileName;
            // The archive and XML_NAME go to readZipFile, and its boolean result must pass the
            // "zip无效" check before anything is unpacked.
            boolean f1 = ZipUtils.readZipFile(fileZipPath, XML_NAME);

            ValidationUtils.isNotEmpty("zip无效", f1);
            // 解压文件包
            ZipUtils.decompressZip(fileZipPath, filePath);
            // 删除压缩文件
            com.tallera.modules.cms.utils.FileUtils.deleteDir(new File(fileZipPath));
            // 调用导入
            String filePathXml = filePath + File.separator + fName + File.separator + "xml";
            // The target model is loaded by the id stored on the menu node.
            CmsModel model = new CmsModel();
            model.setMoId(cmsMenuTree.getMtModel());
            model = modelSer.getById(model);
            // The import expects the XML at <temp>/<fName>/xml/pageMenu.xml, with page files under
            // <temp>/<fName>/<LABEL>/.
            boolean f = importModel(model, filePathXml, userId, filePath + "/" + fName);
            // 删除解析包
            com.tallera.modules.cms.utils.FileUtils.deleteDir(new File(NewfilePath));
            // f is false when the XML was not found after unpacking; the temporary directory has
            // already been removed either way.
            ValidationUtils.isNotEmpty("zip无效", f);
        } catch (Exception e) {
            // On any failure the archive and the temporary directory are removed and a generic
            // message is raised.
            com.tallera.modules.cms.utils.FileUtils.deleteDir(new File(fileZipPath));
            com.tallera.modules.cms.utils.FileUtils.deleteDir(new File(NewfilePath));
            e.printStackTrace();
            ValidationUtils.throwMessage("导入解析失败,请确定导入文件正确");
        }

        return true;
    }

    /**
     * 导出页面
     *
     * @param cmsMenuTree 页面，文件夹树对象
     */
    public boolean exportPage(CmsMenuTree cmsMenuTree, HttpServletResponse response) {
        // The XML is first written into the model's own directory and then moved into the staging
        // folder.
        String filePath = TemplateUtils.getModelPath(cmsMenuTree.getMtLabel()) + "/" + XML_NAME;
        String filePathNew = "";
        try {
            List<CmsMenuTree> listCmt = menuSer.getListCmsMenuTreeByIds(cmsMenuTree);
            // Nothing is written and false is returned when the node yields no menu list.
            if (listCmt == null || listCmt.size() == 0) {
                return false;
            }
            // 生成XML数据
            CmsModel cmsModel = new CmsModel();
            // A model is built from the node's label and model id, which is all getPageByModel and
            // the path helpers use.
            cmsModel.setMoLabel(cmsMenuTree.getMtLabel());
            cmsModel.setMoId(cmsMenuTree.getMtModel());
            Map<String, Object> cdm = getPageByModel(cmsModel, listCmt);
            ParseXml.createXml(filePath, cdm);
            // 根据导出的源模版文件进行拷贝处理(需要将xml包含进去)
            String modelName =  cmsMenuTree.getMtLabel();
            String fileNameTime = com.tallera.modules.cms.utils.FileUtils.getRandomFileName();
            String oldfilePath = TemplateUtils.getModelPath(cmsModel.getMoLabel());
            String fileNameZip =  modelName + "_" + fileNameTime;
            // The staging folder sits beside the model directory with a random suffix: it holds
            // xml/pageMenu.xml and a copy of the template folder named after the label, and is
            // zipped to the same path plus ".zip".
            filePathNew = oldfilePath + "_" + fileNameTime;
            // 移动到新建目录挑中 xml
            String filePathXml = filePathNew + File.separator + "xml";
            com.tallera.modules.cms.utils.FileUtils.FileMkdirs(filePathXml);
            com.tallera.modules.cms.utils.FileUtils.moveToOtherFolders(filePath, filePathXml);

            // 复制目录内容
            String filePathModel = filePathNew + "/" + modelName;
            com.tallera.modules.cms.utils.FileUtils.copyFolder(oldfilePath, filePathModel);
            // 压缩目录
            ZipUtils.zipFileWithTier(filePathNew, filePathNew + "." + "zip");
            // 删除解析包
            com.tallera.modules.cms.utils.FileUtils.deleteDir(new File(filePathNew));
            // 文件流发出
            modelSer.contentExport(response, filePathNew, fileNameZip);
        } catch (Exception e) {
            // 删除xml、临时目录和压缩文件
            com.tallera.modules.cms.utils.FileUtils.deleteDir(new File(filePath));
            // The XML file is always deleted; the staging folder and the zip are deleted only once
            // their path has been assigned.
            if (!filePathNew.isEmpty()) {
                com.tallera.modules.cms.utils.FileUtils.deleteDir(new File(filePathNew));
                com.tallera.modules.cms.utils.FileUtils.deleteDir(new File(filePathNew + ".zip"));
            }
            e.printStackTrace();
            ValidationUtils.throwMessage("导出解析失败");
        }
        return true;
    }
}
